package com.ixbenor.pricing.customerprofile.dao;

public interface CustomerBusinessQuoteDao {

    /**
     * Deletes the rows of the given profile version.
     */
    void deleteCustomerBusinessQuote(String versionId);
}
