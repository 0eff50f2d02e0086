package com.ixbenor.pricing.utilities.helpers;

import com.ixbenor.pricing.utilities.dto.VariantOperationsDto;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * One page of the workbook grid: the variant, its columns (property) and the rows (values, one
 * map of column id to value per row), with the workbook's totals.
 */
@Getter
@Setter
@ToString
public class VariantDetailsUiDto {

	private String variantId;
	private String variantName;
	private String variantType;
	private String customerName;
	private String workbookStatus;
	private List<VariantOperationsDto> property;
	private List<Map<String, Object>> values;
	private BigInteger totalRowsByquery;
	private Long totalJpns;
	private BigDecimal finalSpv;
}
