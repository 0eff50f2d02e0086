/*
 * Answers commodity queries by handing each call, with its arguments unchanged, to
 * AttributeRelationshipDao, and returns the result as is. The class-level Spring @Transactional
 * runs every public method in a transaction, so each DAO query gets one even when the caller has
 * none. Deletion-flag, group, division and owner filters are applied by the DAO, not here. Some
 * methods map to DAO methods with other names, for example getSectors to getSectorsByCommodityId.
 */
package com.ixbenor.pricing.master.services;

import com.ixbenor.pricing.master.dao.AttributeRelationshipDao;
import com.ixbenor.pricing.master.dto.CommodityDto;
import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.master.dto.SectorDto;

import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional
@Service
public class CommodityDetailsFacade implements CommodityDetailsFacadeLocal {

	/**
	 * Field-injected, so the facade only works when taken from the Spring container; an instance
	 * built with new leaves this null.
	 */
	@Autowired
	private AttributeRelationshipDao attributeRelationshipDao;
	
	@Override
	public List<CommodityDto> getAllCommodities(String group, String divisionId, String deletionFlag) {
		return attributeRelationshipDao.getAllCommoditiesByGroup(group,divisionId,deletionFlag);
	}
	
	@Override
	public List<CommodityDto> getAllCommodities(String deletionFlag) {
		return attributeRelationshipDao.getAllCommodities(deletionFlag);
	}

	@Override
	public List<CommodityDto> getCommodityListByCommodityId(List<String> commodityIds, String deletionFlag) {
		return attributeRelationshipDao.getCommodityListByCommodityIds(commodityIds, deletionFlag);
	}

	@Override
	public Long getCountOfActiveCommodity(List<String> commodityIdList) {
		return attributeRelationshipDao.getCountOfActiveCommodity(commodityIdList);
	}

	@Override
	public String getCommodityNameById(String commodityId) {
		return attributeRelationshipDao.getCommodityName(commodityId);
	}

	@Override
	public List<CommodityDto> getCommodity(List<String> divisionIdList, List<String> sectorIdList,
			List<String> customerIdList, String owner) {
		return attributeRelationshipDao.getCommodity(divisionIdList,sectorIdList,customerIdList,owner);
	}


	/**
	 * Returns raw Object[] rows whose column order is set by the DAO query, so callers must index
	 * them to match it.
	 */
	@Override
	public List<Object[]> getCommodityTiles(String commodityId, String deletionFlag) {
		return attributeRelationshipDao.getCommodityTiles(commodityId,deletionFlag);
	}

	@Override
	public List<SectorDto> getSectors(List<String> commodityIdList, List<String> sectorIdList, String deletionFlag) {
		return attributeRelationshipDao.getSectorsByCommodityId(commodityIdList,sectorIdList,deletionFlag);
	}

	@Override
	public List<CustomerDto> getCustomers(List<String> commodityIdList, List<String> customerIdList, String deletionFlag) {
		return attributeRelationshipDao.getCustomersByCommodityId(commodityIdList,customerIdList,deletionFlag);
	}

	/**
	 * List form of the tile lookup; unlike the single-id overload, it also narrows by division.
	 */
	@Override
	public List<Object[]> getCommodityTiles(List<String> commodityIdList, String deletionFlag, String divisionId) {
		return attributeRelationshipDao.getCommodityTiles(commodityIdList,deletionFlag,divisionId);
	}

	/**
	 * The LinkedHashMap keeps whatever entry order the DAO produced, which callers may rely on
	 * when listing owners.
	 */
	@Override
	public LinkedHashMap<String, String> getCommodityOwnersByCommodity(List<String> commodityIdList,
			String deletionFlag) {
		return attributeRelationshipDao.getCommodityOwners(commodityIdList,deletionFlag);
	}
}
