/*
 * Carries a start date, an end date and a list of per-customer margin entries as one mutable bean.
 * toString prints each entry through that entry's own toString. The dates stay strings, and
 * nothing here parses them or checks their order.
 */
package com.ixbenor.pricing.margin.helpers;

import java.util.List;

public class CommodityCustomerMarginDetailsDto {
	private String startDate;
	private String endDate;
	/**
	 * This field is package-private and has no initializer, so it stays null until the setter
	 * runs. The getter returns this same list rather than a copy.
	 */
	List<CommodityCustomerMarginPerCustomerDto> commodityCustomerMarginPerCustomerDtoList;

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}
	
	public List<CommodityCustomerMarginPerCustomerDto> getCommodityCustomerMarginPerCustomerDtoList() {
		return commodityCustomerMarginPerCustomerDtoList;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	
	public void setCommodityCustomerMarginPerCustomerDtoList(
			List<CommodityCustomerMarginPerCustomerDto> commodityCustomerMarginPerCustomerDtoList) {
		this.commodityCustomerMarginPerCustomerDtoList = commodityCustomerMarginPerCustomerDtoList;
	}

	@Override
	public String toString() {
		return "CommodityCustomerMarginDetailsDto(startDate=" + this.getStartDate() + ", endDate=" + this.getEndDate()
				+ ", commodityCustomerMarginPerCustomerDtoList=" + this.getCommodityCustomerMarginPerCustomerDtoList()
				+ ")";
	}

	

}
