package com.ixbenor.pricing.utilities.dao;

import com.ixbenor.pricing.utilities.dto.ExcelTemplateCellDto;

import java.util.List;

/**
 * The configured cells of the Excel templates.
 */
public interface ExcelTemplateDao {

	/**
	 * The cells of one template in sheet, row and column order; empty for an unknown name.
	 */
	List<ExcelTemplateCellDto> getTemplateCells(String templateName);
}
