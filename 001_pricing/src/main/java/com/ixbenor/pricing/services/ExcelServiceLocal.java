/*
 * Declares spreadsheet export and import operations for customer profiles, customer and commodity
 * margins, workbooks, summaries and BOM data. Each margin kind has an export and an import, each
 * taking its own request DTO. getServiceRequestDataById returns a WorkbookExcelExportDto, the type
 * that generateWorkbookExcel and importWorkbookExcel both accept, so its result can be passed
 * straight to either.
 */
package com.ixbenor.pricing.services;

import com.ixbenor.pricing.services.helpers.CustomerProfileExportRequestDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginPerSupplierDto;
import com.ixbenor.pricing.margin.helpers.CommodityCustomerMarginPerCustomerDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginPerSectorAndOwnerDto;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.pricesetting.dto.BOMRequestDto;
import com.ixbenor.pricing.pricesetting.dto.BOMSummaryExcelDto;
import com.ixbenor.pricing.uidto.BOMSummaryUIRequestDto;
import com.ixbenor.pricing.uidto.BomAssemDetailsUiDto;
import com.ixbenor.pricing.uidto.CommodityCustomerMarginExcelImportRequestDto;
import com.ixbenor.pricing.uidto.CommoditySectorMarginExcelImportRequestDto;
import com.ixbenor.pricing.uidto.CustomerMarginExcelImportRequestDto;
import com.ixbenor.pricing.uidto.SummaryExcelUiDto;
import com.ixbenor.pricing.uidto.WorkbookExcelExportDto;
import com.ixbenor.pricing.uidto.WorkbookExcelResponse;

import java.util.List;

public interface ExcelServiceLocal {

	public ResponseDto getCustomerProfileExcel(CustomerProfileExportRequestDto customerProfileExportRequestDto);

	public ResponseDto getCustomerMarginExcel(CustomerMarginPerSupplierDto customerMarginPerSupplierDto);

	public ResponseDto importCustomerMarginExcel(CustomerMarginExcelImportRequestDto customerMarginExcelImportRequestDto);

	public ResponseDto getCommoditySectormarginExcel(CommoditySectorMarginPerSectorAndOwnerDto commodityCustomerMarginPerCustomerDto);

	public ResponseDto getCommodityCustomerMarginExcel(CommodityCustomerMarginPerCustomerDto commodityCustomerMarginPerCustomerDto);

	public ResponseDto importCommodityMarginForSectorExcel(CommoditySectorMarginExcelImportRequestDto commoditySectorMarginExcelImportRequestDto);

	public ResponseDto importCommodityMarginForCustomerExcel(CommodityCustomerMarginExcelImportRequestDto commodityCustomerMarginExcelImportRequestDto);

	/**
	 * Returns WorkbookExcelResponse rather than the ResponseDto used by the other exports.
	 */
	public WorkbookExcelResponse generateWorkbookExcel(WorkbookExcelExportDto workbookExcelExportDto);

	/**
	 * Returns nothing, so import failures can surface only as exceptions.
	 */
	public void importWorkbookExcel(WorkbookExcelExportDto workbookExcelExportDto);

	public ResponseDto exportSummaries(SummaryExcelUiDto summaryExcelUiDto);
	
	/**
	 * Takes summary rows the caller has already built plus the workbook id, while
	 * getBOMSummaryExcelForWholeWorkbook takes a UI request instead.
	 */
	public ResponseDto getBOMSummaryExcel(List<BOMSummaryExcelDto> list, String workbookId);

	public ResponseDto generateBOMAssemExcel(BomAssemDetailsUiDto request);
	
	/**
	 * Returns a bare String and, though declared without public, is still public as an interface
	 * member.
	 */
	String getCustomerByWorkbookId(String workbookId);

	public ResponseDto getBOMSummaryExcelForWholeWorkbook(BOMSummaryUIRequestDto bomSummaryUIRequestDto);

		
  public WorkbookExcelExportDto getServiceRequestDataById(String workbookId);

  /**
   * Takes a BOMRequestDto, not the BomAssemDetailsUiDto used by generateBOMAssemExcel.
   */
  ResponseDto generateBOMAssemExcelForAllAssembliesPerWorkbookInCSV(BOMRequestDto requestDto);
}
