package com.ixbenor.pricing.master.dao;

import com.ixbenor.pricing.master.dto.JpnMasterDto;
import com.ixbenor.pricing.master.utils.CommodityAndPartCountUiDto;
import com.ixbenor.pricing.master.utils.JpnPricelistUiDto;

import java.util.List;

/**
 * Queries over JPN master data by customer, plant, profit center and sourcing owner.
 */
public interface JpnMasterDao {

	/**
	 * This method will return commodity and part count details for the provided customer ids
	 * 
	 * @param customerIds - Customer IDs
	 * @return List<CommodityAndPartCountUiDto> -  list of commodity and part count details
	 * 
	 */
	List<CommodityAndPartCountUiDto> getCommodityAndPartCountByCustomerId(List<String> customerIds);

	/**
	 * This method will return No. of Jpn for the Provide Customer Id
	 * 
	 * @param customerId - customerId
	 * @return Long - No of JPN.
	 */
	Long getCountOfJpnMasters(String customerId);

	/**
	 * This method will return commodity tiles details
	 * 
	 * @param customerIds - customerIds
	 * @param plant       - plant
	 * @return List<Object[]> - commodity tiles details
	 *
	 */
	List<Object[]> getCommodityTiles(List<String> customerIds, String plant);

	/**
	 * This method will return jpn Master details for the provided plant and jpn
	 * 
	 * @param jpn   - JPN
	 * @param plant - Plant
	 * @return JpnMasterDto - jpn Master details
	 */
	JpnMasterDto getJpnMasterDtoByJpnPlant(String jpn, String plant);


	/**
	 * This method will return all the jpnMaster details for the provided profit
	 * center
	 * 
	 * @param profitCenters - List of profit center
	 * @return List<JpnMasterDto> - All the jpnMaster details for the provided
	 *         profit center
	 */

	List<JpnMasterDto> getJpnMasterDetailsByProfitCenter(List<String> profitCenters, String filterType);

	/**
	 * This method will return all the unique sourcing owners
	 * 
	 * @return List<String> - List of sourcing owners
	 */
	List<String> getAllSourcingOwners();

	/**
	 * This method will return all the unique plants
	 * 
	 * @return List<String> - List of Plants
	 */
	List<String> getAllPlants();

	/**
	 * This method will return all the jpn details for the provided plant
	 * 
	 * @param plant - Plant
	 * @return List<JpnPricelistUiDto> - All the jpn details for the provided plant
	 */
	List<JpnPricelistUiDto> getAllJpnPriceList(String plant);

	/**
	 * This method will return jpn Master details for the provided customerId
	 * 
	 * @param customerId    - Customer Id
	 * @param sourcingOwner - Sourcing owner
	 * @param plant         - Plant
	 * @return List<Object[]> - jpn Master details for the provided
	 *         customerId
	 */
	List<Object[]> getJpnMasterByCustomerId(String customerId, String sourcingOwner, String plant);

	/**
	 * Overload taking a single customer id instead of a list; it returns the same commodity and
	 * part count shape.
	 */
	List<CommodityAndPartCountUiDto> getCommodityAndPartCountByCustomerId(String customerId);

}
