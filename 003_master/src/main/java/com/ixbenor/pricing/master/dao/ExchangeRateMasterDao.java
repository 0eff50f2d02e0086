package com.ixbenor.pricing.master.dao;

import com.ixbenor.pricing.master.utils.CurrenciesPair;

import java.math.BigDecimal;
import java.util.List;

/**
 * Currency lookups over exchange-rate master data. Rates returned here are always to USD.
 */
public interface ExchangeRateMasterDao {

	/**
	 * This method will return list of currencies
	 * 
	 * @return List<CurrenciesPair> -List of currencies pair details
	 */
	List<CurrenciesPair> getListOfCurrencies();

	/**
	 * This method will return the latest Rate from the given currency to USD
	 * 
	 * @param sapCurrency -  from currency
	 * @return BigDecimal -  rate
	 */
	BigDecimal getRateForCurrency(String sapCurrency);
}
