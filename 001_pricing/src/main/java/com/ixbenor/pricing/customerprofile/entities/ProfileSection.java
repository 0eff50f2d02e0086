package com.ixbenor.pricing.customerprofile.entities;

import com.ixbenor.pricing.model.config.BaseDo;

/**
 * A section of a customer profile version: a row keyed to CP_CUSTOMER_PROFILES by VERSION_ID.
 */
public interface ProfileSection extends BaseDo {
    void setCustomerProfilesDo(CustomerProfilesDo customerProfilesDo);
}
