/*
 * Groups a list of summary rows and a list of per-customer records under one commodity id string.
 * The lists are stored and returned by reference and start null, so an unset list must be checked
 * before iterating.
 */
package com.ixbenor.pricing.pricesetting.services.helpers;

import java.util.List;

import lombok.ToString;

@ToString
public class CustomerLevelDataDto {
	private String commodityId;
	private List<SummaryDto> summaryDtoList;
	private List<CustomersDataDto> customerDetailsDtoList;

	public String getCommodityId() {
		return commodityId;
	}

	public List<SummaryDto> getSummaryDtoList() {
		return summaryDtoList;
	}

	public List<CustomersDataDto> getCustomerDetailsDtoList() {
		return customerDetailsDtoList;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public void setSummaryDtoList(List<SummaryDto> summaryDtoList) {
		this.summaryDtoList = summaryDtoList;
	}

	public void setCustomerDetailsDtoList(List<CustomersDataDto> customerDetailsDtoList) {
		this.customerDetailsDtoList = customerDetailsDtoList;
	}

}
