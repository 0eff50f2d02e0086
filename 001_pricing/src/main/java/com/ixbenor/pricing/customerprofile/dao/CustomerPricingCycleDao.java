package com.ixbenor.pricing.customerprofile.dao;

import com.ixbenor.pricing.customerprofile.dto.CustomerPricingCycleDto;

import java.util.Map;

public interface CustomerPricingCycleDao {

    void deleteCustomerPricingCycle(String versionId);

    /**
     * @return customer id to the open cycle (workbook not generated) of its Active version whose
     *         quote deadline is today or past
     */
    Map<String, CustomerPricingCycleDto> getCustomerIdsByQuoteDeadLine();

    /**
     * Writes the workbook flag, generation date and update stamp of the cycle with the dto's id.
     */
    void updateCustomerpricingCycleDo(CustomerPricingCycleDto customerPricingCycleDto, String versionId);

    /**
     * Inserts the cycle as a new row of the given profile version.
     */
    void saveCustomerPricing(CustomerPricingCycleDto customerPricingCycleDto, String versionId);

    /**
     * @return the current cycle (latest updatedAt) of the customer's Active version, or null
     */
    CustomerPricingCycleDto getCustomerCycleForCustomer(String customerId);
}
