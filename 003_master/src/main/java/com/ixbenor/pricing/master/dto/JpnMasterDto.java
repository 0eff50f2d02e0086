/*
 * Carries one master record, identified by a JpnMasterDoPK, as a mutable bean of 47 nullable
 * fields with plain getters and setters and no logic between them. The fields fall into groups:
 * classification strings, four attribute slots each split into group, value and name, and the
 * values pp1, pp2, pp3 and std, each with a date field named after it. A satPp2Override value
 * comes with its own comment and user fields, and audit fields follow. No setter checks one field
 * or links it to another, so related fields agree only if callers set them together. toString
 * prints all 47 fields in declaration order.
 */
package com.ixbenor.pricing.master.dto;

import com.ixbenor.pricing.master.entities.JpnMasterDoPK;
import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.math.BigDecimal;
import java.util.Date;

public class JpnMasterDto extends BaseDto {
    /**
     * Identifier object of type JpnMasterDoPK. It is stored and returned as the same reference and
     * printed through its own toString.
     */
    private JpnMasterDoPK jpnMasterId;

    private String profitCenter;

    private String sourcingOwner;

    /**
     * materialGroup and extMaterialGroup are independent strings; setting one never fills or
     * checks the other.
     */
    private String materialGroup;

    private String extMaterialGroup;

    private String primaryMfr;

    private String primaryMpn;

    /**
     * pp1EffDate is declared here, apart from pp2EffDate and pp3EffDate further down, but all
     * three behave alike. Each Date is stored and returned by reference, so mutating a returned
     * Date changes this DTO.
     */
    private Date pp1EffDate;

    /**
     * std is a BigDecimal kept apart from stdEffDate, and nothing here keeps the two in step.
     */
    private BigDecimal std;

    /**
     * category, commodity and subCommodity are three separate strings, and no code here checks one
     * against another.
     */
    private String category;

    private String commodity;

    private String subCommodity;

    /**
     * The four attribute slots are spread over twelve fields, declared by kind (all Groups, then
     * all Values, then all Names) rather than by slot. Slot 2, for example, is read from
     * attribute2Group, attribute2Value and attribute2Name in three places, so code that walks
     * slots by number must call the matching getters by name.
     */
    private String attribute1Group;

    private String attribute2Group;

    private String attribute3Group;

    private String attribute4Group;

    private String attribute1Value;

    private String attribute2Value;

    private String attribute3Value;

    private String attribute4Value;

    private String attribute1Name;

    private String attribute2Name;

    private String attribute3Name;

    private String attribute4Name;

    /**
     * sapCurrency is a plain string; no code here checks its content or ties it to pp1, pp2, pp3
     * or std.
     */
    private String sapCurrency;

    private String makeBuy;

    private String productType;

    private String abcCode;

    private String jpnDesc;

    /**
     * isActive is a String rather than a Boolean, so any text set is kept unchanged;
     * getValidForUsage does not read it.
     */
    private String isActive;

    /**
     * pp1, pp2 and pp3 are separate BigDecimal fields with separate dates. None is derived from
     * another, and null means unset.
     */
    private BigDecimal pp1;

    private BigDecimal pp2;

    private BigDecimal pp3;

    private Date pp2EffDate;

    private Date pp3EffDate;

    private String purchasingGroup;

    /**
     * satPp2Override is stored apart from pp2: getPp2 returns pp2 whatever this holds. Setting it
     * does not fill satPp2OverrideComment or satPp2OverrideUser, so callers who want all three
     * filled must set each one.
     */
    private BigDecimal satPp2Override;

    private String satPp2OverrideComment;

    private String satPp2OverrideUser;

    private Date stdEffDate;

    private String baseUom;

    /**
     * priceUnit is the only Integer field while the prices are BigDecimal, so combining them needs
     * an explicit conversion such as BigDecimal.valueOf. A null priceUnit unboxed to int throws
     * NullPointerException.
     */
    private Integer priceUnit;

    private String supplier;

    /**
     * deletionFlag is a String here, as in the other two BaseDto subclasses shown, while
     * DivisionDto uses a Boolean.
     */
    private String deletionFlag;

    /**
     * lastUpdatedAt and lastUpdatedBy are plain fields. No setter here stamps them, so they change
     * only when set directly.
     */
    private Date lastUpdatedAt;

    private String lastUpdatedBy;

    private String bomComments;

    /**
     * Returns null for every instance, unlike the other two BaseDto subclasses here, which return
     * true. A caller that unboxes the result to boolean gets a NullPointerException, so test it
     * for null first.
     */
    public Boolean getValidForUsage() {
        return null;
    }

    /**
     * The body is empty, so this returns normally for every operation, including null, and never
     * throws the declared InvalidInputFault; none of the 47 fields is checked here.
     */
    public void validate(final EnOperation operation) throws InvalidInputFault {
    }

    public JpnMasterDoPK getJpnMasterId() {
        return jpnMasterId;
    }

    public String getProfitCenter() {
        return profitCenter;
    }

    public String getSourcingOwner() {
        return sourcingOwner;
    }

    public String getMaterialGroup() {
        return materialGroup;
    }

    public String getExtMaterialGroup() {
        return extMaterialGroup;
    }

    public String getPrimaryMfr() {
        return primaryMfr;
    }

    public String getPrimaryMpn() {
        return primaryMpn;
    }

    public Date getPp1EffDate() {
        return pp1EffDate;
    }

    public BigDecimal getStd() {
        return std;
    }

    public String getCategory() {
        return category;
    }

    public String getCommodity() {
        return commodity;
    }

    public String getSubCommodity() {
        return subCommodity;
    }

    public String getAttribute1Group() {
        return attribute1Group;
    }

    public String getAttribute2Group() {
        return attribute2Group;
    }

    public String getAttribute3Group() {
        return attribute3Group;
    }

    public String getAttribute4Group() {
        return attribute4Group;
    }

    public String getAttribute1Value() {
        return attribute1Value;
    }

    public String getAttribute2Value() {
        return attribute2Value;
    }

    public String getAttribute3Value() {
        return attribute3Value;
    }

    public String getAttribute4Value() {
        return attribute4Value;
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

    public String getSapCurrency() {
        return sapCurrency;
    }

    public String getMakeBuy() {
        return makeBuy;
    }

    public String getProductType() {
        return productType;
    }

    public String getAbcCode() {
        return abcCode;
    }

    public String getJpnDesc() {
        return jpnDesc;
    }

    public String getIsActive() {
        return isActive;
    }

    public BigDecimal getPp1() {
        return pp1;
    }

    public BigDecimal getPp2() {
        return pp2;
    }

    public BigDecimal getPp3() {
        return pp3;
    }

    public Date getPp2EffDate() {
        return pp2EffDate;
    }

    public Date getPp3EffDate() {
        return pp3EffDate;
    }

    public String getPurchasingGroup() {
        return purchasingGroup;
    }

    public BigDecimal getSatPp2Override() {
        return satPp2Override;
    }

    public String getSatPp2OverrideComment() {
        return satPp2OverrideComment;
    }

    public String getSatPp2OverrideUser() {
        return satPp2OverrideUser;
    }

    public Date getStdEffDate() {
        return stdEffDate;
    }

    public String getBaseUom() {
        return baseUom;
    }

    public Integer getPriceUnit() {
        return priceUnit;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getDeletionFlag() {
        return deletionFlag;
    }

    public Date getLastUpdatedAt() {
        return lastUpdatedAt;
    }

    public String getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public String getBomComments() {
        return bomComments;
    }

    public void setJpnMasterId(JpnMasterDoPK jpnMasterId) {
        this.jpnMasterId = jpnMasterId;
    }

    public void setProfitCenter(String profitCenter) {
        this.profitCenter = profitCenter;
    }

    public void setSourcingOwner(String sourcingOwner) {
        this.sourcingOwner = sourcingOwner;
    }

    public void setMaterialGroup(String materialGroup) {
        this.materialGroup = materialGroup;
    }

    public void setExtMaterialGroup(String extMaterialGroup) {
        this.extMaterialGroup = extMaterialGroup;
    }

    public void setPrimaryMfr(String primaryMfr) {
        this.primaryMfr = primaryMfr;
    }

    public void setPrimaryMpn(String primaryMpn) {
        this.primaryMpn = primaryMpn;
    }

    public void setPp1EffDate(Date pp1EffDate) {
        this.pp1EffDate = pp1EffDate;
    }

    public void setStd(BigDecimal std) {
        this.std = std;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCommodity(String commodity) {
        this.commodity = commodity;
    }

    public void setSubCommodity(String subCommodity) {
        this.subCommodity = subCommodity;
    }

    public void setAttribute1Group(String attribute1Group) {
        this.attribute1Group = attribute1Group;
    }

    public void setAttribute2Group(String attribute2Group) {
        this.attribute2Group = attribute2Group;
    }

    public void setAttribute3Group(String attribute3Group) {
        this.attribute3Group = attribute3Group;
    }

    public void setAttribute4Group(String attribute4Group) {
        this.attribute4Group = attribute4Group;
    }

    public void setAttribute1Value(String attribute1Value) {
        this.attribute1Value = attribute1Value;
    }

    public void setAttribute2Value(String attribute2Value) {
        this.attribute2Value = attribute2Value;
    }

    public void setAttribute3Value(String attribute3Value) {
        this.attribute3Value = attribute3Value;
    }

    public void setAttribute4Value(String attribute4Value) {
        this.attribute4Value = attribute4Value;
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

    public void setSapCurrency(String sapCurrency) {
        this.sapCurrency = sapCurrency;
    }

    public void setMakeBuy(String makeBuy) {
        this.makeBuy = makeBuy;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setAbcCode(String abcCode) {
        this.abcCode = abcCode;
    }

    public void setJpnDesc(String jpnDesc) {
        this.jpnDesc = jpnDesc;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setPp1(BigDecimal pp1) {
        this.pp1 = pp1;
    }

    public void setPp2(BigDecimal pp2) {
        this.pp2 = pp2;
    }

    public void setPp3(BigDecimal pp3) {
        this.pp3 = pp3;
    }

    public void setPp2EffDate(Date pp2EffDate) {
        this.pp2EffDate = pp2EffDate;
    }

    public void setPp3EffDate(Date pp3EffDate) {
        this.pp3EffDate = pp3EffDate;
    }

    public void setPurchasingGroup(String purchasingGroup) {
        this.purchasingGroup = purchasingGroup;
    }

    public void setSatPp2Override(BigDecimal satPp2Override) {
        this.satPp2Override = satPp2Override;
    }

    public void setSatPp2OverrideComment(String satPp2OverrideComment) {
        this.satPp2OverrideComment = satPp2OverrideComment;
    }

    public void setSatPp2OverrideUser(String satPp2OverrideUser) {
        this.satPp2OverrideUser = satPp2OverrideUser;
    }

    public void setStdEffDate(Date stdEffDate) {
        this.stdEffDate = stdEffDate;
    }

    public void setBaseUom(String baseUom) {
        this.baseUom = baseUom;
    }

    public void setPriceUnit(Integer priceUnit) {
        this.priceUnit = priceUnit;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setDeletionFlag(String deletionFlag) {
        this.deletionFlag = deletionFlag;
    }

    public void setLastUpdatedAt(Date lastUpdatedAt) {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public void setLastUpdatedBy(String lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public void setBomComments(String bomComments) {
        this.bomComments = bomComments;
    }

    /**
     * Concatenates all 47 fields through their getters in declaration order, so the output is
     * long. Nulls print as the word null, and Dates use Date.toString in the default time zone.
     * Free-text fields such as bomComments and satPp2OverrideComment print unescaped, so commas or
     * parentheses in them can blur where one field ends and the next begins.
     */
    public String toString() {
        return "JpnMasterDto(jpnMasterId=" + getJpnMasterId() + ", profitCenter=" + getProfitCenter() + ", sourcingOwner=" + getSourcingOwner() + ", materialGroup=" + getMaterialGroup() + ", extMaterialGroup=" + getExtMaterialGroup() + ", primaryMfr=" + getPrimaryMfr() + ", primaryMpn=" + getPrimaryMpn() + ", pp1EffDate=" + getPp1EffDate() + ", std=" + getStd() + ", category=" + getCategory() + ", commodity=" + getCommodity() + ", subCommodity=" + getSubCommodity() + ", attribute1Group=" + getAttribute1Group() + ", attribute2Group=" + getAttribute2Group() + ", attribute3Group=" + getAttribute3Group() + ", attribute4Group=" + getAttribute4Group() + ", attribute1Value=" + getAttribute1Value() + ", attribute2Value=" + getAttribute2Value() + ", attribute3Value=" + getAttribute3Value() + ", attribute4Value=" + getAttribute4Value() + ", attribute1Name=" + getAttribute1Name() + ", attribute2Name=" + getAttribute2Name() + ", attribute3Name=" + getAttribute3Name() + ", attribute4Name=" + getAttribute4Name() + ", sapCurrency=" + getSapCurrency() + ", makeBuy=" + getMakeBuy() + ", productType=" + getProductType() + ", abcCode=" + getAbcCode() + ", jpnDesc=" + getJpnDesc() + ", isActive=" + getIsActive() + ", pp1=" + getPp1() + ", pp2=" + getPp2() + ", pp3=" + getPp3() + ", pp2EffDate=" + getPp2EffDate() + ", pp3EffDate=" + getPp3EffDate() + ", purchasingGroup=" + getPurchasingGroup() + ", satPp2Override=" + getSatPp2Override() + ", satPp2OverrideComment=" + getSatPp2OverrideComment() + ", satPp2OverrideUser=" + getSatPp2OverrideUser() + ", stdEffDate=" + getStdEffDate() + ", baseUom=" + getBaseUom() + ", priceUnit=" + getPriceUnit() + ", supplier=" + getSupplier() + ", deletionFlag=" + getDeletionFlag() + ", lastUpdatedAt=" + getLastUpdatedAt() + ", lastUpdatedBy=" + getLastUpdatedBy() + ", bomComments=" + getBomComments() + ")";
    }
}
