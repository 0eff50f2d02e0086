package com.ixbenor.pricing.customerprofile.dao;

import com.ixbenor.pricing.customerprofile.dto.CustomerProfilesDto;
import com.ixbenor.pricing.customerprofile.helpers.CustomerIdAndVersionDto;
import com.ixbenor.pricing.model.config.ExecutionFault;
import com.ixbenor.pricing.model.config.InvalidInputFault;
import com.ixbenor.pricing.model.config.NoResultFault;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface CustomerProfilesDao {

    /**
     * @param deletionFlag null for all master rows, otherwise only master rows with this flag
     * @return one row per customer: id, name, revenue (BigDecimal), HQ location, manager, last
     *         update of the Active version (Date)
     */
    List<Object[]> getCustomerTileInformation(List<String> customerIds, String deletionFlag);

    /**
     * @return the customer's versions without their sections, newest first
     */
    List<CustomerProfilesDto> getCustomerProfiles(String customerId, Integer startIndex, Integer batchSize);

    /**
     * @return the Active versions of the customers with all their sections
     */
    List<CustomerProfilesDto> getActiveVersionforMultipleCustomer(List<String> customerIds);

    /**
     * @return the version with all its sections, or null
     */
    CustomerProfilesDto getCustomerDetails(CustomerIdAndVersionDto customerIdAndVersionDto);

    Map<String, String> getCustomerNames(List<String> customerIds);

    void deleteCustomerProfile(CustomerProfilesDto customerProfilesDto);

    /**
     * @return customer id to the quote cycle of the current cycle of its Active version
     */
    Map<String, String> getCustomerQuoteCycle(List<String> customerIds);

    /**
     * @return the Active version with all its sections, or null
     */
    CustomerProfilesDto getActiveVersionOfCustomer(String customerId);

    /**
     * Stores the profile and all its sections; a profile without version id is inserted.
     */
    void saveUpdateProfile(CustomerProfilesDto customerProfilesDto)
            throws ExecutionFault, InvalidInputFault, NoResultFault;

    void makeVersionExpired(String customerId, String status, Date updatedAt, String updatedBy);

    /**
     * @return per customer with an Active version whose open cycle has reached its generation day
     *         (quote deadline minus days before deadline): cycle id, customer id, owner, status,
     *         quote cycle, begin, end, deadline, days before deadline (Integer), currency, revenue
     *         class, recoup reason, version id, JPN selection
     */
    List<Object[]> getValidCustomersForWorkbookGeneration();

    /**
     * @return for the latest generated cycle of the version: cycle id, quote cycle, begin, end,
     *         deadline, days before deadline, currency, revenue class, recoup reason, version id,
     *         JPN selection; null when there is none
     */
    Object[] getCustomerDetailsForRegeneration(String versionId);
}
