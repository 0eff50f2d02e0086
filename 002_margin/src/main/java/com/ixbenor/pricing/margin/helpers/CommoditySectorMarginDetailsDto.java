/*
 * Mirrors the customer details holder for sectors, holding a start date, an end date and a list of
 * CommoditySectorMarginPerSectorAndOwnerDto entries in a mutable bean. toString prints each entry
 * through the list's own toString.
 */
package com.ixbenor.pricing.margin.helpers;

import java.util.List;

public class CommoditySectorMarginDetailsDto {
	private String startDate;
	private String endDate;
	/**
	 * This field is package-private and null until set. The getter returns this same list, not a
	 * copy.
	 */
	List<CommoditySectorMarginPerSectorAndOwnerDto> commoditySectorMarginPerSectorAndOwnerDtoList;

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public List<CommoditySectorMarginPerSectorAndOwnerDto> getCommoditySectorMarginPerSectorAndOwnerDtoList() {
		return commoditySectorMarginPerSectorAndOwnerDtoList;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setCommoditySectorMarginPerSectorAndOwnerDtoList(
			List<CommoditySectorMarginPerSectorAndOwnerDto> commoditySectorMarginPerSectorAndOwnerDtoList) {
		this.commoditySectorMarginPerSectorAndOwnerDtoList = commoditySectorMarginPerSectorAndOwnerDtoList;
	}

	@Override
	public String toString() {
		return "CommoditySectorMarginDetailsDto(startDate=" + this.getStartDate() + ", endDate=" + this.getEndDate()
				+ ", commoditySectorMarginPerSectorAndOwnerDtoList="
				+ this.getCommoditySectorMarginPerSectorAndOwnerDtoList() + ")";
	}

}
