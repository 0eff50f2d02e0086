package com.ixbenor.pricing.utilities.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * The settings of one grid column in a variant. filterOperation holds the key of a filter-
 * operation drop-down entry; filterValue separates several values with "|"; sortType is "ASCE"
 * or "DESC".
 */
@Getter
@Setter
@ToString
public class VariantOperationsDto extends BaseDto {

	private String variantId;
	private String columnId;
	private String columnLabel;
	private String columnTooltip;
	private String dataType;
	private String columnLength;
	private Boolean isDisplay;
	private Integer displaySequence;
	private Boolean isFilter;
	private String filterOperation;
	private String filterValue;
	private Boolean isSort;
	private String sortType;
	private Integer sortSequence;
	private Boolean isDropDown;
	private String dropDownName;
	private Boolean isEditable;

	@Override
	public Boolean getValidForUsage() {
		return null;
	}

	@Override
	public void validate(EnOperation enOperation) throws InvalidInputFault {
	}
}
