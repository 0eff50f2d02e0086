/*
 * Contract for commodity lookups, implemented by CommodityDetailsFacade. Overloads split by filter
 * set: getAllCommodities takes group, division and deletion flag, or the deletion flag alone, and
 * getCommodityTiles takes one id or an id list plus division.
 */
package com.ixbenor.pricing.master.services;

import com.ixbenor.pricing.master.dto.CommodityDto;
import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.master.dto.SectorDto;

import java.util.LinkedHashMap;
import java.util.List;

public interface CommodityDetailsFacadeLocal {
	List<CommodityDto> getAllCommodities(String group, String divisionId, String deletionFlag);

	List<CommodityDto> getCommodityListByCommodityId(List<String> commodityIds, String deletionFlag);

	Long getCountOfActiveCommodity(List<String> commodityIdList);

	String getCommodityNameById(String commodityId);

    List<CommodityDto> getCommodity(List<String> divisionIdList, List<String> sectorIdList, List<String> customerIdList,
			String owner);

	/**
	 * Rows are untyped Object[]; their layout is fixed by the DAO query behind the implementation.
	 */
	List<Object[]> getCommodityTiles(String commodityId, String deletionFlag);
	
	List<CommodityDto> getAllCommodities(String deletinFlag);

	List<SectorDto> getSectors(List<String> commodityIdList, List<String> sectorIdList, String deletionFlag);

	List<CustomerDto> getCustomers(List<String> commodityIdList, List<String> customerIdList, String deletionFlag);

	List<Object[]> getCommodityTiles(List<String> commodityIdList, String deletionFlag, String divisionId);

	/**
	 * A LinkedHashMap is declared so that entry order is part of the contract.
	 */
	LinkedHashMap<String, String> getCommodityOwnersByCommodity(List<String> commodityIdList, String deletinFlag);
}
