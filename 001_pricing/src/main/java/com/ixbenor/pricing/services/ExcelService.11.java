package com.ixbenor.pricing.services;

import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.uidto.WorkbookExcelExportDto;
import com.ixbenor.pricing.utilities.dto.VariantOperationsDto;
import com.ixbenor.pricing.utilities.helpers.VariantDetailsUiDto;
import com.ixbenor.pricing.utilities.services.LookUpConfigServiceLocal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ExcelService implements ExcelServiceLocal {
	@Autowired
	private LookUpConfigServiceLocal lookUpConfigServiceLocal;

	/**
	 * Builds the streamed export sheet. Row 0 holds user id, workbook id and excel type, row 1
	 * holds "columnId-true/false" keys, rows 2 and 3 hold the titles, and row 4 holds the column
	 * labels. Both maps passed in are modified: JPN and PLANT are removed from the mandatory map
	 * and added to the calculated map.
	 */
	private SXSSFWorkbook createBaseTemaplateForWorkbook(VariantDetailsUiDto variantDetailsUiDto,
			WorkbookExcelExportDto workbookExcelExportDto,Map<String, String> mandatoryColumnsMap,
						  Map<String, String> calColumnsMap) {
		
		Map<String,Integer> squenceMap = new HashMap<>();
		Map<String,Integer> lengthMap = new HashMap<>();
		
		List<String> booleanColumns = new ArrayList<>();
		List<String> dateColumns = new ArrayList<>();
		List<String> decimalColumns = new ArrayList<>();
		
		// Only 100 rows stay in memory and older rows are flushed to compressed temp files, so
		// header rows are finished and hidden before the data rows are written.
		SXSSFWorkbook wb = new SXSSFWorkbook(100);
		wb.setCompressTempFiles(true);
		SXSSFSheet sheet = wb.createSheet("Priceworkbook "+workbookExcelExportDto.getExcelType() );
		sheet.setRandomAccessWindowSize(100);
		
		List<VariantOperationsDto> variantOperationsDtoList = variantDetailsUiDto.getProperty();
		int size = variantOperationsDtoList.size();
		
		Row firstHeaderRow = sheet.createRow(0);
		
		Cell cell01 = firstHeaderRow.createCell(0);
		cell01.setCellValue(workbookExcelExportDto.getUserId());
		
		Cell cell02 = firstHeaderRow.createCell(1);
		cell02.setCellValue(workbookExcelExportDto.getWorkbookId());
				
		Cell cell03 = firstHeaderRow.createCell(2);
		cell03.setCellValue(workbookExcelExportDto.getExcelType());
		
		Row secondHeaderRow = sheet.createRow(1);
		Row thirdHeaderRow = sheet.createRow(2);
		
		Cell headerRow2Cell = thirdHeaderRow.createCell(0);
		headerRow2Cell.setCellValue("Price WorkBook - "+workbookExcelExportDto.getExcelType());
		headerRow2Cell.setCellStyle(this.getCellStyle(wb, false, IndexedColors.YELLOW.getIndex() , true, true, null));
		
		Row forthHeaderRow = sheet.createRow(3);
		
		Cell headerRow3Cell = forthHeaderRow.createCell(0);
		headerRow3Cell.setCellValue("Customer - "+workbookExcelExportDto.getCustomerName());
		headerRow3Cell.setCellStyle(this.getCellStyle(wb, false, IndexedColors.YELLOW.getIndex() , true, true, null));
		
		Row fifthHeaderRow = sheet.createRow(4);
		
		CellStyle headerRowCellStyle = wb.createCellStyle();
		headerRowCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
		headerRowCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		headerRowCellStyle.setBorderBottom(BorderStyle.THIN);
		headerRowCellStyle.setBorderTop(BorderStyle.THIN);
		headerRowCellStyle.setBorderLeft(BorderStyle.THIN);
		headerRowCellStyle.setBorderRight(BorderStyle.THIN);
			
		// JPN and PLANT are written only as hidden ":CAL" columns. Every key left in
		// mandatoryColumnsMap must have a position in squenceMap for the current excel type,
		// otherwise the lookup in the mandatory loop returns null.
		mandatoryColumnsMap.remove("JPN");
		mandatoryColumnsMap.remove("PLANT");
		
		int columnSize = 0;
		for (int i = 0; i < size; i++) {
			// Columns with an empty label, or that are mandatory, get no index, so columnSize
			// counts only the dynamic columns written here.
			if (!ServicesUtil.isEmpty(variantOperationsDtoList.get(i).getColumnLabel()) && 
					!mandatoryColumnsMap.containsKey(variantOperationsDtoList.get(i).getColumnId())) {
				
				Cell cell = this.getCellWithValue(fifthHeaderRow, columnSize, variantOperationsDtoList.get(i).getColumnLabel());
				cell.setCellStyle(headerRowCellStyle);
				
				// "false" in the hidden key row marks a dynamic column; mandatory and calculated
				// columns are marked "true".
				this.getCellWithValue(secondHeaderRow, columnSize, 
						variantOperationsDtoList.get(i).getColumnId()+"-"+Boolean.FALSE);
				
				squenceMap.put(variantOperationsDtoList.get(i).getColumnId(), columnSize);
				
				// getDataType must be non-null for every column that passes the filter.
				if (variantOperationsDtoList.get(i).getDataType().equalsIgnoreCase("DECIMAL")) {
					lengthMap.put(variantOperationsDtoList.get(i).getColumnId(), 25);
					decimalColumns.add(variantOperationsDtoList.get(i).getColumnId());
				}else if(variantOperationsDtoList.get(i).getDataType().equalsIgnoreCase("BOOLEAN")) {
					lengthMap.put(variantOperationsDtoList.get(i).getColumnId(), 10);
					booleanColumns.add(variantOperationsDtoList.get(i).getColumnId());
				}else if(variantOperationsDtoList.get(i).getDataType().equalsIgnoreCase("DATE")) {
					lengthMap.put(variantOperationsDtoList.get(i).getColumnId(), 10);
					dateColumns.add(variantOperationsDtoList.get(i).getColumnId());
				}else {
					// A non-numeric column length fails here with NumberFormatException.
					lengthMap.put(variantOperationsDtoList.get(i).getColumnId(),
							variantOperationsDtoList.get(i).getColumnLength()!=null? 
									(new Integer(variantOperationsDtoList.get(i).getColumnLength())):0);
				}
				
				columnSize = columnSize+1;
				
			}
		}
		booleanColumns.add("IS_REVIEWED");
		
		lengthMap.put("PLANT:CAL", 4);
		lengthMap.put("JPN:CAL", 18);
		
		int mandatoryColLen = 0;
		if (workbookExcelExportDto.getExcelType().equals("General Price")) {
			
			// Fixed layout after the dynamic columns: 6 editable, 6 hidden ":OLD" copies, then 6
			// ":CAL" columns. For example, with columnSize 10, FINAL_FCST_COST is at 10, its OLD
			// copy at 16, and PLANT:CAL at 27.
			squenceMap.put("FINAL_FCST_COST",columnSize);
			squenceMap.put("IS_REVIEWED",columnSize+1);
			squenceMap.put("SCDM_REASON",columnSize+2);
			squenceMap.put("SCDM_NOTES",columnSize+3);
			squenceMap.put("FINAL_MARGIN",columnSize+4);
			squenceMap.put("FINAL_PRICE_NEW",columnSize+5);
			
			lengthMap.put("FINAL_FCST_COST",25);
			lengthMap.put("IS_REVIEWED",10);
			lengthMap.put("SCDM_REASON",20);
			lengthMap.put("SCDM_NOTES",100);
			lengthMap.put("FINAL_MARGIN",25);
			lengthMap.put("FINAL_PRICE_NEW",25);
			
			squenceMap.put("FINAL_FCST_COST:OLD",columnSize+6);
			squenceMap.put("IS_REVIEWED:OLD",columnSize+7);
			squenceMap.put("SCDM_REASON:OLD",columnSize+8);
			squenceMap.put("SCDM_NOTES:OLD",columnSize+9);
			squenceMap.put("FINAL_MARGIN:OLD",columnSize+10);
			squenceMap.put("FINAL_PRICE_NEW:OLD",columnSize+11);
			
			lengthMap.put("FINAL_FCST_COST:OLD",25);
			lengthMap.put("IS_REVIEWED:OLD",10);
			lengthMap.put("SCDM_REASON:OLD",20);
			lengthMap.put("SCDM_NOTES:OLD",100);
			lengthMap.put("FINAL_MARGIN:OLD",25);
			lengthMap.put("FINAL_PRICE_NEW:OLD",25);
			
			squenceMap.put("LAST_CYCLE_FINAL_PRICE:CAL", columnSize+12);
			squenceMap.put("GROSS_DEMAND:CAL", columnSize+13);
			squenceMap.put("CUSTOMER_CURR_FX_RATE:CAL", columnSize+14);
			squenceMap.put("PP2:CAL", columnSize+15);
			squenceMap.put("JPN:CAL", columnSize+16);
			squenceMap.put("PLANT:CAL", columnSize+17);
			
			lengthMap.put("LAST_CYCLE_FINAL_PRICE:CAL",30);
			lengthMap.put("GROSS_DEMAND:CAL",30);
			lengthMap.put("CUSTOMER_CURR_FX_RATE:CAL",30);
			lengthMap.put("PP2:CAL",30);
			
			decimalColumns.add("FINAL_PRICE_NEW");
			decimalColumns.add("FINAL_MARGIN");
			decimalColumns.add("GROSS_DEMAND");
			decimalColumns.add("LAST_CYCLE_FINAL_PRICE");
			decimalColumns.add("CUSTOMER_CURR_FX_RATE");
			decimalColumns.add("FINAL_FCST_COST");
			decimalColumns.add("PP2");
			
			mandatoryColLen = 6;
		}else if (workbookExcelExportDto.getExcelType().equals("Customer Restricted Price")) {
			squenceMap.put("FINAL_MARGIN",columnSize);
			squenceMap.put("FINAL_PRICE_NEW",columnSize+1);
			lengthMap.put("FINAL_MARGIN",25);
			lengthMap.put("FINAL_PRICE_NEW",25);
			
			squenceMap.put("FINAL_MARGIN:OLD",columnSize+2);
			squenceMap.put("FINAL_PRICE_NEW:OLD",columnSize+3);
			lengthMap.put("FINAL_PRICE_NEW:OLD",25);
			lengthMap.put("FINAL_MARGIN:OLD",25);
			
			squenceMap.put("LAST_CYCLE_FINAL_PRICE:CAL", columnSize+4);
			squenceMap.put("GROSS_DEMAND:CAL", columnSize+5);
			squenceMap.put("CUSTOMER_CURR_FX_RATE:CAL", columnSize+6);
			squenceMap.put("FINAL_FCST_COST:CAL", columnSize+7);
			squenceMap.put("JPN:CAL", columnSize+8);
			squenceMap.put("PLANT:CAL", columnSize+9);
			lengthMap.put("LAST_CYCLE_FINAL_PRICE:CAL",30);
			lengthMap.put("GROSS_DEMAND:CAL",30);
			lengthMap.put("CUSTOMER_CURR_FX_RATE:CAL",30);
			lengthMap.put("FINAL_FCST_COST:CAL",30);
			
			decimalColumns.add("FINAL_PRICE_NEW");
			decimalColumns.add("FINAL_MARGIN");
			decimalColumns.add("GROSS_DEMAND");
			decimalColumns.add("LAST_CYCLE_FINAL_PRICE");
			decimalColumns.add("CUSTOMER_CURR_FX_RATE");
			decimalColumns.add("FINAL_FCST_COST");
			decimalColumns.add("PP2");
			
			
			mandatoryColLen = 2;
		}else if (workbookExcelExportDto.getExcelType().equals("Customer Agreed Price")) {
			
			squenceMap.put("CUSTOMER_AGREED_PRICE",columnSize);
			lengthMap.put("CUSTOMER_AGREED_PRICE",35);
			
			squenceMap.put("CUSTOMER_AGREED_PRICE:OLD",columnSize+1);
			lengthMap.put("CUSTOMER_AGREED_PRICE:OLD",35);
			
			squenceMap.put("GROSS_DEMAND:CAL", columnSize+2);
			squenceMap.put("FINAL_FCST_COST:CAL", columnSize+3);
			squenceMap.put("CUSTOMER_CURR_FX_RATE:CAL", columnSize+4);
			squenceMap.put("JPN:CAL", columnSize+5);
			squenceMap.put("PLANT:CAL", columnSize+6);
			lengthMap.put("GROSS_DEMAND:CAL", 30);
			lengthMap.put("FINAL_FCST_COST:CAL", 30);
			lengthMap.put("CUSTOMER_CURR_FX_RATE:CAL", 30);
			
			decimalColumns.add("CUSTOMER_AGREED_PRICE");
			decimalColumns.add("GROSS_DEMAND");
			decimalColumns.add("FINAL_FCST_COST");
			decimalColumns.add("CUSTOMER_CURR_FX_RATE");
			
			mandatoryColLen = 1;
		}
		
		CellStyle manRowCellStyle = wb.createCellStyle();
		manRowCellStyle.setFillForegroundColor(IndexedColors.CORNFLOWER_BLUE.getIndex());
		manRowCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		manRowCellStyle.setBorderBottom(BorderStyle.THIN);
		manRowCellStyle.setBorderTop(BorderStyle.THIN);
		manRowCellStyle.setBorderLeft(BorderStyle.THIN);
		manRowCellStyle.setBorderRight(BorderStyle.THIN);
				
		for (Map.Entry<String, String> entry : mandatoryColumnsMap.entrySet()) {
			
			Cell cell = this.getCellWithValue(fifthHeaderRow, squenceMap.get(entry.getKey()), entry.getValue());
			
			// Only labels containing lowercase "old" keep the default style; all others are shaded
			// blue.
			if (!entry.getValue().contains("old")) {
				cell.setCellStyle(manRowCellStyle);
			}
			
			this.getCellWithValue(secondHeaderRow, squenceMap.get(entry.getKey()), 
					entry.getKey()+"-"+Boolean.TRUE);
		}
		
		// Each key here plus ":CAL" must be in squenceMap; JPN:CAL and PLANT:CAL are placed for
		// all three excel types.
		calColumnsMap.put("JPN", "JPN");
		calColumnsMap.put("PLANT", "PLANT");
		
		for (Map.Entry<String, String> entry : calColumnsMap.entrySet()) {
			this.getCellWithValue(fifthHeaderRow, squenceMap.get(entry.getKey()+":CAL"), entry.getValue());
			this.getCellWithValue(secondHeaderRow, squenceMap.get(entry.getKey()+":CAL"), 
					entry.getKey()+"-"+Boolean.TRUE);
		}
		if (workbookExcelExportDto.getExcelType().equals("General Price")) {
			// The title merge spans the dynamic columns plus the 6 visible mandatory ones, e.g.
			// columnSize 10 gives columns 0..15.
			sheet.addMergedRegion(new CellRangeAddress(2, 2, 0, 5+columnSize));
			sheet.addMergedRegion(new CellRangeAddress(3, 3, 0, 5+columnSize));
		}else if (workbookExcelExportDto.getExcelType().equals("Customer Restricted Price")) {
			sheet.addMergedRegion(new CellRangeAddress(2, 2, 0, 1+columnSize));
			sheet.addMergedRegion(new CellRangeAddress(3, 3, 0, 1+columnSize));
		}else{
			sheet.addMergedRegion(new CellRangeAddress(2, 2, 0, columnSize));
			sheet.addMergedRegion(new CellRangeAddress(3, 3, 0, columnSize));
		}
		
		// the first two rows only carry metadata (ids and column keys) and stay hidden
		firstHeaderRow.setZeroHeight(true);
		secondHeaderRow.setZeroHeight(true);
		
		Map<Integer, String> scdmMap = lookUpConfigServiceLocal.getDropDownById("SCDM Reason");
		variantOperationsDtoList = null;
		
		this.setDataToWorkbookExcel(wb, variantDetailsUiDto.getValues(), squenceMap, columnSize,
				scdmMap, workbookExcelExportDto.getExcelType(), booleanColumns, dateColumns,decimalColumns);
		
		
		for (Map.Entry<String, Integer> entry : squenceMap.entrySet()) {
			// Every squenceMap key needs a lengthMap entry, or unboxing the null fails. Widths are
			// in 1/256 of a character. For example, FINAL_MARGIN (length 25, key length 12) gives
			// (25+4)*256 = 7424. Lengths over 250 are capped at 255 characters, and lengths of 10
			// or less use 14.
			if (lengthMap.get(entry.getKey())>10) {
				if (lengthMap.get(entry.getKey())<=250) {
					sheet.setColumnWidth(entry.getValue(), 
							((lengthMap.get(entry.getKey()).compareTo(entry.getKey().length()+2))>0? 
									lengthMap.get(entry.getKey())+4:entry.getKey().length()+2) * 256);
				}else{
					sheet.setColumnWidth(entry.getValue(), 255 * 256);
				}
			}else{
				sheet.setColumnWidth(entry.getValue(), 14 * 256);
			}
		}
		
		if (workbookExcelExportDto.getExcelType().equals("General Price")) {
			sheet.setColumnHidden(squenceMap.get("FINAL_FCST_COST:OLD"), true);
			sheet.setColumnHidden(squenceMap.get("IS_REVIEWED:OLD"), true);
			sheet.setColumnHidden(squenceMap.get("SCDM_REASON:OLD"), true);
			sheet.setColumnHidden(squenceMap.get("SCDM_NOTES:OLD"), true);
			sheet.setColumnHidden(squenceMap.get("FINAL_MARGIN:OLD"), true);
			sheet.setColumnHidden(squenceMap.get("FINAL_PRICE_NEW:OLD"), true);
			sheet.setColumnHidden(squenceMap.get("LAST_CYCLE_FINAL_PRICE:CAL"), true);
			sheet.setColumnHidden(squenceMap.get("GROSS_DEMAND:CAL"), true);
			sheet.setColumnHidden(squenceMap.get("CUSTOMER_CURR_FX_RATE:CAL"), true);
			sheet.setColumnHidden(squenceMap.get("PP2:CAL"), true);
		}else if (workbookExcelExportDto.getExcelType().equals("Customer Restricted Price")) {
			sheet.setColumnHidden(squenceMap.get("FINAL_PRICE_NEW:OLD"), true);
			sheet.setColumnHidden(squenceMap.get("FINAL_MARGIN:OLD"), true);
			sheet.setColumnHidden(squenceMap.get("LAST_CYCLE_FINAL_PRICE:CAL"), true);
			sheet.setColumnHidden(squenceMap.get("GROSS_DEMAND:CAL"), true);
			sheet.setColumnHidden(squenceMap.get("CUSTOMER_CURR_FX_RATE:CAL"), true);
			sheet.setColumnHidden(squenceMap.get("FINAL_FCST_COST:CAL"), true);
		}else if(workbookExcelExportDto.getExcelType().equals("Customer Agreed Price")) {
			sheet.setColumnHidden(squenceMap.get("CUSTOMER_AGREED_PRICE:OLD"), true);
			sheet.setColumnHidden(squenceMap.get("GROSS_DEMAND:CAL"), true);
			sheet.setColumnHidden(squenceMap.get("FINAL_FCST_COST:CAL"), true);
			sheet.setColumnHidden(squenceMap.get("CUSTOMER_CURR_FX_RATE:CAL"), true);
		}
		// JPN:CAL and PLANT:CAL are hidden for every excel type.
		sheet.setColumnHidden(squenceMap.get("JPN:CAL"), true);
		sheet.setColumnHidden(squenceMap.get("PLANT:CAL"), true);
		
		// The filter covers the dynamic columns plus the visible mandatory ones and stops before
		// the hidden OLD and CAL columns.
		int autoSize = mandatoryColLen+columnSize;
		int dataSize = 5;
		if (variantDetailsUiDto.getValues() != null) {
			dataSize = variantDetailsUiDto.getValues().size();
			if(dataSize <5)dataSize = 5;
		}
		
		// The index is zero-based, so autoSize 16 gives column "P". dataSize never drops below 5,
		// so the end row is never above header row 5.
		sheet.setAutoFilter(CellRangeAddress.valueOf("A5:"+CellReference.convertNumToColString(autoSize-1)+dataSize));
		// Keeps the filter usable after protection, while the protection below locks the cells.
		sheet.lockAutoFilter(false);
		sheet.protectSheet("password");
		return wb;
	}
}
