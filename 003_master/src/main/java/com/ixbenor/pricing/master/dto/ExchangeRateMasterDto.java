/*
 * Carries one exchange rate record, identified by an ExchangeRateMasterDoPk, as a mutable bean
 * with plain accessors and no derived values. getValidForUsage always answers true and validate
 * accepts every operation, so neither rejects any instance.
 */
package com.ixbenor.pricing.master.dto;

import com.ixbenor.pricing.master.entities.ExchangeRateMasterDoPk;
import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import java.math.BigDecimal;
import java.util.Date;

public class ExchangeRateMasterDto extends BaseDto {
    private ExchangeRateMasterDoPk exchangeRateMasterId;

    /**
     * BigDecimal keeps the rate's exact decimal digits. Null means the rate was never set, and
     * nothing here stops a zero or negative value.
     */
    private BigDecimal rate;

    private Date updatedAt;

    private String deletionFlag;

    public Boolean getValidForUsage() {
        return true;
    }

    public void validate(final EnOperation operation) throws InvalidInputFault {
    }

    public ExchangeRateMasterDoPk getExchangeRateMasterId() {
        return exchangeRateMasterId;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getDeletionFlag() {
        return deletionFlag;
    }

    public void setExchangeRateMasterId(ExchangeRateMasterDoPk exchangeRateMasterId) {
        this.exchangeRateMasterId = exchangeRateMasterId;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setDeletionFlag(String deletionFlag) {
        this.deletionFlag = deletionFlag;
    }

    /**
     * Concatenates the fields through their getters in declaration order; null fields print as the
     * word null.
     */
    public String toString() {
        return "ExchangeRateMasterDto(exchangeRateMasterId=" + getExchangeRateMasterId() + ", rate=" + getRate() + ", updatedAt=" + getUpdatedAt() + ", deletionFlag=" + getDeletionFlag() + ")";
    }
}
