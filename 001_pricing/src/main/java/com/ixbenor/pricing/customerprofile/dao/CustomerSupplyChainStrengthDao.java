package com.ixbenor.pricing.customerprofile.dao;

import com.ixbenor.pricing.customerprofile.helpers.CustomerIdAndVersionDto;

public interface CustomerSupplyChainStrengthDao {

    /**
     * Deletes the rows of the given profile version.
     */
    void deleteCustomerSupplyChainStrength(CustomerIdAndVersionDto customerIdAndVersionDto);
}
