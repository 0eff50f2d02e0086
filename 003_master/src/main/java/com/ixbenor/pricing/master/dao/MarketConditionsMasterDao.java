/*
 * Contract for reading a market condition by sub-commodity and attribute.
 */
package com.ixbenor.pricing.master.dao;

public interface MarketConditionsMasterDao {
	
	String getMarketConditionBySubcommodity(String subCommodity, String marketAttribute);

}
