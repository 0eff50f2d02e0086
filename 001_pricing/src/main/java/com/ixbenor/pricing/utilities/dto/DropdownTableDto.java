package com.ixbenor.pricing.utilities.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One drop-down entry: its globally unique key, its label and the drop-down it belongs to.
 */
@Getter
@Setter
@ToString
public class DropdownTableDto extends BaseDto {

	private Integer key;
	private String value;
	private String dropdownName;
	private Boolean isDefault;

	@Override
	public Boolean getValidForUsage() {
		return null;
	}

	@Override
	public void validate(EnOperation enOperation) throws InvalidInputFault {
	}
}
