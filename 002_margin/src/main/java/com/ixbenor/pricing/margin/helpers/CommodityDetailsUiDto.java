/*
 * Holds commodity-level values as a flat mutable bean: user, commodity and version ids, status,
 * audit users and dates, a mode, a page number, and customer, sector, sourcing owner and division
 * ids. Values are stored and returned as given, with no defaults, validation or derived fields.
 * toString joins them all in declaration order.
 */
package com.ixbenor.pricing.margin.helpers;

import java.util.Date;

public class CommodityDetailsUiDto {
	private String userId;
	private String commodityId;
	private String commodityName;
	private String versionId;
	private String status;
	private String createdBy;
	/**
	 * createdOn and updatedOn are Date objects stored by reference, while startDate below is a
	 * plain string. Callers therefore have to handle the two kinds of date differently.
	 */
	private Date createdOn;
	private String updatedBy;
	private Date updatedOn;
	/**
	 * mode is free text, and nothing in this class limits it to a fixed set of values.
	 */
	private String mode;
	/**
	 * The page number is boxed, so it is null until set. Unboxing an unset value into an int
	 * throws NullPointerException.
	 */
	private Integer pageNum;
	private String customerId;
	private String sectorId;
	private String sourcingOwnerId;
	private String divisionId;
	/**
	 * The start date is kept as a string with no parsing, so any text is stored without complaint.
	 */
	private String startDate;

	public String getUserId() {
		return userId;
	}

	public String getCommodityId() {
		return commodityId;
	}

	public String getCommodityName() {
		return commodityName;
	}

	public String getVersionId() {
		return versionId;
	}

	public String getStatus() {
		return status;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public Date getCreatedOn() {
		return createdOn;
	}

	public String getUpdatedBy() {
		return updatedBy;
	}

	public Date getUpdatedOn() {
		return updatedOn;
	}

	public String getMode() {
		return mode;
	}

	public Integer getPageNum() {
		return pageNum;
	}

	public String getCustomerId() {
		return customerId;
	}

	public String getSectorId() {
		return sectorId;
	}

	public String getSourcingOwnerId() {
		return sourcingOwnerId;
	}

	public String getDivisionId() {
		return divisionId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}

	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}

	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}

	public void setUpdatedOn(Date updatedOn) {
		this.updatedOn = updatedOn;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setSectorId(String sectorId) {
		this.sectorId = sectorId;
	}

	public void setSourcingOwnerId(String sourcingOwnerId) {
		this.sourcingOwnerId = sourcingOwnerId;
	}

	public void setDivisionId(String divisionId) {
		this.divisionId = divisionId;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	@Override
	public String toString() {
		// Dates print through Date.toString in the default time zone, and unset fields print as
		// null.
		return "CommodityDetailsUiDto(userId=" + this.getUserId() + ", commodityId=" + this.getCommodityId()
				+ ", commodityName=" + this.getCommodityName() + ", versionId=" + this.getVersionId() + ", status="
				+ this.getStatus() + ", createdBy=" + this.getCreatedBy() + ", createdOn=" + this.getCreatedOn()
				+ ", updatedBy=" + this.getUpdatedBy() + ", updatedOn=" + this.getUpdatedOn() + ", mode=" + this.getMode()
				+ ", pageNum=" + this.getPageNum() + ", customerId=" + this.getCustomerId() + ", sectorId="
				+ this.getSectorId() + ", sourcingOwnerId=" + this.getSourcingOwnerId() + ", divisionId="
				+ this.getDivisionId() + ", startDate=" + this.getStartDate() + ")";
	}

}
