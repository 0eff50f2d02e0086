package com.ixbenor.pricing.customerprofile.dao;

import com.ixbenor.pricing.customerprofile.helpers.CustomerIdAndVersionDto;

public interface CustomerValueChainActivitiesDao {

    /**
     * Deletes the rows of the given profile version.
     */
    void deleteCustomerValueChainActivities(CustomerIdAndVersionDto customerIdAndVersionDto);
}
