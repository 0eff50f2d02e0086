/*
 * Carries a commodity id, its part count and a supplier as a Lombok bean.
 */
package com.ixbenor.pricing.master.utils;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
public class CommodityAndPartCountUiDto {

	private String commodityId;
	private Long partCount;
	private String supplier;

	

}
