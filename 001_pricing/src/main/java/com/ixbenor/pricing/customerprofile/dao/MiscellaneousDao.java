package com.ixbenor.pricing.customerprofile.dao;

public interface MiscellaneousDao {

    /**
     * Deletes the rows of the given profile version.
     */
    void deleteCustomerMiscellaneous(String versionId);
}
