package com.ixbenor.pricing.margin.dto;

/**
 * Plain bean that does not extend BaseDto, so it has no validate or usage hook. Every field is a
 * String, and any value, including null, is accepted.
 */
public class CommodityAttributeRelCvDto {

    /**
     * Fields come in id and name pairs that are set separately. Nothing keeps a name consistent
     * with its id.
     */
    private String customerId;
    private String customerName;
    private String commodityId;
    private String commodityName;
    private String subCommodityId;
    private String subCommodityName;
    private String attribute1Id;
    private String attribute1Name;
    private String attribute2Id;
    private String attribute2Name;
    private String attribute3Id;
    private String attribute3Name;
    private String attribute4Id;
    private String attribute4Name;
    private String sectorId;
    private String sectorName;
    private String sourcingOwnerId;
    private String sourcingOwnerName;
    /**
     * Held as free text. No method here interprets it or limits it to a fixed set of values, so
     * comparisons have to match the exact string stored.
     */
    private String deletionFlag;
    /**
     * A single string with no id and name split, unlike customer, commodity, sector and sourcing
     * owner.
     */
    private String supplier;

    /**
     * @return the customerId
     */
    public String getCustomerId() {
	return customerId;
    }

    /**
     * @return the customerName
     */
    public String getCustomerName() {
	return customerName;
    }

    /**
     * @return the commodityId
     */
    public String getCommodityId() {
	return commodityId;
    }

    /**
     * @return the commodityName
     */
    public String getCommodityName() {
	return commodityName;
    }

    /**
     * @return the subCommodityId
     */
    public String getSubCommodityId() {
	return subCommodityId;
    }

    /**
     * @return the subCommodityName
     */
    public String getSubCommodityName() {
	return subCommodityName;
    }

    /**
     * @return the attribute1Id
     */
    public String getAttribute1Id() {
	return attribute1Id;
    }

    /**
     * @return the attribute1Name
     */
    public String getAttribute1Name() {
	return attribute1Name;
    }

    /**
     * @return the attribute2Id
     */
    public String getAttribute2Id() {
	return attribute2Id;
    }

    /**
     * @return the attribute2Name
     */
    public String getAttribute2Name() {
	return attribute2Name;
    }

    /**
     * @return the attribute3Id
     */
    public String getAttribute3Id() {
	return attribute3Id;
    }

    /**
     * @return the attribute3Name
     */
    public String getAttribute3Name() {
	return attribute3Name;
    }

    /**
     * @return the attribute4Id
     */
    public String getAttribute4Id() {
	return attribute4Id;
    }

    /**
     * @return the attribute4Name
     */
    public String getAttribute4Name() {
	return attribute4Name;
    }

    /**
     * @return the sectorId
     */
    public String getSectorId() {
	return sectorId;
    }

    /**
     * @return the sectorName
     */
    public String getSectorName() {
	return sectorName;
    }

    /**
     * @return the sourcingOwnerId
     */
    public String getSourcingOwnerId() {
	return sourcingOwnerId;
    }

    /**
     * @return the sourcingOwnerName
     */
    public String getSourcingOwnerName() {
	return sourcingOwnerName;
    }

    /**
     * @return the deletionFlag
     */
    public String getDeletionFlag() {
	return deletionFlag;
    }

    /**
     * @return the supplier
     */
    public String getSupplier() {
	return supplier;
    }

    /**
     * @param customerId the customerId to set
     */
    public void setCustomerId(final String customerId) {
	// Setters store the argument exactly as passed, with no trimming and no null check.
	this.customerId = customerId;
    }

    /**
     * @param customerName the customerName to set
     */
    public void setCustomerName(final String customerName) {
	this.customerName = customerName;
    }

    /**
     * @param commodityId the commodityId to set
     */
    public void setCommodityId(final String commodityId) {
	this.commodityId = commodityId;
    }

    /**
     * @param commodityName the commodityName to set
     */
    public void setCommodityName(final String commodityName) {
	this.commodityName = commodityName;
    }

    /**
     * @param subCommodityId the subCommodityId to set
     */
    public void setSubCommodityId(final String subCommodityId) {
	this.subCommodityId = subCommodityId;
    }

    /**
     * @param subCommodityName the subCommodityName to set
     */
    public void setSubCommodityName(final String subCommodityName) {
	this.subCommodityName = subCommodityName;
    }

    /**
     * @param attribute1Id the attribute1Id to set
     */
    public void setAttribute1Id(final String attribute1Id) {
	this.attribute1Id = attribute1Id;
    }

    /**
     * @param attribute1Name the attribute1Name to set
     */
    public void setAttribute1Name(final String attribute1Name) {
	this.attribute1Name = attribute1Name;
    }

    /**
     * @param attribute2Id the attribute2Id to set
     */
    public void setAttribute2Id(final String attribute2Id) {
	this.attribute2Id = attribute2Id;
    }

    /**
     * @param attribute2Name the attribute2Name to set
     */
    public void setAttribute2Name(final String attribute2Name) {
	this.attribute2Name = attribute2Name;
    }

    /**
     * @param attribute3Id the attribute3Id to set
     */
    public void setAttribute3Id(final String attribute3Id) {
	this.attribute3Id = attribute3Id;
    }

    /**
     * @param attribute3Name the attribute3Name to set
     */
    public void setAttribute3Name(final String attribute3Name) {
	this.attribute3Name = attribute3Name;
    }

    /**
     * @param attribute4Id the attribute4Id to set
     */
    public void setAttribute4Id(final String attribute4Id) {
	this.attribute4Id = attribute4Id;
    }

    /**
     * @param attribute4Name the attribute4Name to set
     */
    public void setAttribute4Name(final String attribute4Name) {
	this.attribute4Name = attribute4Name;
    }

    /**
     * @param sectorId the sectorId to set
     */
    public void setSectorId(final String sectorId) {
	this.sectorId = sectorId;
    }

    /**
     * @param sectorName the sectorName to set
     */
    public void setSectorName(final String sectorName) {
	this.sectorName = sectorName;
    }

    /**
     * @param sourcingOwnerId the sourcingOwnerId to set
     */
    public void setSourcingOwnerId(final String sourcingOwnerId) {
	this.sourcingOwnerId = sourcingOwnerId;
    }

    /**
     * @param sourcingOwnerName the sourcingOwnerName to set
     */
    public void setSourcingOwnerName(final String sourcingOwnerName) {
	this.sourcingOwnerName = sourcingOwnerName;
    }

    /**
     * @param deletionFlag the deletionFlag to set
     */
    public void setDeletionFlag(final String deletionFlag) {
	this.deletionFlag = deletionFlag;
    }

    /**
     * @param supplier the supplier to set
     */
    public void setSupplier(final String supplier) {
	this.supplier = supplier;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
	// Reads every field through its getter. Null fields appear as the text "null", so this output
	// cannot tell a null from the literal string "null".
	return "CommodityAttributeRelCvDto(customerId=" + this.getCustomerId() + ", customerName="
		+ this.getCustomerName() + ", commodityId=" + this.getCommodityId() + ", commodityName="
		+ this.getCommodityName() + ", subCommodityId=" + this.getSubCommodityId() + ", subCommodityName="
		+ this.getSubCommodityName() + ", attribute1Id=" + this.getAttribute1Id() + ", attribute1Name="
		+ this.getAttribute1Name() + ", attribute2Id=" + this.getAttribute2Id() + ", attribute2Name="
		+ this.getAttribute2Name() + ", attribute3Id=" + this.getAttribute3Id() + ", attribute3Name="
		+ this.getAttribute3Name() + ", attribute4Id=" + this.getAttribute4Id() + ", attribute4Name="
		+ this.getAttribute4Name() + ", sectorId=" + this.getSectorId() + ", sectorName=" + this.getSectorName()
		+ ", sourcingOwnerId=" + this.getSourcingOwnerId() + ", sourcingOwnerName=" + this.getSourcingOwnerName()
		+ ", deletionFlag=" + this.getDeletionFlag() + ", supplier=" + this.getSupplier() + ")";
    }
}
