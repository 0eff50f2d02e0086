package com.ixbenor.pricing.customerprofile.dto;

import com.ixbenor.pricing.model.config.BaseDto;
import com.ixbenor.pricing.model.config.EnOperation;
import com.ixbenor.pricing.model.config.InvalidInputFault;

/**
 * Common base of the customer profile DTOs: no usage flag and no validation.
 */
public abstract class ProfileBaseDto extends BaseDto {

    @Override
    public Boolean getValidForUsage() {
        return null;
    }

    @Override
    public void validate(EnOperation enOperation) throws InvalidInputFault {
    }
}
