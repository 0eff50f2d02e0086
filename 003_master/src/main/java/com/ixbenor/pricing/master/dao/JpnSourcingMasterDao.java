/*
 * Declares read operations for JPN sourcing data, most of them keyed by a jpn and plant pair,
 * returning SAT view rows, sourcing DTOs, counts, dates and decimal figures.
 */
package com.ixbenor.pricing.master.dao;

import com.ixbenor.pricing.master.dto.JpnSourcingMasterDto;
import com.ixbenor.pricing.master.utils.SatViewUiDto;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;

public interface JpnSourcingMasterDao {

	List<SatViewUiDto> getSatViewByJpnPlant(String jpn, String plant, String ver, String customerId);

	List<JpnSourcingMasterDto> getJpnSourcingDtoByJpnPlant(String jpn, String plant);

	Long getDistinctSupplier(String jpn, String plant);

	List<BigDecimal> getQuoteItemStatusByJpnPlant(String jpn, String plant, Date sourcingExpiringDays);

	List<BigDecimal> getSatPctStatusBySupplier(String supplier);

	Long getCountOfSoucDate(String jpn, String plant);

	BigDecimal getWeightedAvgQuotedCost(String jpn, String plant, Date startDate, String supplier);

	Date getDaysSinceSrcDate(String jpn, String plant);

	Date getlastUndisputedSourceDate(String jpn, String plant);

	/**
	 * Returns a BigInteger, unlike the other counts in this interface, which return Long.
	 */
	BigInteger getCustomerCountForSatView(String jpn, String plant);

}
