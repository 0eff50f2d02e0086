/*
 * Reads and writes commodity-customer margin rows, stored as CommodityCustomerMarginDo entities in
 * table MM_COMMODITY_CUSTOMER_SO, and converts them to and from CommodityCustomerMarginDto. Read
 * methods build HQL text step by step, add a filter only for the inputs that are set, and bind
 * exactly the named parameters that made it into the text; a null divisionId becomes an "is null"
 * test. Writes use one of two routes: the Hibernate session (save, saveOrUpdate, bulk HQL update
 * and delete) or JdbcTemplate batch SQL that binds 22 positional values in a fixed column order.
 * The JDBC update path splits its input by whether a row has an id and hands the rows without one
 * to the entity-based batch insert. The margin lookups at the end return the first customerMargin
 * found, or null when nothing matches.
 */
package com.ixbenor.pricing.margin.dao;

import com.ixbenor.pricing.margin.dto.BodsCommodityMarginDto;
import com.ixbenor.pricing.margin.dto.CommodityCustomerMarginDto;
import com.ixbenor.pricing.margin.entities.CommodityCustomerMarginDo;
import com.ixbenor.pricing.margin.helpers.CommodityDetailsUiDto;
import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ServicesUtil;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ParameterizedPreparedStatementSetter;
import org.springframework.stereotype.Repository;

/**
 * Spring registers this repository under the bean name given here. It extends BaseDao, typed on
 * the entity and DTO pair, and overrides importDto and exportDto. Every HQL query below runs
 * through the inherited getSession() or getStatelessSession() accessors.
 */
@Repository("CommodityCustomerMarginDaoImpl")
public class CommodityCustomerMarginDaoImpl
		extends BaseDao<CommodityCustomerMarginDo, CommodityCustomerMarginDto> implements CommodityCustomerMarginDao {

	/**
	 * Every method writes start and end trace lines with this logger. The class and method names
	 * in those lines come from element 0 of a new Throwable's stack trace, which is always the
	 * method doing the logging.
	 */
	Logger logger = LoggerFactory.getLogger(CommodityCustomerMarginDaoImpl.class);
	/**
	 * Only the three batch methods use this template. Their writes go straight to JDBC and bypass
	 * the Hibernate session, so entities already loaded in the current session are not refreshed
	 * by them.
	 */
	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Override
	public CommodityCustomerMarginDo importDto(CommodityCustomerMarginDto dto) {
		// A new entity is returned even for a null DTO, so callers never receive null. On null
		// input every field keeps its default.
		CommodityCustomerMarginDo entity = new CommodityCustomerMarginDo();
		if (dto != null) {
			// Spring's copyProperties copies only properties that share a name and have compatible
			// types. A DTO property named differently from the entity's stays unset on the entity.
			BeanUtils.copyProperties(dto, entity);
		}
		return entity;
	}

	@Override
	public CommodityCustomerMarginDto exportDto(CommodityCustomerMarginDo entity) {
		// Mirror of importDto: a null entity yields an empty DTO rather than null, so list
		// conversions below never add null elements.
		CommodityCustomerMarginDto dto = new CommodityCustomerMarginDto();
		if (entity != null) {
			BeanUtils.copyProperties(entity, dto);
		}
		return dto;
	}

	/**
	 * This method is used to fetch primary details on UI for Commodity Customer SO
	 * Margin Module
	 * 
	 * @param commodityId
	 * @param startIndex
	 * @param batchSize
	 * @param divisionId 
	 * @return Map<String, Object[]>
	 **/
	@Override
	public Map<String, Object[]> getCommodityVersionsWithUpdatedOn(String commodityId, Integer startIndex,
			Integer batchSize, String divisionId) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start : Input : commodityId=  "
				+ commodityId + ",startIndex=" + startIndex + "batchSize =" + batchSize);

		StringBuilder str = new StringBuilder();
		// A LinkedHashMap keeps the query's row order. It is keyed by versionId, so if two
		// returned rows share a versionId (for example with different status or updatedBy), the
		// later row replaces the value but keeps the first row's position.
		Map<String, Object[]> map = new LinkedHashMap<String, Object[]>();
		// Each row is an Object[] of versionId, status, updatedBy and updatedOn in indexes 0 to 3.
		// Callers receive the whole array as the map value, so this column order is part of the
		// result.
		str.append(" select distinct custMargin.versionId,custMargin.status,custMargin.updatedBy,  ");
		str.append("   custMargin.updatedOn  from CommodityCustomerMarginDo custMargin  ");
		// The outer row is kept when its updatedOn equals one of the per-group maxima the subquery
		// returns. The comparison is against the whole set of maxima, so the match is not limited
		// to the maximum of the row's own version group.
		str.append(	 " where  custMargin.commodityId=:commodityId and custMargin.updatedOn in ");
		str.append(	 " ( select max(updatedOn )from CommodityCustomerMarginDo where commodityId=:commodityId ");
		// This filter inside the subquery refers to the outer alias custMargin, so it ties the
		// subquery to the outer row's division rather than filtering the subquery's own rows.
		if(divisionId !=null) {
		str.append(	 " and custMargin.divisionId=:divisionId ");
		}else {
			str.append(	" and custMargin.divisionId  is null ");
		}
		// The subquery produces one latest timestamp per versionId and divisionId pair. The
		// closing parenthesis here ends the IN list opened earlier.
		str.append(	 " group by versionId,divisionId ) ");
		// Rows with no updatedBy are left out, so a version whose latest rows were never stamped
		// with a user does not appear at all.
		str.append(	 " and custMargin.updatedBy is not null  ");
		
		// The division test is repeated on the outer query with the same condition that chose the
		// inner one. The :divisionId parameter bound below then covers both occurrences.
		if(divisionId !=null) {
			str.append(	 " and custMargin.divisionId=:divisionId ");
			}else {
				str.append(	" and custMargin.divisionId  is null ");
			}
		// Status strings sort alphabetically, so "Active" versions come before "Draft" ones, and
		// within each status the most recently updated come first.
		str.append(   " order by custMargin.status asc , custMargin.updatedOn Desc ");

		Query<Object[]> q = getSession().createQuery(str.toString());
		q.setParameter("commodityId", commodityId);
		// Binding must follow the same null test used to build the text. Setting a name absent
		// from the string, or leaving a present one unbound, makes Hibernate fail the query.
		if(divisionId !=null) {
			q.setParameter("divisionId", divisionId);
			}
		// Paging is optional. A null or negative startIndex starts at the first row, and a null or
		// non-positive batchSize means no limit. For example, startIndex=20 with batchSize=10
		// returns rows 21 to 30 of the ordered result. Paging counts rows before they are
		// collapsed into the map, so the map can hold fewer than batchSize entries.
		if (startIndex != null && startIndex > -1)
			q.setFirstResult(startIndex);
		if (batchSize != null && batchSize > 0)
			q.setMaxResults(batchSize);

		List<Object[]> objArray = q.getResultList();
		// An empty or absent result leaves the map empty, so callers get an empty map, never null.
		if (!ServicesUtil.isEmpty(objArray)) {
			objArray.forEach(obj -> {
				map.put((String) obj[0], obj);
			});
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
		return map;

	}

	/**
	 * This method would be used to fetch the data by CommodityId & VersionId .
	 * 
	 * @param commodityId
	 * @param versionId
	 * @param divisionId 
	 * @return List<CommodityCustomerMarginDto>
	 */
	@Override
	public List<CommodityCustomerMarginDto> getCommodityCustomerMarginDetailsByVersionId(String commodityId,
			String versionId, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start : Input : commodityId=  "
				+ commodityId + ",versionId=" + versionId);
		List<CommodityCustomerMarginDto> CommoditycustomerMarginDtoList = new ArrayList<>();
		StringBuilder str = new StringBuilder();
		// Returns every row of one version for the commodity, whatever its status or customer. A
		// null versionId or commodityId compares with "=" against null in SQL and matches no rows.
		str.append(" select custMargin from CommodityCustomerMarginDo custMargin ");
		str.append(" where custMargin.versionId=:versionId ");
		str.append(" and custMargin.commodityId=:commodityId ");
		if(divisionId !=null) {
			str.append(" and custMargin.divisionId=:divisionId  ");
		}else {
			str.append(" and custMargin.divisionId is null  ");
		}
		// The level ordering gives callers parent levels before deeper ones, assuming level grows
		// with depth. The returned DTO list keeps this order because forEach adds the converted
		// rows in sequence.
		str.append(" order by custMargin.level Asc  ");
		Query<CommodityCustomerMarginDo> q = getSession().createQuery(str.toString());
		q.setParameter("versionId", versionId);
		q.setParameter("commodityId", commodityId);
		if(divisionId !=null) {
			q.setParameter("divisionId", divisionId);
		}
		List<CommodityCustomerMarginDo> CommoditycustomerMarginDoList = q.getResultList();
		CommoditycustomerMarginDoList
				.forEach(entity -> CommoditycustomerMarginDtoList.add(CommodityCustomerMarginDaoImpl.this.exportDto(entity)));
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
		return CommoditycustomerMarginDtoList;
	}

	/**
	 * This method would be used to fetch the Active Version data by CommodityId .
	 * 
	 * @param commodityId
	 * @param customerId
	 * @param so
	 * @param divisionId 
	 * @return List<CommodityCustomerMarginDto>
	 */
	@Override
	public List<CommodityCustomerMarginDto> getActiveCommodityCustomerMarginDto(String commodityId, String customerId,
			String so, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start : Input : commodityId=  "
				+ commodityId + ",customerId=" + customerId + ",sourcingOwner=" + so);
		List<CommodityCustomerMarginDto> commodityCustomerMarginDtoList = new ArrayList<>();
		StringBuilder str = new StringBuilder();
		str.append(" select custMargin from CommodityCustomerMarginDo custMargin  ");
		// Status is bound to the literal "Active", so only the active version's rows are returned.
		// No version parameter is taken.
		str.append("  where custMargin.status=:status and  ");
		str.append(" custMargin.commodityId=:commodityId  ");
		// A null customerId drops the customer filter, so rows of all customers come back. This
		// differs from divisionId, where null means "division is null".
		if (customerId != null) {
			str.append(" and custMargin.customerId=:customerId  ");
		}
		// Sourcing owner has three cases: "ALL" adds no filter and returns every owner's rows,
		// null keeps only rows with no owner, and any other value must match exactly. The binding
		// at the later check repeats this test so that :so is bound only when it appears in the
		// text.
		if (so != null && !so.equals("ALL")) {
			str.append(" and custMargin.sourcingOwner=:so  ");
		} else if (so == null) {
			str.append("  and custMargin.sourcingOwner is null ");
		}
		if(divisionId !=null) {
			str.append(" and custMargin.divisionId=:divisionId  ");
			}else if(divisionId ==null) {
				str.append("  and custMargin.divisionId is null ");
			}
		// Sorting by nodeName after level gives a stable, repeatable order among nodes on the same
		// level.
		str.append(" order by custMargin.level Asc ,custMargin.nodeName Asc ");
		Query<CommodityCustomerMarginDo> q = getSession().createQuery(str.toString());
		q.setParameter("status", "Active");
		q.setParameter("commodityId", commodityId);
		if (customerId != null) {
			q.setParameter("customerId", customerId);
		}
		if (so != null && !so.equals("ALL")) {
			q.setParameter("so", so);
		}
		if(divisionId !=null) {
			q.setParameter("divisionId", divisionId);
			}
		// An empty result gives an empty DTO list, not null.
		List<CommodityCustomerMarginDo> CommoditycustomerMarginDoList = q.getResultList();
		CommoditycustomerMarginDoList.forEach(
				entity -> commodityCustomerMarginDtoList.add(CommodityCustomerMarginDaoImpl.this.exportDto(entity)));
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
		return commodityCustomerMarginDtoList;
	}

	/**
	 * This method would be used to fetch the version data by CommodityId &
	 * VersionId & CustomerId .
	 * 
	 * @param commodityId
	 * @param versionId
	 * @param customerId
	 * @param divisionId 
	 * @return List<CommodityCustomerMarginDto>
	 */
	@Override
	public List<CommodityCustomerMarginDto> getCommodityCustomerMarginDetailsByVersionIdForCust(String commodityId,
			String versionId, String customerId, String so, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start : Input : commodityId=  "
				+ commodityId + ",versionId=" + versionId + ",customerId=" + customerId + "sourcingOwner=" + so);
		StringBuilder str = new StringBuilder();
		List<CommodityCustomerMarginDto> CommoditycustomerMarginDtoList = new ArrayList<>();
		str.append(" select custMargin from CommodityCustomerMarginDo custMargin where ");
		str.append(
				" custMargin.versionId=:versionId and custMargin.commodityId=:commodityId  ");
		// Unlike the active lookup, the customer filter is always present here, and a null
		// customerId binds null to "=", which matches no rows.
		str.append(" and custMargin.customerId=:custId   ");
		// Sourcing owner uses the same three-way rule as getActiveCommodityCustomerMarginDto:
		// "ALL" means no filter, null means no owner, and anything else means equality.
		if (so != null && !so.equals("ALL")) {
			str.append("  and custMargin.sourcingOwner=:so ");
		} else if (so == null) {
			str.append("   and custMargin.sourcingOwner is null");
		}
		if(divisionId !=null) {
			str.append("   and custMargin.divisionId=:divisionId ");
		}else if(divisionId ==null) {
			str.append("   and custMargin.divisionId is null");
		}
		str.append("  order by custMargin.level Asc ,custMargin.nodeName Asc ");
		Query<CommodityCustomerMarginDo> q = getSession().createQuery(str.toString());
		q.setParameter("versionId", versionId);
		q.setParameter("commodityId", commodityId);
		// The parameter is named custId here, not customerId, and the bound name must keep
		// matching the placeholder in the text.
		q.setParameter("custId", customerId);
		if (so != null && !so.equals("ALL")) {
			q.setParameter("so", so);
		}
		if(divisionId !=null) {
			q.setParameter("divisionId", divisionId);
		}
		List<CommodityCustomerMarginDo> CommoditycustomerMarginDoList = q.getResultList();
		CommoditycustomerMarginDoList
				.forEach(entity -> CommoditycustomerMarginDtoList.add(CommodityCustomerMarginDaoImpl.this.exportDto(entity)));
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
		return CommoditycustomerMarginDtoList;
	}
	
	
	/**
	 * This method would be used to fetch the version data by CommodityId &
	 * VersionId & CustomerId using a stateless session.
	 * 
	 * @param commodityId
	 * @param versionId
	 * @param customerId
	 * @param divisionId 
	 * @return List<CommodityCustomerMarginDto>
	 */
	@Override
	public List<CommodityCustomerMarginDto> getCommodityCustomerMarginDetailsByVersionIdForCustWithStateLessSession(String commodityId,
			String versionId, String customerId, String so, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start : Input : commodityId=  "
				+ commodityId + ",versionId=" + versionId + ",customerId=" + customerId + "sourcingOwner=" + so);
		StringBuilder str = new StringBuilder();
		List<CommodityCustomerMarginDto> CommoditycustomerMarginDtoList = new ArrayList<>();
		str.append(" select custMargin from CommodityCustomerMarginDo custMargin where ");
		str.append(
				" custMargin.versionId=:versionId and custMargin.commodityId=:commodityId  ");
		str.append(" and custMargin.customerId=:custId   ");
		if (so != null && !so.equals("ALL")) {
			str.append(" and custMargin.sourcingOwner=:so ");
		} else if (so == null) {
			str.append("   and custMargin.sourcingOwner is null");
		}
		if(divisionId !=null) {
			str.append(" and custMargin.divisionId=:divisionId ");
		}else if(divisionId ==null) {
			str.append("   and custMargin.divisionId is null");
		}
		str.append("  order by custMargin.level Asc ,custMargin.nodeName Asc ");
		// The query text and bindings are the same as
		// getCommodityCustomerMarginDetailsByVersionIdForCust. The difference is the stateless
		// session: loaded entities join no persistence context, get no first-level caching and are
		// not dirty-checked. Editing them would not be persisted, but they are turned into DTOs
		// right away anyway.
		Query<CommodityCustomerMarginDo> q = getStatelessSession().createQuery(str.toString());
		q.setParameter("versionId", versionId);
		q.setParameter("commodityId", commodityId);
		q.setParameter("custId", customerId);
		if (so != null && !so.equals("ALL")) {
			q.setParameter("so", so);
		}
		if(divisionId !=null) {
			q.setParameter("divisionId", divisionId);
		}
		List<CommodityCustomerMarginDo> CommoditycustomerMarginDoList = q.getResultList();
		CommoditycustomerMarginDoList
				.forEach(entity -> CommoditycustomerMarginDtoList.add(CommodityCustomerMarginDaoImpl.this.exportDto(entity)));
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
		return CommoditycustomerMarginDtoList;
	}
	

	/**
	 * this fucntion is Used to update the Status of CommodityCustomer Margin Data
	 * 
	 * @param commodityId
	 * @param statusToChange
	 * @param newStatus
	 * @param updatedOn
	 * @param updatedBy
	 * @param startDate
	 * @param endDate
	 * @param versionId
	 * @param divisionId 
	 */
	@Override
	public void updateStatus(String commodityId, String statusToChange, String newStatus, Date updatedOn,
			String updatedBy, Date startDate, Date endDate, String versionId, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start : Input : commodityId=  "
				+ commodityId + ",statusToChange=" + statusToChange + ",newStatus =" + newStatus + ",updatedOn ="
				+ updatedOn + ",updatedBy =" + updatedBy + ",startDate =" + startDate + ",endDate =" + endDate
				+ ",versionId =" + versionId);
		StringBuilder str = new StringBuilder();
		// The whole update is skipped when versionId is null. The method then only logs and
		// returns, changing nothing.
		if (versionId != null) {
			// updatedOn, updatedBy and endDate are always assigned, so a null endDate clears the
			// column. startDate is assigned only when one is given, so passing null keeps the
			// stored start date.
			str.append(" update CommodityCustomerMarginDo cust set cust.status=:changedStatus,");
			str.append(" cust.updatedOn=:updatedOn, ");
			str.append(" cust.updatedBy=:updatedBy,cust.endDate=:endDate ");
			if (startDate != null)
				str.append(" ,cust.startDate=:startDate ");
			// Only rows currently in statusToChange move to newStatus. For example,
			// statusToChange="Draft" with newStatus="Active" on version V1 promotes V1's Draft
			// rows and leaves any of its rows already in another status untouched.
			str.append(" where cust.commodityId=:commodityId and cust.status=:status ");
			str.append("  and cust.versionId=:versionId  ");
			if(divisionId !=null) {
				str.append("  and cust.divisionId=:divisionId  ");
			}else if(divisionId ==null) {
				str.append("  and cust.divisionId is null  ");
			}
			Query<Object> q = getSession().createQuery(str.toString());
			// The two status parameters have different names, status for the current value in the
			// WHERE clause and changedStatus for the value being set, so swapping them would
			// reverse the transition.
			q.setParameter("status", statusToChange);
			q.setParameter("changedStatus", newStatus);
			q.setParameter("commodityId", commodityId);
			q.setParameter("updatedOn", updatedOn);
			q.setParameter("updatedBy", updatedBy);
			q.setParameter("endDate", endDate);
			q.setParameter("versionId", versionId);
			if(divisionId !=null) {
				q.setParameter("divisionId", divisionId);
			}
			if (startDate != null)
				q.setParameter("startDate", startDate);
			// A bulk HQL update writes directly to the database. Entities of this type already
			// loaded in the session keep their old status and dates until they are reloaded.
			q.executeUpdate();
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
	}

	/**
	 * this fucntion is used to update the Start Date of a version
	 * 
	 * @param commodityId
	 * @param versionId
	 * @param startDate
	 * @param divisionId 
	 */
	@Override
	public void updateStartDate(String commodityId, String versionId, Date startDate, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start : Input : commodityId=  "
				+ commodityId + "startDate =" + startDate + ", versionId =" + versionId);
		StringBuilder str = new StringBuilder();
		// All rows of the version are updated regardless of status, and a null startDate clears
		// the column on every one of them.
		str.append(" update CommodityCustomerMarginDo cust set ");
		str.append(" cust.startDate=:startDate");
		str.append(" where cust.commodityId=:commodityId and  cust.versionId=:versionId");
		if(divisionId !=null) {
			str.append(" and  cust.divisionId=:divisionId ");
		}else if(divisionId ==null) {
			str.append("  and cust.divisionId is null ");
		}
		Query<Object> q = getSession().createQuery(str.toString());
		q.setParameter("commodityId", commodityId);
		q.setParameter("startDate", startDate);
		q.setParameter("versionId", versionId);
		if(divisionId !=null) {
			q.setParameter("divisionId", divisionId);
		}
		// As with updateStatus, this bulk update bypasses the session, so already-loaded entities
		// are not changed in memory.
		q.executeUpdate();
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
	}

	/**
	 * This method is used to save CommodityCustomerMarginDto inot db using Hibernate
	 * jars
	 * 
	 * @param commodityCustomerMarginDtoList
	 */
	@Override
	public void saveCommodityCustomerMarginsToDb(List<CommodityCustomerMarginDto> commodityCustomerMarginDtoList) {
		// A null or empty list does nothing beyond the end log line.
		if (!ServicesUtil.isEmpty(commodityCustomerMarginDtoList)) {

			logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start");

			commodityCustomerMarginDtoList.forEach(obj -> {
				// Each DTO becomes a new entity through importDto before save, so the caller's
				// DTOs are never attached to the session.
				getSession().save(importDto(obj));
				// The session is flushed and cleared whenever the element's index is a multiple of
				// 50, which keeps the number of managed entities bounded. indexOf scans the list
				// each time and returns the position of the first element equal to obj. With 120
				// rows, flushes happen after the rows at positions 0, 50 and 100, and rows 101 to
				// 119 stay pending in the session until a later flush.
				if (commodityCustomerMarginDtoList.indexOf(obj) % 50 == 0) {
					getSession().flush();
					getSession().clear();
				}
			});
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
	}
	
	
	/**
	 * This method is used to save CommodityCustomerMarginDto inot db using JDBCTemplate
	 * 
	 * @param commodityCustomerMarginDtoList
	 */
	@Override
	public void saveCommodityCustomerMarginsToDbWithJdbcTemplate(List<CommodityCustomerMarginDto> commodityCustomerMarginDtoList) {
		List<CommodityCustomerMarginDo> commodityCustomerMarginDoList = new ArrayList<>();

		if (!ServicesUtil.isEmpty(commodityCustomerMarginDtoList)) {
			// Each DTO is copied into a fresh entity first, because the statement setter below
			// reads entity getters.
			commodityCustomerMarginDtoList.forEach(dto -> {
				CommodityCustomerMarginDo obj = new CommodityCustomerMarginDo();
				BeanUtils.copyProperties(dto, obj);
				commodityCustomerMarginDoList.add(obj);
				
			});
			logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start");
			StringBuilder str  = new StringBuilder();
			// The column list and the placeholders must stay in step: 22 columns and 22 question
			// marks, bound by index in exactly this order below.
			str.append(" INSERT INTO MM_COMMODITY_CUSTOMER_SO   ");
			str.append(" (CUSTOMER_MARGIN_CF,COMMODITY_ID,	CREATED_BY, ");
			str.append(" CREATED_ON,CUSTOMER_ID,CUSTOMER_MARGIN,CUSTOMER_MARGIN_INHERIT_LEVEL,END_DATE, ");
			str.append("  LEVEL,NODE_ID,NODE_NAME,OWNER,	PARENT,  ");
			str.append("  SOURCING_OWNER,START_DATE,STATUS,TYPE,UPDATED_BY,UPDATED_ON,VERSION_ID,COMMODITY_CUSTOMER_MARGIN_ID,DIVISION_ID  )  ");
			str.append("   VALUES( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?   ) ");
			 
			// JdbcTemplate sends the statements in chunks of 500. For example, 1200 rows go out as
			// batches of 500, 500 and 200.
			jdbcTemplate.batchUpdate(str.toString(), commodityCustomerMarginDoList, 500, new ParameterizedPreparedStatementSetter<CommodityCustomerMarginDo>() {
	            @Override
	            public void setValues(PreparedStatement prep, CommodityCustomerMarginDo entity) throws SQLException {
	                // A null change flag is stored as false rather than as SQL null.
	                prep.setBoolean(1, entity.getChangeFlag() != null ? entity.getChangeFlag() : Boolean.FALSE);
	                prep.setString(2, entity.getCommodityId());
	                prep.setString(3, entity.getCreatedBy());
	                // java.util.Date values are wrapped as java.sql.Date from their millisecond
	                // value and bound as SQL DATE parameters. A null date is passed to setDate as
	                // null.
	                prep.setDate(4, entity.getCreatedOn() != null ? new java.sql.Date(entity.getCreatedOn().getTime()) : null);
	                prep.setString(5, entity.getCustomerId());
	                prep.setBigDecimal(6, entity.getCustomerMargin() != null ? entity.getCustomerMargin() : null);
	                // The Integer fields need an explicit setNull, because setInt takes a
	                // primitive int and unboxing a null Integer would throw a
	                // NullPointerException.
	                if(entity.getCustomerMarginInheritLevel()==null)
	                	prep.setNull(7,java.sql.Types.INTEGER);
	                else
	                	prep.setInt(7, entity.getCustomerMarginInheritLevel());
	                	
	                prep.setDate(8, entity.getEndDate() != null ? new java.sql.Date(entity.getEndDate().getTime()) : null);
	                if(entity.getLevel()==null)
	                	prep.setNull(9,java.sql.Types.INTEGER);
	                else
	                	prep.setInt(9, entity.getLevel());
	                prep.setString(10, entity.getNodeId());
	                prep.setString(11, entity.getNodeName());
	                prep.setString(12, entity.getOwner());
	                prep.setString(13, entity.getParent());
	                prep.setString(14, entity.getSourcingOwner());
	                prep.setDate(15, entity.getStartDate() != null ? new java.sql.Date(entity.getStartDate().getTime()) : null);
	                prep.setString(16, entity.getStatus());
	                prep.setString(17, entity.getType());
	                prep.setString(18, entity.getUpdatedBy());
	                prep.setDate(19, entity.getUpdatedOn() != null ? new java.sql.Date(entity.getUpdatedOn().getTime()) : null);
	                prep.setString(20, entity.getVersionId());
	                // A new random UUID becomes the row id on every insert, so any id already held
	                // by the DTO is ignored and each call adds new rows.
	                prep.setString(21, UUID.randomUUID().toString());
	                prep.setString(22, entity.getDivisionId());
	            }
		});
		}
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
	}
	
	
	/**
	 * This method is used to save CommodityCustomerMarginDo inot db using JDBCTemplate
	 * 
	 * @param commodityCustomerMarginDoList
	 */
	@Override
	public void saveCommodityCustomerMarginsToDbWithJdbcTemplateWithDo(List<CommodityCustomerMarginDo> commodityCustomerMarginDoList) {
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start");

		// The same insert as saveCommodityCustomerMarginsToDbWithJdbcTemplate, but it takes
		// entities directly. It serves as the insert half of
		// updateCommodityCustomerMarginsToDbWithJdbcTemplate, so its column order must stay
		// identical to the DTO variant.
		if (!ServicesUtil.isEmpty(commodityCustomerMarginDoList)) {
			StringBuilder str  = new StringBuilder();
			str.append(" INSERT INTO MM_COMMODITY_CUSTOMER_SO   ");
			str.append(" (CUSTOMER_MARGIN_CF,COMMODITY_ID,	CREATED_BY, ");
			str.append(" CREATED_ON,CUSTOMER_ID,CUSTOMER_MARGIN,CUSTOMER_MARGIN_INHERIT_LEVEL,END_DATE, ");
			str.append("  LEVEL,NODE_ID,NODE_NAME,OWNER,	PARENT,  ");
			str.append("  SOURCING_OWNER,START_DATE,STATUS,TYPE,UPDATED_BY,UPDATED_ON,VERSION_ID,COMMODITY_CUSTOMER_MARGIN_ID,DIVISION_ID  )  ");
			str.append("   VALUES( ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? ,? ) ");
			 
			jdbcTemplate.batchUpdate(str.toString(), commodityCustomerMarginDoList, 500, new ParameterizedPreparedStatementSetter<CommodityCustomerMarginDo>() {
	            @Override
	            public void setValues(PreparedStatement prep, CommodityCustomerMarginDo entity) throws SQLException {
	                prep.setBoolean(1, entity.getChangeFlag() != null ? entity.getChangeFlag() : Boolean.FALSE);
	                prep.setString(2, entity.getCommodityId());
	                prep.setString(3, entity.getCreatedBy());
	                prep.setDate(4, entity.getCreatedOn() != null ? new java.sql.Date(entity.getCreatedOn().getTime()) : null);
	                prep.setString(5, entity.getCustomerId());
	                prep.setBigDecimal(6, entity.getCustomerMargin() != null ? entity.getCustomerMargin() : null);
	                if(entity.getCustomerMarginInheritLevel()==null)
	                	prep.setNull(7,java.sql.Types.INTEGER);
	                else
	                	prep.setInt(7, entity.getCustomerMarginInheritLevel());
	                	
	                prep.setDate(8, entity.getEndDate() != null ? new java.sql.Date(entity.getEndDate().getTime()) : null);
	                if(entity.getLevel()==null)
	                	prep.setNull(9,java.sql.Types.INTEGER);
	                else
	                	prep.setInt(9, entity.getLevel());
	                prep.setString(10, entity.getNodeId());
	                prep.setString(11, entity.getNodeName());
	                prep.setString(12, entity.getOwner());
	                prep.setString(13, entity.getParent());
	                prep.setString(14, entity.getSourcingOwner());
	                prep.setDate(15, entity.getStartDate() != null ? new java.sql.Date(entity.getStartDate().getTime()) : null);
	                prep.setString(16, entity.getStatus());
	                prep.setString(17, entity.getType());
	                prep.setString(18, entity.getUpdatedBy());
	                prep.setDate(19, entity.getUpdatedOn() != null ? new java.sql.Date(entity.getUpdatedOn().getTime()) : null);
	                prep.setString(20, entity.getVersionId());
	                // As in the DTO variant, a fresh UUID is generated for each row, so entities
	                // routed here for lack of an id get one only in the database, not on the Java
	                // object.
	                prep.setString(21, UUID.randomUUID().toString());
	                prep.setString(22, entity.getDivisionId());
	            }
		});
		}
		
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
	}

	/**
	 * This method is used to Update CommodityCustomerMarginDto inot db using Hibernate
	 * jars
	 * 
	 * @param commodityCustomerMarginDtoList
	 */
	@Override
	public void updateCommodityCustomerMargins(List<CommodityCustomerMarginDto> commodityCustomerMarginDtoList) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start");
		// For each DTO, saveOrUpdate lets Hibernate decide from the entity's identifier whether to
		// insert or update, within the current session.
		if (!ServicesUtil.isEmpty(commodityCustomerMarginDtoList))
			commodityCustomerMarginDtoList.forEach(obj -> getSession().saveOrUpdate(importDto(obj)));

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
	}
	
	
	/**
	 * This method is used to Update CommodityCustomerMarginDto inot db using JdbcTemplate;
	 * entries without an id are inserted instead
	 * 
	 * @param commodityCustomerMarginDtoList
	 */
	@Override
	public void updateCommodityCustomerMarginsToDbWithJdbcTemplate(List<CommodityCustomerMarginDto> commodityCustomerMarginDtoList) {
		List<CommodityCustomerMarginDo> commodityCustomerMarginDoList = new ArrayList<>();
		List<CommodityCustomerMarginDo> commodityCustomerMarginDoListForInsert = new ArrayList<>();

		if (!ServicesUtil.isEmpty(commodityCustomerMarginDtoList)) {
			// Rows are split by whether their id is non-empty according to ServicesUtil.isEmpty.
			// For example, three DTOs of which two carry ids produce a two-row batch update
			// followed by a one-row insert.
			commodityCustomerMarginDtoList.forEach(dto -> {
				CommodityCustomerMarginDo obj = new CommodityCustomerMarginDo();
				BeanUtils.copyProperties(dto, obj);
				if(!ServicesUtil.isEmpty(obj.getCommoditycustomerMarginId())) {
				commodityCustomerMarginDoList.add(obj);
				}else {
					commodityCustomerMarginDoListForInsert.add(obj);
				}
			});
			logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start");
			StringBuilder str  = new StringBuilder();
			str.append(" UPDATE  MM_COMMODITY_CUSTOMER_SO   ");
			str.append("  SET CUSTOMER_MARGIN_CF=?,COMMODITY_ID=?,	CREATED_BY=?, ");
			str.append(" CREATED_ON=?,CUSTOMER_ID=?,CUSTOMER_MARGIN=?,CUSTOMER_MARGIN_INHERIT_LEVEL=?,END_DATE=?, ");
			str.append("  LEVEL=?,NODE_ID=?,NODE_NAME=?,OWNER=?,	PARENT=?,  ");
			// The parameter order here differs from the inserts: DIVISION_ID is parameter 21 and
			// the id, used only in WHERE, is parameter 22.
			str.append("  SOURCING_OWNER=?,START_DATE=?,STATUS=?,TYPE=?,UPDATED_BY=?,UPDATED_ON=?,VERSION_ID=?,DIVISION_ID=? WHERE COMMODITY_CUSTOMER_MARGIN_ID=?   ");  
			 
			// An id that matches no row updates nothing and raises no error, so such a row is
			// silently not written.
			jdbcTemplate.batchUpdate(str.toString(), commodityCustomerMarginDoList, 500, new ParameterizedPreparedStatementSetter<CommodityCustomerMarginDo>() {
	            @Override
	            public void setValues(PreparedStatement prep, CommodityCustomerMarginDo entity) throws SQLException {
	                prep.setBoolean(1, entity.getChangeFlag() != null ? entity.getChangeFlag() : Boolean.FALSE);
	                prep.setString(2, entity.getCommodityId());
	                prep.setString(3, entity.getCreatedBy());
	                prep.setDate(4, entity.getCreatedOn() != null ? new java.sql.Date(entity.getCreatedOn().getTime()) : null);
	                prep.setString(5, entity.getCustomerId());
	                prep.setBigDecimal(6, entity.getCustomerMargin() != null ? entity.getCustomerMargin() : null);
	                if(entity.getCustomerMarginInheritLevel()==null)
	                	prep.setNull(7,java.sql.Types.INTEGER);
	                else
	                	prep.setInt(7, entity.getCustomerMarginInheritLevel());
	                	
	                prep.setDate(8, entity.getEndDate() != null ? new java.sql.Date(entity.getEndDate().getTime()) : null);
	                if(entity.getLevel()==null)
	                	prep.setNull(9,java.sql.Types.INTEGER);
	                else
	                	prep.setInt(9, entity.getLevel());
	                prep.setString(10, entity.getNodeId());
	                prep.setString(11, entity.getNodeName());
	                prep.setString(12, entity.getOwner());
	                prep.setString(13, entity.getParent());
	                prep.setString(14, entity.getSourcingOwner());
	                prep.setDate(15, entity.getStartDate() != null ? new java.sql.Date(entity.getStartDate().getTime()) : null);
	                prep.setString(16, entity.getStatus());
	                prep.setString(17, entity.getType());
	                prep.setString(18, entity.getUpdatedBy());
	                prep.setDate(19, entity.getUpdatedOn() != null ? new java.sql.Date(entity.getUpdatedOn().getTime()) : null);
	                prep.setString(20, entity.getVersionId());
	                // Placed before the id to match the SET list above; swapping these two
	                // bindings would write the id into DIVISION_ID and match on the division
	                // value.
	                prep.setString(21, entity.getDivisionId());
	                prep.setString(22, entity.getCommoditycustomerMarginId());
	              
	            }
		});
		}
		// Inserts run after the updates and get new UUIDs from
		// saveCommodityCustomerMarginsToDbWithJdbcTemplateWithDo.
		if(!ServicesUtil.isEmpty(commodityCustomerMarginDoListForInsert)) {
			saveCommodityCustomerMarginsToDbWithJdbcTemplateWithDo(commodityCustomerMarginDoListForInsert);
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
	}

	/**
	 * This method is used to Delete CommodityCustomer data
	 * 
	 * @param commodityId
	 * @param versionId
	 * @param customerId
	 * @param so
	 * @param divisionId 
	 */
	@Override
	public void deleteCommodityCustomerMargins(String commodityId, String versionId, String customerId, String so, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start :Input :commodityId="
				+ commodityId + ",versionId=" + versionId + ",customerId=" + customerId + "sourcingOwner=" + so);
		StringBuilder str = new StringBuilder();
		Query<Object> q = null;
		// The delete is a bulk HQL statement, so it skips entity-level cascades and lifecycle
		// callbacks and does not remove already-loaded entities from the session.
		str.append(" delete from   CommodityCustomerMarginDo where versionId=:versionId and commodityId=:commodityId ");
		// As in the reads, a null customerId removes the customer filter. A call with a null
		// customer therefore deletes the version's rows for all customers that match the other
		// filters.
		if (customerId != null)
			str.append(" and customerId=:customerId ");
		// Sourcing owner follows the same rule as the reads: "ALL" deletes across owners, null
		// deletes only ownerless rows, and any other value matches exactly.
		if (so != null && !so.equals("ALL")) {
			str.append(" and sourcingOwner=:sourcingOwner ");
		} else if (so == null) {
			str.append(" and sourcingOwner is null ");
		}
		if(divisionId !=null) {
			str.append(" and divisionId=:divisionId ");
		}else if(divisionId == null) {
			str.append(" and divisionId is null ");
		}
		q = getSession().createQuery(str.toString());
		if (customerId != null)
			q.setParameter("customerId", customerId);
		if (so != null && !so.equals("ALL")) {
			q.setParameter("sourcingOwner", so);
		}
		if(divisionId !=null) {
			q.setParameter("divisionId", divisionId);
		}
		// The order of setParameter calls does not matter to Hibernate; only the names must match
		// the placeholders in the text.
		q.setParameter("versionId", versionId);
		q.setParameter("commodityId", commodityId);
		q.executeUpdate();
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
	}

	/**
	 * This method will fetch versionId on Commodity Id level
	 * 
	 * @param commodityId
	 * @param divisionId 
	 * @return LinkedHashMap<String, String>
	 */
	@Override
	public LinkedHashMap<String, String> getVersionIdByStatus(String commodityId, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start :Input :commodityId="
				+ commodityId);

		StringBuilder str = new StringBuilder();
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// Each versionId and status pair is reduced to one row carrying its latest updatedOn,
		// aliased ud so the ORDER BY can refer to it.
		str.append(" select  distinct  versionId,status,MAX(updatedOn) as ud  ");
		str.append(" from CommodityCustomerMarginDo  where commodityId=:commodityId ");
		if(divisionId!=null) {
		str.append(" and divisionId=:divisionId ");
		}else {
			str.append(" and divisionId is null ");
		}
		str.append(" group by versionId,status order by status asc,ud desc ");
		Query<Object[]> q = getSession().createQuery(str.toString());
		q.setParameter("commodityId", commodityId);
		if(divisionId!=null) {
		q.setParameter("divisionId", divisionId);
		}
		// Only the first three grouped rows are read, so a status appearing only after the third
		// row is not represented in the map.
		q.setMaxResults(3);
		try {
			List<Object[]> objArray = q.getResultList();
			if (objArray != null) {
				objArray.forEach(obj -> {
					// Because rows arrive by status and then latest first, the first versionId
					// seen per status is the most recently updated one. For example, rows (V3,
					// Active), (V5, Draft, newer), (V4, Draft, older) give {Active=V3, Draft=V5}.
					if (!map.containsKey(obj[1]))
						map.put((String) obj[1], (String) obj[0]);

				});
			}
		} catch (NoResultException ex) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception : " + ex.getMessage());
			// An empty result yields an empty map; null is returned only if a NoResultException is
			// raised.
			return null;
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
		return map;

	}

	/**
	 * This method will fetch Customer List for which active version exists on divisionId
	 * level & SO
	 * 
	 * @param commodityId
	 * @param divisionId 
	 * @return Map<String, List<String>>
	 */
	@Override
	public Map<String, List<String>> getCustomerListForActive(String commodityId, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start :Input :commodityId="
				+ commodityId);
		StringBuilder str = new StringBuilder();
		Map<String, List<String>> map = new LinkedHashMap<>();
		// The query returns distinct customerId and sourcingOwner pairs from the active rows, in
		// no declared order, so the map's key order follows whatever order the database returns.
		str.append(" select distinct customerId ,sourcingOwner from CommodityCustomerMarginDo  ");
		str.append(" where commodityId=:commodityId and status=:status ");
		if(divisionId!=null) {
		str.append(" and divisionId=:divisionId ");
		}else {
			str.append(" and divisionId  is null ");
		}
		Query<Object[]> q = getSession().createQuery(str.toString());
		q.setParameter("status", "Active");
		q.setParameter("commodityId", commodityId);
		if(divisionId!=null) {
			q.setParameter("divisionId", divisionId);
			}
		List<Object[]> customerIdSoList = q.getResultList();
		if (!ServicesUtil.isEmpty(customerIdSoList)) {
			customerIdSoList.forEach(obj -> {
				// Pairs are grouped per customer, and the owner value can be null. For example,
				// pairs (C1, S1), (C1, null), (C2, S2) give {C1=[S1, null], C2=[S2]}.
				if (map.containsKey(obj[0])) {
					map.get(obj[0]).add((String) obj[1]);
				} else {
					List<String> soList = new ArrayList<>();
					soList.add((String) obj[1]);
					map.put((String) obj[0], soList);
				}
			});

		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
		return map;
	}

	/**
	 * 
	 * This function is used to fetch the attribute combinations of a Commodity
	 * available in BODS, once as fetched and once for all sectors
	 * 
	 * @param commodityId
	 * @param customerId
	 * @param sourcingOwner
	 * @return List<BodsCommodityMarginDto>
	 */
	@Override
	public List<BodsCommodityMarginDto> getCommodityAttributeRelations(String commodityId, String customerId,
			String sourcingOwner) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start :Input :commodityId="
				+ commodityId + ",customerId=" + customerId + "sourcingOwner=" + sourcingOwner);
		StringBuilder str = new StringBuilder();
		Query<Object[]> q = null;
		List<BodsCommodityMarginDto> bodsCommodityDtoList = new ArrayList<BodsCommodityMarginDto>();
		// Each of the commodity, sub-commodity and four attribute columns is selected twice. The
		// first copy fills the id field and the second fills the name field, so for every row the
		// id and name hold the same value.
		str.append(" select distinct  a.commodity ,a.commodity, a.subCommodity ");
		str.append(" ,a.subCommodity, a.attribute1GroupValue  ,a.attribute1GroupValue, ");
		str.append(" a.attribute2GroupValue ,a.attribute2GroupValue,a.attribute3GroupValue ");
		str.append(" ,a.attribute3GroupValue,a.attribute4GroupValue ,a.attribute4GroupValue ");
		str.append(" from AttributeRelationshipDo a");
		// Only attribute relations whose deletionFlag equals "F" are read.
		str.append(" where   a.commodity=:commodity AND a.deletionFlag=:flag ");
		q = getSession().createQuery(str.toString());
		q.setParameter("commodity", commodityId);
		q.setParameter("flag", "F");
		List<Object[]> objArrayList = q.getResultList();
		for (Object[] objArray : objArrayList) {
			BodsCommodityMarginDto bodsCommodityMarginDto = new BodsCommodityMarginDto();
			bodsCommodityMarginDto.setCommodityId((String) objArray[0]);
			bodsCommodityMarginDto.setCommodityName((String) objArray[1]);
			bodsCommodityMarginDto.setSubCommodityId((String) objArray[2]);
			// A null or empty value is replaced with the marker "NA", and the same rule is
			// repeated for each id and name field below. For example, a row with no sub-commodity
			// gets "NA" as both its sub-commodity id and name.
			if (((String) objArray[2]) == null || ((String) objArray[2]).equals("")) {
				bodsCommodityMarginDto.setSubCommodityId("NA");
			}
			bodsCommodityMarginDto.setSubCommodityName((String) objArray[3]);
			if (((String) objArray[3]) == null || ((String) objArray[3]).equals("")) {
				bodsCommodityMarginDto.setSubCommodityName("NA");
			}
			bodsCommodityMarginDto.setAttribute1Id((String) objArray[4]);
			if (((String) objArray[4]) == null || ((String) objArray[4]).equals("")) {
				bodsCommodityMarginDto.setAttribute1Id("NA");
			}
			bodsCommodityMarginDto.setAttribute1Name((String) objArray[5]);
			if (((String) objArray[5]) == null || ((String) objArray[5]).equals("")) {
				bodsCommodityMarginDto.setAttribute1Name("NA");
			}
			bodsCommodityMarginDto.setAttribute2Id((String) objArray[6]);
			if (((String) objArray[6]) == null || ((String) objArray[6]).equals("")) {
				bodsCommodityMarginDto.setAttribute2Id("NA");
			}
			bodsCommodityMarginDto.setAttribute2Name((String) objArray[7]);
			if (((String) objArray[7]) == null || ((String) objArray[7]).equals("")) {
				bodsCommodityMarginDto.setAttribute2Name("NA");
			}
			bodsCommodityMarginDto.setAttribute3Id((String) objArray[8]);
			if (((String) objArray[8]) == null || ((String) objArray[8]).equals("")) {
				bodsCommodityMarginDto.setAttribute3Id("NA");
			}
			bodsCommodityMarginDto.setAttribute3Name((String) objArray[9]);
			if (((String) objArray[9]) == null || ((String) objArray[9]).equals("")) {
				bodsCommodityMarginDto.setAttribute3Name("NA");
			}
			bodsCommodityMarginDto.setAttribute4Id((String) objArray[10]);
			if (((String) objArray[10]) == null || ((String) objArray[10]).equals("")) {
				bodsCommodityMarginDto.setAttribute4Id("NA");
			}
			bodsCommodityMarginDto.setAttribute4Name((String) objArray[11]);
			if (((String) objArray[11]) == null || ((String) objArray[11]).equals("")) {
				bodsCommodityMarginDto.setAttribute4Name("NA");
			}
			bodsCommodityDtoList.add(bodsCommodityMarginDto);
		}
		// Every entry is duplicated with sectorId "ALL SECTORS" and no sourcing owner, and the
		// copies are appended after the originals. Two relations therefore return four DTOs, with
		// the first two keeping the sector left by the DTO's defaults.
		List<BodsCommodityMarginDto> listForAll = new ArrayList<>();
		bodsCommodityDtoList.forEach(obj -> {
			BodsCommodityMarginDto bodsCommodityMarginDto1 = new BodsCommodityMarginDto();
			// Spring's copyProperties copies the field values one by one, so the copies are
			// separate objects and changing one does not affect its original.
			BeanUtils.copyProperties(obj, bodsCommodityMarginDto1);
			bodsCommodityMarginDto1.setSectorId("ALL SECTORS");
			bodsCommodityMarginDto1.setSourcingOwnerId(null);
			listForAll.add(bodsCommodityMarginDto1);
		});
		bodsCommodityDtoList.addAll(listForAll);
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
		return bodsCommodityDtoList;
	}

	/**
	 * 
	 * This function is used to validate data before import for Commodity, Version,
	 * Customer & SO on Manual Import
	 * 
	 * @param commodityId
	 * @param versionId
	 * @param customerId
	 * @param so
	 * @param divisionId 
	 * @return boolean
	 */
	@Override
	public boolean valiDateDataForImport(String commodityId, String versionId, String customerId, String so, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start :Input :commodityId="
				+ commodityId + ",customerId=" + customerId + "sourcingOwner=" + so);
		StringBuilder str = new StringBuilder();
		String singleResult = null;
		try {
			// The check succeeds only when a Draft row exists for this commodity, version,
			// customer, owner and division.
			str.append(" select versionId from  CommodityCustomerMarginDo  where ");
			str.append("  commodityId=:commodityId and versionId=:versionId ");
			str.append(" and customerId=:customerId and status=:status ");
			if(divisionId!=null) {
			str.append(" and divisionId=:divisionId ");
			}else if(divisionId==null) {
				str.append(" and divisionId is null ");	
			}
			// Unlike the reads above, "ALL" gets no special treatment here: any non-null owner,
			// including "ALL", is compared literally.
			if (so == null) {
				str.append(" and sourcingOwner is null ");
			} else {
				str.append(" and sourcingOwner=:so ");
			}
			Query<String> q = getSession().createQuery(str.toString());
			q.setParameter("commodityId", commodityId);
			q.setParameter("versionId", versionId);
			q.setParameter("customerId", customerId);
			q.setParameter("status", "Draft");
			if(divisionId!=null) {
			q.setParameter("divisionId", divisionId);
			}
			if (so != null) {
				q.setParameter("so", so);
			}
			// With the limit of 1, getSingleResult cannot raise NonUniqueResultException when
			// several rows match. Only zero rows turn into NoResultException and a false result.
			q.setMaxResults(1);
			// The value read is not inspected; whether a row was found is all that decides the
			// boolean.
			singleResult = q.getSingleResult();
		} catch (NoResultException e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception= " + e.getMessage());
			return false;
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");
		return true;
	}

	/**
	 * This function is used tho validate data before sector Import
	 * 
	 * @param commodityId
	 * @param versionId
	 * @param sectorId
	 * @param so
	 * @param divisionId 
	 * @return boolean
	 */
	@Override
	public boolean valiDateDataForImportSector(String commodityId, String versionId, String sectorId, String so, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start :Input :commodityId="
				+ commodityId + ",sectorId=" + sectorId + "sourcingOwner=" + so);
		StringBuilder str = new StringBuilder();
		Query<String> q = null;
		String singleResult = null;
		try {
			// This is native SQL on the sector table, so it uses database column names rather than
			// entity properties. Because version_Id is also a filter, the DISTINCT collapses all
			// matches to at most one row, which keeps getSingleResult from seeing several rows.
			str.append(" select  distinct version_Id from  mm_commodity_sector_so  where commodity_Id=:commodityId ");
			str.append(" and version_Id=:versionId  and sector_Id=:sectorId and status=:status ");
			if(divisionId!=null) {
			str.append(" and division_Id=:divisionId ");
			}else if(divisionId==null){
				str.append(" and division_Id is null ");
			}
			if (so == null) {
				str.append(" and sourcing_Owner is null ");
			} else {
				str.append(" and sourcing_Owner=:so ");
			}
			 // The native query is cast to Query<String> unchecked. The single selected column is
			 // read as the result value and is never inspected.
			 q = (Query<String>) getSession().createSQLQuery(str.toString());
			 q.setParameter("commodityId", commodityId);
			q.setParameter("versionId", versionId);
			q.setParameter("sectorId", sectorId);
			if(divisionId!=null) {
			q.setParameter("divisionId", divisionId);
			}
			if (so != null) {
				q.setParameter("so", so);
			}
			// Only Draft rows count. As in valiDateDataForImport, any non-null owner is compared
			// literally, and zero matches return false.
			q.setParameter("status", "Draft");
			singleResult = q.getSingleResult();
		} catch (NoResultException e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception   " + e.getMessage());
			return false;
		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End  ");

		return true;
	}

	/**
	 * This fucntion is used to get the customerId having highest UpdatedOn Date,
	 * preferring entries with a customer margin
	 * 
	 * @param commodity
	 * @param versionId
	 * @param divisionId 
	 * @return CommodityDetailsUiDto
	 */
	@Override
	public CommodityDetailsUiDto getDefaultCustomerId(String commodity, String versionId, String divisionId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start :Input :commodityId="
				+ commodity + ",versionId=" + versionId);
		Query<Object[]> q = null;
		CommodityDetailsUiDto dto = new CommodityDetailsUiDto();
		StringBuilder str = new StringBuilder();
		Object[] obj = null;
		try {
			// updatedOn is selected alongside the customer and owner so that the ORDER BY column
			// is part of the DISTINCT select list.
			str.append("  select distinct  comCust.customerId ,comCust.sourcingOwner,comCust.updatedOn  from CommodityCustomerMarginDo comCust  ");
			// This first attempt keeps only rows that already carry a customer margin. Their
			// customer must also be in a subquery set: customers joined through the hierarchy's
			// profit center to JpnMasterDo rows for this commodity, with CustomerMasterDo
			// deletionFlag "F".
			str.append("  where   comCust.commodityId=:commodityId and  comCust.versionId=:versionId   and  comCust.customerMargin is not null and comCust.customerId in");
			str.append("  ( select distinct c.customerId from CustomerHierarchyMasterDo ch inner join JpnMasterDo jpn on ch.profitCenter=jpn.profitCenter  and jpn.commodity=:commodityId    ");
			str.append(" inner join CustomerMasterDo  c on ch.customerId=c.customerId and c.deletionFlag=:flag ) ");
			// The division test is appended after the subquery's closing parenthesis, so it
			// filters the outer comCust rows.
			if(divisionId!=null) {
				str.append("  and comCust.divisionId=:divisionId ");	
			}else if(divisionId==null) {
				str.append("  and comCust.divisionId is null ");	
			}
			str.append("  order by  comCust.updatedOn desc ");
			q = getSession().createQuery(str.toString());
			q.setParameter("commodityId", commodity);
			q.setParameter("versionId", versionId);
			q.setParameter("flag", "F");
			if(divisionId!=null) {	
				q.setParameter("divisionId", divisionId);
				}
			q.setFirstResult(0);
			// Together with firstResult 0, this keeps only the newest matching row. For example,
			// if the latest-updated customer C9 has a null margin and C3 has one, this attempt
			// returns C3.
			q.setMaxResults(1);
			obj = q.getSingleResult();
			if (obj != null) {
				dto.setCustomerId((String) obj[0]);
				dto.setSourcingOwnerId((String) obj[1]);
			}
		} catch (NoResultException e) {
			// This fallback runs only when no row with a margin exists. It repeats the query
			// without the margin filter, so the newest matching customer is chosen even without a
			// margin.
			try {
				str = new StringBuilder();
				str.append("  select distinct  comCust.customerId ,comCust.sourcingOwner,comCust.updatedOn  ");
				str.append(" from CommodityCustomerMarginDo comCust   ");
				str.append("  where   comCust.commodityId=:commodityId and  comCust.versionId=:versionId  ");
				str.append(" and comCust.customerId in ( select distinct c.customerId from CustomerHierarchyMasterDo ch ");
				str.append("   inner join JpnMasterDo jpn on ch.profitCenter=jpn.profitCenter  and jpn.commodity=:commodityId    ");
				str.append(" inner join CustomerMasterDo  c on ch.customerId=c.customerId and c.deletionFlag=:flag ) ");
				if(divisionId!=null) {
					str.append("  and comCust.divisionId=:divisionId ");
					}
				else if(divisionId==null) {
					str.append("  and comCust.divisionId is null");
					}
				
				str.append("  order by  comCust.updatedOn desc ");
				q = getSession().createQuery(str.toString());
				q.setParameter("commodityId", commodity);
				q.setParameter("versionId", versionId);
				q.setParameter("flag", "F");
				if(divisionId!=null) {	
				q.setParameter("divisionId", divisionId);
				}
				q.setFirstResult(0);
				q.setMaxResults(1);
				obj = q.getSingleResult();
				if (obj != null) {
					dto.setCustomerId((String) obj[0]);
					dto.setSourcingOwnerId((String) obj[1]);
				}
			} catch (NoResultException ex) {
				logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
						+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception :" + ex.getMessage());
				// If the fallback also finds nothing, the DTO is returned with its customer and
				// owner fields left unset, never null.
				return dto;
			}

		}
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution End ");
		return dto;
	}

	/**
	 * This fucntion is used to get the Margin from CommodityCustomer Margin SO
	 * module on Commodity+Customer+So based on above combination from any Version
	 * whos status is not "Draft"
	 * 
	 * @param customerId
	 * @param commodityId
	 * @param sourcingOwner
	 * @return BigDecimal
	 */
	@Override
	public BigDecimal getMaginByCommodityCustomerSo(String customerId, String commodityId, String sourcingOwner) {

		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start :Input :commodityId="
				+ commodityId + "sourcingOwner=" + sourcingOwner);
		String hql = "";
		try {
			// Rows of any version whose status is not "Draft" qualify. The query has no ORDER BY,
			// so when several versions match, which margin comes first is not fixed by the query.
			hql = "select customerMargin from CommodityCustomerMarginDo  where customerId =:customerId and sourcingOwner=:sourcingOwner "
					+ " and commodityId=:commodityId and status <> :status";
			Query<Object> q = getSession().createQuery(hql);
			q.setParameter("commodityId", commodityId);
			// Owner matching uses "=" only, so a null sourcingOwner matches no rows; the sibling
			// overload without an owner handles rows with no sourcing owner.
			q.setParameter("sourcingOwner", sourcingOwner);
			q.setParameter("customerId", customerId);
			q.setParameter("status", "Draft");
			List<Object> querryList = q.getResultList();
			// No match returns null. getResultList returns an empty list rather than raising
			// NoResultException, so this check is what produces the null.
			if (ServicesUtil.isEmpty(querryList))
				return null;
			return (BigDecimal) querryList.get(0);
		} catch (NoResultException e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception :" + e.getMessage());
			return null;
		}

	}

	/**
	 * This fucntion is used to get the Margin from CommodityCustomer Margin SO
	 * module on Commodity+Customer without SO from any Version
	 * 
	 * @param customerId
	 * @param commodityId
	 * @return BigDecimal
	 */
	@Override
	public BigDecimal getMaginByCommodityCustomer(String customerId, String commodityId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start :Input :commodityId="
				+ commodityId + "customerId=" + customerId);
		String hql = "";
		try {
			// There is no status or date filter here, so rows of any status, Draft included, can
			// supply the value, and the first row returned wins.
			hql = " select customerMargin from CommodityCustomerMarginDo  where customerId =:customerId and commodityId=:commodityId and sourcingOwner IS NULL";
			Query<Object> q = getSession().createQuery(hql);
			q.setParameter("commodityId", commodityId);
			q.setParameter("customerId", customerId);
			List<Object> querryList = q.getResultList();
			if (ServicesUtil.isEmpty(querryList))
				return null;
			return (BigDecimal) querryList.get(0);
		} catch (NoResultException e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception :" + e.getMessage());
			return null;
		}

	}

	/**
	 * This fucntion is used to get the Margin from CommodityCustomer Margin SO
	 * module on Commodity+Customer+So+NodeId based on above combination from any
	 * Version whos status is not "Draft" and which is valid on the current date
	 * 
	 * @param customerId
	 * @param commodityId
	 * @param sourcingOwner
	 * @param nodeId
	 * @return BigDecimal
	 */
	@Override
	public BigDecimal getMaginByCommodityCustomerSo(String customerId, String commodityId, String sourcingOwner,
			String nodeId) {
		// Reads only from non-Draft rows valid today.
		// Validity includes the start day and excludes the end day, so a row whose endDate is
		// today no longer matches. A row with a null start or end date never matches.
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start :Input :commodityId="
				+ commodityId + "customerId=" + customerId + ",sourcing Owner =" + sourcingOwner);
		String hql = "";
		try {
			// CURRENT_DATE is evaluated by the database, so "today" follows the database server's
			// clock. nodeId narrows the lookup to one node, and the first matching row's margin is
			// returned.
			hql = "select customerMargin from CommodityCustomerMarginDo  where customerId =:customerId and nodeId =:nodeId and  "
					+ "sourcingOwner=:sourcingOwner and commodityId=:commodityId and CURRENT_DATE < endDate and startDate <= CURRENT_DATE and status <> :status";
			Query<Object> q = getSession().createQuery(hql);
			q.setParameter("commodityId", commodityId);
			q.setParameter("sourcingOwner", sourcingOwner);
			q.setParameter("customerId", customerId);
			q.setParameter("nodeId", nodeId);
			q.setParameter("status", "Draft");
			List<Object> querryList = q.getResultList();
			// With no row valid today, null is returned, leaving the caller to choose its own
			// fallback.
			if (ServicesUtil.isEmpty(querryList))
				return null;
			return (BigDecimal) querryList.get(0);
		} catch (NoResultException e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception :" + e.getMessage());
			return null;
		}
	}

	/**
	 * This fucntion is used to get the Margin from CommodityCustomer Margin SO
	 * module on Commodity+Customer+NodeId without SO from any Version whos status
	 * is not "Draft" and which is valid on the current date
	 * 
	 * @param customerId
	 * @param commodityId
	 * @param nodeId
	 * @return BigDecimal
	 */
	@Override
	public BigDecimal getMaginByCommodityCustomer(String customerId, String commodityId, String nodeId) {
		logger.info(new Throwable().getStackTrace()[0].getClassName() + " | "
				+ new Throwable().getStackTrace()[0].getMethodName() + " |  Execution Start :Input :commodityId="
				+ commodityId + ",customerId=" + customerId + "nodeId" + nodeId);
		String hql = "";
		try {
			// Validity is the half-open range from startDate up to but not including endDate. For
			// example, startDate on day 1 and endDate on day 10 match from day 1 through day 9.
			// Rows with a null start or end date never match.
			hql = "select customerMargin from CommodityCustomerMarginDo  where customerId =:customerId and commodityId=:commodityId and "
					+ " sourcingOwner IS NULL and nodeId =:nodeId and CURRENT_DATE < endDate and startDate <= CURRENT_DATE and status <> :status ";
			Query<Object> q = getSession().createQuery(hql);
			q.setParameter("commodityId", commodityId);
			q.setParameter("customerId", customerId);
			q.setParameter("nodeId", nodeId);
			q.setParameter("status", "Draft");
			List<Object> querryList = q.getResultList();
			// Only an empty result returns null. When several non-Draft rows are valid today, the
			// first one the database returns supplies the margin.
			if (ServicesUtil.isEmpty(querryList))
				return null;
			return (BigDecimal) querryList.get(0);
		} catch (NoResultException e) {
			logger.error(new Throwable().getStackTrace()[0].getClassName() + " | "
					+ new Throwable().getStackTrace()[0].getMethodName() + " |  Exception :" + e.getMessage());
			return null;
		}
	}

}
