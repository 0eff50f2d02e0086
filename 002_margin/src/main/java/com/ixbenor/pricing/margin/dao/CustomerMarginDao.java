/*
 * Maps customer margin rows between DTOs and CustomerMarginDo entities, and runs the HQL that
 * stores, reads and changes them by customer, version, supplier and status. Writes and entity
 * reads go through importDto or exportDto, which copy same-named properties, so DTO and entity
 * property names must stay aligned. Batch saves flush and clear the session every 50 input rows,
 * while the bulk update and delete statements run straight against the table. Lookups that call
 * getSingleResult expect exactly one distinct value, and the JPA exceptions for zero or several
 * rows pass to the caller. Two readers use a stateless session instead of the regular one.
 */
package com.ixbenor.pricing.margin.dao;

import com.ixbenor.pricing.margin.dto.BodsCustomerMarginDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginDto;
import com.ixbenor.pricing.margin.entities.CustomerMarginDo;
import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ServicesUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;

import org.hibernate.query.Query;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Repository;

@Repository("CustomerMarginDao")
public class CustomerMarginDao extends BaseDao<CustomerMarginDo, com.ixbenor.pricing.margin.dto.CustomerMarginDto> {

	@Override
	public CustomerMarginDo importDto(com.ixbenor.pricing.margin.dto.CustomerMarginDto dto) {
		 // Builds a fresh entity, so the result is never attached to the session. Spring's
		 // copyProperties copies each readable DTO property onto an entity property of the same
		 // name and assignable type, and skips properties without a match.
		 CustomerMarginDo entity = new CustomerMarginDo();
		 BeanUtils.copyProperties(dto, entity);
		 return entity;
	}

	@Override
	public com.ixbenor.pricing.margin.dto.CustomerMarginDto exportDto(CustomerMarginDo entity) {
		// Same name-matched copy in the other direction, into a new DTO.
		com.ixbenor.pricing.margin.dto.CustomerMarginDto dto = new com.ixbenor.pricing.margin.dto.CustomerMarginDto();
		BeanUtils.copyProperties(entity, dto);
		return dto;
	}

	public void saveCustomerMargin(List<com.ixbenor.pricing.margin.dto.CustomerMarginDto> dtoList) {
		int counter = 0;
		for (com.ixbenor.pricing.margin.dto.CustomerMarginDto dto : dtoList) {
			counter++;

			// The copied entity is detached, so saveOrUpdate decides between insert and update
			// from its identifier value.
			getSession().saveOrUpdate(importDto(dto));

			// Flushing writes the pending statements and clearing detaches the saved entities, so
			// the session does not hold every one of them. With 120 DTOs this fires after the 50th
			// and the 100th, and the last 20 are still pending when the method returns.
			if (counter > 0 && counter % 50 == 0) {
				// flush a batch of inserts and release memory:
				getSession().flush();
				getSession().clear();
			}
		}
	}

	public void saveCustomerMarginWithoutAllSuppliers(List<com.ixbenor.pricing.margin.dto.CustomerMarginDto> dtoList) {
		int counter = 0;
		for (com.ixbenor.pricing.margin.dto.CustomerMarginDto dto : dtoList) {
			counter++;

			// Rows whose supplier is general are skipped, but counter still counts them, so
			// batches fall every 50 input DTOs, not every 50 saves. A null supplier is saved,
			// because equals is called on the literal.
			if (!"general".equals(dto.getSupplier())) {
				getSession().saveOrUpdate(importDto(dto));
			}

			if (counter > 0 && counter % 50 == 0) {
				// flush a batch of inserts and release memory:
				getSession().flush();
				getSession().clear();
			}
		}
	}

	public void deleteCustomerMargin(String customerId, String versionId, String supplier) {
		StringBuffer hql;
		hql = new StringBuffer();
		hql.append("delete from CustomerMarginDo  where customerId =:customerId and versionId=:versionId ");
		// With a null supplier the supplier condition is left out, so the rows of every supplier
		// in that customer's version are deleted.
		if (supplier != null) {
			hql.append(" and supplier=:supplier");
		}

		// The parameter bindings below must mirror the conditions appended above. Hibernate
		// rejects the query if a named parameter is bound that the text lacks, or is left unbound.
		Query<Integer> q = getSession().createQuery(hql.toString());
		q.setParameter("customerId", customerId);
		q.setParameter("versionId", versionId);
		if (supplier != null) {
			q.setParameter("supplier", supplier);
		}
        // A bulk delete bypasses the session, so entities for these rows that are already loaded
        // stay in it unchanged.
        q.executeUpdate();
    }

	public String getVersionIdByMarginStatus(String customerId, String status) {
		String hql = "select distinct versionId from CustomerMarginDo  where customerId =:customerId and status=:status ";
		Query<String> q = getSession().createQuery(hql);
		q.setParameter("customerId", customerId);
		q.setParameter("status", status);
		// Throws NoResultException when the customer has no row in that status, and
		// NonUniqueResultException when rows in that status span more than one version.
		String versionId = (String) q.getSingleResult();
		return versionId;
	}

	public void updateMarginStatus(String customerId, String versionId, String status, String updatedBy,
			Date validityStartDate, Date updatedOn) {
		// Sets status, the audit fields and startDate on every row of the version in one bulk
		// update. Entities already loaded in the session are not refreshed.
		String hql = "update CustomerMarginDo set status=:status,updatedBy=:updatedBy,updatedOn=:updatedOn,startDate=:startDate  where  customerId =:customerId and versionId=:versionId ";
		Query<Integer> q = getSession().createQuery(hql);
		q.setParameter("customerId", customerId);
		q.setParameter("versionId", versionId);
		q.setParameter("status", status);
		q.setParameter("updatedBy", updatedBy);
		q.setParameter("updatedOn", updatedOn);
		q.setParameter("startDate", validityStartDate);
		q.executeUpdate();
	}

	public String getVersionIdByMarginStatusAndSupplier(String customerId, String status, String supplier, String pk) {
		// The extra customerMarginId condition, bound from pk, limits the result to the version of
		// rows with that id. It throws NoResultException when those rows do not also match the
		// customer, status and supplier.
		String hql = "select distinct versionId from CustomerMarginDo  where customerId =:customerId and status=:status and supplier=:supplier and customerMarginId=:customerMarginId";
		Query<String> q = getSession().createQuery(hql);
		q.setParameter("customerId", customerId);
		q.setParameter("status", status);
		q.setParameter("supplier", supplier);
		q.setParameter("customerMarginId", pk);
		String versionId = (String) q.getSingleResult();
		return versionId;
	}

	public String getMarginStatus(String customerId, String versionId) {
		String hql = "select distinct status from CustomerMarginDo  where customerId =:customerId and versionId=:versionId";
		Query<String> q = getSession().createQuery(hql);
		q.setParameter("customerId", customerId);
		q.setParameter("versionId", versionId);
		// Assumes all rows of a version share one status. Two different statuses make
		// getSingleResult throw NonUniqueResultException.
		String status = (String) q.getSingleResult();
		return status;
	}
	
	public String getLastExpiredVersion(String customerId) {
		String versionId=null;
		// Rows come newest createdOn first. If V1 was expired earlier and V2 later, the first row
		// holds V2. Because distinct applies to the versionId and createdOn pair, one version can
		// appear more than once, which the single-row limit makes harmless.
		String hql = "select distinct versionId,createdOn from CustomerMarginDo where customerId =:customerId and status=:status order by createdOn desc";
		Query<Object[]> q = getSession().createQuery(hql);
		q.setParameter("customerId", customerId);
		q.setParameter("status", "Expired");
		q.setFirstResult(0);
        q.setMaxResults(1);
		 // The limit of one row keeps getSingleResult from seeing several rows, but with no
		 // Expired rows it still throws NoResultException.
		 Object[] objArray=q.getSingleResult();
		 versionId=objArray[0]!=null?(String)objArray[0]:null;
		return versionId;
	}

	public String getMarginStatusByversionId(String customerId, String versionId) {
		String hql = "select distinct status from CustomerMarginDo  where customerId =:customerId and versionId=:versionId ";
		Query<String> q = getSession().createQuery(hql);
		q.setParameter("customerId", customerId);
		q.setParameter("versionId", versionId);
		String status = (String) q.getSingleResult();
		return status;
	}

	public Date getActiveMarginStartDate(String customerId) {
		// Expects all Active rows of the customer to share one startDate. No Active row gives
		// NoResultException, and several distinct dates give NonUniqueResultException.
		String hql = "select distinct startDate from CustomerMarginDo  where customerId =:customerId and status=:status";
		Query<Date> q = getSession().createQuery(hql);
		q.setParameter("customerId", customerId);
		q.setParameter("status", "Active");
		return (Date) q.getSingleResult();
	}

	public void updateCustMarginStatusAndValidityDate(String customerId, String versionId, Date endDate, String status,
			String updatedBy, Date updatedOn) {
		// Changes status, endDate and the audit fields on every row of the version in one bulk
		// update, which bypasses the session like the other bulk statements.
		String hql = "update CustomerMarginDo set status=:status,endDate=:endDate,updatedBy=:updatedBy,updatedOn=:updatedOn where customerId =:customerId and versionId=:versionId ";
		Query<String> q = getSession().createQuery(hql);
		q.setParameter("customerId", customerId);
		q.setParameter("versionId", versionId);
		q.setParameter("status", status);
		q.setParameter("endDate", endDate);
		q.setParameter("updatedBy", updatedBy);
		q.setParameter("updatedOn", updatedOn);
		q.executeUpdate();

	}

	public void updateCustomerMargin(com.ixbenor.pricing.margin.dto.CustomerMarginDto dto) {
		// update reattaches the detached copy built from the DTO, so the row takes the DTO's
		// values. If the session already holds another instance with the same identifier,
		// Hibernate throws NonUniqueObjectException.
		getSession().update(importDto(dto));
	}

	public List<Object[]> getCustomerMarginVersions(List<String> versionIdList) {
		// Each id in the list is matched against customerMarginId. Each Object[] holds versionId,
		// customerId, createdOn, createdBy, updatedOn, status, startDate and endDate, in that
		// order. Results sort by status text, then by latest updatedOn first.
		String hql = "select versionId,customerId,createdOn,createdBy,updatedOn,status,startDate,endDate from CustomerMarginDo where customerMarginId in (:versionIdList) order by status asc, updatedOn DESC ";
		Query<Object[]> q = getSession().createQuery(hql);
		q.setParameterList("versionIdList", versionIdList);
		return q.getResultList();
	}

	public List<Object[]> getCustomerMarginVersionsIds(String customerId) {
		// Returns one [versionId, customerMarginId] pair for each of the customer's non-CRP rows
		// whose supplier is general.
		String hql = "select versionId ,customerMarginId from CustomerMarginDo  where customerId=:customerId and isCrp=:isCrp and supplier=:supplier";
		Query<Object[]> q = getSession().createQuery(hql);
		q.setParameter("customerId", customerId);
		q.setParameter("isCrp", false);
		q.setParameter("supplier", "general");
		return q.getResultList();
	}

	public List<BodsCustomerMarginDto> getCommoditySubCommodityRelations(String customerId, String supplier) {
		List<BodsCustomerMarginDto> commAttributeRelCvDtoList = new ArrayList<>();
		StringBuffer hql;
		hql = new StringBuffer();
		hql.append(
				"select distinct jm.commodity,jm.subCommodity,jm.supplier from JpnMasterDo jm where jm.profitCenter in ");
		hql.append("( select cm.profitCenter from CustomerHierarchyMasterDo cm where cm.customerId =:customerId ) ");
		hql.append(" and jm.commodity IS NOT NULL and jm.deletionFlag=:flag");
		// A null supplier returns relations for all suppliers.
		if (supplier != null) {
			hql.append(" and supplier=:supplier ");
		}
		Query<Object[]> q = getSession().createQuery(hql.toString());
		q.setParameter("customerId", customerId);
		q.setParameter("flag", "F");
		if (supplier != null) {
			q.setParameter("supplier", supplier);
		}

		List<Object[]> objArrayList = q.getResultList();

		for (Object[] objArray : objArrayList) {
			BodsCustomerMarginDto bodsCustomerMarginDto = new BodsCustomerMarginDto();
			// A row with no sub-commodity adds no DTO.
			if ((String) objArray[1] != null) {

				bodsCustomerMarginDto.setCustomerId(customerId);
				bodsCustomerMarginDto.setCommodityName((String) objArray[0]);
				bodsCustomerMarginDto.setSubCommodityName((String) objArray[1]);
				// The master row carries a single supplier value, so the same string serves as
				// both the supplier name and the supplier id.
				bodsCustomerMarginDto.setSupplierName((String) objArray[2]);
				bodsCustomerMarginDto.setSupplierId((String) objArray[2]);
				commAttributeRelCvDtoList.add(bodsCustomerMarginDto);
			}
		}
		return commAttributeRelCvDtoList;
	}

	public List<com.ixbenor.pricing.margin.dto.CustomerMarginDto> getCustMarginDetailsByVersionId(String customerId, String versionId,
			Boolean isCrp) {
		List<com.ixbenor.pricing.margin.dto.CustomerMarginDto> customerMarginDtoList = new ArrayList<>();
		String hql = "from CustomerMarginDo  where customerId =:customerId and versionId=:versionId ";
		// A null isCrp leaves out the CRP filter, so both CRP and non-CRP rows of the version are
		// returned.
		if (isCrp != null) {
			hql = hql + " and isCrp=:isCrp";
		}
		Query<CustomerMarginDo> q = getSession().createQuery(hql);
		q.setParameter("customerId", customerId);
		q.setParameter("versionId", versionId);
		if (isCrp != null) {
			q.setParameter("isCrp", isCrp);
		}
		List<CustomerMarginDo> customermarginDoList = q.getResultList();
		customermarginDoList.forEach(entity -> {
			customerMarginDtoList.add(exportDto(entity));
		});
		return customerMarginDtoList;
	}

	public List<com.ixbenor.pricing.margin.dto.CustomerMarginDto> getCustMarginDetailsWithStateLessSession(String customerId, String versionId,
			Boolean isCrp, String supplierNot) {
		List<com.ixbenor.pricing.margin.dto.CustomerMarginDto> customerMarginDtoList = new ArrayList<>();
		StringBuffer hql = new StringBuffer();
		hql.append("from CustomerMarginDo  where customerId =:customerId and versionId=:versionId ");
		if (isCrp != null) {
			hql.append(" and isCrp=:isCrp");
		}
		if (supplierNot != null) {
			// Excludes one supplier. Under SQL comparison rules, rows with a null supplier also
			// fail this test and are left out.
			hql.append(" and not supplier=:supplier");
		}
		// A stateless session returns entities that no persistence context tracks or caches, so
		// changing the returned data writes nothing back.
		Query<CustomerMarginDo> q = getStatelessSession().createQuery(hql.toString());
		q.setParameter("customerId", customerId);
		q.setParameter("versionId", versionId);
		if (isCrp != null) {
			q.setParameter("isCrp", isCrp);
		}
		if (supplierNot != null) {
			q.setParameter("supplier", supplierNot);
		}
		List<CustomerMarginDo> customermarginDoList = q.getResultList();
		customermarginDoList.forEach(entity -> {
			customerMarginDtoList.add(exportDto(entity));
		});
		return customerMarginDtoList;
	}

	public List<com.ixbenor.pricing.margin.dto.CustomerMarginDto> getCustMarginDetailsWithStateLessSessionForImport(String customerId, String versionId,
			Boolean isCrp, String supplier) {
		List<com.ixbenor.pricing.margin.dto.CustomerMarginDto> customerMarginDtoList = new ArrayList<>();
		StringBuffer hql = new StringBuffer();
		hql.append("from CustomerMarginDo  where customerId =:customerId and versionId=:versionId ");
		if (isCrp != null) {
			hql.append(" and isCrp=:isCrp");
		}
		if (supplier != null) {
			// Unlike getCustMarginDetailsWithStateLessSession, this keeps only the given supplier
			// instead of excluding it.
			hql.append(" and  supplier=:supplier");
		}
		Query<CustomerMarginDo> q = getStatelessSession().createQuery(hql.toString());
		q.setParameter("customerId", customerId);
		q.setParameter("versionId", versionId);
		if (isCrp != null) {
			q.setParameter("isCrp", isCrp);
		}
		if (supplier != null) {
			q.setParameter("supplier", supplier);
		}
		List<CustomerMarginDo> customermarginDoList = q.getResultList();
		customermarginDoList.forEach(entity -> {
			customerMarginDtoList.add(exportDto(entity));
		});
		return customerMarginDtoList;
	}

	public List<com.ixbenor.pricing.margin.dto.CustomerMarginDto> getCustMarginDetails(String customerId, String versionId,
			String supplierId) {
		List<com.ixbenor.pricing.margin.dto.CustomerMarginDto> customerMarginDtoList = new ArrayList<>();
		StringBuffer hql = new StringBuffer();
		hql.append("from CustomerMarginDo  where customerId =:customerId and versionId=:versionId ");
		hql.append(" and supplier=:supplier");
		Query<CustomerMarginDo> q = getSession().createQuery(hql.toString());
		q.setParameter("customerId", customerId);
		q.setParameter("versionId", versionId);
		// supplierId is always bound, so a null value compares equal to no row and the list comes
		// back empty.
		q.setParameter("supplier", supplierId);
		List<CustomerMarginDo> customermarginDoList = q.getResultList();
		customermarginDoList.forEach(entity -> {
			customerMarginDtoList.add(exportDto(entity));
		});
		return customerMarginDtoList;
	}


	public Map<String, Long> getCustMarginSupplierCount() {
		Map<String, Long> resMap = new HashMap<>();
		// Counts distinct suppliers per customer among Active rows, leaving out general and crp. A
		// customer with Active rows for A, A, B and general maps to 2, and a customer with only
		// general or crp rows gets no entry.
		String hql = "select  customerId,count(distinct supplier) from CustomerMarginDo where status=:status and  supplier  not in ('general','crp') group by customerId ";
		Query<Object[]> q = getSession().createQuery(hql);
		q.setParameter("status", "Active");
		List<Object[]> objArrayList = q.getResultList();
		if (objArrayList != null) {
			for (Object[] objArray : objArrayList) {
				resMap.put((String) objArray[0], (Long) objArray[1]);
			}

		}
		return resMap;
	}

	public Map<String, Date> getCustMarginLastUpdatedDate() {
		Map<String, Date> resMap = new HashMap<>();
		// Keyed by customerId, the value is the latest updatedOn among that customer's Active
		// rows.
		String hql = "select  customerId,max(updatedOn) from CustomerMarginDo where status=:status group by customerId ";
		Query<Object[]> q = getSession().createQuery(hql);
		q.setParameter("status", "Active");
		List<Object[]> objArrayList = q.getResultList();
		if (objArrayList != null) {
			for (Object[] objArray : objArrayList) {
				resMap.put((String) objArray[0], (Date) objArray[1]);
			}

		}
		return resMap;
	}

	@SuppressWarnings("unchecked")
	public BigDecimal getScdmSuggMarginBySupplier(String customerId, String commodity, String subCommodity, String supplier, String sourcingOwner) {
		BigDecimal scdmSuggMargin = null;
		try {
			StringBuilder hql = new StringBuilder();
			hql.append("select ");
			// An empty owner is replaced by a value that matches no case, so the plain margin
			// column is read.
			if (ServicesUtil.isEmpty(sourcingOwner))
				sourcingOwner = "abc";
			// The owner code picks the margin column to select; for example, CCM reads ccmMargin,
			// and any unknown code falls to margin. Only the fixed column names from this switch
			// reach the query text.
			switch (sourcingOwner) {
			case "CCGB":
				hql.append(" ccgbMargin ");
				break;
			case "CCM":
				hql.append(" ccmMargin ");
				break;
			case "CCSITE":
				hql.append(" ccSiteMargin ");
				break;
			case "CR":
				hql.append(" crMargin ");
				break;
			case "CS":
				hql.append(" csMargin ");
				break;
			case "GB":
				hql.append(" gbMargin ");
				break;
			case "GCM":
				hql.append(" gcmMargin ");
				break;
			case "MSG":
				hql.append(" msgMargin ");
				break;
			case "SITE":
				hql.append(" siteMargin ");
				break;
			default:
				hql.append(" margin ");
				break;
		}
		// Matches level-2 rows whose parent is the commodity and whose nodeId is the
		// sub-commodity. They must be valid today (startDate on or before today, endDate after
		// today), belong to the supplier and be in any status except Draft.
		hql.append("from CustomerMarginDo where customerId =:customerId and parent =:commodity and nodeId =:subCommodity and level = :level and CURRENT_DATE < endDate and startDate <= CURRENT_DATE and supplier =:supplier and status <> :status");
		Query<Object> q = getSession().createQuery(hql.toString());
		q.setParameter("commodity", commodity);
		q.setParameter("subCommodity", subCommodity);
		q.setParameter("level", 2);
		q.setParameter("customerId", customerId);
		q.setParameter("supplier", supplier);
		q.setParameter("status", "Draft");
		List<Object> querryObject = q.getResultList();
			// When several rows match, the first one returned wins; the query has no ordering, so
			// which row that is isn't fixed. No match returns null.
			if (!ServicesUtil.isEmpty(querryObject)) {
				scdmSuggMargin = (BigDecimal) querryObject.get(0);
			}
		
		return scdmSuggMargin;
		} catch (NoResultException e) {
			return null;
		}
	}

	public BigDecimal getScdmSuggMarginByWithoutSupplier(String customerId, String commodity, String subCommodity,
			String supplier, String sourcingOwner) {
		BigDecimal scdmSuggMargin = null;
		try {
			StringBuilder hql = new StringBuilder();
			hql.append("select ");
			if (ServicesUtil.isEmpty(sourcingOwner))
				sourcingOwner = "abc";

			switch (sourcingOwner) {
			case "CCGB":
				hql.append(" ccgbMargin ");
				break;
			case "CCM":
				hql.append(" ccmMargin ");
				break;
			case "CCSITE":
				hql.append(" ccSiteMargin ");
				break;
			case "CR":
				hql.append(" crMargin ");
				break;
			case "CS":
				hql.append(" csMargin ");
				break;
			case "GB":
				hql.append(" gbMargin ");
				break;
			case "GCM":
				hql.append(" gcmMargin ");
				break;
			case "MSG":
				hql.append(" msgMargin ");
				break;
			case "SITE":
				hql.append(" siteMargin ");
				break;
			default:
				hql.append(" margin ");
				break;
			}
			// The supplier argument is not bound; this lookup always reads the general supplier
			// rows, with the same column choice and filters as getScdmSuggMarginBySupplier.
			hql.append("from CustomerMarginDo where customerId =:customerId and parent =:commodity and nodeId =:subCommodity and level = :level and CURRENT_DATE < endDate and startDate <= CURRENT_DATE and supplier =:supplier and status <>:status");
			Query<Object> q = getSession().createQuery(hql.toString());
			q.setParameter("commodity", commodity);
			q.setParameter("subCommodity", subCommodity);
			q.setParameter("level", 2);
			q.setParameter("customerId", customerId);
			q.setParameter("supplier", "general");
			q.setParameter("status", "Draft");
			List<Object> querryObject = q.getResultList();
			if (!ServicesUtil.isEmpty(querryObject)) {
				scdmSuggMargin = (BigDecimal) querryObject.get(0);
			}
			return scdmSuggMargin;
		} catch (NoResultException e) {
			return null;
		}

	}

	/**
	 * Uses the same column choice and validity filters, but selects CRP rows (isCrp true) whatever
	 * their supplier. The first match wins, and no match gives null.
	 */
	@SuppressWarnings("unchecked")
	public BigDecimal getScdmSuggCRP(String customerId, String commodity, String subCommodity, String sourcingOwner) {
		BigDecimal scdmSuggCRP = null;
		try {
			StringBuilder hql = new StringBuilder();
			hql.append("select ");
			if (ServicesUtil.isEmpty(sourcingOwner))
				sourcingOwner = "abc";

			switch (sourcingOwner) {
			case "CCGB":
				hql.append(" ccgbMargin ");
				break;
			case "CCM":
				hql.append(" ccmMargin ");
				break;
			case "CCSITE":
				hql.append(" ccSiteMargin ");
				break;
			case "CR":
				hql.append(" crMargin ");
				break;
			case "CS":
				hql.append(" csMargin ");
				break;
			case "GB":
				hql.append(" gbMargin ");
				break;
			case "GCM":
				hql.append(" gcmMargin ");
				break;
			case "MSG":
				hql.append(" msgMargin ");
				break;
			case "SITE":
				hql.append(" siteMargin ");
				break;
			default:
				hql.append(" margin ");
				break;
			} 
			hql.append("from CustomerMarginDo where customerId =:customerId and parent =:commodity and nodeId =:subCommodity and level = :level and CURRENT_DATE < endDate and startDate <= CURRENT_DATE and isCrp =:isCrp and status <> :status");
			Query<Object> q = getSession().createQuery(hql.toString());
			q.setParameter("commodity", commodity);
			q.setParameter("subCommodity", subCommodity);
			q.setParameter("level", 2);
			q.setParameter("customerId", customerId);
			q.setParameter("isCrp", true);
			q.setParameter("status", "Draft");
			List<Object> querryObject = q.getResultList();
			if (!ServicesUtil.isEmpty(querryObject)) {
				scdmSuggCRP = (BigDecimal) querryObject.get(0);
			}
			return scdmSuggCRP;
		} catch (NoResultException e) {
			return null;
		}
	}
	
	
	public List<String> getSuppliersOfVersion(String versionId){
		// No customerId filter is applied, so this lists the distinct non-CRP suppliers other than
		// general in the version across all customers, in alphabetical order.
		Query<String> q =getSession().createQuery("select distinct supplier from CustomerMarginDo  where versionId=:versionId and isCrp=:isCrp and not supplier=:supplier order by supplier ");
		q.setParameter("versionId", versionId);
		q.setParameter("supplier", "general");
		q.setParameter("isCrp", false);
		return q.list();
	}
	

	
}
