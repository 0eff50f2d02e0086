/*
 * Hibernate DAO that loads the configured cells of one Excel template, copying each
 * ExcelTemplateCellDo to its DTO with Spring BeanUtils.
 */
package com.ixbenor.pricing.utilities.dao;

import com.ixbenor.pricing.model.config.BaseDao;
import com.ixbenor.pricing.utilities.dto.ExcelTemplateCellDto;
import com.ixbenor.pricing.utilities.entities.ExcelTemplateCellDo;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Repository;

@Repository("ExcelTemplateDaoImpl")
public class ExcelTemplateDaoImpl extends BaseDao<ExcelTemplateCellDo, ExcelTemplateCellDto> implements ExcelTemplateDao {

	@Override
	protected ExcelTemplateCellDo importDto(ExcelTemplateCellDto dto) {
		ExcelTemplateCellDo entity = new ExcelTemplateCellDo();
		BeanUtils.copyProperties(dto, entity);
		return entity;
	}

	@Override
	protected ExcelTemplateCellDto exportDto(ExcelTemplateCellDo entity) {
		ExcelTemplateCellDto dto = new ExcelTemplateCellDto();
		BeanUtils.copyProperties(entity, dto);
		return dto;
	}

	@Override
	public List<ExcelTemplateCellDto> getTemplateCells(String templateName) {
		// Sorted by sheet, then row, then column, so the cell at sheet 0, row 2, col 5 comes
		// before the one at sheet 0, row 3, col 0; an unknown name yields an empty result list.
		return exportDtoList(getSession().createQuery("from ExcelTemplateCellDo where templateName = :templateName "
				+ "order by sheetIndex, rowIndex, colIndex", ExcelTemplateCellDo.class)
				.setParameter("templateName", templateName).getResultList());
	}
}
