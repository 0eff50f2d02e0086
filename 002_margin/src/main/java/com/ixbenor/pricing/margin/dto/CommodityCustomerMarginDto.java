/*
 * Carries one customer margin entry for a commodity node. It holds a node id, name and parent
 * reference, the BigDecimal margin with a change flag and inherit level, and type, commodity,
 * customer, sourcing owner and level fields. It also holds status, a start/end date range, audit
 * stamps, owner and division. It extends BaseDto and overrides that type's getValidForUsage and
 * validate methods. getPrimaryKey exposes the commoditycustomerMarginId field, so setting that
 * field sets the key, and toString reads all 22 fields back through the getters in declaration
 * order.
 */
package com.ixbenor.pricing.margin.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.math.BigDecimal;
import java.util.Date;

/**
 * With no constructor declared, every field including the key starts null, so getPrimaryKey
 * returns null until setCommoditycustomerMarginId is called.
 */
public class CommodityCustomerMarginDto extends BaseDto {

    // The margin id serves as the primary key.
    public Object getPrimaryKey() {
	// Typed as Object, so callers receive the String id, or null, without its String type.
	return commoditycustomerMarginId;
    }

    @Override
    public Boolean getValidForUsage() {
	return null;
    }

    @Override
    public void validate(EnOperation operation) throws InvalidInputFault {
    }

    private String commoditycustomerMarginId;
    private String versionId;
    private String nodeId;
    private String nodeName;
    /**
     * parent is a plain String, and nothing here checks it against any nodeId.
     */
    private String parent;
    /**
     * The margin is kept as BigDecimal exactly as supplied, with no rounding, scale change or
     * range check in this class.
     */
    private BigDecimal customerMargin;
    /**
     * Boxed Boolean with three states: TRUE, FALSE, or null when never set; unboxing a null value
     * throws NullPointerException.
     */
    private Boolean changeFlag;
    /**
     * customerMarginInheritLevel and level are boxed Integers, so unset values are null rather
     * than 0.
     */
    private Integer customerMarginInheritLevel;
    private String type;
    private String commodityId;
    private String customerId;
    private String sourcingOwner;
    private Integer level;
    private String status;
    /**
     * Nothing here keeps startDate before endDate, and either may be null; both are mutable Dates
     * held by reference.
     */
    private Date startDate;
    private Date endDate;
    private Date createdOn;
    private String createdBy;
    private Date updatedOn;
    private String updatedBy;
    private String owner;
    private String divisionId;

    public String getCommoditycustomerMarginId() {
	return commoditycustomerMarginId;
    }

    public String getVersionId() {
	return versionId;
    }

    public String getNodeId() {
	return nodeId;
    }

    public String getNodeName() {
	return nodeName;
    }

    public String getParent() {
	return parent;
    }

    public BigDecimal getCustomerMargin() {
	return customerMargin;
    }

    public Boolean getChangeFlag() {
	return changeFlag;
    }

    public Integer getCustomerMarginInheritLevel() {
	return customerMarginInheritLevel;
    }

    public String getType() {
	return type;
    }

    public String getCommodityId() {
	return commodityId;
    }

    public String getCustomerId() {
	return customerId;
    }

    public String getSourcingOwner() {
	return sourcingOwner;
    }

    public Integer getLevel() {
	return level;
    }

    public String getStatus() {
	return status;
    }

    public Date getStartDate() {
	return startDate;
    }

    public Date getEndDate() {
	return endDate;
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

    public String getOwner() {
	return owner;
    }

    public String getDivisionId() {
	return divisionId;
    }

    /**
     * Also changes what getPrimaryKey returns, since the key is this same field.
     */
    public void setCommoditycustomerMarginId(final String commoditycustomerMarginId) {
	this.commoditycustomerMarginId = commoditycustomerMarginId;
    }

    public void setVersionId(final String versionId) {
	this.versionId = versionId;
    }

    public void setNodeId(final String nodeId) {
	this.nodeId = nodeId;
    }

    public void setNodeName(final String nodeName) {
	this.nodeName = nodeName;
    }

    public void setParent(final String parent) {
	this.parent = parent;
    }

    public void setCustomerMargin(final BigDecimal customerMargin) {
	this.customerMargin = customerMargin;
    }

    public void setChangeFlag(final Boolean changeFlag) {
	this.changeFlag = changeFlag;
    }

    public void setCustomerMarginInheritLevel(final Integer customerMarginInheritLevel) {
	this.customerMarginInheritLevel = customerMarginInheritLevel;
    }

    public void setType(final String type) {
	this.type = type;
    }

    public void setCommodityId(final String commodityId) {
	this.commodityId = commodityId;
    }

    public void setCustomerId(final String customerId) {
	this.customerId = customerId;
    }

    public void setSourcingOwner(final String sourcingOwner) {
	this.sourcingOwner = sourcingOwner;
    }

    public void setLevel(final Integer level) {
	this.level = level;
    }

    public void setStatus(final String status) {
	this.status = status;
    }

    public void setStartDate(final Date startDate) {
	this.startDate = startDate;
    }

    public void setEndDate(final Date endDate) {
	this.endDate = endDate;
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

    public void setOwner(final String owner) {
	this.owner = owner;
    }

    public void setDivisionId(final String divisionId) {
	this.divisionId = divisionId;
    }

    @Override
    public String toString() {
	// The margin prints through BigDecimal.toString, which keeps the scale and may use exponent
	// form. For example, 0.150 prints as "customerMargin=0.150", and a value built from "1E+3"
	// prints as "customerMargin=1E+3". Unset fields print as null.
	return "CommodityCustomerMarginDto(commoditycustomerMarginId=" + this.getCommoditycustomerMarginId()
		+ ", versionId=" + this.getVersionId() + ", nodeId=" + this.getNodeId() + ", nodeName="
		+ this.getNodeName() + ", parent=" + this.getParent() + ", customerMargin=" + this.getCustomerMargin()
		+ ", changeFlag=" + this.getChangeFlag() + ", customerMarginInheritLevel="
		+ this.getCustomerMarginInheritLevel() + ", type=" + this.getType() + ", commodityId="
		+ this.getCommodityId() + ", customerId=" + this.getCustomerId() + ", sourcingOwner="
		+ this.getSourcingOwner() + ", level=" + this.getLevel() + ", status=" + this.getStatus()
		+ ", startDate=" + this.getStartDate() + ", endDate=" + this.getEndDate() + ", createdOn="
		+ this.getCreatedOn() + ", createdBy=" + this.getCreatedBy() + ", updatedOn=" + this.getUpdatedOn()
		+ ", updatedBy=" + this.getUpdatedBy() + ", owner=" + this.getOwner() + ", divisionId="
		+ this.getDivisionId() + ")";
    }
}
