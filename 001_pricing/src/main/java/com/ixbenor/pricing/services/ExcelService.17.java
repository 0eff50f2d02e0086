package com.ixbenor.pricing.services;

import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dto.BOMDetailNodeDtoNew;
import com.ixbenor.pricing.pricesetting.dto.BOMRequestDto;
import com.ixbenor.pricing.pricesetting.services.BillOfMaterialServicesLocal;
import com.ixbenor.pricing.uidto.BomSumWorkbookExcelDto;
import com.ixbenor.pricing.uidto.WorkbookExcelExportDto;
import com.ixbenor.pricing.utilities.dto.VariantOperationsDto;
import com.ixbenor.pricing.utilities.services.ServiceTempDataServiceLocal;
import com.opencsv.CSVWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ExcelService implements ExcelServiceLocal {

	private final Logger MYLOGGER = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private JpnPriceSettingFacadeLocal jpnPriceSettingFacadeLocal;

	@Autowired
	private BillOfMaterialServicesLocal billOfMaterialServicesLocal;	

	@Autowired
	private ServiceTempDataServiceLocal serviceTempDataServiceLocal;

	private BomSumWorkbookExcelDto createBomAssemExcel(List<BOMDetailNodeDtoNew> assemDetailsDtoList, String AssemName,
			String custName, String extMaterialGroup, Boolean isFirst, SXSSFWorkbook existingWorkbook,
			int existingRowCount, Map<String, Integer> existingSquence) {

		BomSumWorkbookExcelDto bomSumWorkbookExcelDto = new BomSumWorkbookExcelDto();

		Map<String, Integer> squenceMap = null;
		// isFirst must not be null, because unboxing it throws. When it is false, existingSquence
		// must be the map returned by the first call, or the column lookups below fail as soon as
		// a row is written.
		if (!isFirst)
			squenceMap = existingSquence;

		int columnSize = 0;
		SXSSFSheet sheet = null;

		SXSSFWorkbook workbook = null;
		if (isFirst) {
			squenceMap = new HashMap<String, Integer>();
			// Streaming workbook keeping only 100 rows in memory; older rows are flushed to disk
			// and can no longer be reached. That works here because rows are only ever appended.
			workbook = new SXSSFWorkbook(100);
			sheet = workbook.createSheet("Assembly_ " + AssemName);

			XSSFCellStyle headerCellStyle = (XSSFCellStyle) workbook.createCellStyle();
			headerCellStyle.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
			headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			Font font = workbook.createFont();
			font.setBold(true);
			headerCellStyle.setFont(font);
			Row firstHeaderRow = sheet.createRow(0);
			getCellWithValueAndStyle(firstHeaderRow, 0, "BOM Details", headerCellStyle);
			Row secondHeaderRow = sheet.createRow(1);
			getCellWithValueAndStyle(secondHeaderRow, 0, "Assembly - " + AssemName, headerCellStyle);
			Row thirdHeaderRow = sheet.createRow(2);
			getCellWithValueAndStyle(thirdHeaderRow, 0, "External Material Group - " + extMaterialGroup,
					headerCellStyle);
			Row forthHeaderRow = sheet.createRow(3);
			getCellWithValueAndStyle(forthHeaderRow, 0, "Customer - " + custName, headerCellStyle);

			Row fifthHeaderRow = sheet.createRow(4);
			XSSFCellStyle headerRowCellStyle = (XSSFCellStyle) workbook.createCellStyle();
			headerRowCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
			headerRowCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			headerRowCellStyle.setBorderBottom(BorderStyle.THIN);
			headerRowCellStyle.setBorderTop(BorderStyle.THIN);
			headerRowCellStyle.setBorderLeft(BorderStyle.THIN);
			headerRowCellStyle.setBorderRight(BorderStyle.THIN);
			Font headerFont = workbook.createFont();
			headerFont.setBold(true);
			headerRowCellStyle.setFont(headerFont);

			// Each put takes the next index, giving 25 columns numbered 0 to 24. A column added
			// here also needs a matching write in the row loop below.
			squenceMap.put("Sub Assembly", columnSize++);
			squenceMap.put("Part JPN", columnSize++);
			squenceMap.put("Hierarchy", columnSize++);
			squenceMap.put("Plant", columnSize++);
			squenceMap.put("BOM Level", columnSize++);
			squenceMap.put("Commodity", columnSize++);
			squenceMap.put("Material Type", columnSize++);
			squenceMap.put("ABC Code", columnSize++);
			squenceMap.put("Quantity Per Assembly", columnSize++);
			squenceMap.put("Assembly Demand", columnSize++);
			squenceMap.put("Unit Of Measure", columnSize++);
			squenceMap.put("Extended Current Standard Price", columnSize++);
			squenceMap.put("Extended Current PP2 Price", columnSize++);
			squenceMap.put("Current SPV Amount", columnSize++);
			squenceMap.put("Current SPV Percent", columnSize++);
			squenceMap.put("Extended Final Forecasted Cost (PP1)", columnSize++);
			squenceMap.put("Extended Final PP2", columnSize++);
			squenceMap.put("New SPV Amount", columnSize++);
			squenceMap.put("New SPV Percent", columnSize++);
			squenceMap.put("Delta (Final PP2 vs Current PP2)", columnSize++);
			squenceMap.put("Customer Agreed PP2", columnSize++);
			squenceMap.put("Customer Agreed SPV Percent", columnSize++);
			squenceMap.put("Customer Agreed SPV Amount", columnSize++);
			squenceMap.put("Description", columnSize++);
			squenceMap.put("Comments", columnSize++);

			// HashMap iteration order is arbitrary, but each label is written at its own mapped
			// index, so the order of the put calls alone fixes the column order.
			for (String key : squenceMap.keySet()) {
				getCellWithValueAndStyle(fifthHeaderRow, squenceMap.get(key), key, headerRowCellStyle);
			}
			// Styled empty cells across the full width let the yellow fill show over the whole
			// merged title rows, not just column 0.
			for (int j = 1; j < columnSize; j++) {
				getCellWithValueAndStyle(firstHeaderRow, j, null, headerCellStyle);
				getCellWithValueAndStyle(secondHeaderRow, j, null, headerCellStyle);
				getCellWithValueAndStyle(thirdHeaderRow, j, null, headerCellStyle);
				getCellWithValueAndStyle(forthHeaderRow, j, null, headerCellStyle);
			}
			// Title rows 0 to 3 are each merged across every column, for example 0 to 24 with 25
			// columns.
			sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, columnSize - 1));
			sheet.addMergedRegion(new CellRangeAddress(1, 1, 0, columnSize - 1));
			sheet.addMergedRegion(new CellRangeAddress(2, 2, 0, columnSize - 1));
			sheet.addMergedRegion(new CellRangeAddress(3, 3, 0, columnSize - 1));
		} else {
			workbook = existingWorkbook;
		}
		// On the first call the title and header rows fill indexes 0 to 4, so the pre-increment
		// below puts the first data row at 5. On later calls existingRowCount must be the index of
		// the last row written, which is what the returned rowCount holds.
		int rowSize = 0;
		if (isFirst)
			rowSize = 4;
		else {
			rowSize = existingRowCount;
			// Continuation calls always append to sheet 0, so the workbook passed in must be the
			// one this method built on its first call.
			sheet = existingWorkbook.getSheetAt(0);
		}
		if (!ServicesUtil.isEmpty(assemDetailsDtoList)) {
			for (BOMDetailNodeDtoNew assemDto : assemDetailsDtoList) {
				rowSize++;
				Row row = null;
				row = sheet.createRow(rowSize);
				// Data cells are passed a null style.
				XSSFCellStyle cellStyle = null;

				getCellWithValueAndStyle(row, squenceMap.get("Sub Assembly"), convertObjectData(assemDto.getParent()),
						cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Part JPN"), convertObjectData(assemDto.getNodeName()),
						cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Hierarchy"), convertObjectData(assemDto.getNodeId()),
						cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Plant"), convertObjectData(assemDto.getSiteCode()),
						cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("BOM Level"), convertObjectData(assemDto.getLevel()),
						cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Commodity"), convertObjectData(assemDto.getCommodity()),
						cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Material Type"), convertObjectData(assemDto.getPartType()),
						cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("ABC Code"), convertObjectData(assemDto.getAbcCode()),
						cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Quantity Per Assembly"),
						convertObjectData(assemDto.getQPA()), cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Assembly Demand"),
						convertObjectData(assemDto.getAssmDemand()), cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Unit Of Measure"), convertObjectData(assemDto.getUOM()),
						cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Extended Current Standard Price"),
						convertObjectData(assemDto.getCurrStd()), cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Extended Current PP2 Price"),
						convertObjectData(assemDto.getCurrPP2()), cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Current SPV Amount"),
						convertObjectData(assemDto.getCurrSPVAmount()), cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Current SPV Percent"),
						convertObjectData(assemDto.getCurrSPVpercent()), cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Extended Final Forecasted Cost (PP1)"),
						convertObjectData(assemDto.getFinalPP1()), cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Extended Final PP2"),
						convertObjectData(assemDto.getFinalPP2()), cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("New SPV Amount"),
						convertObjectData(assemDto.getNewSPVAmount()), cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("New SPV Percent"),
						convertObjectData(assemDto.getNewSPVPercent()), cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Delta (Final PP2 vs Current PP2)"),
						convertObjectData(assemDto.getDelta1()), cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Customer Agreed PP2"),
						convertObjectData(assemDto.getCustAgreedPP2()), cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Customer Agreed SPV Percent"),
						convertObjectData(assemDto.getCustAgreedSPVPercent()), cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Customer Agreed SPV Amount"),
						convertObjectData(assemDto.getCustAgreedSPVAmount()), cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Description"), convertObjectData(assemDto.getAssmDesc()),
						cellStyle);
				getCellWithValueAndStyle(row, squenceMap.get("Comments"), convertObjectData(assemDto.getComment()),
						cellStyle);
			}
		}
		// Both branches return the same workbook, because workbook was set to existingWorkbook on
		// continuation. With an empty list the row count comes back unchanged, for example 4 after
		// a first call.
		if (isFirst) {
			bomSumWorkbookExcelDto.setWorkbook(workbook);
			bomSumWorkbookExcelDto.setRowCount(rowSize);
			bomSumWorkbookExcelDto.setSquenceMap(squenceMap);
		} else {
			bomSumWorkbookExcelDto.setWorkbook(existingWorkbook);
			bomSumWorkbookExcelDto.setRowCount(rowSize);
			bomSumWorkbookExcelDto.setSquenceMap(squenceMap);
		}
		return bomSumWorkbookExcelDto;
	}

	@Override
	public ResponseDto generateBOMAssemExcelForAllAssembliesPerWorkbookInCSV(
			BOMRequestDto bomAssemDetailsUiDto) {
		ResponseDto responseDto = new ResponseDto();
		try {
			File file = File.createTempFile("temp", null);
			
			FileWriter outputfile = new FileWriter(file);
			
			CSVWriter writer = new CSVWriter(outputfile);
					
			String[] header = { "Is Assembly", "Assembly", "Sub Assembly", "Part JPN", "Plant", "BOM Level",
					"Commodity", "Material Type", "ABC Code", "Quantity Per Assembly", "Assembly Demand",
					"Unit of Measure", "External Material Group", "Extended Current Standard Price",
					"Extended Current PP2 Price", "Current SPV Amount", "Current SPV Percentage",
					"Extended Final Forecasted Cost (PP1)", "Extended Final PP2 Price", "New SPV Amount",
					"\tNew SPV Percentage", "Delta (Final PP2 vs Current PP2)", "Customer Agreed PP2",
					"Agreed SPV Percentage", "Agreed SPV Amount", "Delta (Customer Agreed vs Current PP2)",
					"Description", "Comments (SAT)" };

			writer.writeNext(header);
			
			List<BOMDetailNodeDtoNew> bomDetails = billOfMaterialServicesLocal
					.getBomDetailsForExcel(bomAssemDetailsUiDto);
			if (bomDetails != null && bomDetails.size() > 0) {
				System.err.println("size:" + bomDetails.size());
				for (BOMDetailNodeDtoNew assemDto : bomDetails) {
					// Values are positional and must stay in the same order as header, 28 fields
					// each. Money columns go through the amount formatter and the three SPV
					// percentages through the percentage formatter.
					String[] data = { convertObjectData(assemDto.getIsParent()),
							convertObjectData(assemDto.getAssembly()), convertObjectData(assemDto.getParent()),
							convertObjectData(assemDto.getNodeName()), convertObjectData(assemDto.getSiteCode()),
							convertObjectData(assemDto.getLevel()), convertObjectData(assemDto.getCommodity()),
							convertObjectData(assemDto.getPartType()), convertObjectData(assemDto.getAbcCode()),
							convertObjectData(assemDto.getQPA()), formateDecimalForAmount(assemDto.getAssmDemand()),
							convertObjectData(assemDto.getUOM()), convertObjectData(assemDto.getExtMaterialGrp()),
							formateDecimalForAmount(assemDto.getCurrStd()),
							formateDecimalForAmount(assemDto.getCurrPP2()),
							formateDecimalForAmount(assemDto.getCurrSPVAmount()),
							formateDecimalForPercentage(assemDto.getCurrSPVpercent()),
							formateDecimalForAmount(assemDto.getFinalPP1()),
							formateDecimalForAmount(assemDto.getFinalPP2()),
							formateDecimalForAmount(assemDto.getNewSPVAmount()),
							formateDecimalForPercentage(assemDto.getNewSPVPercent()),
							formateDecimalForAmount(assemDto.getDelta1()),
							formateDecimalForAmount(assemDto.getCustAgreedPP2()),
							formateDecimalForPercentage(assemDto.getCustAgreedSPVPercent()),
							formateDecimalForAmount(assemDto.getCustAgreedSPVAmount()),
							formateDecimalForAmount(assemDto.getDelta2()), convertObjectData(assemDto.getAssmDesc()),
							convertObjectData(assemDto.getComment()) };
					writer.writeNext(data);
				}
				// write buffered rows to the file before reading it back
				writer.flush();
				
				// The buffer is sized from the file length after the flush, so it covers every row
				// written so far.
				byte[] bytesArray = new byte[(int) file.length()];
				FileInputStream fis = new FileInputStream(file);
				fis.read(bytesArray); 
				
				fis.close();
				writer.close();
				responseDto.setData(bytesArray);
			} else {
				// An empty result still ends with status true and code 200, and data stays unset.
				// Only the message tells the caller there is nothing to download.
				responseDto.setMessage("No Data Available");
			}
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
		} catch (Exception e) {
			// Any failure, including temp file I/O, is reported as status false with code 500 and
			// the exception message.
			MYLOGGER.error(
					"Pricing | ExcelService | generateBOMAssemExcelForAllAssembliesPerWorkbookInCSV | Message : "
							+ e.getMessage());
			e.getLocalizedMessage();
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}

		return responseDto;
	}

	/**
	 * Accepts anything the BigDecimal constructor parses, for example "1E3" or "-0.5". A null
	 * argument throws NullPointerException, which is not caught here, so it does not return false.
	 */
	private boolean isBigDecimal(String num) {
		boolean numeric = true;

		try {
			new BigDecimal(num);
		} catch (NumberFormatException e) {
			numeric = false;
		}

		return numeric;
	}

	@Override
	public String getCustomerByWorkbookId(String workbookId) {
		return jpnPriceSettingFacadeLocal.getCustIdByworkbookId(workbookId);
	}

	@Override
	public WorkbookExcelExportDto getServiceRequestDataById(String id) {
		WorkbookExcelExportDto workbookExcelExportDto = new WorkbookExcelExportDto();
		List<String> filterColumnList = new ArrayList<>();
		ResponseDto responseDto = serviceTempDataServiceLocal.getTempDataById(id);
		if (responseDto != null && responseDto.getData() != null) {
			// The stored payload must be a String holding a JSON object. Any other type throws
			// ClassCastException, which is not caught.
			String data = (String) responseDto.getData();
			try {
				JSONObject dataObj = new JSONObject(data);
				// The org.json opt getters fall back to 0, "" or false for missing keys, so absent
				// fields never fail the parse.
				workbookExcelExportDto.setType(dataObj.optInt("type"));
				workbookExcelExportDto.setVariantId(dataObj.optString("variantId"));
				workbookExcelExportDto.setWorkbookId(dataObj.optString("workbookId"));
				workbookExcelExportDto.setUserId(dataObj.optString("userId"));
				workbookExcelExportDto.setCustomerName(dataObj.optString("customerName"));
				workbookExcelExportDto.setGlobalSearch(dataObj.optString("globalSearch"));
				JSONArray filterData = dataObj.optJSONArray("filterVariantOperationList");
				if (filterData != null && filterData.length() > 0) {
					List<VariantOperationsDto> filterVariantOperationList = new ArrayList<>();
					VariantOperationsDto variantOperationsDto = null;
					int size = filterData.length();
					for (int i = 0; i < size; i++) {
						// A non-object element throws JSONException, which is caught below. Column
						// ids collected before it stay in filterColumnList, but the operation list
						// is never set.
						JSONObject filter = filterData.getJSONObject(i);
						variantOperationsDto = new VariantOperationsDto();
						variantOperationsDto.setVariantId(filter.optString("variantId"));
						variantOperationsDto.setColumnId(filter.optString("columnId"));
						variantOperationsDto.setColumnLabel(filter.optString("columnLabel"));
						variantOperationsDto.setColumnTooltip(filter.optString("columnTooltip"));
						variantOperationsDto.setDataType(filter.optString("dataType"));
						variantOperationsDto.setIsDisplay(filter.optBoolean("isDisplay"));
						variantOperationsDto.setDisplaySequence(filter.optInt("displaySequence"));
						variantOperationsDto.setIsFilter(filter.optBoolean("isFilter"));
						variantOperationsDto.setFilterOperation(filter.optString("filterOperation"));
						variantOperationsDto.setFilterValue(filter.optString("filterValue"));
						variantOperationsDto.setIsSort(filter.optBoolean("isSort"));
						variantOperationsDto.setSortType(filter.optString("sortType"));
						variantOperationsDto.setSortSequence(filter.optInt("sortSequence"));
						variantOperationsDto.setIsDropDown(filter.optBoolean("isDropDown"));
						variantOperationsDto.setIsEditable(filter.optBoolean("isEditable"));
						variantOperationsDto.setColumnLength(filter.optString("columnLength"));
						variantOperationsDto.setDropDownName(filter.optString("dropDownName"));
						// Every entry's column id is collected in array order, whether or not
						// isFilter is set.
						filterColumnList.add(variantOperationsDto.getColumnId());
						filterVariantOperationList.add(variantOperationsDto);
					}
					workbookExcelExportDto.setFilterVariantOperationList(filterVariantOperationList);
				}
			} catch (JSONException e) {
				MYLOGGER.error("[ExcelService][getServiceRequestDataById]" + e.getMessage());
			}
			// The temp record is deleted after a single read, even when parsing failed, so a
			// second request with the same id finds nothing. A failed delete is only logged.
			try {
				serviceTempDataServiceLocal.deleteTempDataById(id);
			} catch (Exception e) {
				MYLOGGER.error("[ExcelService][getServiceRequestDataById][deleteTempDataById]" + e.getMessage());
			}
		}
		// Always non-null: empty when there is no stored data or no filter entries.
		workbookExcelExportDto.setFilterColumnList(filterColumnList);
		return workbookExcelExportDto;
	}
}
