package com.ixbenor.pricing.utilities.dto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The configuration of one Excel template: its cells, in sheet, row and column order.
 */
@Getter
@Setter
@ToString
public class ExcelMasterConfigDto {

	private String templateName;
	private List<ExcelTemplateCellDto> cells;
}
