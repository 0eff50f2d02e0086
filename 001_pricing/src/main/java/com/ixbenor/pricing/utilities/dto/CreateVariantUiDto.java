package com.ixbenor.pricing.utilities.dto;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * A variant to create or update, with its column settings.
 */
@Getter
@Setter
@ToString
public class CreateVariantUiDto {

	private UserVariantDto userVariantDto;
	private List<VariantOperationsDto> variantOperationDtoList;
}
