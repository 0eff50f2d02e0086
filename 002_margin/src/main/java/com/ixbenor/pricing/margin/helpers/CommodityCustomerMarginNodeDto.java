/*
 * Holds one node of a margin tree as a mutable bean. It carries identifiers, a parent value, two
 * groups of margin and level numbers, audit dates and users, display names with parallel
 * Excel-suffixed copies, and a list of child nodes of the same type. Every field starts null and
 * is read and written only through its own getter and setter. No field is checked against or
 * derived from another. toString prints every field and, through the child list, recurses into
 * each nested node.
 */
package com.ixbenor.pricing.margin.helpers;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * No equals or hashCode is declared, so only the same instance compares equal. Two nodes with
 * identical fields are distinct keys in sets and maps.
 */
public class CommodityCustomerMarginNodeDto {
	private String commoditycustomerMarginId;
	private String versionId;
	private String nodeId;
	private String nodeName;
	/**
	 * The parent is a plain string, kept apart from the nested child list. Nothing here keeps the
	 * two in agreement, so a node added to some list keeps whatever parent value it was given.
	 */
	private String parent;
	/**
	 * BigDecimal keeps its scale, so 1.5 and 1.50 print differently in toString. They are also
	 * unequal under BigDecimal.equals, even though compareTo returns 0 for them.
	 */
	private BigDecimal customerMargin;
    /**
     * The flag is boxed, so it can be null as well as true or false. Writing if (getChangeFlag())
     * throws NullPointerException while it is unset.
     */
    private Boolean changeFlag;
    private String type;
	/**
	 * Like the other Integer and Long fields, this is null until set, so arithmetic on the getter
	 * result needs a null check first.
	 */
	private Integer level;
	private Integer customerMarginInheritLevel;
	/**
	 * CommodityCustomerMarginPerCustomerDto also holds commodityId, customerId and versionId for
	 * its whole list. Nothing copies those down into each node, so a node's own values can differ
	 * from its group's.
	 */
	private String commodityId;
	private String customerId;
	private String sourcingOwner;
	private Long partCount;
	private String status;
	/**
	 * Each Date field keeps the exact object passed to its setter, and the getter returns that
	 * object. Calling setTime on it elsewhere therefore changes this node too.
	 */
	private Date startDate;
    private Date endDate;
    private Date createdOn;
    private String createdBy;
    private Date updatedOn;
    private String updatedBy;
    /**
     * This second margin has its own level and inherit level and sits beside customerMargin. The
     * two groups are stored separately, and nothing in the class copies one into the other.
     */
    private BigDecimal margin;
	private Integer marginLevel;
	private Integer marginInheritLevel;
	private String owner;
	private String divisionId;
	private String commodityName;
	private String subCommodityName;
	private String attribute1Name;
	private String attribute2Name;
	private String attribute3Name;
	private String attribute4Name;
	/**
	 * Each Excel-suffixed name is a separate field with its own setter. Nothing here fills it from
	 * the matching plain name, so both must be set wherever both are read.
	 */
	private String commodityNameExcel;
	private String subCommodityNameExcel;
	private String attribute1NameExcel;
	private String attribute2NameExcel;
	private String attribute3NameExcel;
	private String attribute4NameExcel;
	/**
	 * Nodes of this same type nest here to any depth. The list must not contain this node or any
	 * node above it, since toString would then recurse until a StackOverflowError.
	 */
	private List<CommodityCustomerMarginNodeDto> commodityCustomerMarginNodeDtoList;

	
	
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
	public String getType() {
		return type;
	}
	public Integer getLevel() {
		return level;
	}
	public Integer getCustomerMarginInheritLevel() {
		return customerMarginInheritLevel;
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
	public Long getPartCount() {
		return partCount;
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
	public BigDecimal getMargin() {
		return margin;
	}
	public Integer getMarginLevel() {
		return marginLevel;
	}
	public Integer getMarginInheritLevel() {
		return marginInheritLevel;
	}
	public String getOwner() {
		return owner;
	}
	public String getDivisionId() {
		return divisionId;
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
	public String getCommodityNameExcel() {
		return commodityNameExcel;
	}
	public String getSubCommodityNameExcel() {
		return subCommodityNameExcel;
	}
	public String getAttribute1NameExcel() {
		return attribute1NameExcel;
	}
	public String getAttribute2NameExcel() {
		return attribute2NameExcel;
	}
	public String getAttribute3NameExcel() {
		return attribute3NameExcel;
	}
	public String getAttribute4NameExcel() {
		return attribute4NameExcel;
	}
	public List<CommodityCustomerMarginNodeDto> getCommodityCustomerMarginNodeDtoList() {
		return commodityCustomerMarginNodeDtoList;
	}
	public void setCommoditycustomerMarginId(String commoditycustomerMarginId) {
		this.commoditycustomerMarginId = commoditycustomerMarginId;
	}
	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}
	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	public void setParent(String parent) {
		this.parent = parent;
	}
	public void setCustomerMargin(BigDecimal customerMargin) {
		this.customerMargin = customerMargin;
	}
	public void setChangeFlag(Boolean changeFlag) {
		this.changeFlag = changeFlag;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public void setCustomerMarginInheritLevel(Integer customerMarginInheritLevel) {
		this.customerMarginInheritLevel = customerMarginInheritLevel;
	}
	public void setCommodityId(String commodityId) {
		this.commodityId = commodityId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public void setSourcingOwner(String sourcingOwner) {
		this.sourcingOwner = sourcingOwner;
	}
	public void setPartCount(Long partCount) {
		this.partCount = partCount;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public void setUpdatedOn(Date updatedOn) {
		this.updatedOn = updatedOn;
	}
	public void setUpdatedBy(String updatedBy) {
		this.updatedBy = updatedBy;
	}
	public void setMargin(BigDecimal margin) {
		this.margin = margin;
	}
	public void setMarginLevel(Integer marginLevel) {
		this.marginLevel = marginLevel;
	}
	public void setMarginInheritLevel(Integer marginInheritLevel) {
		this.marginInheritLevel = marginInheritLevel;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public void setDivisionId(String divisionId) {
		this.divisionId = divisionId;
	}
	public void setCommodityName(String commodityName) {
		this.commodityName = commodityName;
	}
	public void setSubCommodityName(String subCommodityName) {
		this.subCommodityName = subCommodityName;
	}
	public void setAttribute1Name(String attribute1Name) {
		this.attribute1Name = attribute1Name;
	}
	public void setAttribute2Name(String attribute2Name) {
		this.attribute2Name = attribute2Name;
	}
	public void setAttribute3Name(String attribute3Name) {
		this.attribute3Name = attribute3Name;
	}
	public void setAttribute4Name(String attribute4Name) {
		this.attribute4Name = attribute4Name;
	}
	public void setCommodityNameExcel(String commodityNameExcel) {
		this.commodityNameExcel = commodityNameExcel;
	}
	public void setSubCommodityNameExcel(String subCommodityNameExcel) {
		this.subCommodityNameExcel = subCommodityNameExcel;
	}
	public void setAttribute1NameExcel(String attribute1NameExcel) {
		this.attribute1NameExcel = attribute1NameExcel;
	}
	public void setAttribute2NameExcel(String attribute2NameExcel) {
		this.attribute2NameExcel = attribute2NameExcel;
	}
	public void setAttribute3NameExcel(String attribute3NameExcel) {
		this.attribute3NameExcel = attribute3NameExcel;
	}
	public void setAttribute4NameExcel(String attribute4NameExcel) {
		this.attribute4NameExcel = attribute4NameExcel;
	}
	/**
	 * The caller's list itself is stored, not a copy. Elements added to that list later appear in
	 * this node and in its toString.
	 */
	public void setCommodityCustomerMarginNodeDtoList(
			List<CommodityCustomerMarginNodeDto> commodityCustomerMarginNodeDtoList) {
		this.commodityCustomerMarginNodeDtoList = commodityCustomerMarginNodeDtoList;
	}
	@Override
	public String toString() {
		// Fields are joined in declaration order, and null fields print as the word null. Dates
		// print through Date.toString in the default time zone. The child list prints every nested
		// node in full, so the output grows with the size of the tree.
		return "CommodityCustomerMarginNodeDto(commoditycustomerMarginId=" + this.getCommoditycustomerMarginId()
				+ ", versionId=" + this.getVersionId() + ", nodeId=" + this.getNodeId() + ", nodeName="
				+ this.getNodeName() + ", parent=" + this.getParent() + ", customerMargin=" + this.getCustomerMargin()
				+ ", changeFlag=" + this.getChangeFlag() + ", type=" + this.getType() + ", level=" + this.getLevel()
				+ ", customerMarginInheritLevel=" + this.getCustomerMarginInheritLevel() + ", commodityId="
				+ this.getCommodityId() + ", customerId=" + this.getCustomerId() + ", sourcingOwner="
				+ this.getSourcingOwner() + ", partCount=" + this.getPartCount() + ", status=" + this.getStatus()
				+ ", startDate=" + this.getStartDate() + ", endDate=" + this.getEndDate() + ", createdOn="
				+ this.getCreatedOn() + ", createdBy=" + this.getCreatedBy() + ", updatedOn=" + this.getUpdatedOn()
				+ ", updatedBy=" + this.getUpdatedBy() + ", margin=" + this.getMargin() + ", marginLevel="
				+ this.getMarginLevel() + ", marginInheritLevel=" + this.getMarginInheritLevel() + ", owner="
				+ this.getOwner() + ", divisionId=" + this.getDivisionId() + ", commodityName=" + this.getCommodityName()
				+ ", subCommodityName=" + this.getSubCommodityName() + ", attribute1Name=" + this.getAttribute1Name()
				+ ", attribute2Name=" + this.getAttribute2Name() + ", attribute3Name=" + this.getAttribute3Name()
				+ ", attribute4Name=" + this.getAttribute4Name() + ", commodityNameExcel="
				+ this.getCommodityNameExcel() + ", subCommodityNameExcel=" + this.getSubCommodityNameExcel()
				+ ", attribute1NameExcel=" + this.getAttribute1NameExcel() + ", attribute2NameExcel="
				+ this.getAttribute2NameExcel() + ", attribute3NameExcel=" + this.getAttribute3NameExcel()
				+ ", attribute4NameExcel=" + this.getAttribute4NameExcel() + ", commodityCustomerMarginNodeDtoList="
				+ this.getCommodityCustomerMarginNodeDtoList() + ")";
	}
}
