/*
 * Contract for commodity margin operations: tiles and counts for a logged-in user, version
 * lifecycle (create draft, save or submit, delete draft), sector and customer detail views, and
 * lookup lists of sectors, sourcing owners and customers. Most operations return a ResponseDto.
 * Excel export and the suggested-price lookup return their values directly.
 */
package com.ixbenor.pricing.services;

import com.ixbenor.pricing.margin.helpers.CommodityDetailsUiDto;
import com.ixbenor.pricing.margin.helpers.CommoditySaveSubmitUiDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginPerSectorAndOwnerDto;
import com.ixbenor.pricing.model.config.ResponseDto;

import java.math.BigDecimal;

public interface CommodityMarginFacadeLocal {

	/**
	 * The tile, active-count, sector and single-commodity tile methods are the ones that take the
	 * logged-in user id.
	 */
	ResponseDto getCommodityTiles(String loggedInUserId);

	/**
	 * subCommodity is an Integer here but a String in getCmSuggPriceFromMarginMaintainance.
	 */
	ResponseDto getCommodityMarginVersions(String commodity, Integer subCommodity, String customer);

	ResponseDto getCommodityMarginDetailsforSector(CommodityDetailsUiDto commodityDetailsUiDto);

	ResponseDto createNewDraftVersion(CommodityDetailsUiDto commodityDetailDto);

	ResponseDto saveOrSubmitCommodityMarginVersion(CommoditySaveSubmitUiDto commoditySaveSubmitUiDto);

	ResponseDto deleteDraftVersion(CommodityDetailsUiDto commodityDetailsDto);

	/**
	 * Takes and returns the same DTO type, so export data travels in the object the caller
	 * supplies and not in a ResponseDto.
	 */
	CommoditySectorMarginPerSectorAndOwnerDto exportCommodityDetailsForSector(
			CommoditySectorMarginPerSectorAndOwnerDto commoditySectorMarginPerSectorAndOwnerDto);

	ResponseDto getCommodityMarginDetailsForCust(CommodityDetailsUiDto commodityDetailDto);

	/**
	 * Returns the suggested price as a bare BigDecimal, keyed by commodity, customer, sourcing
	 * owner, sector, sub-commodity, MPN and supplier.
	 */
	BigDecimal getCmSuggPriceFromMarginMaintainance(String commodityCode, String customerId, String sourcingOwner,
			String sector, String subCommodity, String mpn, String supplierId);

	ResponseDto getStartDate(CommodityDetailsUiDto commodityDetailDto);

	ResponseDto getActiveCommodityCount(String loggedInUserId);

	ResponseDto getAllSectors(String commodity, String customer, String loggedInUserId);

	/**
	 * Sourcing owners are listed per commodity and version id, while customers and the default
	 * customer are listed per commodity, sector and sourcing owner.
	 */
	ResponseDto getAllSourcingOwners(String commodityId, String versionId);

	ResponseDto getAllCustomers(String commodity, String sector, String sourcingOwner);

	ResponseDto getDefaultCustomerForCommodity(String commodityCode, String actualSectorKey, String actualSourcingOwner);

	ResponseDto getTilesForSingleCommodity(String commodity, String loggedInUserId);

}
