/*
 * Hibernate repository for BodsCustomerMarginDo rows keyed by version id. Rows are saved in
 * batches under a version, queried for customer and supplier commodity combinations or
 * per-commodity part counts, and removed a whole version at a time. Unlike the commodity DAO it is
 * a concrete class with no interface and no logging.
 */
package com.ixbenor.pricing.margin.dao;

import com.ixbenor.pricing.margin.dto.BodsCustomerMarginDto;
import com.ixbenor.pricing.margin.entities.BodsCustomerMarginDo;
import com.ixbenor.pricing.master.utils.CommodityAndPartCountUiDto;
import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.model.config.ServicesUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Repository;

@Repository("BodsCustomerMarginDao")
public class BodsCustomerMarginDao extends BaseDao<BodsCustomerMarginDo, BodsCustomerMarginDto> {

	@Override
	protected BodsCustomerMarginDo importDto(BodsCustomerMarginDto fromDto) {
		BodsCustomerMarginDo entity = new BodsCustomerMarginDo();
		if (fromDto != null) {
			BeanUtils.copyProperties(fromDto, entity);
		}
		return entity;
	}

	@Override
	protected BodsCustomerMarginDto exportDto(BodsCustomerMarginDo entity) {
		BodsCustomerMarginDto dto = new BodsCustomerMarginDto();
		if (entity != null) {
			BeanUtils.copyProperties(entity, dto);
		}
		return dto;
	}

	/**
	 * Converts each BodsCustomerMarginDto to BodsCustomerMarginDo and saves it
	 *
	 * @param BodsCustomerMarginDtoList
	 * @param versionId
	 */
	public void saveData(List<BodsCustomerMarginDto> BodsCustomerMarginDtoList, String versionId) {

		// A null or empty list is a no-op. Otherwise each caller-owned DTO is changed in place,
		// given the version id and fresh timestamps, before being copied into a new entity and
		// saved.
		if (BodsCustomerMarginDtoList != null && BodsCustomerMarginDtoList.size() != 0) {
			BodsCustomerMarginDtoList.forEach(obj -> {

				obj.setVersionId(versionId);
				obj.setCreatedOn(new Date());
				obj.setUpdatedOn(new Date());
				getSession().save(importDto(obj));
			});

		}

	}

	/**
	 * versionId is always applied, while a null customerId or supplier drops that filter. For
	 * example, supplier "SUP1" with a null customer gives every customer row of the version for
	 * that supplierId. The supplier value is matched against supplierId.
	 */
	public List<BodsCustomerMarginDto> getCommodityAttributeRelationsForCustomer(String versionId, String customerId,
			String supplier) {
		StringBuilder str = new StringBuilder();
		Query<Object[]> q = null;
		List<BodsCustomerMarginDto> BodsCustomerMarginDtoList = new ArrayList<BodsCustomerMarginDto>();

		str.append(" select distinct  bods.commodityId,bods.commodityName, bods.subCommodityId ,");
		str.append(" bods.subCommodityName,  ");
		str.append(
				" bods.customerId,bods.customerName,bods.supplierId ,bods.supplierName from BodsCustomerMarginDo bods ");
		str.append(" where bods.versionId=:versionId ");
		if (customerId != null) {
			str.append(" AND  bods.customerId=:customerId");
		}

		// The supplier clause has to be appended before createQuery, because the query text is
		// fixed once created. That is why the query is created in both branches.
		if (supplier != null) {
			str.append("  and bods.supplierId=:supplierId");
			q = getSession().createQuery(str.toString());
			q.setParameter("supplierId", supplier);
		} else {
			q = getSession().createQuery(str.toString());
		}

		if (customerId != null) {
			q.setParameter("customerId", customerId);
		}
		q.setParameter("versionId", versionId);
		List<Object[]> objArrayList = q.getResultList();
		for (Object[] objArray : objArrayList) {
			BodsCustomerMarginDto BodsCustomerMarginDto1 = new BodsCustomerMarginDto();

			BodsCustomerMarginDto1.setCommodityId((String) objArray[0]);
			BodsCustomerMarginDto1.setCommodityName((String) objArray[1]);
			BodsCustomerMarginDto1.setSubCommodityId((String) objArray[2]);
			// Only sub-commodity id and name fall back to "NA". Customer and supplier fields are
			// copied as they are and may be null.
			if ((String) objArray[2] == null) {
				BodsCustomerMarginDto1.setSubCommodityId("NA");
			}
			BodsCustomerMarginDto1.setSubCommodityName((String) objArray[3]);
			if ((String) objArray[3] == null) {
				BodsCustomerMarginDto1.setSubCommodityName("NA");
			}
			BodsCustomerMarginDto1.setCustomerId((String) objArray[4]);
			BodsCustomerMarginDto1.setCustomerName((String) objArray[5]);
			BodsCustomerMarginDto1.setSupplierId((String) objArray[6]);
			BodsCustomerMarginDto1.setSupplierName((String) objArray[7]);

			BodsCustomerMarginDtoList.add(BodsCustomerMarginDto1);
		}

		return BodsCustomerMarginDtoList;
	}

	/**
	 * Bulk HQL delete of every row for the version, run directly in the database. The affected-row
	 * count is discarded.
	 */
	public void deleteTempBodsData(String versionId) {
		Query<Integer> q = getSession().createQuery("delete from BodsCustomerMarginDo where versionId=:versionId ");
		q.setParameter("versionId", versionId);
		q.executeUpdate();
	}
	
	/**
	 * With a supplier, rows are filtered by supplierName, not supplierId as elsewhere in this
	 * class. Without one, supplierName is also selected but never read. Only the first two columns
	 * are used: commodityName goes into the DTO's commodityId field and partCount is cast to Long.
	 * Returns null, not an empty list, when nothing matches. Distinct applies to the selected
	 * pair, so one commodity with two part counts gives two entries.
	 */
	public List<CommodityAndPartCountUiDto> getCommodityPartCount(String supplier, String versionId) {
		List<CommodityAndPartCountUiDto> commodityAndPartCountUiDtoList = null;
		CommodityAndPartCountUiDto commodityAndPartCountUiDto = null;
		StringBuffer hql = new StringBuffer();
		if (supplier != null) {
			hql.append("select distinct commodityName,partCount from BodsCustomerMarginDo where supplierName=:supplierName and  versionId=:versionId ");
		} else {
			hql.append("select distinct commodityName, partCount,supplierName from BodsCustomerMarginDo where versionId=:versionId ");
		}
		Query<Object[]> q = getSession().createQuery(hql.toString());
		q.setParameter("versionId", versionId);
		if (supplier != null) {
			q.setParameter("supplierName", supplier);
		}

		List<Object[]> objArrayList = q.getResultList();
		if (!ServicesUtil.isEmpty(objArrayList)) {

			commodityAndPartCountUiDtoList = new ArrayList<CommodityAndPartCountUiDto>();

			for (Object[] objects : objArrayList) {
				commodityAndPartCountUiDto = new CommodityAndPartCountUiDto();
				commodityAndPartCountUiDto.setCommodityId((String) objects[0]);
				commodityAndPartCountUiDto.setPartCount((Long) objects[1]);
				commodityAndPartCountUiDtoList.add(commodityAndPartCountUiDto);
			}

		}

		return commodityAndPartCountUiDtoList;
	}

}
