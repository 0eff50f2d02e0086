/*
 * Converts suppliers between SupplierDto and SupplierDo by copying the id and the name, and lists
 * a customer's suppliers. The list is built from material master data rather than from stored
 * SupplierDo rows, so each entry uses the same string as both id and name.
 */
package com.ixbenor.pricing.margin.dao;

import com.ixbenor.pricing.margin.dto.SupplierDto;
import com.ixbenor.pricing.margin.entities.SupplierDo;
import com.ixbenor.pricing.model.config.BaseDao;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Repository;

@Repository("SupplierDao")
public class SupplierDao extends BaseDao<SupplierDo, SupplierDto> {

    @Override
    public SupplierDo importDto(SupplierDto dto) {
        SupplierDo entity = new SupplierDo();
        // A null DTO yields an empty entity rather than null; exportDto does the same for a null
        // entity.
        if (dto != null) {
            entity.setSupplierId(dto.getSupplierId());
            entity.setSupplierName(dto.getSupplierName());
        }

        return entity;
    }

    @Override
    public SupplierDto exportDto(SupplierDo entity) {
        SupplierDto dto = new SupplierDto();
        if (entity != null) {
            dto.setSupplierId(entity.getSupplierId());
            dto.setSupplierName(entity.getSupplierName());
        }

        return dto;
    }

	public List<SupplierDto> getAllSuplliers(String custId) {
		List<SupplierDto> supplierDtoList = new ArrayList<SupplierDto>();

		// Joins materials to the customer's hierarchy by profit center and keeps rows not flagged
		// deleted on either side, with one F binding serving both conditions. Rows must have a
		// non-null supplier, and each supplier is returned once, sorted.
		String hql= "select distinct jm.supplier from JpnMasterDo jm inner  join CustomerHierarchyMasterDo ch on jm.profitCenter=ch.profitCenter where jm.deletionFlag=:deletionFlag and ch.deletionFlag=:deletionFlag  and jm.supplier is not null and ch.customerId=:customerId order by jm.supplier ";
		Query<String> q = getSession().createQuery(hql);
		q.setParameter("deletionFlag", "F");
		q.setParameter("customerId", custId);
		List<String> supplierList = q.getResultList();
		for(String supplier:supplierList) {
			SupplierDto supplierDto = new SupplierDto();
			supplierDto.setSupplierId(supplier);
			supplierDto.setSupplierName(supplier);
			supplierDtoList.add(supplierDto);
		}
		return supplierDtoList;
	}
}
