/*
 * Carries one revenue-class range row: a RevenueClassRangeMasterDoPk key, a minRevenue amount, who
 * updated it and when, and a deletion marker. Values pass through plain setters and getters
 * unchanged. It extends BaseDto; its validity hook returns null and validate checks nothing.
 */
package com.ixbenor.pricing.master.dto;

import com.ixbenor.pricing.master.entities.RevenueClassRangeMasterDoPk;
import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.math.BigDecimal;
import java.util.Date;

public class RevenueClassRangeMasterDto extends BaseDto {
    private RevenueClassRangeMasterDoPk revenueClassRangeMasterId;
    /**
     * minRevenue keeps the scale it was set with, so 100 and 100.00 print differently; no sign or
     * null check is made.
     */
    private java.math.BigDecimal minRevenue;
    private String updatedBy;
    private java.util.Date updatedAt;
    private String deletionFlag;

    /**
     * Returns null for every instance, whatever the fields hold.
     */
    public Boolean getValidForUsage() {
        return null;
    }

    /**
     * Never throws, and no EnOperation triggers any check.
     */
    public void validate(EnOperation enOperation) throws InvalidInputFault {

    }

    public RevenueClassRangeMasterDoPk getRevenueClassRangeMasterId() {
        return revenueClassRangeMasterId;
    }

    public BigDecimal getMinRevenue() {
        return minRevenue;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getDeletionFlag() {
        return deletionFlag;
    }

    public void setRevenueClassRangeMasterId(RevenueClassRangeMasterDoPk revenueClassRangeMasterId) {
        this.revenueClassRangeMasterId = revenueClassRangeMasterId;
    }

    public void setMinRevenue(BigDecimal minRevenue) {
        this.minRevenue = minRevenue;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setDeletionFlag(String deletionFlag) {
        this.deletionFlag = deletionFlag;
    }

    @Override
    public String toString() {
        // Null fields print as null, and the key prints through its own toString.
        return "RevenueClassRangeMasterDto(revenueClassRangeMasterId=" + this.getRevenueClassRangeMasterId() + ", minRevenue=" + this.getMinRevenue() + ", updatedBy=" + this.getUpdatedBy() + ", updatedAt=" + this.getUpdatedAt() + ", deletionFlag=" + this.getDeletionFlag() + ")";
    }
}
