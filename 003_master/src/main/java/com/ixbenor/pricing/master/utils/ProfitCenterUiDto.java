/*
 * Pairs a sector name with a customer name for display, through Lombok accessors.
 */
package com.ixbenor.pricing.master.utils;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class ProfitCenterUiDto {
	
	private String sectorName;
	private String customerName;

}
