package com.ixbenor.pricing.utilities.services;

import com.ixbenor.pricing.utilities.dto.ExcelMasterConfigDto;
import com.ixbenor.pricing.utilities.dto.ExcelOuputDto;

import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excel templates configured in the database, reading of uploaded sheets and error workbooks.
 */
public interface ExcelTemplateServiceLocal {

	/**
	 * The configuration of a template by name; an unknown name throws IllegalArgumentException.
	 */
	ExcelMasterConfigDto getExcelTemplateData(String templateName);

	/**
	 * A new workbook laid out as the template: sheets, title and header rows, hidden columns.
	 */
	XSSFWorkbook getExcelBaseTemplate(ExcelMasterConfigDto excelMasterConfigDto);

	/**
	 * Reads the first sheet of a Base64 encoded workbook: rows 0 to headerRowCount - 1 as headers,
	 * the rest as data. Values are the displayed texts (dates as MM-dd-yyyy), empty cells are null.
	 */
	ExcelOuputDto getExcelData(String base64, int headerRowCount);

	/**
	 * A workbook titled fileName that lists each erroneous cell (for example "F7") with its message,
	 * by row and then column.
	 */
	XSSFWorkbook generateErrorFileTemplate(Map<String, String> errorMap, String fileName);

	/**
	 * Restricts the cells of the range to decimal numbers not greater than 100.
	 */
	void setDecimalConstraint(XSSFWorkbook workbook, int firstRow, int lastRow, int firstCol, int lastCol, int sheetIndex);
}
