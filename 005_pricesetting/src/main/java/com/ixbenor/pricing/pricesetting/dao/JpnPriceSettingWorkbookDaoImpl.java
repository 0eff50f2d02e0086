/*
 * Hibernate data access for price-setting workbook records: it converts between the workbook
 * entity and its DTO, reads customer tiles, paged workbook lists and single-field lookups, and
 * runs bulk HQL updates that move workbooks between statuses. Reads go through getSession, except
 * getJpnPriceDetailsByWorkbookId, which uses getStatelessSession. Several queries treat "New", "In
 * Progress" and "Submitted" as the active statuses. revokeWorkbook copies final prices and then
 * calls updateStatusOfWorkbook, whose mode switch holds most of the status transitions.
 * getWbStatusByCustomerId depends on getWorkBookIds to choose one workbook per customer first.
 */
package com.ixbenor.pricing.pricesetting.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingWorkbookDto;
import com.ixbenor.pricing.pricesetting.entities.JpnPriceSettingWorkbookDo;
import com.ixbenor.pricing.pricesetting.services.helpers.CustomerWorkbooksUiDto;
import com.ixbenor.pricing.pricesetting.services.helpers.JpnPriceSettingCustomerTileDto;

import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

/**
 * The type arguments bind BaseDao to this entity/DTO pair, and importDto and exportDto below
 * supply the conversion in each direction.
 */
@Repository("JpnPriceSettingWorkbookDaoImpl")
public class JpnPriceSettingWorkbookDaoImpl  extends BaseDao<JpnPriceSettingWorkbookDo, JpnPriceSettingWorkbookDto> implements JpnPriceSettingWorkbookDao {

	/**
	 * Copies every DTO field, including workbookId, onto a new entity. The entity therefore
	 * carries the id that save, saveOrUpdate and update act on. Any field added here must also be
	 * added to exportDto, or it will not survive a round trip.
	 */
	@Override
	protected JpnPriceSettingWorkbookDo importDto(JpnPriceSettingWorkbookDto dto) {
		JpnPriceSettingWorkbookDo entity = new JpnPriceSettingWorkbookDo();
		entity.setWorkbookId(dto.getWorkbookId());
		entity.setCustomerId(dto.getCustomerId());
		entity.setCreatedBy(dto.getCreatedBy());
		entity.setCreatedOn(dto.getCreatedOn());
		entity.setFinalSpv(dto.getFinalSpv());
		entity.setOwner(dto.getOwner());
		entity.setPartCount(dto.getPartCount());
		entity.setQuoteCycle(dto.getQuoteCycle());
		entity.setQuoteDeadline(dto.getQuoteDeadline());
		entity.setQuoteStartDate(dto.getQuoteStartDate());
		entity.setStatus(dto.getStatus());
		entity.setPreviousStatus(dto.getPreviousStatus());
		entity.setUpdatedBy(dto.getUpdatedBy());
		entity.setIsDeleted(dto.getIsDeleted());
		entity.setUpdatedOn(dto.getUpdatedOn());
		entity.setWorkbookName(dto.getWorkbookName());
		entity.setTotalFinalPrice(dto.getTotalFinalPrice());
		entity.setSubmittedOn(dto.getSubmittedOn());
		entity.setCompletedOn(dto.getCompletedOn());
		entity.setIsReprice(dto.getIsReprice());
		entity.setIsRevoked(dto.getIsRevoked());
		entity.setRepriceDate(dto.getRepriceDate());
		entity.setIsRegenerated(dto.getIsRegenerated());
		entity.setRegeneratedDate(dto.getRegeneratedDate());
		entity.setCustomerprofileId(dto.getCustomerprofileId());
		entity.setJpnIncluded(dto.getJpnIncluded());
		return entity;
	}

	/**
	 * The field-by-field inverse of importDto. Every lookup that returns a
	 * JpnPriceSettingWorkbookDto passes its single result through here.
	 */
	@Override
	protected JpnPriceSettingWorkbookDto exportDto(JpnPriceSettingWorkbookDo entity) {
		JpnPriceSettingWorkbookDto dto = new JpnPriceSettingWorkbookDto();
		dto.setWorkbookId(entity.getWorkbookId());
		dto.setCustomerId(entity.getCustomerId());
		dto.setCreatedBy(entity.getCreatedBy());
		dto.setCreatedOn(entity.getCreatedOn());
		dto.setFinalSpv(entity.getFinalSpv());
		dto.setOwner(entity.getOwner());
		dto.setPartCount(entity.getPartCount());
		dto.setQuoteCycle(entity.getQuoteCycle());
		dto.setQuoteDeadline(entity.getQuoteDeadline());
		dto.setQuoteStartDate(entity.getQuoteStartDate());
		dto.setStatus(entity.getStatus());
		dto.setPreviousStatus(entity.getPreviousStatus());
		dto.setIsDeleted(entity.getIsDeleted());
		dto.setUpdatedBy(entity.getUpdatedBy());
		dto.setUpdatedOn(entity.getUpdatedOn());
		dto.setWorkbookName(entity.getWorkbookName());
		dto.setTotalFinalPrice(entity.getTotalFinalPrice());
		dto.setSubmittedOn(entity.getSubmittedOn());
		dto.setCompletedOn(entity.getCompletedOn());
		dto.setIsReprice(entity.getIsReprice());
		dto.setIsRevoked(entity.getIsRevoked());
		dto.setRepriceDate(entity.getRepriceDate());
		dto.setIsRegenerated(entity.getIsRegenerated());
		dto.setRegeneratedDate(entity.getRegeneratedDate());
		dto.setCustomerprofileId(entity.getCustomerprofileId());
		dto.setJpnIncluded(entity.getJpnIncluded());
		return dto;
	}

	/**
	 * Returns one tile per row of the query, ordered by customer name. An empty list is returned,
	 * never null, when no row matches.
	 */
	@Override
	public List<JpnPriceSettingCustomerTileDto> getCustomersForJpnPriceSetting(List<String> customerIdList) {

		List<JpnPriceSettingCustomerTileDto> jpnPriceSettingCustomerTileDtoList = new ArrayList<>();
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe. A
		// date in month 3, day 5 renders as "03/05/" followed by the four-digit year.
		SimpleDateFormat simpleDateFormatUi = new SimpleDateFormat("MM/dd/yyyy");

		// Only customers whose hierarchy and master rows carry deletionFlag 'F' are kept. Profile,
		// pricing cycle, general data and workbook are left-joined, so a customer lacking any of
		// them still appears, with nulls in those columns. The pricing cycle is narrowed to the
		// row with the latest updatedAt per profile version. A workbook joins only when its
		// updatedOn is among the per-customer latest update times computed over the requested ids.
		String hql = "select distinct cm.customerId,ch.customerName,jpw.updatedOn,cpc.quoteCycle,jpw.status,"
				+ "jpw.quoteStartDate,cg.customerManager,cg.customerHqLocation from CustomerMasterDo cm "
				+ "inner join CustomerHierarchyMasterDo ch on ch.customerId=cm.customerId "
				+ "and ch.deletionFlag='F' and cm.deletionFlag = 'F' "
				+ "left join CustomerProfilesDo cp on cp.customerId = cm.customerId and cp.status =:status "
				+ "left join CustomerPricingCycleDo cpc on cpc.customerProfilesDo.versionId = cp.versionId "
				+ "and cpc.updatedAt = (select max(cpc2.updatedAt) from CustomerPricingCycleDo cpc2 where cpc2.customerProfilesDo.versionId = cp.versionId group by cpc2.customerProfilesDo.versionId)"
				+ " left join CustomerGeneralDataDo cg on cg.customerProfilesDo.versionId = cp.versionId "
				+ "left join JpnPriceSettingWorkbookDo jpw on jpw.customerId=cm.customerId and jpw.updatedOn in "
				+ "(select max(updatedOn) from JpnPriceSettingWorkbookDo where customerId in (:custIds) group by customerId)"
				+ " where cm.customerId in (:custIds) "
				+ " order by ch.customerName";

		Query<Object[]> q = this.getSession().createQuery(hql);
		// The same custIds list feeds both the outer where clause and the workbook subquery.
		q.setParameter("custIds", customerIdList);
		// Only profiles whose status is exactly "Active" are joined. Customers without one get
		// null cycle, manager and HQ location.
		q.setParameter("status", "Active");

		List<Object[]> objectList = q.list();

		if (!ServicesUtil.isEmpty(objectList)) {
			objectList.forEach(object -> {
				JpnPriceSettingCustomerTileDto jpnPriceSettingCustomerTileDto = new JpnPriceSettingCustomerTileDto();
				// The column indexes follow the select order: 0 customerId, 1 name, 2 workbook
				// updatedOn, 3 quoteCycle, 4 workbook status, 5 quoteStartDate, 6 manager, 7 HQ
				// location.
				jpnPriceSettingCustomerTileDto.setCustomerId((String) object[0]);
				jpnPriceSettingCustomerTileDto.setCustomerName((String) object[1]);
				// lastUpdated stays unset when no workbook was joined, because updatedOn is then
				// null.
				if (!ServicesUtil.isEmpty((Date) object[2])) {
					jpnPriceSettingCustomerTileDto.setLastUpdated(simpleDateFormatUi.format((Date) object[2]));
				}
				jpnPriceSettingCustomerTileDto.setQuoteCycle((String) object[3]);
				jpnPriceSettingCustomerTileDto.setStatus((String) object[4]);
				// quoteStartDate is passed on as a Date. Only lastUpdated is turned into an
				// "MM/dd/yyyy" string.
				jpnPriceSettingCustomerTileDto.setQuoteStartDate((Date)object[5]);
				jpnPriceSettingCustomerTileDto.setCustomerManager((String) object[6]);
				jpnPriceSettingCustomerTileDto.setCustomerHqLocation((String) object[7]);
				jpnPriceSettingCustomerTileDtoList.add(jpnPriceSettingCustomerTileDto);
			});

		}
		return jpnPriceSettingCustomerTileDtoList;
	}

	/**
	 * Lists all of a customer's workbooks, including ones flagged deleted, newest updatedOn first.
	 * Ties are ordered by status text descending. Dates become "MM/dd/yyyy" strings for the UI.
	 */
	@Override
	public List<CustomerWorkbooksUiDto> getWorkbooksForCustomer(String customerId, Integer startIndex, Integer batchSize) throws NoResultFault {

		List<CustomerWorkbooksUiDto> customerWorkbooksUiDtoList = new ArrayList<>();
		SimpleDateFormat simpleDateFormatUi = new SimpleDateFormat("MM/dd/yyyy");
		CustomerWorkbooksUiDto customerWorkbooksUiDto = null;

		String hql = "select p from JpnPriceSettingWorkbookDo p where p.customerId =:customerId order by p.updatedOn DESC , p.status DESC";

		Query<JpnPriceSettingWorkbookDo> q = this.getSession().createQuery(hql);
		q.setParameter("customerId", customerId);
		// A null or negative startIndex means no offset, and a null or non-positive batchSize
		// means no limit. For example, startIndex 20 with batchSize 10 returns the 21st to 30th
		// rows.
		if (startIndex != null && startIndex > -1) {
			q.setFirstResult(startIndex);
		}
		if (batchSize != null && batchSize > 0) {
			q.setMaxResults(batchSize);
		}

		List<JpnPriceSettingWorkbookDo> jpnPriceSettingWorkbookDoList = q.getResultList();

		if (!ServicesUtil.isEmpty(jpnPriceSettingWorkbookDoList)) {

			for (JpnPriceSettingWorkbookDo entity : jpnPriceSettingWorkbookDoList) {
				customerWorkbooksUiDto = new CustomerWorkbooksUiDto();

				customerWorkbooksUiDto.setCreatedBy(entity.getCreatedBy());
				customerWorkbooksUiDto.setCustomerId(entity.getCustomerId());
				customerWorkbooksUiDto.setCustomerprofileId(entity.getCustomerprofileId());
				// Rounds up to five decimals toward positive infinity. 1.234561 becomes 1.23457,
				// while -1.234561 becomes -1.23456.
				customerWorkbooksUiDto.setFinalSpv(entity.getFinalSpv() != null ? entity.getFinalSpv().setScale(5, RoundingMode.CEILING) : null);
				customerWorkbooksUiDto.setIsDeleted(entity.getIsDeleted());
				customerWorkbooksUiDto.setIsRegenerated(entity.getIsRegenerated());
				customerWorkbooksUiDto.setIsReprice(entity.getIsReprice());
				customerWorkbooksUiDto.setIsRevoked(entity.getIsRevoked());
				customerWorkbooksUiDto.setOwner(entity.getOwner());
				customerWorkbooksUiDto.setPartCount(entity.getPartCount());
				customerWorkbooksUiDto.setQuoteCycle(entity.getQuoteCycle());
				customerWorkbooksUiDto.setStatus(entity.getStatus());
				customerWorkbooksUiDto.setTotalFinalPrice(entity.getTotalFinalPrice());
				customerWorkbooksUiDto.setUpdatedBy(entity.getUpdatedBy());
				customerWorkbooksUiDto.setWorkbookId(entity.getWorkbookId());
				customerWorkbooksUiDto.setWorkbookName(entity.getWorkbookName());

				// Each date is formatted only when present, so absent dates stay unset on the UI
				// DTO rather than becoming empty strings.
				if(!ServicesUtil.isEmpty(entity.getCompletedOn())){
					customerWorkbooksUiDto.setCompletedOn(simpleDateFormatUi.format(entity.getCompletedOn()));
				}

				if(!ServicesUtil.isEmpty(entity.getCreatedOn())){
					customerWorkbooksUiDto.setCreatedOn(simpleDateFormatUi.format(entity.getCreatedOn()));
				}

				if(!ServicesUtil.isEmpty(entity.getQuoteDeadline())){
					customerWorkbooksUiDto.setQuoteDeadline(simpleDateFormatUi.format(entity.getQuoteDeadline()));
				}

				if(!ServicesUtil.isEmpty(entity.getQuoteStartDate())){
					customerWorkbooksUiDto.setQuoteStartDate(simpleDateFormatUi.format(entity.getQuoteStartDate()));
				}

				if(!ServicesUtil.isEmpty(entity.getRegeneratedDate())){
					customerWorkbooksUiDto.setRegeneratedDate(simpleDateFormatUi.format(entity.getRegeneratedDate()));
				}

				if(!ServicesUtil.isEmpty(entity.getRepriceDate())){
					customerWorkbooksUiDto.setRepriceDate(simpleDateFormatUi.format(entity.getRepriceDate()));
				}

				if(!ServicesUtil.isEmpty(entity.getSubmittedOn())){
					customerWorkbooksUiDto.setSubmittedOn(simpleDateFormatUi.format(entity.getSubmittedOn()));
				}
				if(!ServicesUtil.isEmpty(entity.getUpdatedOn())){
					customerWorkbooksUiDto.setUpdatedOn(simpleDateFormatUi.format(entity.getUpdatedOn()));
				}
				customerWorkbooksUiDtoList.add(customerWorkbooksUiDto);
			}
		}
		return customerWorkbooksUiDtoList;
	}

	/**
	 * Returns null when no workbook has this id. Unlike the other lookups, this one runs on
	 * getStatelessSession.
	 */
	@Override
	public JpnPriceSettingWorkbookDto getJpnPriceDetailsByWorkbookId(String workbookId) {
		try {
			String hql = "select p from JpnPriceSettingWorkbookDo p where p.workbookId =:workbookId";

			Query<JpnPriceSettingWorkbookDo> q = this.getStatelessSession().createQuery(hql);
			q.setParameter("workbookId", workbookId);

			return exportDto(q.getSingleResult());
		} catch (NoResultException e) {
			return null;
		}
	}

	/**
	 * Soft-deletes the workbook by setting isDeleted true, status "Deleted" and updatedOn to now.
	 * It returns the number of rows changed, which is 0 for an unknown id. Unlike the "DELETE"
	 * mode of updateStatusOfWorkbook, it leaves updatedBy untouched.
	 */
	@Override
	public int updateIsDeletedWorkbookId(String workbookId) {

		String hql  = "update JpnPriceSettingWorkbookDo set isDeleted =:isDeleted, status =:status , updatedOn =:updatedOn where workbookId = :workbookId";

		Query<Object> q = this.getSession().createQuery(hql);
		q.setParameter("isDeleted",Boolean.TRUE);
		q.setParameter("status","Deleted");
		q.setParameter("workbookId", workbookId);
		q.setParameter("updatedOn", new Date());

		return q.executeUpdate();
	}

	/**
	 * Overwrites exactly the listed columns with the DTO's values, so a null in the DTO clears
	 * that column. Name, totals, flags and customer stay as stored. The returned value is the
	 * affected row count.
	 */
	@Override
	public int updateJpnPriceSettingWorkbook(JpnPriceSettingWorkbookDto jpnPriceSettingWorkbookDto) {
		String hql  = "update JpnPriceSettingWorkbookDo set "
							+ "partCount =:partCount , quoteCycle =:quoteCycle , quoteStartDate =:quoteStartDate , "
							+ "quoteDeadline =:quoteDeadline , finalSpv =:finalSpv , status =:status , owner =:owner , "
							+ "createdOn =:createdOn , createdBy =:createdBy , updatedOn =:updatedOn , updatedBy =:updatedBy "
							+ "where workbookId = :workbookId";

		Query<Object> q = this.getSession().createQuery(hql);
		q.setParameter("workbookId", jpnPriceSettingWorkbookDto.getWorkbookId());
		q.setParameter("partCount", jpnPriceSettingWorkbookDto.getPartCount());
		q.setParameter("quoteCycle", jpnPriceSettingWorkbookDto.getQuoteCycle());
		q.setParameter("quoteDeadline", jpnPriceSettingWorkbookDto.getQuoteDeadline());
		q.setParameter("quoteStartDate", jpnPriceSettingWorkbookDto.getQuoteStartDate());
		q.setParameter("finalSpv", jpnPriceSettingWorkbookDto.getFinalSpv());
		q.setParameter("status", jpnPriceSettingWorkbookDto.getStatus());
		q.setParameter("owner", jpnPriceSettingWorkbookDto.getOwner());
		q.setParameter("createdOn", jpnPriceSettingWorkbookDto.getCreatedOn());
		q.setParameter("createdBy", jpnPriceSettingWorkbookDto.getCreatedBy());
		q.setParameter("updatedOn", jpnPriceSettingWorkbookDto.getUpdatedOn());
		q.setParameter("updatedBy", jpnPriceSettingWorkbookDto.getUpdatedBy());

		return q.executeUpdate();
	}

	@Override
	public void saveOrUpdateJpnPriceDetails(JpnPriceSettingWorkbookDto jpnPriceSettingWorkbookDto) {
		this.getSession().saveOrUpdate(importDto(jpnPriceSettingWorkbookDto));
	}

	@Override
	public String saveJpnPriceSettingWorkbookDto(JpnPriceSettingWorkbookDto jpnPriceSettingWorkbookDto) {
		String workbookId = (String) this.getSession().save(importDto(jpnPriceSettingWorkbookDto));
		return workbookId;

	}

	@Override
	public List<String> getLatestWbIds(String customerId) {
		List<String> workBookIdList = new ArrayList<>();
		List<String> statusList = new ArrayList<>();
		statusList.add("New");
		statusList.add("In Progress");
		statusList.add("Submitted");
		String hql = "";
		Query<String> q = null;
		hql ="select workbookId from JpnPriceSettingWorkbookDo where status in(:statusList) and customerId=:customerId order by updatedOn desc ";
		q = this.getSession().createQuery(hql);
		q.setParameter("customerId", customerId);
		q.setParameterList("statusList", statusList);
		q.setFirstResult(0);
		q.setMaxResults(2);
		workBookIdList  = q.getResultList();

		return workBookIdList;
	}

	@Override
	public Map<String, String> getLatestWbIds(List<String> customerIdList) {
		List<Object[]> workBookIdList = new ArrayList<>();
		List<String> statusList = new ArrayList<>();
		Map<String, String> map = new LinkedHashMap<>();
		statusList.add("New");
		statusList.add("In Progress");
		statusList.add("Submitted");
		Query<Object[]> q = null;

		if (customerIdList != null && customerIdList.size() != 0) {
			String hql = "select customerId , workbookId from JpnPriceSettingWorkbookDo "
					+ "  where status in(:statusList) and  customerId in(:customerIdList) order by updatedOn desc ";
			q = this.getSession().createQuery(hql);
			q.setParameterList("statusList", statusList);
			q.setParameterList("customerIdList", customerIdList);
			workBookIdList  = q.getResultList();
		}
		workBookIdList.forEach(obj ->{
			map.putIfAbsent((String)obj[0],(String) obj[1]);
		});

		return map;
	}

	@Override
	public Map<String, Object[]> getActiveWorkBookDetailsByCustId(List<String> customerIdList) {
		List<String> statusList = new ArrayList<>();
		statusList.add("New");
		statusList.add("In Progress");
		statusList.add("Submitted");
		Map<String, Object[]> map = new LinkedHashMap<>();
		if (customerIdList != null && customerIdList.size() != 0) {
			// Grouping by workbookId makes every group a single workbook, so the max() calls just
			// return that workbook's own values. The row layout is [workbookId, customerId,
			// quoteCycle, partCount, createdOn, submittedOn, completedOn].
			String hql = "select wb.workbookId, wb.customerId,wb.quoteCycle,wb.partCount,max(wb.createdOn),max(submittedOn),max(completedOn) "
					+ "from  JpnPriceSettingWorkbookDo wb where wb.customerId in(:customerIdList) and wb.status in(:statusList)"
					+ " group  By wb.workbookId, wb.customerId,wb.quoteCycle,wb.partCount order by max(wb.updatedOn) asc";
			Query<Object[]> q = this.getSession().createQuery(hql);
			q.setParameter("customerIdList", customerIdList);
			q.setParameterList("statusList", statusList);
			List<Object[]> objArray  = q.getResultList();
			// Rows come in ascending updatedOn, and put overwrites earlier entries. The customer's
			// most recently updated active workbook therefore wins: W1 older and W2 newer leave
			// C→W2's row.
			objArray.forEach((Object[] obj )->{
				map.put((String)obj[1],obj);
			});
		}

		return map;
	}

	@Override
	public void updateJpnPriceSettingWorkbookDto(JpnPriceSettingWorkbookDto jpnPriceSettingWorkbookDto) {
		this.getSession().update(importDto(jpnPriceSettingWorkbookDto));
		this.getSession().flush();
		this.getSession().clear();
	}

	/**
	 * Returns true only when the stored status is exactly "New". A missing row, a null status or
	 * any other exception yields false, so callers cannot tell "not New" from "not found".
	 */
	private Boolean checkStatusOfWorkbook(String workbookId) {
		try {
			String hql= "select status from  JpnPriceSettingWorkbookDo where"
					+ " workbookId = :workbookId";
			Query<String> q= this.getSession().createQuery(hql);
			q.setParameter("workbookId",workbookId);
			String status = q.getSingleResult();
			if(status.equals("New")) {
				return true;
			}else {
				return false;
			}
		}catch(Exception e) {
			return false;
		}
	}

	@Override
	public void revokeWorkbook(String workbookId,String userId,String mode) {
		String hql= "select isRevoked from JpnPriceSettingWorkbookDo where"
				+ " workbookId=:workbookId";
		Query<Boolean> q = this.getSession().createQuery(hql);
		q.setParameter("workbookId", workbookId);
		Boolean isRevoked= q.getSingleResult();
		if(isRevoked!=null && isRevoked) {
			// No previous status is passed, so modes that store previousStatus would set it to
			// null.
			updateStatusOfWorkbook(workbookId,userId,mode,null);
		}else {
			String hql1 ="update JpnPriceSettingDo set finalPriceOld = finalPriceNew where "
					+ "jpnPriceSettingDoPk.workbookId=:workbookId";
			Query<?> q1 = this.getSession().createQuery(hql1);
			q1.setParameter("workbookId",workbookId);
			q1.executeUpdate();
			updateStatusOfWorkbook(workbookId,userId,mode,null);
		}



	}

	@Override
	public int updateStatusOfWorkbook(String workbookId, String userId, String mode,String prevStatus) {
		int check = 0;
		if(!ServicesUtil.isEmpty(mode)){
			StringBuilder hql = new StringBuilder();
			hql.append("update JpnPriceSettingWorkbookDo set updatedBy =:updatedBy , updatedOn = :updatedOn ");
			switch (mode) {
			case "SAVE":
				// only a workbook still in "New" moves to "In Progress"; otherwise 1 is returned
				if(checkStatusOfWorkbook(workbookId)) {
					hql.append(" , status =:status ");
					hql.append(" where workbookId =:workbookId ");
					Query<Object[]> q1 = this.getSession().createQuery(hql.toString());
					q1.setParameter("status", "In Progress");
					q1.setParameter("updatedBy", userId);
					q1.setParameter("workbookId", workbookId);
					q1.setParameter("updatedOn", new Date());
					q1.executeUpdate();
				}else {
					check = 1;
					break;
				}
				break;
			// Setting isRevoked true here is what later makes revokeWorkbook skip the final-price
			// copy.
			case "REVOKE":
				hql.append(" , status =:status ");
				hql.append(" , isRevoked =:revoked ");
				hql.append(" where workbookId =:workbookId ");
				Query<Object[]> q11 = this.getSession().createQuery(hql.toString());
				q11.setParameter("status", "Revoked");
				q11.setParameter("revoked", Boolean.TRUE);
				q11.setParameter("updatedBy", userId);
				q11.setParameter("workbookId", workbookId);
				q11.setParameter("updatedOn", new Date());
				q11.executeUpdate();
				break;
			// submittedOn and updatedOn come from the application clock, while "COMPLETED" and
			// "Reprice" use the database's current_date.
			case "SUBMIT":
				hql.append(" , status =:status , submittedOn = :submittedOn ");
				hql.append(" where workbookId =:workbookId ");
				Query<Object[]> q2 = this.getSession().createQuery(hql.toString());
				q2.setParameter("status", "Submitted");
				q2.setParameter("updatedBy", userId);
				q2.setParameter("workbookId", workbookId);
				q2.setParameter("updatedOn", new Date());
				q2.setParameter("submittedOn", new Date());
				q2.executeUpdate();
				break;
			case "COMPLETED":
				hql.append(" , status =:status ");
				// current_date is evaluated by the database and carries no time of day.
				hql.append(" , completedOn = current_date ");
				hql.append(" where workbookId =:workbookId ");
				Query<Object[]> q3 = this.getSession().createQuery(hql.toString());
				q3.setParameter("status", "Completed");
				q3.setParameter("updatedBy", userId);
				q3.setParameter("workbookId", workbookId);
				q3.setParameter("updatedOn", new Date());
				q3.executeUpdate();
				break;
			// Saves the caller-supplied prevStatus into previousStatus, so swapStatusAndPrevStatus
			// can later restore it. A null prevStatus clears previousStatus.
			case "Reprice":
				hql.append(" , isReprice =:isReprice , repriceDate = current_date, status =:status, previousStatus =:previousStatus  ");
				hql.append(" where workbookId =:workbookId ");
				Query<Object[]> q4 = this.getSession().createQuery(hql.toString());
				q4.setParameter("updatedBy", userId);
				q4.setParameter("isReprice", Boolean.TRUE);
				q4.setParameter("status", "Re-Pricing");
				q4.setParameter("previousStatus", prevStatus);
				q4.setParameter("workbookId", workbookId);
				q4.setParameter("updatedOn", new Date());
				q4.executeUpdate();
				break;
			// Only changes the status to "Locked for Regeneration". The upper-case "REGENERATE"
			// case below records the regeneration flag and date without touching status.
			case "Regenerate":
				hql.append(" , status =:status  ");
				hql.append(" where workbookId =:workbookId ");
				Query<Object[]> q5 = this.getSession().createQuery(hql.toString());
				q5.setParameter("status", "Locked for Regeneration");
				q5.setParameter("updatedBy", userId);
				q5.setParameter("workbookId", workbookId);
				q5.setParameter("updatedOn", new Date());
				q5.executeUpdate();
				break;
			case "REGENERATE":
				hql.append(" , isRegenerated =:isRegenerated , regeneratedDate =:regeneratedDate ");
				hql.append(" where workbookId =:workbookId ");
				Query<Object[]> q7 = this.getSession().createQuery(hql.toString());
				q7.setParameter("updatedBy", userId);
				q7.setParameter("isRegenerated", Boolean.TRUE);
				q7.setParameter("workbookId", workbookId);
				q7.setParameter("regeneratedDate", new Date());
				q7.setParameter("updatedOn", new Date());
				q7.executeUpdate();
				break;
			case "EXPIRE":
				hql.append(" , status =:status ");
				hql.append(" where workbookId =:workbookId ");
				Query<Object[]> q6 = this.getSession().createQuery(hql.toString());
				q6.setParameter("updatedBy", userId);
				q6.setParameter("workbookId", workbookId);
				q6.setParameter("status", "Expired");
				q6.setParameter("updatedOn", new Date());
				q6.executeUpdate();
				break;
			// Has the same effect as updateIsDeletedWorkbookId, but also records updatedBy.
			case "DELETE":
				hql.append(" , status =:status ");
				hql.append(" , isDeleted =:isDeleted ");
				hql.append(" where workbookId =:workbookId ");
				Query<Object[]> q71 = this.getSession().createQuery(hql.toString());
				q71.setParameter("updatedBy", userId);
				q71.setParameter("workbookId", workbookId);
				q71.setParameter("status", "Deleted");
				q71.setParameter("isDeleted", Boolean.TRUE);
				q71.setParameter("updatedOn", new Date());
				q71.executeUpdate();
				break;
			// Like "Reprice", it keeps the caller's prevStatus so the status can be swapped back
			// once the import ends.
			case "Import":
				hql.append(" , status =:status ,previousStatus=:previousStatus ");
				hql.append(" where workbookId =:workbookId ");
				Query<Object[]> q8 = this.getSession().createQuery(hql.toString());
				q8.setParameter("updatedBy", userId);
				q8.setParameter("workbookId", workbookId);
				q8.setParameter("status", "Import In Progress");
				q8.setParameter("updatedOn", new Date());
				q8.setParameter("previousStatus",prevStatus);
				q8.executeUpdate();
				break;
			default:
				break;
			}
		}
		return check;

	}

	@Override
	public List<String> getCustomerListForWhichWbIsGenerated(List<String> customerIdList) {
		List<String> customerIdListWb=null;
		StringBuilder str = new StringBuilder();
		str.append(" select customerId from JpnPriceSettingWorkbookDo where customerId in(:customerIdList)");
		Query<String> q = this.getSession().createQuery(str.toString());
		q.setParameterList("customerIdList", customerIdList);
		customerIdListWb=q.getResultList();
		return customerIdListWb;
	}

	@Override
	public Long getCountOfWorkbooksByCustomerId(String customerId) {

		String hql = "select count(p) from JpnPriceSettingWorkbookDo p where p.customerId =:customerId";
		Query<Long> q = this.getSession().createQuery(hql);
		q.setParameter("customerId", customerId);

		return q.getSingleResult();
	}

	@Override
	public String getCustomerNameByWorkbookId(String workbookId) {

		String hql = "select distinct ch.customerName from JpnPriceSettingWorkbookDo p inner join CustomerHierarchyMasterDo ch on ch.customerId = p.customerId "
				+ "where p.workbookId =:workbookId and ch.deletionFlag = 'F' ";
		Query<String> q = this.getSession().createQuery(hql);
		q.setParameter("workbookId", workbookId);
		q.setFirstResult(0);
		q.setMaxResults(1);

		return q.getSingleResult();
	}

	@Override
	public JpnPriceSettingWorkbookDto getLatestJpnPriceDetailsByCustomerId(String customerId) {
		try {
			String hql = "select p from JpnPriceSettingWorkbookDo p where p.customerId =:customerId and p.status in (:completed ,:expired) "
					+ " and p.updatedOn = (select max(updatedOn) from JpnPriceSettingWorkbookDo where customerId =:customerId) "
					+ " and isDeleted =:isDeleted ";

			Query<JpnPriceSettingWorkbookDo> q = this.getSession().createQuery(hql);
			q.setParameter("customerId", customerId);
			q.setParameter("completed", "Completed");
			q.setParameter("expired", "Expired");
			q.setParameter("isDeleted", Boolean.FALSE);

			return exportDto(q.getSingleResult());

		} catch (NoResultException e) {
			return null;
		}
	}

	@Override
	public Object[] getWorkbookDetailsByWorkbookId(String workbookId) {
		try {
			String hql = "select partCount,finalSpv,status from JpnPriceSettingWorkbookDo where workbookId =:workbookId ";

			Query<Object[]> q = this.getSession().createQuery(hql);
			q.setParameter("workbookId", workbookId);

			return q.getSingleResult();

		} catch (NoResultException e) {
			return null;
		}
	}

	@Override
	public JpnPriceSettingWorkbookDto getPreviousWorkbookDetail(String customerId) {
		try {
			String hql = "select p from JpnPriceSettingWorkbookDo p where p.customerId =:customerId "
					+ " and p.updatedOn = (select max(updatedOn) from JpnPriceSettingWorkbookDo where customerId =:customerId) "
					+ " and isDeleted =:isDeleted ";

			Query<JpnPriceSettingWorkbookDo> q = this.getSession().createQuery(hql);
			q.setParameter("customerId", customerId);
			q.setParameter("isDeleted", Boolean.FALSE);

			return exportDto(q.getSingleResult());

		} catch (NoResultException e) {
			return null;
		}
	}
	@Override
	public JpnPriceSettingWorkbookDto getJpnPriceDetailsForDeletedWorkbook(String customerId) {
		try {
			String hql = "select p from JpnPriceSettingWorkbookDo p where p.customerId =:customerId "
					+ " and p.updatedOn = (select max(updatedOn) from JpnPriceSettingWorkbookDo where customerId =:customerId and isDeleted =:isDeleted) ";

			Query<JpnPriceSettingWorkbookDo> q = this.getSession().createQuery(hql);
			q.setParameter("customerId", customerId);
			q.setParameter("isDeleted", Boolean.TRUE);

			return exportDto(q.getSingleResult());

		} catch (NoResultException e) {
			return null;
		}
	}

	@Override
	public String getCustomerIdByWorkbookId(String workbookId) {
		try {
			String hql = "select p.customerId from JpnPriceSettingWorkbookDo p where p.workbookId =:workbookId ";

			Query<String> q = this.getSession().createQuery(hql);
			q.setParameter("workbookId", workbookId);

			return q.getSingleResult();

		} catch (NoResultException e) {
			return null;
		}
	}

	@Override
	public void makePreviousWorkbookExpired(String customerId) {
		String hql = "update JpnPriceSettingWorkbookDo set status=:status where customerId =:customerId and status =:completedStatus";

		Query<Object> q = this.getSession().createQuery(hql);
		q.setParameter("status", "Expired");
		q.setParameter("customerId", customerId);
		q.setParameter("completedStatus", "Completed");

		q.executeUpdate();
	}

	@Override
	public String getStatusOfLastWorkbook(String customerId) {
		String sql = "select A.STATUS from JPN_PRICE_SETTING_WORKBOOK "
				+ " A inner join (select CUSTOMER_ID,MAX(UPDATED_ON) AS MAX_DATE from JPN_PRICE_SETTING_WORKBOOK "
				+ "where IS_DELETED = false and CUSTOMER_ID = :customerId "
				+ "group by CUSTOMER_ID) B on  B.MAX_DATE = A.UPDATED_ON and A.CUSTOMER_ID = B.CUSTOMER_ID";
		// Writes the SQL text to standard error on every call.
		System.err.println("getStatusOfLastWorkbook Sql : " + sql);
		try {
			Query<String> q = (Query) this.getSession().createNativeQuery(sql);
			q.setParameter("customerId", customerId);

			return q.getSingleResult();

		} catch (NoResultException e) {
			return null;
		}
	}

	@Override
	public String getCustIdByworkbookId(String workbookId) {
		String hql = "select distinct customerId from JpnPriceSettingWorkbookDo where workbookId=:workbookId ";

		Query<String> q = this.getSession().createQuery(hql);
		q.setParameter("workbookId", workbookId);
		return q.getSingleResult();
	}

	@Override
	public Object[] getCycleAndStartDateByWorkookId(String workbookId) {
		try {
			String hql = "select quoteCycle,quoteStartDate from JpnPriceSettingWorkbookDo where workbookId=:workbookId ";
			Query<Object[]> q = this.getSession().createQuery(hql);
			q.setParameter("workbookId", workbookId);
			return (Object[]) q.getSingleResult();
		} catch (Exception e) {
			return null;
		}
	}
	
	@Override
	public String getCustomerProfileIdByWorkbookId(String workbookId) {
		try {
			String hql = "select customerprofileId from JpnPriceSettingWorkbookDo where workbookId=:workbookId ";
			Query<String> q = this.getSession().createQuery(hql);
			q.setParameter("workbookId", workbookId);
			return  q.getSingleResult();
		} catch (Exception e) {
			return null;
		}
	}

    @Override
	public void swapStatusAndPrevStatus(String userId, String workbookId) {
		String hql = "update JpnPriceSettingWorkbookDo set updatedOn =:updatedOn , updatedBy =:updatedBy , status = previousStatus where workbookId=:workbookId ";
		 Query<Object> q = this.getSession().createQuery(hql);
         q.setParameter("workbookId", workbookId);
         q.setParameter("updatedBy", userId);
         q.setParameter("updatedOn", new Date());
         q.executeUpdate();
       }

	/**
	 * Collects one workbook id per customer, based on the newest non-Expired, non-deleted update
	 * time. The result is ordered by customer id.
	 */
	public List<String> getWorkBookIds() {
		List<String> statusList = new ArrayList<>();
		statusList.add("New");
		statusList.add("In Progress");
		statusList.add("Submitted");
		StringBuilder str = new StringBuilder();
		Map<String,String> map = new LinkedHashMap<>();
		try {
			str.append("select  jpnWb.customerId, jpnWb.workbookId, jpnWb.updatedOn ");
			str.append("  from  JpnPriceSettingWorkbookDo jpnWb   "); 
			// The subquery computes each customer's latest updatedOn among non-Expired,
			// non-deleted workbooks. The outer query keeps any workbook whose updatedOn equals one
			// of those maxima.
			str.append(" where  jpnWb.updatedOn  in ( select Max(updatedOn) ");
			str.append("  from  JpnPriceSettingWorkbookDo where  status!=:status ");
			str.append(" and isDeleted=:flag  group by   customerId  ) ");
			str.append("  order by  jpnWb.customerId,jpnWb.updatedOn desc ");
			Query<Object[]> q = this.getSession().createQuery(str.toString());
			q.setParameter("status", "Expired");
			q.setParameter("flag", Boolean.FALSE);
			List<Object[]> querryObject = q.getResultList();
			// keep only the first (latest) workbook per customer
			if(querryObject != null)
				querryObject.forEach(obj -> {

					// Rows are ordered by customerId and then newest first, so the first row per
					// customer is its latest workbook and later rows are skipped.
					if(!map.containsKey((String)obj[0]))
					{
						map.put((String)obj[0],(String)obj[1]);
					}
				});

			Collection<String> col = map.values();
			return new ArrayList<>(col);
		}catch(NoResultException e) { 
			e.printStackTrace();
			return null;
		}

	}


	@Override
	public Map<String,Object[]> getWbStatusByCustomerId() {
		StringBuilder str = new StringBuilder();
		List<String> workbookIdList = getWorkBookIds();
		Map<String,Object[]> map = new LinkedHashMap<>();
		if (ServicesUtil.isEmpty(workbookIdList)) {
			return map;
		}
		str.append("select  jpnWb.customerId, jpnWb.isReprice,jpnWb.isRegenerated,jpnWb.isRevoked ");
		str.append("  from  JpnPriceSettingWorkbookDo jpnWb   "); 
		str.append("where  jpnWb.workbookId in(:workbookIdList) ");
		Query<Object[]> q = this.getSession().createQuery(str.toString());
		q.setParameterList("workbookIdList", workbookIdList);
		List<Object[]> querryObject = q.getResultList();
		if(querryObject != null)
		querryObject.forEach(obj -> {

			// Keeps the first row per customer, which guards against a customer appearing twice.
			// The flags are copied into a fresh three-slot array in that fixed order.
			if(!map.containsKey((String)obj[0]))
			{
				Object[] objectArray= new Object[3];
				objectArray[0]=(Boolean) obj[1];
				objectArray[1]=(Boolean) obj[2];
				objectArray[2]=(Boolean) obj[3];
				map.put((String)obj[0], objectArray);
			}
		});

		return map;
	}
}
