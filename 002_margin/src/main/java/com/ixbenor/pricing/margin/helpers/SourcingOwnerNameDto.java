/*
 * Carries a sourcing owner's name and id as a BaseDto.
 */
package com.ixbenor.pricing.margin.helpers;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class SourcingOwnerNameDto extends BaseDto {
    private String sourcingOwnerName;
    private String sourcingOwnerId;

    @Override
    public Boolean getValidForUsage() {
        return null;
    }

    @Override
    public void validate(EnOperation enOperation) throws InvalidInputFault {
        return;
    }
}
