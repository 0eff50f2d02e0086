/*
 * Hibernate DAO for drop-down entries. A single label comes from a primary-key lookup. Every list
 * query goes through getList, which appends a fixed condition to a query on alias d and binds the
 * one :name parameter. Rows are converted to DropdownTableDto with Spring BeanUtils.
 */
package com.ixbenor.pricing.utilities.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.utilities.dto.DropdownTableDto;
import com.ixbenor.pricing.utilities.entities.DropdownTableDo;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Repository;

@Repository("DropdownTableDaoImpl")
public class DropdownTableDaoImpl extends BaseDao<DropdownTableDo, DropdownTableDto> implements DropdownTableDao {

	@Override
	protected DropdownTableDo importDto(DropdownTableDto dto) {
		DropdownTableDo entity = new DropdownTableDo();
		BeanUtils.copyProperties(dto, entity);
		return entity;
	}

	@Override
	protected DropdownTableDto exportDto(DropdownTableDo entity) {
		DropdownTableDto dto = new DropdownTableDto();
		BeanUtils.copyProperties(entity, dto);
		return dto;
	}

	@Override
	public String getDropDownValueByKey(int key) {
		// The int key is boxed to Integer for the id lookup; session.get returns null for a
		// missing row, which becomes a null label.
		DropdownTableDo entity = getSession().get(DropdownTableDo.class, key);
		return entity != null ? entity.getValue() : null;
	}

	@Override
	public List<DropdownTableDto> getDropDownById(String dropdownName) {
		return getList("d.dropdownName = :name order by d.sortOrder, d.key", dropdownName);
	}

	@Override
	public List<DropdownTableDto> getDropDownsByModuleName(String moduleName) {
		return getList("d.moduleName = :name order by d.dropdownName, d.sortOrder, d.key", moduleName);
	}

	@Override
	public List<DropdownTableDto> getDropDownDefaulltValue(String moduleName) {
		return getList("d.moduleName = :name and d.isDefault = true", moduleName);
	}

	/**
	 * Each condition must use the alias d and the parameter :name; the conditions are constants of
	 * this class, and the value is always bound, never concatenated.
	 */
	private List<DropdownTableDto> getList(String condition, String name) {
		Query<DropdownTableDo> query = getSession().createQuery("from DropdownTableDo d where " + condition,
				DropdownTableDo.class);
		query.setParameter("name", name);
		return exportDtoList(query.getResultList());
	}
}
