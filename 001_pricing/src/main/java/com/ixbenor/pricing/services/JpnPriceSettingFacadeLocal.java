/*
 * Declares the Jpn price-setting operations: listing customers and workbooks; saving, submitting,
 * repricing, regenerating, revoking and deleting workbooks; status changes; summaries at sector,
 * division, customer and commodity level; margin lookups; and price and demand calculations.
 * Several workbook operations take a role string next to the workbook id or form. Most calls
 * return ResponseDto, while the calculation and margin methods return raw values, maps or DTOs.
 */
package com.ixbenor.pricing.services;

import com.ixbenor.pricing.master.dto.DemandInventoryMasterDto;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingDto;
import com.ixbenor.pricing.pricesetting.services.helpers.FinalPriceCalulationDto;
import com.ixbenor.pricing.pricesetting.services.helpers.JpnPlantUpdateUiDto;
import com.ixbenor.pricing.pricesetting.services.helpers.PreviousWorkbookDetailsDto;
import com.ixbenor.pricing.services.helpers.SaveOrSubmitUiDto;
import com.ixbenor.pricing.uidto.CommMarginCalDto;
import com.ixbenor.pricing.uidto.CustMarginCalDto;
import com.ixbenor.pricing.uidto.JpnPlantVariantUiDto;
import com.ixbenor.pricing.uidto.JpnPriceSettingWorkbookUIDto;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface JpnPriceSettingFacadeLocal {

	public ResponseDto getCustomersForJpnPriceSetting(String userId);

	public ResponseDto getWorkbooksForCustomer(String customerId, Integer quoteCycleId);

	public ResponseDto saveOrUpdateJpnPriceDetails(JpnPriceSettingWorkbookUIDto jpnPriceSettingUIDto);

	public ResponseDto deleteJpnPriceSettingByWorkbookId(String workbookId);

	ResponseDto updateIsDeletedWorkbookId(String workbookId);

	Map<String, PreviousWorkbookDetailsDto> getPreviousWorkbookDetails(String workbookId);

	public ResponseDto getTotalJpnsByWorkbookId(String workbookId);

	public ResponseDto getWorkBookSummaryByCustomerId(String customerId, String quoteCycle);

	/**
	 * Returns a raw BigDecimal from the loading plant, the as-on date and the demand-inventory
	 * record, not a ResponseDto.
	 */
	public BigDecimal calculateGrossDemand(String sourceLoadingPlant, Date asOnDate, DemandInventoryMasterDto demandInventory);

	/**
	 * The revision and flag are boxed Integer and Boolean, so null is a legal argument for both.
	 */
	public ResponseDto triggerQuery(JpnPlantVariantUiDto jpnPlantVarianDto, Integer priceRevision, String quoteCycle, Boolean deleteFlag);

	public ResponseDto getSpvTrendByCustomerId(String customerId, String year);

	public ResponseDto getTop15CommoditySpvTrend(String customerId, String month);

	public ResponseDto saveSubmitCompleteJpnPriceSetting(SaveOrSubmitUiDto selectionForm , String role);

	public ResponseDto massEditJpnPriceSettingForWorkbook(JpnPlantVariantUiDto jpnPlantVariantDto);

	public ResponseDto repriceWorkbookByWorkbookId(String workbookId, String role);

	public ResponseDto regenerateWorkbook(String workbookId, String role);

	public List<String> getListOfJpnPlantByVariant(JpnPlantVariantUiDto jpnPlantVariantDto);

	public ResponseDto updateWorkbookExcelDateByJdbcTemplate(List<JpnPlantUpdateUiDto> jpnPlantUpdateUiDtos , String role);
	
	public ResponseDto getAllJpnByWorkbookId(String workbookId);
	
	public ResponseDto getAllPlantByWorkbookId(String workbookId);

	public ResponseDto generatePricingWorkbook();
	
	public ResponseDto getSatViewByJpnPlantFromJpnSourcing(String customerId, String plantId, String loadingPlant);

	public ResponseDto getSectorSummary(String customerId, String sectorId);
	
	public ResponseDto getDivisionSummary(String customerId, String divisionId);

	/**
	 * Customer ids come as one String, while sector ids come as a List.
	 */
	public ResponseDto getGcmSummaryForDivisionLevel(String customerIds, List<String> sectorIds);

	public ResponseDto getGcmSummaryForCustomerLevel(String customerId, String sectorId, List<String> commodity);

	public ResponseDto getCommodityListForGcmSummary(String sectorId);

	public ResponseDto getSectorListForSummary(String divId);

	public ResponseDto getDivisionListForSummary(String customerId, Boolean newCustomerFlag);

	public ResponseDto getCommodityCountForGcmSummary(String sectorId);

	public ResponseDto getDivisionCountForSummary(String customerId , Boolean flag);

	public ResponseDto getSectorCountForSummary(String divId);

	public ResponseDto revokeWorkbook(String workbookId, String role);

	/**
	 * Shares its name with the CustomerProfileFacadeLocal method that returns a Map of
	 * CustomerDetailsDto; here the result is wrapped in ResponseDto.
	 */
	public ResponseDto getValidCustomersForWorkbookGeneration();

	public ResponseDto updateStatusOfWorkbook(String workbookId, String currentStatus, String previousWorkbookStatus, String role);

	public String getCustIdByworkbookId(String workbookId);

	/**
	 * Takes and returns FinalPriceCalulationDto; the two boxed Boolean flags accept null, and the
	 * interface does not say how null is read.
	 */
	public FinalPriceCalulationDto calculateFinalAndCustomerFields(FinalPriceCalulationDto finalPriceCaluDto, Boolean skipFfpCalculation, Boolean skipStpCalcualtion);
	
	/**
	 * Returns an untyped Object array, so callers must know the element order and cast each entry.
	 */
	public Object[] getCycleAndStartDateByWorkookId(String workbookId);

	/**
	 * Returns nothing; a caller sees the effect only by reading the workbook again or through an
	 * exception.
	 */
	public void swapStatusAndPrevStatus(String workbookId, String role);

	/**
	 * Commodity ids arrive as one String, and the result maps String keys to lists of
	 * CommMarginCalDto.
	 */
	public Map<String, List<CommMarginCalDto>> getCommodityMarginRecords(String customerId, String commodityIds,
			Boolean consolidated, String customerVersionId);

	public ResponseDto countOfJpnWithZeroFinalPrice(String workbookId);

	public Map<String, List<CustMarginCalDto>> getCustomerMarginRecords(String customerId);

  /**
   * Has the same parameters and return type as saveSubmitCompleteJpnPriceSetting, so callers can
   * switch between the two without other changes.
   */
  public ResponseDto saveSubmitCompleteJpnPriceSettingNew(SaveOrSubmitUiDto selectionForm, String role);

  /**
   * Takes and returns a Map of String to JpnPriceSettingDto, so the output has the same shape as
   * the input map.
   */
  public Map<String, JpnPriceSettingDto> fcstCalForExcel(Map<String, JpnPriceSettingDto> spvToJpns, String jpnPlantId,
      String datePuller);
	
}
