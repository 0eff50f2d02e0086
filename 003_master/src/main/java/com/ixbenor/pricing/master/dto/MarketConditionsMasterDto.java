/*
 * Carries one market-condition row: a MarketConditionsMasterPk key, the condition text, who
 * updated it and when, and a deletion marker, all set and read through plain accessors with no
 * conversion. It extends BaseDto; its validity hook returns null and its validate method checks
 * nothing.
 */
package com.ixbenor.pricing.master.dto;

import com.ixbenor.pricing.master.entities.MarketConditionsMasterPk;
import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.util.Date;

public class MarketConditionsMasterDto extends BaseDto {
    /**
     * The key is declared with its fully qualified name, which is the same imported class, and is
     * stored by reference as given.
     */
    private com.ixbenor.pricing.master.entities.MarketConditionsMasterPk marketConditionsMasterId;
    private String marketCondition;
    private String updatedBy;
    private Date updatedAt;
    private String deletionFlag;

    /**
     * Returns null rather than false for every instance, so a caller that unboxes the result to
     * boolean gets a NullPointerException.
     */
    public Boolean getValidForUsage() {
        return null;
    }

    /**
     * Accepts any EnOperation without reading a field and never throws.
     */
    public void validate(EnOperation enOperation) throws InvalidInputFault {

    }

    public MarketConditionsMasterPk getMarketConditionsMasterId() {
        return marketConditionsMasterId;
    }

    public String getMarketCondition() {
        return marketCondition;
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

    public void setMarketConditionsMasterId(MarketConditionsMasterPk marketConditionsMasterId) {
        this.marketConditionsMasterId = marketConditionsMasterId;
    }

    public void setMarketCondition(String marketCondition) {
        this.marketCondition = marketCondition;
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
        // Null fields print as the text null, and the key prints through its own toString.
        return "MarketConditionsMasterDto(marketConditionsMasterId=" + this.getMarketConditionsMasterId() + ", marketCondition=" + this.getMarketCondition() + ", updatedBy=" + this.getUpdatedBy() + ", updatedAt=" + this.getUpdatedAt() + ", deletionFlag=" + this.getDeletionFlag() + ")";
    }
}
