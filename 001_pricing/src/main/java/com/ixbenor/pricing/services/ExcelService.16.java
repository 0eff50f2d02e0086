package com.ixbenor.pricing.services;

import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.pricesetting.dto.BOMDetailNodeDtoNew;
import com.ixbenor.pricing.pricesetting.dto.BOMSummaryExcelDto;
import com.ixbenor.pricing.pricesetting.dto.BOMSummaryRequestDto;
import com.ixbenor.pricing.pricesetting.services.BillOfMaterialServicesLocal;
import com.ixbenor.pricing.uidto.BOMSummaryUIRequestDto;
import com.ixbenor.pricing.uidto.BomAssemDetailsUiDto;
import com.ixbenor.pricing.uidto.BomSumWorkbookExcelDto;
import com.ixbenor.pricing.utilities.dto.ExcelMasterConfigDto;
import com.ixbenor.pricing.utilities.services.ExcelTemplateServiceLocal;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Each public method called through the Spring proxy runs in a transaction. The internal call to
 * getBOMSummaryExcel runs inside its caller's transaction.
 */
@Service
@Transactional
public class ExcelService implements ExcelServiceLocal {
	private final Logger MYLOGGER = LoggerFactory.getLogger(getClass());
	
	@Autowired
	private ExcelTemplateServiceLocal excelTemplateServiceLocal;
	
	@Autowired
	private JpnPriceSettingFacadeLocal jpnPriceSettingFacadeLocal;
	
	@Autowired
	private BillOfMaterialServicesLocal billOfMaterialServicesLocal;
	
	private String getValueWithoutNull(String value) {
		return value != null ? value : "";
	}
	
	@Override
	public ResponseDto getBOMSummaryExcelForWholeWorkbook(BOMSummaryUIRequestDto uiRequest) {
		MYLOGGER.info("Pricing | ExcelService | getBOMSummaryExcelForWholeWorkbook | Begins");
		ResponseDto responseDto = new ResponseDto();
		BOMSummaryRequestDto requestDto = new BOMSummaryRequestDto();
		requestDto.setCustomername(uiRequest.getCustomername());
		requestDto.setCustomerId(uiRequest.getCustomerId());
		requestDto.setForExcel(uiRequest.isForExcel());
		requestDto.setJpnList(uiRequest.getJpnList());
		requestDto.setMode(uiRequest.getMode());
		requestDto.setPageNo(uiRequest.getPageNo());
		requestDto.setSearchParam(uiRequest.getSearchParam());
		requestDto.setWorkbookId(uiRequest.getWorkbookId());

		try {
			String[] jpnStringList = null;
			// In VARIANT_JPNS mode, the plants found for the variant replace the JPN list sent by
			// the UI. If none are found, the list becomes null.
			if(uiRequest != null && uiRequest.getMode().equalsIgnoreCase("VARIANT_JPNS")) {
				List<String> jpnList = jpnPriceSettingFacadeLocal.getListOfJpnPlantByVariant(uiRequest.getVariantDetail());
				if(jpnList != null && jpnList.size() > 0) {
					jpnStringList = new String[jpnList.size()];
					int i = 0;
					for(String each : jpnList) {
						jpnStringList[i++] = each;
					}
				}
			
				requestDto.setJpnList(jpnStringList);
			}
			List<BOMSummaryExcelDto> bomSummaryExcelDtos = billOfMaterialServicesLocal.getBOMSummaryForUIByJDBCTemplate(requestDto);
			// The customer name passed here is used for the header placeholder.
			responseDto = getBOMSummaryExcel(bomSummaryExcelDtos,requestDto.getCustomername());
			
		} catch (Exception e) {
			MYLOGGER.error("Pricing | ExcelService | getBOMSummaryExcelForWholeWorkbook | Message : " + e.getMessage());
			e.printStackTrace();
			responseDto.setMessage(e.getLocalizedMessage());
			responseDto.setStatus(false);
		}
		
		MYLOGGER.info("Pricing | ExcelService | getBOMSummaryExcelForWholeWorkbook | Completed Successfully");
		return responseDto;
	}
	
	
	@Override
	public ResponseDto getBOMSummaryExcel(List<BOMSummaryExcelDto> bomSummaryDtos, String customer) {
		MYLOGGER.info("Pricing | ExcelService | getBOMSummaryExcel | Begins");
		ResponseDto responseDto = new ResponseDto();
		
		String excel = null;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();		
		
		try {
			// A null list leaves the response without status or data. An empty list still produces
			// the template with only its header filled in.
			if(bomSummaryDtos != null) {
				//fetching the template name
				ExcelMasterConfigDto configDto = excelTemplateServiceLocal.getExcelTemplateData("BOM_Summary");
									
				//Fetching the base template - For Header
				XSSFWorkbook workbook = excelTemplateServiceLocal.getExcelBaseTemplate(configDto);
				SXSSFWorkbook workbookSXSSF = setDataToBOMSummaryExcel(workbook, bomSummaryDtos, customer);
				// The whole file is kept in memory and then Base64-encoded, which grows it by
				// about a third; a 3 MB file becomes a 4 MB string.
				workbookSXSSF.write(outputStream);		
				
				byte[] bytes = outputStream.toByteArray();		
				if (bytes != null)
					excel = Base64.getEncoder().encodeToString(bytes);	
				
				//set the response
				responseDto.setStatus(true);
				responseDto.setStatusCode(200);
				responseDto.setData(excel);			
			}
		} catch (Exception e) {
			MYLOGGER.error("Pricing | ExcelService | getBOMSummaryExcel | Message : " + e.getMessage());
			e.printStackTrace();
			responseDto.setMessage(e.getLocalizedMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
		}
		
		MYLOGGER.info("Pricing | ExcelService | getBOMSummaryExcel | Completed Successfully");
		return responseDto;
	}
	
	
	
	public SXSSFWorkbook setDataToBOMSummaryExcel(XSSFWorkbook workbookXSSF, List<BOMSummaryExcelDto> bomSummaryDtos, String customerName) {
		MYLOGGER.info("Pricing | ExcelService | setDataToBOMSummaryExcel | Begins");
		int rowCount = 0;
		int columnCount = 0;		
		SXSSFRow row = null;
		SXSSFCell cell = null;
		
		// The customer name is filled in before the workbook is wrapped for streaming, because
		// template rows are edited through the XSSF objects. The template must have a text cell at
		// row 1, column 0; if that row is missing, the exception escapes this method's try block
		// and is caught by the caller.
		XSSFSheet XSSFsheet = workbookXSSF.getSheetAt(0);
		XSSFRow XSSFrow = XSSFsheet.getRow(1);
		XSSFCell XSSFcell = XSSFrow.getCell(0);
		
		// Every "{custName}" in the header is replaced; a null customer name becomes "NA".
		XSSFcell.setCellValue(customerName != null ? XSSFcell.getStringCellValue().replace("{custName}", customerName) :
										XSSFcell.getStringCellValue().replace("{custName}", "NA"));
		
		// Rows up to 100 are kept in memory and older ones are flushed to temporary files. Data
		// rows must start below the template's last row, because the streaming sheet cannot
		// rewrite rows that are already in the wrapped template.
		SXSSFWorkbook workbook = new SXSSFWorkbook(workbookXSSF, 100);		
		CellStyle lockedCellStyle = workbook.createCellStyle();
		lockedCellStyle.setLocked(true); 
		
		CellStyle unlockedStyle = workbook.createCellStyle();
		unlockedStyle.setLocked(false);
		
		CellStyle formulaCell = workbook.createCellStyle();
		formulaCell.setLocked(false);
		
		try {
			if(bomSummaryDtos != null && bomSummaryDtos.size() > 0) {
				// Rows 0 to 2 belong to the template header, so data starts at row 3.
				rowCount = 3;
				SXSSFSheet sheet = workbook.getSheetAt(0);
				
				for(BOMSummaryExcelDto dto : bomSummaryDtos) {
					row = sheet.createRow(rowCount++);
					columnCount = 0;
					
					// There are 22 columns, written in a fixed order that must match the template
					// headers. Numbers and amounts are written as formatted text, not numeric
					// cells, and null values become empty strings.
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getAssembly());
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getSubAssembly());
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getAssemblyDesc());
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getUniquePartCount() != null ? String.valueOf(dto.getUniquePartCount()) : "");
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getLevelCount() !=null ? String.valueOf(dto.getLevelCount()) : "");
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getCurrStd() != null ? formateDecimalForAmount(dto.getCurrStd()) : "");
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getCurrPP2() != null ? formateDecimalForAmount(dto.getCurrPP2()) : "");
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getFinalPP1() != null ? formateDecimalForAmount(dto.getFinalPP1()) : "");
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getFinalPP2() != null ? formateDecimalForAmount(dto.getFinalPP2()) : "");
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getCurrSPVPercent() != null ? formateDecimalForPercentage(dto.getCurrSPVPercent()) : "");
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getCurrSPVAmount() != null ? formateDecimalForAmount(dto.getCurrSPVAmount()) : "");
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getNewSPVPercent() != null ? formateDecimalForPercentage(dto.getNewSPVPercent()) : "");
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getNewSPVAmount() != null ? formateDecimalForAmount(dto.getNewSPVAmount()) : "");
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getDelta() != null ? formateDecimalForAmount(dto.getDelta()) : "");
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getCustomerAgreedPP2() != null ? formateDecimalForAmount(dto.getCustomerAgreedPP2()) : "");
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getAgreedSPVPercent() != null ? formateDecimalForPercentage(dto.getAgreedSPVPercent()) : "");
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getAgreedSPVAmount() != null ? formateDecimalForAmount(dto.getAgreedSPVAmount()) : "");
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getPartsWithFrctCost() != null ? String.valueOf(dto.getPartsWithFrctCost()) : "");
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getPartsWithPP2Cst() != null ? String.valueOf(dto.getPartsWithPP2Cst()) : "");
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getCommentPP2vsPP1());
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getCommentCurrPP2vsAgreed());
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getComment());
					
				}
			}
		} catch (Exception e) {
			MYLOGGER.error("Pricing | ExcelService | setDataToBOMSummaryExcel | Message : " + e.getMessage());
			e.printStackTrace();
		}
		
		MYLOGGER.info("Pricing | ExcelService | setDataToBOMSummaryExcel | Completed Successfully");
		return workbook;
	}
	
	
	@Override
	public ResponseDto generateBOMAssemExcel(BomAssemDetailsUiDto bomAssemDetailsUiDto) {
		MYLOGGER.info("Pricing | ExcelService | generateBOMAssemExcel | Begins");
		
		ResponseDto responseDto = new ResponseDto();
		
		try {
			if(bomAssemDetailsUiDto.getAssemDetails() != null) {
				// The assembly details are converted into a node list before the sheet is built.
				List<BOMDetailNodeDtoNew> assemDetailsDtoList = billOfMaterialServicesLocal.getPreOrderListForBomDto(bomAssemDetailsUiDto.getAssemDetails());
				BomSumWorkbookExcelDto bomSumWorkbookExcelDto =  createBomAssemExcel(assemDetailsDtoList, bomAssemDetailsUiDto.getAssembly(), bomAssemDetailsUiDto.getCustName(), bomAssemDetailsUiDto.getExtMaterialGroup(), true, null, 0 , null);
				
				SXSSFWorkbook workbook = bomSumWorkbookExcelDto.getWorkbook();
				String excel = null;
				
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				workbook.write(outputStream);
				
				byte[] bytes = outputStream.toByteArray();
				if (bytes != null) 
					excel = Base64.getEncoder().encodeToString(bytes);
				
				responseDto.setData(excel);
			}else {
				responseDto.setMessage("Send proper data");
			}
			
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
			
		} catch (Exception e) {
			MYLOGGER.error("Pricing | ExcelService | generateBOMAssemExcel | Message : " + e.getMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		
		MYLOGGER.info("Pricing | ExcelService | generateBOMAssemExcel | Completed Successfully");
		return responseDto;
	}
}
