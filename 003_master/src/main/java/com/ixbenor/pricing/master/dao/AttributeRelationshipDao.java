/*
 * Declares the read operations for commodities and for the divisions, sectors, customers and
 * owners linked to them through attribute relationships. Most lookups take a deletionFlag string
 * alongside id lists. The commodity tile queries return raw Object[] rows rather than DTOs, so
 * their column layout is fixed by the implementation.
 */
package com.ixbenor.pricing.master.dao;

import com.ixbenor.pricing.master.dto.CommodityDto;
import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.master.dto.DivisionDto;
import com.ixbenor.pricing.master.dto.SectorDto;

import java.util.LinkedHashMap;
import java.util.List;

public interface AttributeRelationshipDao {

	List<CommodityDto> getAllCommodities(String deletionFlag);

	List<CommodityDto> getCommodity(List<String> divisionIdList, List<String> sectorIdList, List<String> customerIdList, String owner);

	String getCommodityName(String commodity);

	Long getCountOfActiveCommodity(List<String> asList);

	List<CommodityDto> getCommodityListByCommodityIds(List<String> commodityIdList, String deletionFlag);

	List<CommodityDto> getAllCommoditiesByGroup(String group, String divisionId, String deletionFlag);

	List<DivisionDto> getDivisionsByCommodityId(List<String> commodityIdList, String deletionFlag);

	List<SectorDto> getSectorsByCommodityId(List<String> commodityIdList, List<String> sectorIdList, String deletionFlag);

	List<CustomerDto> getCustomersByCommodityId(List<String> commodityIdList, List<String> customerIdList, String deletionFlag);

	List<Object[]> getCommodityTiles(String commodityId, String deletionFlag);

	List<Object[]> getCommodityTiles(List<String> commodityIdList, String deletionFlag, String divisionId);

	/**
	 * LinkedHashMap in the signature promises callers an iteration order, not just lookup by key.
	 */
	LinkedHashMap<String, String> getCommodityOwners(List<String> commodityIdList, String deletionFlag);

}
