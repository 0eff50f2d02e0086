/*
 * Builds and reads Excel workbooks with Apache POI. Template cell rows from ExcelTemplateDao
 * become a styled blank workbook, and the first sheet of an uploaded Base64 workbook becomes lists
 * of header and data strings. An error map becomes a two-column error workbook, and a sheet range
 * can be given a decimal validation rule. getExcelTemplateData produces the configuration that
 * getExcelBaseTemplate lays out, and the layout relies on its cells arriving ordered by sheet
 * index. The class keeps no state besides the DAO, and the workbooks it builds are new objects
 * handed to the caller.
 */
package com.ixbenor.pricing.utilities.services;

import com.ixbenor.pricing.utilities.dao.ExcelTemplateDao;
import com.ixbenor.pricing.utilities.dto.ExcelMasterConfigDto;
import com.ixbenor.pricing.utilities.dto.ExcelOuputDto;
import com.ixbenor.pricing.utilities.dto.ExcelTemplateCellDto;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint.OperatorType;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("ExcelTemplateService")
public class ExcelTemplateService implements ExcelTemplateServiceLocal {

	@Autowired
	private ExcelTemplateDao excelTemplateDao;

	@Override
	public ExcelMasterConfigDto getExcelTemplateData(String templateName) {
		// The empty check turns an unknown template name into an IllegalArgumentException, instead
		// of a configuration with no cells that would lay out a workbook without sheets.
		List<ExcelTemplateCellDto> cells = excelTemplateDao.getTemplateCells(templateName);
		if (cells.isEmpty()) {
			throw new IllegalArgumentException("No Excel template named " + templateName);
		}
		ExcelMasterConfigDto excelMasterConfigDto = new ExcelMasterConfigDto();
		excelMasterConfigDto.setTemplateName(templateName);
		excelMasterConfigDto.setCells(cells);
		return excelMasterConfigDto;
	}

	@Override
	public XSSFWorkbook getExcelBaseTemplate(ExcelMasterConfigDto excelMasterConfigDto) {
		XSSFWorkbook workbook = new XSSFWorkbook();
		// Each style is created once per workbook and shared by all matching cells, because every
		// createCellStyle call adds another style entry to the workbook.
		XSSFCellStyle titleStyle = createStyle(workbook, (short) 14, false);
		XSSFCellStyle headerStyle = createStyle(workbook, (short) 11, true);
		// Example with two sheets: the first cell with sheet index 1 finds getNumberOfSheets()
		// equal to 1, so it creates the second sheet under that cell's sheet name, and later
		// index-1 cells then find that sheet by position.
		for (ExcelTemplateCellDto dto : excelMasterConfigDto.getCells()) {
			// cells come in sheet order, so each sheet is created at its index
			XSSFSheet sheet = dto.getSheetIndex() < workbook.getNumberOfSheets() ? workbook.getSheetAt(dto.getSheetIndex())
					: workbook.createSheet(dto.getSheetName());
			// An existing row is reused so that cells an earlier template entry already placed in
			// that row are kept.
			XSSFRow row = sheet.getRow(dto.getRowIndex()) != null ? sheet.getRow(dto.getRowIndex())
					: sheet.createRow(dto.getRowIndex());
			Cell cell = row.createCell(dto.getColIndex());
			// A null template value is written as an empty string, so each configured position
			// still gets a string cell.
			cell.setCellValue(dto.getCellValue() != null ? dto.getCellValue() : "");
			// Any other style value, null included, leaves the workbook's default style on the
			// cell.
			if ("TITLE".equals(dto.getCellStyle())) {
				cell.setCellStyle(titleStyle);
			} else if ("HEADER".equals(dto.getCellStyle())) {
				cell.setCellStyle(headerStyle);
			}
			// Boolean.TRUE.equals treats a null flag as not hidden. Hiding applies to the whole
			// column, so one flagged cell hides that column on its sheet.
			if (Boolean.TRUE.equals(dto.getIsColumnHidden())) {
				sheet.setColumnHidden(dto.getColIndex(), true);
			}
		}
		return workbook;
	}

	/**
	 * Both styles are bold and differ in font size (14 for titles, 11 for headers). Only the
	 * header style gets a grey solid fill, thin borders on all four sides and wrapped text.
	 */
	private XSSFCellStyle createStyle(XSSFWorkbook workbook, short fontSize, boolean header) {
		XSSFFont font = workbook.createFont();
		font.setBold(true);
		font.setFontHeightInPoints(fontSize);
		XSSFCellStyle style = workbook.createCellStyle();
		style.setFont(font);
		if (header) {
			style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
			style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
			style.setBorderBottom(BorderStyle.THIN);
			style.setBorderTop(BorderStyle.THIN);
			style.setBorderLeft(BorderStyle.THIN);
			style.setBorderRight(BorderStyle.THIN);
			style.setWrapText(true);
		}
		return style;
	}

	@Override
	public ExcelOuputDto getExcelData(String base64, int headerRowCount) {
		// try-with-resources closes the workbook. Bad Base64 fails in the decoder before POI opens
		// anything, and a read failure is rethrown as UncheckedIOException.
		try (XSSFWorkbook workbook = new XSSFWorkbook(new ByteArrayInputStream(Base64.getDecoder().decode(base64)))) {
			// Only the first sheet is read, and any further sheets are ignored.
			Sheet sheet = workbook.getSheetAt(0);
			DataFormatter formatter = new DataFormatter();
			// With the evaluator, DataFormatter shows a formula's computed value rather than the
			// formula text.
			FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
			// Date cells, formulas with a date result included, are always written as
			// month-day-year, whatever the cell's own display format.
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
			// The width is the largest getLastCellNum over the rows that exist, so every returned
			// row has the same length and is padded with nulls. Example: rows ending at columns 3
			// and 5 give a width of 6. An empty row returns -1, which max ignores.
			int width = 0;
			for (Row row : sheet) {
				width = Math.max(width, row.getLastCellNum());
			}
			List<List<String>> headers = new ArrayList<>();
			List<List<String>> data = new ArrayList<>();
			// lastDataRow starts just before the first data row. Example: with headerRowCount 2
			// and no filled data row, the sublist end is max(0, 1 - 2 + 1) = 0, so the data is
			// empty. If row 6 is the last filled row, the end is 5, which keeps rows 2 to 6.
			int lastDataRow = headerRowCount - 1;
			// Rows are read by index up to getLastRowNum, so a missing row appears as an all-null
			// list and list positions match sheet rows.
			for (int r = 0; r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				List<String> values = new ArrayList<>();
				boolean blank = true;
				for (int c = 0; c < width; c++) {
					Cell cell = row != null ? row.getCell(c) : null;
					String value = null;
					if (cell != null) {
						// For a formula cell, the cached result type picks the branch, so a
						// formula that returned TRUE is read as "true".
						CellType type = cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
						if (type == CellType.BOOLEAN) {
							value = String.valueOf(cell.getBooleanCellValue());
						} else if (type == CellType.NUMERIC && DateUtil.isCellDateFormatted(cell)) {
							value = dateFormat.format(cell.getDateCellValue());
						} else {
							value = formatter.formatCellValue(cell, evaluator);
						}
						// Whitespace-only text counts as empty and becomes null, while non-empty
						// text keeps its surrounding spaces.
						value = value.trim().isEmpty() ? null : value;
					}
					// blank stays true only when every cell in the row is null.
					blank = blank && value == null;
					values.add(value);
				}
				// Header rows are kept even when blank, and only data rows can move lastDataRow.
				if (r < headerRowCount) {
					headers.add(values);
				} else {
					data.add(values);
					if (!blank) {
						lastDataRow = r;
					}
				}
			}
			// When the sheet has fewer rows than headerRowCount, one-null padding rows bring
			// headers up to exactly headerRowCount entries. These padding rows are shorter than
			// the width.
			while (headers.size() < headerRowCount) {
				List<String> values = new ArrayList<>();
				values.add(null);
				headers.add(values);
			}
			// Blank data rows between filled ones stay in the list, and only the trailing blank
			// run is cut off. The subList view is then copied into a new ArrayList.
			ExcelOuputDto excelOuputDto = new ExcelOuputDto();
			excelOuputDto.setHeaders(headers);
			// blank rows after the last filled one are dropped
			excelOuputDto.setData(new ArrayList<>(data.subList(0, Math.max(0, lastDataRow - headerRowCount + 1))));
			return excelOuputDto;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public XSSFWorkbook generateErrorFileTemplate(Map<String, String> errorMap, String fileName) {
		XSSFWorkbook workbook = new XSSFWorkbook();
		// Row 0 holds fileName in the title style, row 1 holds the Cell and Error headings, and
		// the listed errors start at row 2.
		XSSFSheet sheet = workbook.createSheet("Errors");
		XSSFCellStyle headerStyle = createStyle(workbook, (short) 11, true);
		sheet.createRow(0).createCell(0).setCellStyle(createStyle(workbook, (short) 14, false));
		sheet.getRow(0).getCell(0).setCellValue(fileName);
		XSSFRow header = sheet.createRow(1);
		header.createCell(0).setCellValue("Cell");
		header.createCell(1).setCellValue("Error");
		header.getCell(0).setCellStyle(headerStyle);
		header.getCell(1).setCellStyle(headerStyle);
		// Keys are sorted by parsed row and then column, not as text, so "B2" comes before "A10"
		// even though "A10" sorts first as a string. Every key must be a reference that
		// CellReference can parse.
		List<String> cellRefs = new ArrayList<>(errorMap.keySet());
		cellRefs.sort(Comparator.comparingInt((String ref) -> new CellReference(ref).getRow())
				.thenComparingInt(ref -> new CellReference(ref).getCol()));
		int rowCount = 2;
		for (String cellRef : cellRefs) {
			XSSFRow row = sheet.createRow(rowCount++);
			row.createCell(0).setCellValue(cellRef);
			row.createCell(1).setCellValue(errorMap.get(cellRef));
		}
		// Column widths are given in 1/256 of a character, so the two columns are about 10 and 80
		// characters wide.
		sheet.setColumnWidth(0, 10 * 256);
		sheet.setColumnWidth(1, 80 * 256);
		return workbook;
	}

	@Override
	public void setDecimalConstraint(XSSFWorkbook workbook, int firstRow, int lastRow, int firstCol, int lastCol,
			int sheetIndex) {
		// The indices are zero-based, and the range includes both its first and last rows and
		// columns.
		XSSFSheet sheet = workbook.getSheetAt(sheetIndex);
		DataValidationHelper helper = sheet.getDataValidationHelper();
		// LESS_OR_EQUAL with "100" allows any decimal up to 100, negatives included. The null
		// second formula is not used by this operator.
		DataValidation validation = helper.createValidation(
				helper.createDecimalConstraint(OperatorType.LESS_OR_EQUAL, "100", null),
				new CellRangeAddressList(firstRow, lastRow, firstCol, lastCol));
		// With the error box shown, Excel uses this title and text when an entry breaks the rule.
		validation.setShowErrorBox(true);
		validation.createErrorBox("Invalid Data", "Enter a number not more than 100");
		sheet.addValidationData(validation);
	}
}
