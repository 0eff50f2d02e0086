/*
 * Contract for two PO cost lookups keyed by jpn and plant.
 */
package com.ixbenor.pricing.master.dao;

import java.util.List;

public interface OpenOrdersDao {

	List<Object[]> getCalculatedPoAvgCost(String jpn, String plant);
	
	Object[] getCalculatedLastPoCost(String jpn, String plant);

}
