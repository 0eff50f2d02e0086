/*
 * Holds one template cell with the properties of ExcelTemplateCellDo except its generated id, so
 * property copying maps everything else; validate accepts any input.
 */
package com.ixbenor.pricing.utilities.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One cell of an Excel template (see ExcelTemplateCellDo).
 */
@Getter
@Setter
@ToString
public class ExcelTemplateCellDto extends BaseDto {

	private String templateName;
	private Integer sheetIndex;
	private String sheetName;
	private Integer rowIndex;
	private Integer colIndex;
	private String cellValue;
	private String cellStyle;
	private Boolean isColumnHidden;

	/**
	 * No usage verdict is given for template cells.
	 */
	@Override
	public Boolean getValidForUsage() {
		return null;
	}

	@Override
	public void validate(EnOperation enOperation) throws InvalidInputFault {
	}
}
