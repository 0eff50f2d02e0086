/*
 * Declares the local service contract for commodity margins: listing, creating, saving or
 * submitting and deleting margin versions, reading sector- and customer-level margin details,
 * exporting and importing them, looking up sourcing owners, sectors, customers and start dates,
 * and building commodity tiles. Most of its methods wrap their result in a ResponseDto, while the
 * export, lookup and price methods return typed DTOs, lists or a BigDecimal directly. The
 * interface itself imposes no call order.
 */
package com.ixbenor.pricing.margin.services;

import com.ixbenor.pricing.margin.helpers.CommodityCustomerMarginNodeDto;
import com.ixbenor.pricing.margin.helpers.CommodityCustomerMarginPerCustomerDto;
import com.ixbenor.pricing.margin.helpers.CommodityDetailsUiDto;
import com.ixbenor.pricing.margin.helpers.CommoditySaveSubmitUiDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginNodeDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginPerSectorAndOwnerDto;
import com.ixbenor.pricing.margin.helpers.CustomerIdAndNameDto;
import com.ixbenor.pricing.margin.helpers.SectorIdAndNameDto;
import com.ixbenor.pricing.margin.helpers.SourcingOwnerNameDto;
import com.ixbenor.pricing.master.dto.SectorDto;
import com.ixbenor.pricing.model.config.ResponseDto;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface CommodityMarginServiceLocal {

	public ResponseDto getCommodityMarginVersions(String commodityPdmCode, Integer activeYear, Integer make, String commoditySpid) ;

	public ResponseDto saveOrSubmitCommodityMarginVersion(CommoditySaveSubmitUiDto commoditySaveSubmitUiDto);

	public ResponseDto deleteCommodityMarginVersion(CommodityDetailsUiDto commodityDetailsUiDto) ;

	/**
	 * Input and output share the CommoditySectorMarginPerSectorAndOwnerDto type, and the result
	 * comes back directly rather than inside a ResponseDto.
	 */
	public CommoditySectorMarginPerSectorAndOwnerDto exportCommodityDetailsForSector(
			CommoditySectorMarginPerSectorAndOwnerDto inputDto);

	/**
	 * Uses the same round-trip DTO shape as the sector export, plus a makeOrBuy string, a
	 * parameter that getCustomers and getStartDate also take.
	 */
	public CommodityCustomerMarginPerCustomerDto exportCommodityDetailsForCustomer(
			CommodityCustomerMarginPerCustomerDto inputDto, String makeOrBuy);
	
	public ResponseDto getCommoditySectorMarginDetails(CommodityDetailsUiDto commodityDetailsUiDto) ;

	public ResponseDto createNewCommodityMarginVersion(CommodityDetailsUiDto commodityDetailsUiDto);

	/**
	 * Takes a SectorDto alongside the request DTO, whereas getCommoditySectorMarginDetails takes
	 * the request alone.
	 */
	public ResponseDto getCommodityCustomerMarginDetails(CommodityDetailsUiDto commodityDetailsUiDto,
			SectorDto sectorDto);

	/**
	 * Import takes flat lists of node DTOs rather than the per-sector or per-customer wrapper DTOs
	 * used by the exports.
	 */
	public ResponseDto importForSector(List<CommoditySectorMarginNodeDto> commoditySectorMarginNodeDtolist) ;
	public ResponseDto importForCustomer(List<CommodityCustomerMarginNodeDto> commodityCustomerMarginNodeDtoList) ;

	/**
	 * Returns a bare BigDecimal looked up from seven string keys, with no ResponseDto around it.
	 */
	public BigDecimal getCmSuggPriceFromMarginMaintainance(String bg, String sector,String coo,String priceSource,String supplier,
			String sourcingOwner, String commodity);
	public ResponseDto getDefaultCustomerForCommodity(String coo,String supplierId,String customer);	
	
	List<CustomerIdAndNameDto> getCustomers(String sourcingOwner, String makeOrBuy, List<String> secname);
	/**
	 * Method to getList of distinct sourcingOwner
	 * @param searchKey
	 * @param id
	 * @return
	 */
	public List<SourcingOwnerNameDto> getSourcingOwners(String searchKey, String id);


	/**
	 * Method to getList of distinct sector
	 * @param searchKey
	 * @param sourcingOwner
	 * @param secname
	 * @return
	 */
	 List<SectorIdAndNameDto> getSectors(String searchKey, String sourcingOwner, List<String> secname);

	/**
	 * Receives rows that were already fetched, as Object arrays, along with a string map of user
	 * attributes, so row retrieval happens in the caller.
	 */
	public ResponseDto getCommodityTiles(List<Object[]> dataList,Map<String, String> user,String commodityPdmCode);

	public ResponseDto getTilesForSingleCommodity(List<Object[]> dataList, Map<String,String >authentication);

	public ResponseDto getStartDate(String commodityPdmCode, String makeOrBuy);
}
