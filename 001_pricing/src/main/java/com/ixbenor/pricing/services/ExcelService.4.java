package com.ixbenor.pricing.services;

import com.ixbenor.pricing.margin.dto.CustomerMarginDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginPerSupplierDto;
import com.ixbenor.pricing.master.services.CustomerDetailsFacadeLocal;
import com.ixbenor.pricing.utilities.services.ExcelTemplateServiceLocal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

// Fills a customer margin worksheet in an Excel workbook with margin rows and their formatting.
@Service
@Transactional
public class ExcelService implements ExcelServiceLocal {

	private final Logger MYLOGGER = LoggerFactory.getLogger(getClass());

	@Autowired
	private ExcelTemplateServiceLocal excelTemplateServiceLocal;

	/**
	 * Used only by the non-CRP layout, to resolve the customer name from its id.
	 */
	@Autowired
	private CustomerDetailsFacadeLocal customerDetailsFacadeLocal;

	/**
	 * Writes one row per CustomerMarginDto into the first sheet of the given workbook, choosing
	 * the layout by the DTO's CRP flag. It then sizes columns, adds a filter over the header,
	 * protects the sheet and freezes panes. The workbook is changed in place and the same instance
	 * is returned. Any exception is logged with its message only. The method still returns the
	 * workbook, holding whatever was written before the failure.
	 */
	private XSSFWorkbook setDatatoCustomerMarginExcel(XSSFWorkbook workbook,
			CustomerMarginPerSupplierDto customerMarginPerSupplierDto) {

		MYLOGGER.info("Pricing | ExcelService | setDatatoCustomerMarginExcel | Begins ");

		int rowCount = 0;
		int columnCount = 0;
		XSSFRow row = null;
		XSSFCell cell = null;
		// A new formatter per call, since SimpleDateFormat keeps mutable state while formatting.
		// Every date in the sheet uses this one pattern.
		DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		// Until protectSheet runs at the end, locked and unlocked styles behave the same for
		// editing.
		XSSFCellStyle lockedCellStyle = workbook.createCellStyle();
		lockedCellStyle.setLocked(true);

		XSSFCellStyle unlockedStyle = workbook.createCellStyle();
		unlockedStyle.setLocked(false);

		XSSFCellStyle formulaCell = workbook.createCellStyle();
		formulaCell.setLocked(false);

		try {
			// With no DTO or no list, nothing is written and the workbook comes back exactly as
			// given. An empty list still gets the title text, filter, protection and freeze panes.
			if (customerMarginPerSupplierDto != null
					&& customerMarginPerSupplierDto.getCustMarginMaintenanceDtoList() != null) {
				// The CRP layout reads the customer name straight from the DTO and starts data one
				// row higher. The other layout also fills a supplier line.
				if (customerMarginPerSupplierDto.getIsCrp()) {

					// Data starts at 0-based index 4. Rows above it are left as the sheet has
					// them, apart from the placeholder replaced in row 1.
					rowCount = 4;
					// Only the first sheet is filled. Any other sheets are left as they are.
					XSSFSheet sheet = workbook.getSheetAt(0);

					// Expects the sheet to already have row 1 with a text cell 0 containing
					// "{customerName}". A missing row gives a null and the next call throws. A
					// non-text cell also throws. Either way the catch below ends the fill before
					// any data rows. A null customer name becomes "NA".
					row = sheet.getRow(1);
					cell = row.getCell(0);
					cell.setCellValue(customerMarginPerSupplierDto.getCustomerName() != null
							? cell.getStringCellValue().replace("{customerName}",
									customerMarginPerSupplierDto.getCustomerName())
							: cell.getStringCellValue().replace("{customerName}", "NA"));

					for (CustomerMarginDto customerMarginDto : customerMarginPerSupplierDto
							.getCustMarginMaintenanceDtoList()) {
						row = sheet.createRow(rowCount++);
						// Columns are purely positional. Each createCell(columnCount++) takes the
						// next index, so adding or removing a cell shifts every later column,
						// including the ones the filter and fixed widths below refer to by index.
						// Each row writes 68 cells, indices 0 to 67.
						columnCount = 0;

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCommodityName());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getSubCommodityName());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						// Margins are written as text. A null value is written as an empty string
						// so the cell still exists and carries the editable style.
						cell.setCellValue(
								customerMarginDto.getMargin() != null ? customerMarginDto.getMargin().toString() : "");
						// Both counters were already advanced by the post-increments, so rowCount
						// - 1 and columnCount - 1 address the cell just created, passed as a
						// one-cell range. Only the ten margin columns at indices 2 to 11 get this
						// constraint. The repeated values after them get none.
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcgbMargin() != null
								? customerMarginDto.getCcgbMargin().toString()
								: "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getCcmMargin() != null ? String.valueOf(customerMarginDto.getCcmMargin())
										: "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcSiteMargin() != null
								? String.valueOf(customerMarginDto.getCcSiteMargin())
								: "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getCrMargin() != null ? String.valueOf(customerMarginDto.getCrMargin())
										: "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getCsMargin() != null ? customerMarginDto.getCsMargin().toString()
										: "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getGbMargin() != null ? customerMarginDto.getGbMargin().toString()
										: "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getGcmMargin() != null ? customerMarginDto.getGcmMargin().toString()
										: "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getMsgMargin() != null ? customerMarginDto.getMsgMargin().toString()
										: "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getSiteMargin() != null
								? customerMarginDto.getSiteMargin().toString()
								: "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						// From here the same nine margin values, ccgb through site, are written a
						// second time at indices 12 to 20, editable but without a decimal
						// constraint.
						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcgbMargin() != null
								? customerMarginDto.getCcgbMargin().toString()
								: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getCcmMargin() != null ? String.valueOf(customerMarginDto.getCcmMargin())
										: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcSiteMargin() != null
								? String.valueOf(customerMarginDto.getCcSiteMargin())
								: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getCrMargin() != null ? String.valueOf(customerMarginDto.getCrMargin())
										: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getCsMargin() != null ? customerMarginDto.getCsMargin().toString()
										: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getGbMargin() != null ? customerMarginDto.getGbMargin().toString()
										: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getGcmMargin() != null ? customerMarginDto.getGcmMargin().toString()
										: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getMsgMargin() != null ? customerMarginDto.getMsgMargin().toString()
										: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getSiteMargin() != null
								? customerMarginDto.getSiteMargin().toString()
								: "");
						cell.setCellStyle(unlockedStyle);

						// Nine locked columns, indices 21 to 29, always start as the literal "F"
						// for every row.
						cell = row.createCell(columnCount++);
						cell.setCellValue("F");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue("F");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue("F");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue("F");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue("F");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue("F");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue("F");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue("F");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue("F");
						cell.setCellStyle(lockedCellStyle);

						// Flags are copied as text and locked, so users can see them but not
						// change them once the sheet is protected. A null flag leaves the cell
						// empty.
						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcgbFlag() != null
								? customerMarginDto.getCcgbFlag().toString()
								: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcmFlag() != null
								? customerMarginDto.getCcmFlag().toString()
								: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcSiteFlag() != null
								? customerMarginDto.getCcSiteFlag().toString()
								: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getCrFlag() != null ? customerMarginDto.getCrFlag().toString() : "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getCsFlag() != null ? customerMarginDto.getCsFlag().toString() : "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getGbFlag() != null ? customerMarginDto.getGbFlag().toString() : "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getGcmFlag() != null
								? customerMarginDto.getGcmFlag().toString()
								: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getMsgFlag() != null
								? customerMarginDto.getMsgFlag().toString()
								: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getSiteFlag() != null
								? customerMarginDto.getSiteFlag().toString()
								: "");
						cell.setCellStyle(lockedCellStyle);

						// The identifying and descriptive fields from here to the dates are
						// locked.
						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getVersionId());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCustomerId());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getSupplier());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getIsCrp());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getNodeId());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getNodeName());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getParent());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getType());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getLevel() != null ? customerMarginDto.getLevel().toString()
								: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getStatus());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						// Dates are written as MM-dd-yyyy text, not as Excel date values, so Excel
						// sorts and filters them as strings. A null date leaves the cell empty.
						cell.setCellValue(customerMarginDto.getStartDate() != null
								? dateFormat.format(customerMarginDto.getStartDate())
								: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getEndDate() != null
								? dateFormat.format(customerMarginDto.getEndDate())
								: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getMargin() != null
								? String.valueOf(customerMarginDto.getCcSiteMargin())
								: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getMsgFlag() != null ? customerMarginDto.getMsgFlag().toString() : "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getMarginInheritLevel() != null
								? String.valueOf(customerMarginDto.getMarginInheritLevel())
								: "");
						cell.setCellStyle(lockedCellStyle);

						// The nine inherit levels after the margin inherit level use the editable
						// style. The margin inherit level just before them is locked.
						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcgbInheritLevel() != null
								? customerMarginDto.getCcgbInheritLevel().toString()
								: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcmInheritLevel() != null
								? String.valueOf(customerMarginDto.getCcmInheritLevel())
								: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcSiteInheritLevel() != null
								? String.valueOf(customerMarginDto.getCcSiteInheritLevel())
								: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCrInheritLevel() != null
								? String.valueOf(customerMarginDto.getCrInheritLevel())
								: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCsInheritLevel() != null
								? customerMarginDto.getCsInheritLevel().toString()
								: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getGbInheritLevel() != null
								? customerMarginDto.getGbInheritLevel().toString()
								: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getGcmInheritLevel() != null
								? customerMarginDto.getGcmInheritLevel().toString()
								: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getMsgInheritLevel() != null
								? customerMarginDto.getMsgInheritLevel().toString()
								: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getSiteInheritLevel() != null
								? customerMarginDto.getSiteInheritLevel().toString()
								: "");
						cell.setCellStyle(unlockedStyle);

						// The record id and audit fields close the row and are locked.
						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCustomerMarginId());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCreatedOn() != null
								? dateFormat.format(customerMarginDto.getCreatedOn())
								: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCreatedBy());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getUpdatedOn() != null
								? dateFormat.format(customerMarginDto.getUpdatedOn())
								: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getUpdatedBy());
						cell.setCellStyle(lockedCellStyle);
					}
					// columnCount still holds the cell count of the last row written. Every row
					// has the same number of cells, so this reaches all columns. With an empty
					// list it stays 0 and nothing is autosized.
					for (int i = 0; i < columnCount; i++) {
						sheet.autoSizeColumn(i);
					}
					// These run after autosizing so the fixed widths win for indices 2 to 10.
					// Widths are in 1/256ths of a character, so 2800 is roughly eleven characters.
					// Index 11 keeps its autosized width.
					sheet.setColumnWidth(2, 2800);
					sheet.setColumnWidth(3, 2800);
					sheet.setColumnWidth(4, 2800);
					sheet.setColumnWidth(5, 2800);
					sheet.setColumnWidth(6, 2800);
					sheet.setColumnWidth(7, 2800);
					sheet.setColumnWidth(8, 2800);
					sheet.setColumnWidth(9, 2800);
					sheet.setColumnWidth(10, 2800);
					// rowCount now equals the 1-based Excel number of the last data row, because
					// it was advanced past the last 0-based index. The range starts at header row
					// 4 and spans columns A to K (indices 0 to 10). With three items, data sits at
					// indices 4 to 6, rowCount is 7 and the range is "A4:K7". With an empty list
					// it is "A4:K4", the header alone.
					sheet.setAutoFilter(CellRangeAddress
							.valueOf("A4:K" + rowCount));

					// Keeps sorting and filtering available to users after the sheet is protected.
					sheet.lockAutoFilter(false);
					// The locked flag on a cell style only takes effect once the sheet is
					// protected. After this, cells with lockedCellStyle are read-only and cells
					// with unlockedStyle stay editable.
					sheet.protectSheet("password");
					// Keeps the first two columns (commodity and sub-commodity names) in view
					// while scrolling. It also keeps the top four rows in view, indices 0 to 3,
					// which end at the filter's header row.
					sheet.createFreezePane(2, 4);
				} else {

					// Data starts at 0-based index 5. Rows 1 and 2 carry the customer and supplier
					// placeholders.
					rowCount = 5;
					XSSFSheet sheet = workbook.getSheetAt(0);

					row = sheet.getRow(1);
					cell = row.getCell(0);
					// This layout looks the name up by customer id instead of taking it from the
					// DTO. A null id gives "NA". If the lookup returns null, the getCustomerName
					// call throws and the fill stops in the catch.
					cell.setCellValue(customerMarginPerSupplierDto.getCustomerId() != null
							? cell.getStringCellValue().replace("{customerName}", customerDetailsFacadeLocal
									.getCustomerByCustomerId(customerMarginPerSupplierDto.getCustomerId())
									.getCustomerName())
							: cell.getStringCellValue().replace("{customerName}", "NA"));

					row = sheet.getRow(2);
					cell = row.getCell(0);
					// A null supplier, or "general" in any letter case, is shown as "ALL". Row 2
					// must hold a text cell 0 with "{supplierName}", as row 1 does for the
					// customer.
					cell.setCellValue(customerMarginPerSupplierDto.getSupplier() != null
							&& !customerMarginPerSupplierDto.getSupplier().equalsIgnoreCase("general")
									? cell.getStringCellValue().replace("{supplierName}",
											customerMarginPerSupplierDto.getSupplier())
									: cell.getStringCellValue().replace("{supplierName}", "ALL"));

					for (CustomerMarginDto customerMarginDto : customerMarginPerSupplierDto
							.getCustMarginMaintenanceDtoList()) {
						row = sheet.createRow(rowCount++);
						columnCount = 0;

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCommodityName());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getSubCommodityName());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getMargin() != null ? customerMarginDto.getMargin().toString() : "");
						// As in the other layout, rowCount - 1 and columnCount - 1 name the cell
						// just created, because both counters were already post-incremented.
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcgbMargin() != null
								? customerMarginDto.getCcgbMargin().toString()
										: "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcmMargin() != null
								? String.valueOf(customerMarginDto.getCcmMargin())
										: "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcSiteMargin() != null
								? String.valueOf(customerMarginDto.getCcSiteMargin())
										: "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCrMargin() != null
								? String.valueOf(customerMarginDto.getCrMargin())
										: "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getCsMargin() != null ? customerMarginDto.getCsMargin().toString()
										: "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getGbMargin() != null ? customerMarginDto.getGbMargin().toString()
										: "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getGcmMargin() != null ? customerMarginDto.getGcmMargin().toString()
										: "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getMsgMargin() != null ? customerMarginDto.getMsgMargin().toString()
										: "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getSiteMargin() != null
								? customerMarginDto.getSiteMargin().toString()
										: "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcgbMargin() != null
								? customerMarginDto.getCcgbMargin().toString()
										: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcmMargin() != null
								? String.valueOf(customerMarginDto.getCcmMargin())
										: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcSiteMargin() != null
								? String.valueOf(customerMarginDto.getCcSiteMargin())
										: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCrMargin() != null
								? String.valueOf(customerMarginDto.getCrMargin())
										: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getCsMargin() != null ? customerMarginDto.getCsMargin().toString()
										: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getGbMargin() != null ? customerMarginDto.getGbMargin().toString()
										: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getGcmMargin() != null ? customerMarginDto.getGcmMargin().toString()
										: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getMsgMargin() != null ? customerMarginDto.getMsgMargin().toString()
										: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getSiteMargin() != null
								? customerMarginDto.getSiteMargin().toString()
										: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue("F");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue("F");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue("F");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue("F");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue("F");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue("F");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue("F");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue("F");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue("F");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcgbFlag() != null
								? customerMarginDto.getCcgbFlag().toString()
										: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcmFlag() != null
								? customerMarginDto.getCcmFlag().toString()
										: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcSiteFlag() != null
								? customerMarginDto.getCcSiteFlag().toString()
										: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getCrFlag() != null ? customerMarginDto.getCrFlag().toString() : "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getCsFlag() != null ? customerMarginDto.getCsFlag().toString() : "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getGbFlag() != null ? customerMarginDto.getGbFlag().toString() : "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getGcmFlag() != null
								? customerMarginDto.getGcmFlag().toString()
										: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getMsgFlag() != null
								? customerMarginDto.getMsgFlag().toString()
										: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getSiteFlag() != null
								? customerMarginDto.getSiteFlag().toString()
										: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getVersionId());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCustomerId());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getSupplier());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getIsCrp());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getNodeId());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getNodeName());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getParent());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getType());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getLevel() != null ? customerMarginDto.getLevel().toString()
								: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getStatus());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getStartDate() != null
								? dateFormat.format(customerMarginDto.getStartDate())
								: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getEndDate() != null
								? dateFormat.format(customerMarginDto.getEndDate())
								: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getMargin() != null
								? String.valueOf(customerMarginDto.getCcSiteMargin())
										: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getMarginFlag() != null ? customerMarginDto.getMarginFlag().toString() : "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getMarginInheritLevel() != null
								? String.valueOf(customerMarginDto.getMarginInheritLevel())
								: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcgbInheritLevel() != null
								? customerMarginDto.getCcgbInheritLevel().toString()
								: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcmInheritLevel() != null
								? String.valueOf(customerMarginDto.getCcmInheritLevel())
										: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCcSiteInheritLevel() != null
								? String.valueOf(customerMarginDto.getCcSiteInheritLevel())
										: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCrInheritLevel() != null
								? String.valueOf(customerMarginDto.getCrInheritLevel())
										: "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCsInheritLevel() != null
								? customerMarginDto.getCsInheritLevel().toString() : "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getGbInheritLevel() != null
								? customerMarginDto.getGbInheritLevel().toString() : "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getGcmInheritLevel() != null
								? customerMarginDto.getGcmInheritLevel().toString() : "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getMsgInheritLevel() != null
								? customerMarginDto.getMsgInheritLevel().toString() : "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getSiteInheritLevel() != null
								? customerMarginDto.getSiteInheritLevel().toString() : "");
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCustomerMarginId());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCreatedOn() != null
								? dateFormat.format(customerMarginDto.getCreatedOn())
										: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCreatedBy());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getUpdatedOn() != null
								? dateFormat.format(customerMarginDto.getUpdatedOn())
										: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getUpdatedBy());
						cell.setCellStyle(lockedCellStyle);
					}
					for (int i = 0; i < columnCount; i++) {
						sheet.autoSizeColumn(i);
					}
					sheet.setColumnWidth(2, 2800);
					sheet.setColumnWidth(3, 2800);
					sheet.setColumnWidth(4, 2800);
					sheet.setColumnWidth(5, 2800);
					sheet.setColumnWidth(6, 2800);
					sheet.setColumnWidth(7, 2800);
					sheet.setColumnWidth(8, 2800);
					sheet.setColumnWidth(9, 2800);
					sheet.setColumnWidth(10, 2800);
					// Same arithmetic as the other layout, shifted by one row: data starts at
					// index 5, so three items give "A5:K8" and an empty list gives "A5:K5".
					sheet.setAutoFilter(
							CellRangeAddress.valueOf("A5:K" + rowCount));

					sheet.lockAutoFilter(false);
					sheet.protectSheet("password");
					// Five frozen rows here, because this layout starts data one row lower and its
					// header sits at index 4.
					sheet.createFreezePane(2, 5);
				}
			}

		} catch (Exception e) {
			// The exception is not rethrown, so callers receive the partly filled workbook with no
			// error.
			MYLOGGER.error("Pricing | ExcelService | setDatatoCustomerMarginExcel | Message : " + e.getMessage());
		}
		MYLOGGER.info("Pricing | ExcelService | setDatatoCustomerMarginExcel | Completed ");

		return workbook;
	}

}
