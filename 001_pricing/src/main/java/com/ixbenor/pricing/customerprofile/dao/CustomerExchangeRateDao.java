package com.ixbenor.pricing.customerprofile.dao;

import com.ixbenor.pricing.customerprofile.helpers.CustomerIdAndVersionDto;

import java.math.BigDecimal;

public interface CustomerExchangeRateDao {

    /**
     * Deletes every exchange rate of the given profile version.
     */
    void deleteCustomerExchangeRate(CustomerIdAndVersionDto customerIdAndVersionDto);

    /**
     * Deletes one exchange rate by its id.
     */
    void deleteCustomerExchangeRate(String exchangeRateId);

    /**
     * @return the latest master rate from the currency to USD, 0 when there is none
     */
    BigDecimal getRateForCurrency(String currency);
}
