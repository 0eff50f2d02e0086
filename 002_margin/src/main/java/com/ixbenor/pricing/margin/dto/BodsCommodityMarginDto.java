/*
 * Carries one flat row of commodity margin data: ids with matching display names for commodity,
 * sub-commodity, four numbered attribute slots, sector, customer and sourcing owner, plus a
 * version id, status and created/updated audit stamps. It extends BaseDto and overrides that
 * type's getValidForUsage and validate methods. All 25 fields are read and written only through
 * plain accessors that neither check nor convert values. Each id and its name are therefore set
 * separately, and nothing keeps them in step. toString reads every field back through its getter
 * and joins them in declaration order into one line of text.
 */
package com.ixbenor.pricing.margin.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.util.Date;

/**
 * No constructor is declared, so every field starts null. A caller fills the object setter by
 * setter, and any field it skips stays null.
 */
public class BodsCommodityMarginDto extends BaseDto {

    @Override
    public Boolean getValidForUsage() {
	return null;
    }

    @Override
    public void validate(EnOperation operation) throws InvalidInputFault {
    }

    /**
     * Row key of this object, kept as a String and never generated or checked in this class.
     */
    private String id;
    private String versionId;
    private String commodityId;
    private String subCommodityId;
    /**
     * First of four numbered attribute slots; each attributeNId has a matching attributeNName
     * further down, and the two are stored independently.
     */
    private String attribute1Id;
    private String attribute2Id;
    private String attribute3Id;
    private String attribute4Id;
    private String commodityName;
    private String subCommodityName;
    private String attribute1Name;
    private String attribute2Name;
    private String attribute3Name;
    private String attribute4Name;
    /**
     * Sector, customer and sourcing owner ids are declared together with their names after them,
     * which is also the order toString prints them in.
     */
    private String sectorId;
    private String customerId;
    private String sourcingOwnerId;
    private String sectorName;
    private String customerName;
    private String sourcingOwnerName;
    /**
     * Status is free text; this class enforces no set of allowed values.
     */
    private String status;
    /**
     * Audit dates use mutable java.util.Date, and the accessors below store and return the same
     * object without copying it.
     */
    private Date createdOn;
    private String createdBy;
    private Date updatedOn;
    private String updatedBy;

    public String getId() {
	return id;
    }

    public String getVersionId() {
	return versionId;
    }

    public String getCommodityId() {
	return commodityId;
    }

    public String getSubCommodityId() {
	return subCommodityId;
    }

    public String getAttribute1Id() {
	return attribute1Id;
    }

    public String getAttribute2Id() {
	return attribute2Id;
    }

    public String getAttribute3Id() {
	return attribute3Id;
    }

    public String getAttribute4Id() {
	return attribute4Id;
    }

    public String getCommodityName() {
	return commodityName;
    }

    public String getSubCommodityName() {
	return subCommodityName;
    }

    public String getAttribute1Name() {
	return attribute1Name;
    }

    public String getAttribute2Name() {
	return attribute2Name;
    }

    public String getAttribute3Name() {
	return attribute3Name;
    }

    public String getAttribute4Name() {
	return attribute4Name;
    }

    public String getSectorId() {
	return sectorId;
    }

    public String getCustomerId() {
	return customerId;
    }

    public String getSourcingOwnerId() {
	return sourcingOwnerId;
    }

    public String getSectorName() {
	return sectorName;
    }

    public String getCustomerName() {
	return customerName;
    }

    public String getSourcingOwnerName() {
	return sourcingOwnerName;
    }

    public String getStatus() {
	return status;
    }

    /**
     * Returns the stored Date itself, so calling setTime on the result also changes this object.
     */
    public Date getCreatedOn() {
	return createdOn;
    }

    public String getCreatedBy() {
	return createdBy;
    }

    public Date getUpdatedOn() {
	return updatedOn;
    }

    public String getUpdatedBy() {
	return updatedBy;
    }

    /**
     * Like every setter here, stores null or blank values unchanged.
     */
    public void setId(final String id) {
	this.id = id;
    }

    public void setVersionId(final String versionId) {
	this.versionId = versionId;
    }

    public void setCommodityId(final String commodityId) {
	this.commodityId = commodityId;
    }

    public void setSubCommodityId(final String subCommodityId) {
	this.subCommodityId = subCommodityId;
    }

    public void setAttribute1Id(final String attribute1Id) {
	this.attribute1Id = attribute1Id;
    }

    public void setAttribute2Id(final String attribute2Id) {
	this.attribute2Id = attribute2Id;
    }

    public void setAttribute3Id(final String attribute3Id) {
	this.attribute3Id = attribute3Id;
    }

    public void setAttribute4Id(final String attribute4Id) {
	this.attribute4Id = attribute4Id;
    }

    public void setCommodityName(final String commodityName) {
	this.commodityName = commodityName;
    }

    public void setSubCommodityName(final String subCommodityName) {
	this.subCommodityName = subCommodityName;
    }

    public void setAttribute1Name(final String attribute1Name) {
	this.attribute1Name = attribute1Name;
    }

    public void setAttribute2Name(final String attribute2Name) {
	this.attribute2Name = attribute2Name;
    }

    public void setAttribute3Name(final String attribute3Name) {
	this.attribute3Name = attribute3Name;
    }

    public void setAttribute4Name(final String attribute4Name) {
	this.attribute4Name = attribute4Name;
    }

    public void setSectorId(final String sectorId) {
	this.sectorId = sectorId;
    }

    public void setCustomerId(final String customerId) {
	this.customerId = customerId;
    }

    public void setSourcingOwnerId(final String sourcingOwnerId) {
	this.sourcingOwnerId = sourcingOwnerId;
    }

    public void setSectorName(final String sectorName) {
	this.sectorName = sectorName;
    }

    public void setCustomerName(final String customerName) {
	this.customerName = customerName;
    }

    public void setSourcingOwnerName(final String sourcingOwnerName) {
	this.sourcingOwnerName = sourcingOwnerName;
    }

    public void setStatus(final String status) {
	this.status = status;
    }

    /**
     * Keeps the caller's Date reference, so later changes the caller makes to that Date show up in
     * this object.
     */
    public void setCreatedOn(final Date createdOn) {
	this.createdOn = createdOn;
    }

    public void setCreatedBy(final String createdBy) {
	this.createdBy = createdBy;
    }

    public void setUpdatedOn(final Date updatedOn) {
	this.updatedOn = updatedOn;
    }

    public void setUpdatedBy(final String updatedBy) {
	this.updatedBy = updatedBy;
    }

    @Override
    public String toString() {
	// Builds the text through the getters rather than the fields, so a subclass that overrides a
	// getter changes the output. Unset fields print as null, and dates use Date.toString in the
	// JVM default time zone. For example, with only id "A1" set, the result begins
	// "BodsCommodityMarginDto(id=A1, versionId=null, commodityId=null".
	return "BodsCommodityMarginDto(id=" + this.getId() + ", versionId=" + this.getVersionId() + ", commodityId="
		+ this.getCommodityId() + ", subCommodityId=" + this.getSubCommodityId() + ", attribute1Id="
		+ this.getAttribute1Id() + ", attribute2Id=" + this.getAttribute2Id() + ", attribute3Id="
		+ this.getAttribute3Id() + ", attribute4Id=" + this.getAttribute4Id() + ", commodityName="
		+ this.getCommodityName() + ", subCommodityName=" + this.getSubCommodityName() + ", attribute1Name="
		+ this.getAttribute1Name() + ", attribute2Name=" + this.getAttribute2Name() + ", attribute3Name="
		+ this.getAttribute3Name() + ", attribute4Name=" + this.getAttribute4Name() + ", sectorId="
		+ this.getSectorId() + ", customerId=" + this.getCustomerId() + ", sourcingOwnerId="
		+ this.getSourcingOwnerId() + ", sectorName=" + this.getSectorName() + ", customerName="
		+ this.getCustomerName() + ", sourcingOwnerName=" + this.getSourcingOwnerName() + ", status="
		+ this.getStatus() + ", createdOn=" + this.getCreatedOn() + ", createdBy=" + this.getCreatedBy()
		+ ", updatedOn=" + this.getUpdatedOn() + ", updatedBy=" + this.getUpdatedBy() + ")";
    }

}
