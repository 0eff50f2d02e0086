/*
 * Carries one flat row of customer margin data: commodity and sub-commodity ids with names,
 * customer and supplier ids with names, a version id, status, audit stamps and a part count. It
 * extends BaseDto and overrides that type's getValidForUsage and validate methods. Its 16 fields
 * are reached only through accessors that neither check nor convert values. toString reads all of
 * them back through the getters in declaration order.
 */
package com.ixbenor.pricing.margin.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.util.Date;

/**
 * No constructor is declared, so every field begins null until its setter is called.
 */
public class BodsCustomerMarginDto extends BaseDto {

    @Override
    public Boolean getValidForUsage() {
	return null;
    }

    @Override
    public void validate(EnOperation operation) throws InvalidInputFault {
    }

    private String id;
    private String versionId;
    private String commodityId;
    private String commodityName;
    private String subCommodityId;
    private String subCommodityName;
    private String customerId;
    private String customerName;
    /**
     * Supplier name is declared before supplier id, the reverse of the other id/name pairs, and
     * toString follows this order.
     */
    private String supplierName;
    private String supplierId;
    private String status;
    /**
     * createdOn and updatedOn are mutable Dates that are stored and returned by reference, with no
     * copy in either direction.
     */
    private Date createdOn;
    private String createdBy;
    private Date updatedOn;
    private String updatedBy;
    /**
     * Boxed Long, so an unset count is null rather than 0.
     */
    private Long partCount;

    public String getId() {
	return id;
    }

    public String getVersionId() {
	return versionId;
    }

    public String getCommodityId() {
	return commodityId;
    }

    public String getCommodityName() {
	return commodityName;
    }

    public String getSubCommodityId() {
	return subCommodityId;
    }

    public String getSubCommodityName() {
	return subCommodityName;
    }

    public String getCustomerId() {
	return customerId;
    }

    public String getCustomerName() {
	return customerName;
    }

    public String getSupplierName() {
	return supplierName;
    }

    public String getSupplierId() {
	return supplierId;
    }

    public String getStatus() {
	return status;
    }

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
     * Returns the boxed value; assigning the result to a long throws NullPointerException when no
     * count was set.
     */
    public Long getPartCount() {
	return partCount;
    }

    public void setId(final String id) {
	this.id = id;
    }

    public void setVersionId(final String versionId) {
	this.versionId = versionId;
    }

    public void setCommodityId(final String commodityId) {
	this.commodityId = commodityId;
    }

    public void setCommodityName(final String commodityName) {
	this.commodityName = commodityName;
    }

    public void setSubCommodityId(final String subCommodityId) {
	this.subCommodityId = subCommodityId;
    }

    public void setSubCommodityName(final String subCommodityName) {
	this.subCommodityName = subCommodityName;
    }

    public void setCustomerId(final String customerId) {
	this.customerId = customerId;
    }

    public void setCustomerName(final String customerName) {
	this.customerName = customerName;
    }

    public void setSupplierName(final String supplierName) {
	this.supplierName = supplierName;
    }

    public void setSupplierId(final String supplierId) {
	this.supplierId = supplierId;
    }

    public void setStatus(final String status) {
	this.status = status;
    }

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

    /**
     * Stores the value as given, so null and negative counts are both accepted.
     */
    public void setPartCount(final Long partCount) {
	this.partCount = partCount;
    }

    @Override
    public String toString() {
	// Unset fields print as null. For example, an object with only id "7" and partCount 3 set
	// yields text that starts "BodsCustomerMarginDto(id=7, versionId=null" and ends ",
	// partCount=3)".
	return "BodsCustomerMarginDto(id=" + this.getId() + ", versionId=" + this.getVersionId() + ", commodityId="
		+ this.getCommodityId() + ", commodityName=" + this.getCommodityName() + ", subCommodityId="
		+ this.getSubCommodityId() + ", subCommodityName=" + this.getSubCommodityName() + ", customerId="
		+ this.getCustomerId() + ", customerName=" + this.getCustomerName() + ", supplierName="
		+ this.getSupplierName() + ", supplierId=" + this.getSupplierId() + ", status=" + this.getStatus()
		+ ", createdOn=" + this.getCreatedOn() + ", createdBy=" + this.getCreatedBy() + ", updatedOn="
		+ this.getUpdatedOn() + ", updatedBy=" + this.getUpdatedBy() + ", partCount=" + this.getPartCount()
		+ ")";
    }

}
