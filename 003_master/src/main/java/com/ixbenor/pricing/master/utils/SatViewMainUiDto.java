/*
 * Summarizes supplier, customer and record counts, each held in a different numeric type,
 * alongside a list of SatViewUiDto rows.
 */
package com.ixbenor.pricing.master.utils;

import java.math.BigInteger;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class SatViewMainUiDto {

	private Long suppliers;
	private BigInteger customers;
	private Integer records;
	private List<SatViewUiDto> satViewUiDtoList;

	

}
