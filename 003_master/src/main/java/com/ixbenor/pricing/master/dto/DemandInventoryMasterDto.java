/*
 * Carries one demand and inventory record, identified by a JpnPlantDoPk, as a mutable bean of
 * nullable fields with plain getters and setters. Demand is held as separate numbered fields:
 * twelve netDemand values and six grossDemand values. Stand-alone totals and dates sit beside
 * them. No setter validates, converts or recomputes anything, so each field holds exactly what was
 * last set and starts as null. getValidForUsage always answers true and validate accepts every
 * operation, so an instance never fails either check, and toString prints every field.
 */
package com.ixbenor.pricing.master.dto;

import com.ixbenor.pricing.master.entities.JpnPlantDoPk;
import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.math.BigDecimal;
import java.util.Date;

public class DemandInventoryMasterDto extends BaseDto {
    /**
     * Identifier object of type JpnPlantDoPk. It is stored and returned as the same reference, and
     * toString shows it through that type's own toString.
     */
    private JpnPlantDoPk jpnPlantId;

    /**
     * netDemand1 through netDemand12 are twelve independent fields rather than an array, so code
     * that walks them by position must call each getter by name; for example, position 3 maps to
     * getNetDemand3. Nothing here checks that the series is complete or non-null.
     */
    private BigDecimal netDemand1;

    private BigDecimal netDemand2;

    private BigDecimal netDemand3;

    private BigDecimal netDemand4;

    private BigDecimal netDemand5;

    private BigDecimal netDemand6;

    private BigDecimal netDemand7;

    private BigDecimal netDemand8;

    private BigDecimal netDemand9;

    private BigDecimal netDemand10;

    private BigDecimal netDemand11;

    private BigDecimal netDemand12;

    /**
     * grossDemand1 through grossDemand6 form a shorter series of six, so the net and gross series
     * do not line up one-to-one past position 6.
     */
    private BigDecimal grossDemand1;

    private BigDecimal grossDemand2;

    private BigDecimal grossDemand3;

    private BigDecimal grossDemand4;

    private BigDecimal grossDemand5;

    private BigDecimal grossDemand6;

    /**
     * Held as BigDecimal like the demand fields, so arithmetic on it keeps exact decimal digits;
     * null means it was never set.
     */
    private BigDecimal inventory;

    /**
     * The Date fields keep the caller's object, and each getter returns that same object, so
     * mutating a returned Date also changes this DTO.
     */
    private Date initialDate;

    /**
     * Stored on its own: no code here derives it from netDemand1 to netDemand12, so changing those
     * fields leaves it as it was.
     */
    private BigDecimal netDemandSemiAnnual;

    private Date updatedAt;

    /**
     * Kept as a String here, whereas DivisionDto uses a Boolean for its deletionFlag, so values
     * cannot move between the two without conversion.
     */
    private String deletionFlag;

    /**
     * Not computed from grossDemand1 to grossDemand6. If those hold 10, 5 and four nulls, this
     * still returns whatever setTotalGrossDemand last stored, or null if it was never set.
     */
    private BigDecimal totalGrossDemand;

    private Date lastDemandDate;

    /**
     * Returns true for every instance regardless of field values, so a record whose demand fields
     * are all null still counts as valid for usage.
     */
    public Boolean getValidForUsage() {
        return true;
    }

    /**
     * The body is empty, so this returns normally for every operation, including null, and never
     * throws the declared InvalidInputFault.
     */
    public void validate(final EnOperation operation) throws InvalidInputFault {
    }

    public JpnPlantDoPk getJpnPlantId() {
        return jpnPlantId;
    }

    public BigDecimal getNetDemand1() {
        return netDemand1;
    }

    public BigDecimal getNetDemand2() {
        return netDemand2;
    }

    public BigDecimal getNetDemand3() {
        return netDemand3;
    }

    public BigDecimal getNetDemand4() {
        return netDemand4;
    }

    public BigDecimal getNetDemand5() {
        return netDemand5;
    }

    public BigDecimal getNetDemand6() {
        return netDemand6;
    }

    public BigDecimal getNetDemand7() {
        return netDemand7;
    }

    public BigDecimal getNetDemand8() {
        return netDemand8;
    }

    public BigDecimal getNetDemand9() {
        return netDemand9;
    }

    public BigDecimal getNetDemand10() {
        return netDemand10;
    }

    public BigDecimal getNetDemand11() {
        return netDemand11;
    }

    public BigDecimal getNetDemand12() {
        return netDemand12;
    }

    public BigDecimal getGrossDemand1() {
        return grossDemand1;
    }

    public BigDecimal getGrossDemand2() {
        return grossDemand2;
    }

    public BigDecimal getGrossDemand3() {
        return grossDemand3;
    }

    public BigDecimal getGrossDemand4() {
        return grossDemand4;
    }

    public BigDecimal getGrossDemand5() {
        return grossDemand5;
    }

    public BigDecimal getGrossDemand6() {
        return grossDemand6;
    }

    public BigDecimal getInventory() {
        return inventory;
    }

    public Date getInitialDate() {
        return initialDate;
    }

    public BigDecimal getNetDemandSemiAnnual() {
        return netDemandSemiAnnual;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getDeletionFlag() {
        return deletionFlag;
    }

    public BigDecimal getTotalGrossDemand() {
        return totalGrossDemand;
    }

    public Date getLastDemandDate() {
        return lastDemandDate;
    }

    public void setJpnPlantId(JpnPlantDoPk jpnPlantId) {
        this.jpnPlantId = jpnPlantId;
    }

    public void setNetDemand1(BigDecimal netDemand1) {
        this.netDemand1 = netDemand1;
    }

    public void setNetDemand2(BigDecimal netDemand2) {
        this.netDemand2 = netDemand2;
    }

    public void setNetDemand3(BigDecimal netDemand3) {
        this.netDemand3 = netDemand3;
    }

    public void setNetDemand4(BigDecimal netDemand4) {
        this.netDemand4 = netDemand4;
    }

    public void setNetDemand5(BigDecimal netDemand5) {
        this.netDemand5 = netDemand5;
    }

    public void setNetDemand6(BigDecimal netDemand6) {
        this.netDemand6 = netDemand6;
    }

    public void setNetDemand7(BigDecimal netDemand7) {
        this.netDemand7 = netDemand7;
    }

    public void setNetDemand8(BigDecimal netDemand8) {
        this.netDemand8 = netDemand8;
    }

    public void setNetDemand9(BigDecimal netDemand9) {
        this.netDemand9 = netDemand9;
    }

    public void setNetDemand10(BigDecimal netDemand10) {
        this.netDemand10 = netDemand10;
    }

    public void setNetDemand11(BigDecimal netDemand11) {
        this.netDemand11 = netDemand11;
    }

    public void setNetDemand12(BigDecimal netDemand12) {
        this.netDemand12 = netDemand12;
    }

    public void setGrossDemand1(BigDecimal grossDemand1) {
        this.grossDemand1 = grossDemand1;
    }

    public void setGrossDemand2(BigDecimal grossDemand2) {
        this.grossDemand2 = grossDemand2;
    }

    public void setGrossDemand3(BigDecimal grossDemand3) {
        this.grossDemand3 = grossDemand3;
    }

    public void setGrossDemand4(BigDecimal grossDemand4) {
        this.grossDemand4 = grossDemand4;
    }

    public void setGrossDemand5(BigDecimal grossDemand5) {
        this.grossDemand5 = grossDemand5;
    }

    public void setGrossDemand6(BigDecimal grossDemand6) {
        this.grossDemand6 = grossDemand6;
    }

    public void setInventory(BigDecimal inventory) {
        this.inventory = inventory;
    }

    public void setInitialDate(Date initialDate) {
        this.initialDate = initialDate;
    }

    public void setNetDemandSemiAnnual(BigDecimal netDemandSemiAnnual) {
        this.netDemandSemiAnnual = netDemandSemiAnnual;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setDeletionFlag(String deletionFlag) {
        this.deletionFlag = deletionFlag;
    }

    public void setTotalGrossDemand(BigDecimal totalGrossDemand) {
        this.totalGrossDemand = totalGrossDemand;
    }

    public void setLastDemandDate(Date lastDemandDate) {
        this.lastDemandDate = lastDemandDate;
    }

    /**
     * Builds the text by concatenating every field through its getter in declaration order. Null
     * fields appear as the word null, BigDecimal values use BigDecimal.toString, and Dates use
     * Date.toString in the default time zone.
     */
    public String toString() {
        return "DemandInventoryMasterDto(jpnPlantId=" + getJpnPlantId() + ", netDemand1=" + getNetDemand1() + ", netDemand2=" + getNetDemand2() + ", netDemand3=" + getNetDemand3() + ", netDemand4=" + getNetDemand4() + ", netDemand5=" + getNetDemand5() + ", netDemand6=" + getNetDemand6() + ", netDemand7=" + getNetDemand7() + ", netDemand8=" + getNetDemand8() + ", netDemand9=" + getNetDemand9() + ", netDemand10=" + getNetDemand10() + ", netDemand11=" + getNetDemand11() + ", netDemand12=" + getNetDemand12() + ", grossDemand1=" + getGrossDemand1() + ", grossDemand2=" + getGrossDemand2() + ", grossDemand3=" + getGrossDemand3() + ", grossDemand4=" + getGrossDemand4() + ", grossDemand5=" + getGrossDemand5() + ", grossDemand6=" + getGrossDemand6() + ", inventory=" + getInventory() + ", initialDate=" + getInitialDate() + ", netDemandSemiAnnual=" + getNetDemandSemiAnnual() + ", updatedAt=" + getUpdatedAt() + ", deletionFlag=" + getDeletionFlag() + ", totalGrossDemand=" + getTotalGrossDemand() + ", lastDemandDate=" + getLastDemandDate() + ")";
    }
}
