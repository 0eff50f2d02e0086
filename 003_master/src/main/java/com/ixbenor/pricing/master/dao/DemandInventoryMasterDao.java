package com.ixbenor.pricing.master.dao;

import com.ixbenor.pricing.master.dto.DemandInventoryMasterDto;

/**
 * Read access to demand and inventory data, looked up by JPN and plant.
 */
public interface DemandInventoryMasterDao {	
	/**
	 * This method will return Demand and Inventory details for the given JPN and
	 * Plant
	 * 
	 * @param jpn   - Jpn
	 * @param plant - Plant
	 * @return DemandInventoryMasterDto - Demand and Inventory details for the given
	 *         JPN and Plant
	 */
	DemandInventoryMasterDto getDemandInventoryMasterByJpnPlant(String jpn, String plant);
}
