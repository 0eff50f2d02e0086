package com.ixbenor.pricing.customerprofile.dao;

import com.ixbenor.pricing.customerprofile.dto.CustManagersUiDto;

import java.util.List;

public interface CustomerGeneralDataDao {

    void deleteCustomerGeneralData(String versionId);

    /**
     * @return the customer manager stored in the general data of the version, or null
     */
    String getCustomerManagerByVersionId(String versionId);

    /**
     * @return the active pricing managers associated with the customer, never null
     */
    List<CustManagersUiDto> getManagersByCustomerId(String customerId);
}
