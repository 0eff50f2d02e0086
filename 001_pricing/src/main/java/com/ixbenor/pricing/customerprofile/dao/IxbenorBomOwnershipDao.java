package com.ixbenor.pricing.customerprofile.dao;

public interface IxbenorBomOwnershipDao {

    /**
     * Deletes the rows of the given profile version.
     */
    void deleteIxbenorBomOwnership(String versionId);
}
