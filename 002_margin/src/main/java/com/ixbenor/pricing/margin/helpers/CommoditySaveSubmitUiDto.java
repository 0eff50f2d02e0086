/*
 * Wraps an audit user and date, a start and an end date as strings, and three nested parts:
 * commodity details, sector margin details and customer margin details. Each part is held by
 * reference and may be null. toString calls each part's own toString, so printing this object
 * prints the whole nested tree.
 */
package com.ixbenor.pricing.margin.helpers;

import java.util.Date;

public class CommoditySaveSubmitUiDto {

	private String updatedBy;
	private Date updatedOn;
	/**
	 * The nested sector and customer detail objects carry their own startDate and endDate strings
	 * as well. Nothing here copies these values into them or checks that they match.
	 */
	private String startDate;
    private String endDate;
    private CommodityDetailsUiDto commodityDetailsUiDto;
    private CommoditySectorMarginDetailsDto commoditySectorMarginDetailsDto;
    private CommodityCustomerMarginDetailsDto commodityCustomerMarginDetailsDto;



	public String getUpdatedBy() {
		return updatedBy;
	}
	public Date getUpdatedOn() {
		return updatedOn;
	}
	
	public String getStartDate() {
		return startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	
	public CommodityDetailsUiDto getCommodityDetailsUiDto() {
		return commodityDetailsUiDto;
	}
	public CommoditySectorMarginDetailsDto getCommoditySectorMarginDetailsDto() {
		return commoditySectorMarginDetailsDto;
	}
	public CommodityCustomerMarginDetailsDto getCommodityCustomerMarginDetailsDto() {
		return commodityCustomerMarginDetailsDto;
	}
	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}
	public void setUpdatedOn(Date updatedOn) {
		this.updatedOn = updatedOn;
	}
	
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	/**
	 * Each setter stores the given object itself, so later changes made through other references
	 * to that object show up here.
	 */
	public void setCommodityDetailsUiDto(CommodityDetailsUiDto commodityDetailsUiDto) {
		this.commodityDetailsUiDto = commodityDetailsUiDto;
	}
	public void setCommoditySectorMarginDetailsDto(CommoditySectorMarginDetailsDto commoditySectorMarginDetailsDto) {
		this.commoditySectorMarginDetailsDto = commoditySectorMarginDetailsDto;
	}
	public void setCommodityCustomerMarginDetailsDto(
			CommodityCustomerMarginDetailsDto commodityCustomerMarginDetailsDto) {
		this.commodityCustomerMarginDetailsDto = commodityCustomerMarginDetailsDto;
	}
	@Override
	public String toString() {
		return "CommoditySaveSubmitUiDto(updatedBy=" + this.getUpdatedBy() + ", updatedOn=" + this.getUpdatedOn()
				+ ", startDate=" + this.getStartDate() + ", endDate=" + this.getEndDate()
				+ ", commodityDetailsUiDto=" + this.getCommodityDetailsUiDto() + ", commoditySectorMarginDetailsDto="
				+ this.getCommoditySectorMarginDetailsDto() + ", commodityCustomerMarginDetailsDto="
				+ this.getCommodityCustomerMarginDetailsDto() + ")";
	}

	
}
