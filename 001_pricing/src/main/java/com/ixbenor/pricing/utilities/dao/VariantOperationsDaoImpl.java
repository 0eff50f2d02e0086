/*
 * Stores the per-column settings of variants through the BaseDao session, converting between
 * VariantOperationsDo and VariantOperationsDto by property copy. Both reads sort by
 * displaySequence and then by the generated id, so equal sequences keep insertion order. The
 * delete and save methods let a variant's columns be replaced by removing every row of its id and
 * then saving each new row.
 */
package com.ixbenor.pricing.utilities.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.utilities.dto.VariantOperationsDto;
import com.ixbenor.pricing.utilities.entities.VariantOperationsDo;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Repository;

@Repository("VariantOperationsDaoImpl")
public class VariantOperationsDaoImpl extends BaseDao<VariantOperationsDo, VariantOperationsDto>
		implements VariantOperationsDao {

	@Override
	protected VariantOperationsDo importDto(VariantOperationsDto dto) {
		VariantOperationsDo entity = new VariantOperationsDo();
		BeanUtils.copyProperties(dto, entity);
		return entity;
	}

	@Override
	protected VariantOperationsDto exportDto(VariantOperationsDo entity) {
		VariantOperationsDto dto = new VariantOperationsDto();
		BeanUtils.copyProperties(entity, dto);
		return dto;
	}

	@Override
	public List<VariantOperationsDto> getAllVariantsByVariantId(String variantId) {
		// Ordering by id as well gives a stable order when display sequences tie.
		return exportDtoList(getSession().createQuery(
				"from VariantOperationsDo where variantId = :variantId order by displaySequence, id", VariantOperationsDo.class)
				.setParameter("variantId", variantId).getResultList());
	}

	@Override
	public List<VariantOperationsDto> getAllColumnsVariant() {
		// The subquery matches every System variant; if there were several, their rows would be
		// interleaved in one list.
		return exportDtoList(getSession().createQuery("from VariantOperationsDo where variantId in (select variantId from "
				+ "UserVariantDo where variantType = 'System') order by displaySequence, id", VariantOperationsDo.class)
				.getResultList());
	}

	@Override
	public void deleteVariantsByVariantIds(String variantId) {
		// A bulk HQL delete, so entities already loaded in the session are not updated.
		getSession().createQuery("delete from VariantOperationsDo where variantId = :variantId")
				.setParameter("variantId", variantId).executeUpdate();
	}

	@Override
	public void saveVariantOperations(VariantOperationsDto variantOperationsDto) {
		// The DTO has no id property, so the entity id stays null and the identity column assigns
		// it.
		getSession().save(importDto(variantOperationsDto));
	}
}
