/*
 * Maps customer master rows between entity and DTO and reads customer data with HQL on the session
 * supplied by BaseDao. The single-customer and all-customer lookups join customer hierarchy rows
 * to pick up a customer name. They project four columns into Object arrays, which are copied into
 * DTOs by position. The count methods count distinct customer ids over an inner join with the
 * hierarchy. Every query filters on deletion flag "F", except getAllActiveCustomerCount, which
 * filters only when given a flag.
 */
package com.ixbenor.pricing.master.dao;

import com.ixbenor.pricing.master.dto.CustomerMasterDto;
import com.ixbenor.pricing.master.entities.CustomerMasterDo;
import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.NoResultException;
import javax.persistence.NonUniqueResultException;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

/**
 * Registered as a Spring repository bean under this exact name, so any injection by name must use
 * the same string.
 */
@Repository("CustomerMasterDaoImpl")
public class CustomerMasterDaoImpl extends BaseDao<CustomerMasterDo, CustomerMasterDto> implements CustomerMasterDao {

	/**
	 * Copies the persisted customer fields from the DTO. A null DTO yields an empty entity rather
	 * than null.
	 */
	@Override
	public CustomerMasterDo importDto(CustomerMasterDto dto) {
		CustomerMasterDo entity = new CustomerMasterDo();
		if (dto != null) {
			entity.setCustomerId(dto.getCustomerId());
			entity.setUpdatedAt(dto.getUpdatedAt());
			entity.setIxbenorMfgLocation(dto.getIxbenorMfgLocation());
			entity.setRevenue(dto.getRevenue());
			entity.setUpdatedAt(dto.getUpdatedAt());
			entity.setDeletionFlag(dto.getDeletionFlag());

		}
		return entity;
	}

	/**
	 * Mirror of importDto. The customer name is not copied because it comes from the hierarchy
	 * join, not this entity.
	 */
	@Override
	public CustomerMasterDto exportDto(CustomerMasterDo entity) {

		CustomerMasterDto dto = new CustomerMasterDto();
		if (entity != null) {
			dto.setCustomerId(entity.getCustomerId());
			dto.setUpdatedAt(entity.getUpdatedAt());
			dto.setIxbenorMfgLocation(entity.getIxbenorMfgLocation());
			dto.setRevenue(entity.getRevenue());
			dto.setUpdatedAt(entity.getUpdatedAt());
			dto.setDeletionFlag(entity.getDeletionFlag());
		}
		return dto;
	}

	/*
	 * This method will use to get Customer details using the Customer Id.
	 * 
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixbenor.pricing.master.dao.CustomerMasterDao#getCustomerDataByCustomerId(
	 * java.lang.String)
	 */
	@Override
	public CustomerMasterDto getCustomerDataByCustomerId(String customerId) throws NonUniqueRecordFault, NoResultException {

		CustomerMasterDto customerMasterDto = null;

		// The subquery keeps only hierarchy rows whose updatedAt is the latest for this customer,
		// so an older name is not returned. For example, rows updated on two dates leave just the
		// newer row. Distinct then collapses identical projections.
		String hql = " select distinct custData.customerId," + "custData.revenue," + "custData.ixbenorMfgLocation,ch.customerName"
				+ " from CustomerMasterDo custData left join CustomerHierarchyMasterDo ch on ch.customerId=custData.customerId "

				+ "  where custData.customerId=:custId and custData.deletionFlag =:deletionFlag and "
				+ "ch.updatedAt in(select max(updatedAt) " + "    from CustomerHierarchyMasterDo where customerId=:custId)  "
				+ " order by ch.customerName";
		// The custId parameter is bound once but used in both the outer query and the subquery.
		Query<Object[]> q = this.getSession().createQuery(hql);
		q.setParameter("custId", customerId);
		q.setParameter("deletionFlag", "F");

		Object[] objects;
		try {
			// Several rows (for example, two hierarchy rows sharing the latest updatedAt with
			// different names) raise NonUniqueResultException, which is rethrown as
			// NonUniqueRecordFault. Zero rows raise NoResultException, which propagates to the
			// caller as declared.
			objects = q.getSingleResult();
		} catch (NonUniqueResultException e) {
			throw new NonUniqueRecordFault("More than one customer record found for the given customer id");
		}
		if (objects != null) {
			customerMasterDto = new CustomerMasterDto();
			// The array indexes follow the select order: id, revenue, manufacturing location,
			// name. Reordering the select list requires changing these casts.
			customerMasterDto.setCustomerId((String) objects[0]);
			customerMasterDto.setRevenue((BigDecimal) objects[1]);
			customerMasterDto.setIxbenorMfgLocation((String) objects[2]);
			customerMasterDto.setCustomerName((String) objects[3]);
		}

		return customerMasterDto;
	}

	/**
	 * This method will return Total Active Customer for the provided Customer Ids.
	 * 
	 * @return Long - customer count.
	 * 
	 */
	@Override
	public Long getActiveCustomerCount(List<String> customerIds) {

		// Count distinct ensures a customer with several hierarchy rows is counted once. The inner
		// join leaves out customers that have no non-deleted hierarchy row.
		String hql = "select count( distinct custData.customerId) from CustomerMasterDo custData  inner join CustomerHierarchyMasterDo ch "
				+ "on ch.customerId=custData.customerId " + "where custData.customerId in (:custId) and   custData.deletionFlag=:flag "
				+ "and ch.deletionFlag=:flag";
		Query<Long> q = this.getSession().createQuery(hql);
		// setParameterList expands the list into the IN clause, one bind value per id.
		q.setParameterList("custId", customerIds);
		q.setParameter("flag", "F");
		Long count = q.getSingleResult();
		return count;
	}

	@Override
	public Long getAllActiveCustomerCount(String deletionFlag) {

		StringBuilder str = new StringBuilder();
		str.append("select count( distinct custData.customerId) from CustomerMasterDo custData ");
		str.append(" inner join CustomerHierarchyMasterDo ch on ch.customerId=custData.customerId where  custData.customerId is not null ");

		// With a null flag, customers are counted regardless of deletion status. The clause here
		// and the binding below must stay under the same condition, because Hibernate rejects
		// setting a parameter the query does not contain.
		if (deletionFlag != null) {
			str.append("  and  custData.deletionFlag=:flag and ch.deletionFlag=:flag ");
		}

		Query<Long> q = this.getSession().createQuery(str.toString());

		if (deletionFlag != null) {
			q.setParameter("flag", deletionFlag);
		}

		Long count = q.getSingleResult();
		return count;
	}

	/*
	 * This method will use to get details of all customer.
	 * 
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixbenor.pricing.master.dao.CustomerMasterDao#getAllCustomerMasterData()
	 */
	@Override
	public List<CustomerMasterDto> getAllCustomerMasterData() throws NoResultFault {

		List<CustomerMasterDto> CustomerMasterDtoList = new ArrayList<>();

		// The left join keeps customers that have no hierarchy row, with a null name. A customer
		// with several distinct hierarchy names appears once per name.
		String hql = "select distinct custData.customerId,custData.revenue,custData.ixbenorMfgLocation,ch.customerName from CustomerMasterDo custData "
				+ " left join CustomerHierarchyMasterDo ch on ch.customerId=custData.customerId"
				+ " where custData.deletionFlag=:flag order by ch.customerName";
		Query<Object[]> q = this.getSession().createQuery(hql);
		q.setParameter("flag", "F");
		List<Object[]> querryList = q.getResultList();
		// When no rows match, an empty list is returned, never null.
		if (querryList != null && querryList.size() != 0) {
			for (Object[] objects : querryList) {
				CustomerMasterDto customerMasterDto = new CustomerMasterDto();
				customerMasterDto.setCustomerId((String) objects[0]);
				customerMasterDto.setRevenue((BigDecimal) objects[1]);
				customerMasterDto.setIxbenorMfgLocation((String) objects[2]);
				customerMasterDto.setCustomerName((String) objects[3]);
				CustomerMasterDtoList.add(customerMasterDto);

			}
		}

		return CustomerMasterDtoList;

	}

	/*
	 * This method will use to get all customer ids.
	 * 
	 * (non-Javadoc)
	 * 
	 * @see com.ixbenor.pricing.master.dao.CustomerMasterDao#getAllCustomerIds()
	 */
	@Override
	public List<String> getAllCustomerIds() throws NoResultFault {
		// Distinct ensures each id appears once even if duplicate rows share it.
		String hql = "select distinct custData.customerId from CustomerMasterDo custData where custData.deletionFlag=:flag";
		Query<String> q = this.getSession().createQuery(hql);
		q.setParameter("flag", "F");
		return q.getResultList();
	}

}
