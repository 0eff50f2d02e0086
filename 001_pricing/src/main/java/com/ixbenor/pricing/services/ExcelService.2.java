package com.ixbenor.pricing.services;

import com.ixbenor.pricing.customerprofile.dto.CustomerExchangeRateDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerPricingCycleDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerProfilesDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerSupplyChainStrengthDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerValueChainActivitiesDto;
import com.ixbenor.pricing.customerprofile.dto.MiscellaneousDto;
import com.ixbenor.pricing.customerprofile.helpers.CustomerPricingCycleUiDto;
import com.ixbenor.pricing.master.dto.CustomerMasterDto;
import com.ixbenor.pricing.master.utils.CurrenciesPair;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.utilities.dto.LookUpDto;
import com.ixbenor.pricing.utilities.dto.UILookUpDto;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method runs in a Spring transaction, so a runtime exception thrown while filling
 * the sheets (for example NumberFormatException from a lookup key) rolls that transaction back by
 * default.
 */
@Service
@Transactional
public class ExcelService implements ExcelServiceLocal {

	private final Logger MYLOGGER = LoggerFactory.getLogger(this.getClass());

	/**
	 * poplating all the data for the sheets and performs patterns and formatting for each column data
	 */
	private XSSFWorkbook setDataForSingleCustomerInExcel(XSSFWorkbook xSSFWorkbook, CustomerProfilesDto customerProfilesDto, int currentCustomerNumber, CustomerMasterDto customerMasterDto,HashMap<Integer, Integer> sheetRowCount, UILookUpDto uiLookUpDto,List<CurrenciesPair> allCurrencies, String customerName, String sectorName) {
		// Writes one customer across sheets 0 to 7 of the given workbook, which must already hold
		// at least eight sheets. Sheets 0 to 3 get exactly one row, at index currentCustomerNumber
		// + 1 (customer 0 lands on row 1, leaving row 0 for the header). Sheets 4 to 7 append one
		// row per list entry after the index stored in sheetRowCount. The map is only read here,
		// so the caller must advance it between customers.
		MYLOGGER.info("Pricing | ExcelService | setDataForSingleCustomerInExcel | Begins ");
		
		// SimpleDateFormat is not thread-safe, so each call builds its own formatters instead of
		// sharing them on this singleton service.
		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		DateFormat dateFormatToParse = new SimpleDateFormat("yyyy-MM-dd");
		
		
		// Each call adds three new styles to the workbook. setLocked(false) keeps these cells
		// editable if the sheet is protected.
		XSSFCellStyle generalStyle = xSSFWorkbook.createCellStyle();
		generalStyle.setLocked(false);
		
		XSSFCellStyle currencyStyle = xSSFWorkbook.createCellStyle();
		currencyStyle.setLocked(false);
		currencyStyle.setDataFormat((short) 7);
		
		XSSFCellStyle percentageStyle = xSSFWorkbook.createCellStyle();
		percentageStyle.setLocked(false);
		percentageStyle.setDataFormat(xSSFWorkbook.createDataFormat().getFormat("0.000%"));
		
		List<LookUpDto> qtyHolderList = null;
		boolean isFound = false;
		XSSFSheet sheet = xSSFWorkbook.getSheetAt(0);
		XSSFRow row = sheet.createRow(currentCustomerNumber + 1);
		XSSFCell cell = null;
		int columnCount = 0;
		int rowCount = 0;
		// Customer Name
		cell = row.createCell(columnCount++);
		cell.setCellValue(checkNullAndFormat(customerName));
		// Customer HQ location
		cell = row.createCell(columnCount++);
		cell.setCellValue(checkNullAndFormat(customerProfilesDto.getCustomerGeneralDataDto()
				.getCustomerHqLocation()));
		// Customer Revenue
		cell = row.createCell(columnCount++);
		// Null or empty revenue is written as an empty string.
		cell.setCellValue(
				customerProfilesDto.getCustomerGeneralDataDto().getRevenue() != null && !customerProfilesDto.getCustomerGeneralDataDto().getRevenue().equals("") ? 
						checkNullAndFormat(customerProfilesDto.getCustomerGeneralDataDto().getRevenue()) : "");
		cell.setCellStyle(currencyStyle);
		// Customer Products
		cell = row.createCell(columnCount++);
		cell.setCellValue(checkNullAndFormat(customerProfilesDto.getCustomerGeneralDataDto()
				.getCustomerProducts()));
		// Customer Outsource Penetration
		cell = row.createCell(columnCount++);
		cell.setCellValue(checkNullAndFormat(customerProfilesDto.getCustomerGeneralDataDto()
				.getCustomerOutSourcePenetration()));
		//using percentage formatting types
		cell.setCellStyle(percentageStyle);
		// CustomerManager
		cell = row.createCell(columnCount++);
		cell.setCellValue(checkNullAndFormat(customerProfilesDto.getCustomerGeneralDataDto()
				.getCustomerManager()));
		// customer Ixbenor Revenue
		cell = row.createCell(columnCount++);
		cell.setCellValue(checkNullAndFormat(customerMasterDto.getRevenue()));
		cell.setCellStyle(currencyStyle);
		// Customer Revenue Classification
		cell = row.createCell(columnCount++);
		cell.setCellValue(checkNullAndFormat(customerProfilesDto.getCustomerGeneralDataDto()
				.getCustomerRevenueClassification()));
		// Ixbenor Manufacturing Location
		cell = row.createCell(columnCount++);
		cell.setCellValue(checkNullAndFormat(customerMasterDto.getIxbenorMfgLocation()));
		// Ixbenor Percent customer business
		cell = row.createCell(columnCount++);
		cell.setCellValue(checkNullAndFormat(
				customerProfilesDto.getCustomerGeneralDataDto().getIxbenorPercentCustomerbusiness()));
		// sector name
		cell = row.createCell(columnCount++);
		cell.setCellValue(checkNullAndFormat(sectorName));
		// OtherEmsUsed
		cell = row.createCell(columnCount++);
		cell.setCellValue(
				checkNullAndFormat(customerProfilesDto.getCustomerGeneralDataDto().getOtherEmsUsed()));
		
		// BuRevealQtr
				if (customerProfilesDto.getCustomerGeneralDataDto().getBuRevealQtr() != null) {
					cell = row.createCell(columnCount++);
					cell.setCellValue(customerProfilesDto.getCustomerGeneralDataDto().getBuRevealQtr().equals(true) ? "Yes"
							: "No");
				} else {
					cell = row.createCell(columnCount++);
					cell.setCellValue("");
				}
		
		// RecoupReason
		if (customerProfilesDto.getCustomerGeneralDataDto().getRecoupReason() != null && !customerProfilesDto.getCustomerGeneralDataDto().getRecoupReason().equals("")) {
			// The lookup name must match the map key exactly. A missing list falls through to the
			// empty-cell branch below.
			qtyHolderList = uiLookUpDto.getLookUps().get("How to recoup the reval difference");
			if (qtyHolderList != null) {
				// The loop does not break, so a key listed twice writes two cells and shifts every
				// later column right. A non-numeric stored value makes parseInt throw
				// NumberFormatException, which leaves the method.
				for (LookUpDto lookUpDto : qtyHolderList) {
					if (Integer.parseInt(customerProfilesDto.getCustomerGeneralDataDto().getRecoupReason()) == lookUpDto.getKey()) {
						isFound = true;
						// Each branch creates two cells, the value and an empty one, so
						// columnCount always advances by two whatever the lookup result.
						cell = row.createCell(columnCount++);
						cell.setCellValue(lookUpDto.getValue());
	
						// Price Per unit
						cell = row.createCell(columnCount++);
					}
				}
			}
	
			if (!isFound) {
				cell = row.createCell(columnCount++);
				cell.setCellValue("");
				// Price Per unit
				cell = row.createCell(columnCount++);
			}
	
		} else {
			cell = row.createCell(columnCount++);
			cell.setCellValue("");
			// Price Per unit
			cell = row.createCell(columnCount++);
		}
		// isFound is shared by every lookup on the row and must be false before the next one
		// starts.
		isFound = false;
	
		// Sizes only the columns written for this row. It runs again for every customer, so the
		// last call sees all rows written so far.
		for (int i = 0; i < columnCount; i++) {
			sheet.autoSizeColumn(i);
		}
			// parsing the customer pricing cycle data
		sheet = xSSFWorkbook.getSheetAt(1);
		// Sheets 1 to 3 use the same row index as sheet 0, so a customer sits on the same row
		// number in all four sheets.
		row = sheet.createRow(currentCustomerNumber + 1);
		columnCount = 0;
		// Customer Name
		cell = row.createCell(columnCount++);
		// The name is written as given here, while sheet 0 passes it through checkNullAndFormat.
		cell.setCellValue(customerName);
			CustomerPricingCycleUiDto uiDto = new CustomerPricingCycleUiDto();
			List<CustomerPricingCycleDto> cycleDtos = customerProfilesDto.getCustomerPricingCycleDtoList();
			// With no cycles, every field of uiDto stays null and the whole row after the name is
			// blank.
			if (ServicesUtil.isEmpty(cycleDtos)) {
				cycleDtos = new ArrayList<>();
			} else if (cycleDtos.size() >= 2) {
				if (cycleDtos.get(0).getBeginDate() != null) {
					uiDto.setBeginDate(cycleDtos.get(0).getBeginDate().toString());
				}
				uiDto.setDaysBeforeDeadLine(cycleDtos.get(0).getDaysBeforeDeadLine());
				if (cycleDtos.get(0).getEndDate() != null) {
					uiDto.setEndDate(cycleDtos.get(0).getEndDate().toString());
				}
				uiDto.setJpnToInclude(cycleDtos.get(0).getJpnToInclude());
				uiDto.setQuoteCycle(cycleDtos.get(0).getQuoteCycle());
				if (cycleDtos.get(0).getQuoteDeadLine() != null) {
					uiDto.setQuoteDeadLine(cycleDtos.get(0).getQuoteDeadLine().toString());
				}
				if (cycleDtos.get(1).getBeginDate() != null) {
					uiDto.setPrevBeginDate(cycleDtos.get(1).getBeginDate().toString());
				}
				if (cycleDtos.get(1).getEndDate() != null) {
					uiDto.setPrevEndDate(cycleDtos.get(1).getEndDate().toString());
				}
				if (cycleDtos.get(1).getQuoteDeadLine() != null) {
					uiDto.setPreviousQuoteDeadLine(cycleDtos.get(1).getQuoteDeadLine().toString());
				}
				// Formatted with the yyyy-MM-dd pattern so that the same pattern can parse it back
				// when the row is written. The toString() values above are parsed the same way, so
				// they must also be yyyy-MM-dd text, which is then shown as MM/dd/yyyy.
				String date = null;
				if (cycleDtos.get(1).getWorkbookGenerationDate() != null) {
					date = dateFormatToParse.format(cycleDtos.get(1).getWorkbookGenerationDate());
				}
				uiDto.setPreviousGenerationDate(date);
			} else if (cycleDtos.size() == 1) {
				if (cycleDtos.get(0).getBeginDate() != null) {
					uiDto.setBeginDate(cycleDtos.get(0).getBeginDate().toString());
				}
				uiDto.setDaysBeforeDeadLine(cycleDtos.get(0).getDaysBeforeDeadLine());
				if (cycleDtos.get(0).getEndDate() != null) {
					uiDto.setEndDate(cycleDtos.get(0).getEndDate().toString());
				}
				uiDto.setJpnToInclude(cycleDtos.get(0).getJpnToInclude());
				uiDto.setQuoteCycle(cycleDtos.get(0).getQuoteCycle());
				if (cycleDtos.get(0).getQuoteDeadLine() != null) {
					uiDto.setQuoteDeadLine(cycleDtos.get(0).getQuoteDeadLine().toString());
				}
			}
	
			// Quote cycle
			if (uiDto.getQuoteCycle() != null && !uiDto.getQuoteCycle().equals("")) {
				qtyHolderList = uiLookUpDto.getLookUps().get("Quote cycle");
				if (qtyHolderList != null) {
					for (LookUpDto lookUpDto : qtyHolderList) {
						if (lookUpDto.getKey() == Integer.parseInt(uiDto.getQuoteCycle())) {
							isFound = true;
							cell = row.createCell(columnCount++); 
							cell.setCellValue(lookUpDto.getValue());
						}
					}
				}
	
				if (!isFound) {
					cell = row.createCell(columnCount++);
					cell.setCellValue("");
				}
	
			} else {
				cell = row.createCell(columnCount++);
				cell.setCellValue("");
			}
	
			// BeginDate
			cell = row.createCell(columnCount++);
			// One try covers every date column. A ParseException stops the remaining date cells,
			// and the JPN column written next then takes the first free column.
			try {
				cell.setCellValue(uiDto.getBeginDate() != null
						? dateFormat.format(dateFormatToParse.parse(uiDto.getBeginDate())) : "");
	
				// EndDate
				cell = row.createCell(columnCount++);
				cell.setCellValue(uiDto.getEndDate() != null
						? dateFormat.format(dateFormatToParse.parse(uiDto.getEndDate())) : "");
	
				// Quote DeadLine
				cell = row.createCell(columnCount++);
				cell.setCellValue(uiDto.getQuoteDeadLine() != null
						? dateFormat.format(dateFormatToParse.parse(uiDto.getQuoteDeadLine())) : "");
	
				// Days before Dead line
				cell = row.createCell(columnCount++);
				// Written as text through String.valueOf, not as a numeric cell.
				cell.setCellValue(uiDto.getDaysBeforeDeadLine() != null ? String.valueOf(uiDto.getDaysBeforeDeadLine())
						: "");
	
				// Previous Begin Date
				cell = row.createCell(columnCount++);
				cell.setCellValue(uiDto.getPrevBeginDate() != null
						? dateFormat.format(dateFormatToParse.parse(uiDto.getPrevBeginDate())) : "");
	
				// Previous End Date
				cell = row.createCell(columnCount++);
				cell.setCellValue(uiDto.getPrevEndDate() != null
						? dateFormat.format(dateFormatToParse.parse(uiDto.getPrevEndDate())) : "");
	
				// Previous Quote Dead Line
				cell = row.createCell(columnCount++);
				cell.setCellValue(uiDto.getPreviousQuoteDeadLine() != null
						? dateFormat.format(dateFormatToParse.parse(uiDto.getPreviousQuoteDeadLine()))
						: "");
	
				// Previous Generation Date
				cell = row.createCell(columnCount++);
				cell.setCellValue(uiDto.getPreviousGenerationDate() != null
						? dateFormat.format(dateFormatToParse.parse(uiDto.getPreviousGenerationDate())) : "");
			} catch (ParseException e) {
				System.err.println("error in parsing date " + e.getMessage());
			}
	
			// Cleared because the quote-cycle lookup above may have set it.
			isFound = false;
			if (uiDto.getJpnToInclude() != null && !uiDto.getJpnToInclude().equals("")) {
				qtyHolderList = uiLookUpDto.getLookUps().get("JPN\u2019s to Include");
				if (qtyHolderList != null) {
					for (LookUpDto lookUpDto : qtyHolderList) {
						if (lookUpDto.getKey() == Integer.parseInt(uiDto.getJpnToInclude())) {
							isFound = true;
							cell = row.createCell(columnCount++);
							cell.setCellValue(lookUpDto.getValue());
						}
					}
				}
	
				if (!isFound) {
					cell = row.createCell(columnCount++);
					cell.setCellValue("");
				}
			} else {
				cell = row.createCell(columnCount++);
				cell.setCellValue("");
			}
	
			for (int i = 0; i < columnCount; i++) {
				sheet.autoSizeColumn(i);
			}
	
			// Fetching the BOM ownership details
			sheet = xSSFWorkbook.getSheetAt(2);
			row = sheet.createRow(currentCustomerNumber + 1);
			columnCount = 0;
			// CustomerName
			cell = row.createCell(columnCount++);
			cell.setCellValue(customerName);
	
			// Bu Data
			cell = row.createCell(columnCount++);
			// Null ownership values become empty cells. Other values are written as their
			// String.valueOf text.
			cell.setCellValue(customerProfilesDto.getIxbenorBomOwnershipDto().getBu() != null
					? String.valueOf(customerProfilesDto.getIxbenorBomOwnershipDto().getBu()) : "");
			cell.setCellStyle(currencyStyle);
			// Gcm Data
			cell = row.createCell(columnCount++);
			cell.setCellValue(customerProfilesDto.getIxbenorBomOwnershipDto().getGcm() != null
					? String.valueOf(customerProfilesDto.getIxbenorBomOwnershipDto().getGcm()) : "");
			cell.setCellStyle(currencyStyle);
			// CR Data
			cell = row.createCell(columnCount++);
			cell.setCellValue(customerProfilesDto.getIxbenorBomOwnershipDto().getCr() != null
					? String.valueOf(customerProfilesDto.getIxbenorBomOwnershipDto().getCr()) : "");
			cell.setCellStyle(currencyStyle);
	
			// Single source device data
			cell = row.createCell(columnCount++);
			cell.setCellValue(customerProfilesDto.getIxbenorBomOwnershipDto().getSingleSourceDevice() != null
					? String.valueOf(customerProfilesDto.getIxbenorBomOwnershipDto().getSingleSourceDevice()) : "");
	
			for (int i = 0; i < columnCount; i++) {
				sheet.autoSizeColumn(i);
			}
			// Cleared before the quote-initiation lookup on sheet 3.
			isFound = false;
			// Customer business quotes
	
			sheet = xSSFWorkbook.getSheetAt(3);
			row = sheet.createRow(currentCustomerNumber + 1);
			columnCount = 0;
			// CustomerName
			cell = row.createCell(columnCount++);
			cell.setCellValue(customerName);
	
			// QuoteInitiation
			if (customerProfilesDto.getCustomerBusinessQuoteDto().getQuoteInitiation() != null
					&& !customerProfilesDto.getCustomerBusinessQuoteDto().getQuoteInitiation().equals("")) {
				qtyHolderList = uiLookUpDto.getLookUps().get("How is the quote initiated");
				if (qtyHolderList != null) {
					for (LookUpDto lookUpDto : qtyHolderList) {
						if (lookUpDto.getKey() == Integer.parseInt(customerProfilesDto.getCustomerBusinessQuoteDto().getQuoteInitiation())) {
							isFound = true;
							cell = row.createCell(columnCount++); 
							cell.setCellValue(lookUpDto.getValue());
						}
					}
				}
	
				if (!isFound) {
					cell = row.createCell(columnCount++);
					cell.setCellValue("");
				}
			} else {
				cell = row.createCell(columnCount++);
				cell.setCellValue("");
			}
			// Ixbenor Cordinator
			cell = row.createCell(columnCount++);
			cell.setCellValue(customerProfilesDto.getCustomerBusinessQuoteDto().getIxbenorCoordinator());
			// Cleared between the quote-initiation and tool-used lookups.
			isFound = false;
			// Quote tool Used
			if (customerProfilesDto.getCustomerBusinessQuoteDto().getToolUsed() != null
					&& !customerProfilesDto.getCustomerBusinessQuoteDto().getToolUsed().equals("")) {
				qtyHolderList = uiLookUpDto.getLookUps().get("What tool is used");
				if (qtyHolderList != null) {
					for (LookUpDto lookUpDto : qtyHolderList) {
						if (lookUpDto.getKey() == Integer.parseInt(customerProfilesDto.getCustomerBusinessQuoteDto().getToolUsed())) {
							isFound = true;
							cell = row.createCell(columnCount++); 
							cell.setCellValue(lookUpDto.getValue());
						}
					}
				}
	
				if (!isFound) {
					cell = row.createCell(columnCount++);
					cell.setCellValue("");
				}
			} else {
				cell = row.createCell(columnCount++);
				cell.setCellValue("");
			}
			// IsPenangGroup
			if (customerProfilesDto.getCustomerBusinessQuoteDto().getIsPenangGroup() != null) {
				cell = row.createCell(columnCount++);
				cell.setCellValue(customerProfilesDto.getCustomerBusinessQuoteDto().getIsPenangGroup().equals(true) ? "Yes"
						: "No");
			} else {
				cell = row.createCell(columnCount++);
				cell.setCellValue("");
			}
	
			for (int i = 0; i < columnCount; i++) {
				sheet.autoSizeColumn(i);
			}
	
			// Fetching the Supply Chain Data
	
			sheet = xSSFWorkbook.getSheetAt(4);
			// sheetRowCount must contain keys 4, 5, 6 and 7; a missing key yields null, and
			// unboxing it for the addition throws NullPointerException. If the stored value is 5,
			// this customer's rows start at 6.
			rowCount = sheetRowCount.get(4)+1;//adding plus one to paste the next content from the last customer details
			if (!ServicesUtil.isEmpty(customerProfilesDto.getCustomerSupplyChainStrengthDtoList())) {
				for (CustomerSupplyChainStrengthDto customerSupplyChainStrengthDto : customerProfilesDto
						.getCustomerSupplyChainStrengthDtoList()) {
					row = sheet.createRow(rowCount++);
					columnCount = 0;
					// Customer name
					cell = row.createCell(columnCount++);
					cell.setCellValue(customerName);
					// Commodity
					cell = row.createCell(columnCount++);
					cell.setCellValue(customerSupplyChainStrengthDto.getCommodity());
					// Part count
					cell = row.createCell(columnCount++);
					cell.setCellValue(customerSupplyChainStrengthDto.getPartCount() != null
							? String.valueOf(customerSupplyChainStrengthDto.getPartCount()) : "");
					// Strength
					cell = row.createCell(columnCount++);
					cell.setCellValue(customerSupplyChainStrengthDto.getStrength() != null
							? String.valueOf(customerSupplyChainStrengthDto.getStrength()) : "");
				}
			}
	
			for (int i = 0; i < columnCount; i++) {
				sheet.autoSizeColumn(i);
			}
	
			// Value chain activities
	
			sheet = xSSFWorkbook.getSheetAt(5);
			rowCount = sheetRowCount.get(5)+1;
			if (customerProfilesDto.getCustomerValueChainActivitiesDtoList() != null
					&& customerProfilesDto.getCustomerValueChainActivitiesDtoList().size() > 0) {
				// Sorts the DTO's own list in place, so the caller sees the new order. Rows are
				// written by activity type, then service name. A null in either field throws
				// NullPointerException from the comparator.
				Collections.sort(customerProfilesDto.getCustomerValueChainActivitiesDtoList(),
						Comparator.comparing(CustomerValueChainActivitiesDto::getActivityType)
								.thenComparing(CustomerValueChainActivitiesDto::getServiceName));
			}
			for (CustomerValueChainActivitiesDto customerValueChainActivitiesDto : customerProfilesDto
					.getCustomerValueChainActivitiesDtoList()) {
				row = sheet.createRow(rowCount++);
				columnCount = 0;
				// Customer Name
				cell = row.createCell(columnCount++);
				cell.setCellValue(customerName);
	
				// Activity Type
				cell = row.createCell(columnCount++);
				cell.setCellValue(customerValueChainActivitiesDto.getActivityType());
	
				// Service Name
				cell = row.createCell(columnCount++);
				cell.setCellValue(customerValueChainActivitiesDto.getServiceName());
	
				// Value
				cell = row.createCell(columnCount++);
				cell.setCellValue(customerValueChainActivitiesDto.getValue());
	
				// Service Date
				cell = row.createCell(columnCount++);
				cell.setCellValue(customerValueChainActivitiesDto.getServiceDate() != null
						? dateFormat.format(customerValueChainActivitiesDto.getServiceDate()) : "");
	
				// Comments
				cell = row.createCell(columnCount++);
				cell.setCellValue(customerValueChainActivitiesDto.getComment());
	
			}
	
			for (int i = 0; i < columnCount; i++) {
				sheet.autoSizeColumn(i);
			}
	
			// exchange rates sheet
			sheet = xSSFWorkbook.getSheetAt(6);
			rowCount = sheetRowCount.get(6)+1;
			// No rates means no rows for this customer on this sheet.
			if (!ServicesUtil.isEmpty(customerProfilesDto.getCustomerExchangeRateDtoList())) {
				for (CustomerExchangeRateDto rate : customerProfilesDto.getCustomerExchangeRateDtoList()) {
					row = sheet.createRow(rowCount++);
					columnCount = 0;
					// Reset for each rate row so that a match on an earlier row does not suppress
					// the empty cell here.
					isFound = false;
					// Customer name
					cell = row.createCell(columnCount++);
					cell.setCellValue(customerName);
					// Price in USD
					if (customerProfilesDto.getCustomerGeneralDataDto().getPriceInUsd() != null) {
						cell = row.createCell(columnCount++);
						cell.setCellValue(customerProfilesDto.getCustomerGeneralDataDto().getPriceInUsd().equals(true) ? "Yes"
								: "No");
					} else {
						cell = row.createCell(columnCount++);
						cell.setCellValue("");
					}
	
					// Currency
					cell = row.createCell(columnCount++);
					cell.setCellValue(customerProfilesDto.getCustomerGeneralDataDto().getCurrency());
					// from currency
					if (rate.getFromCurrency() != null) {
						if (allCurrencies != null) {
							for (CurrenciesPair currencies : allCurrencies) {
								// Unlike the lookup loops, this stops at the first match, so at
								// most one from-currency cell is written per rate.
								if (rate.getFromCurrency().equals(currencies.getKey())) {
									isFound = true;
									cell = row.createCell(columnCount++); 
									cell.setCellValue(currencies.getValue());
									break;
								}
							}
						}
	
						if (!isFound) {
							cell = row.createCell(columnCount++);
							cell.setCellValue("");
						}
					} else {
						cell = row.createCell(columnCount++);
						cell.setCellValue("");
					}
					// from Date
					cell = row.createCell(columnCount++);
					cell.setCellValue(rate.getFromDate() != null ? dateFormat.format(rate.getFromDate()) : "");
					// To Date
					cell = row.createCell(columnCount++);
					cell.setCellValue(rate.getToDate() != null ? dateFormat.format(rate.getToDate()) : "");
					// Rate
					cell = row.createCell(columnCount++);
					cell.setCellValue(rate.getRate() != null ? String.valueOf(rate.getRate()) : "");
				}
			}
			for (int i = 0; i < columnCount; i++) {
				sheet.autoSizeColumn(i);
			}

			// Fetching the miscellaneous details
			sheet = xSSFWorkbook.getSheetAt(7);
			rowCount = sheetRowCount.get(7)+1;
			List<MiscellaneousDto> misDtos = new ArrayList<>();
			misDtos = customerProfilesDto.getMiscellaneousDtoList();
			if (misDtos != null && misDtos.size() > 0) {
				// Grouping by section
				HashMap<String, List<MiscellaneousDto>> cuLinkedHashMap = (HashMap<String, List<MiscellaneousDto>>) misDtos
						.stream().collect(Collectors.groupingBy(MiscellaneousDto::getSection));
				for (Map.Entry<String, List<MiscellaneousDto>> entry : cuLinkedHashMap.entrySet()) {
					if (entry.getValue() != null) {
						for (MiscellaneousDto misc : entry.getValue()) {
							row = sheet.createRow(rowCount++);
							columnCount = 0;
							// Customer name
							cell = row.createCell(columnCount++);
							cell.setCellValue(customerName);
							// Section
							cell = row.createCell(columnCount++);
							cell.setCellValue(misc.getSection());
							// Value
							cell = row.createCell(columnCount++);
							cell.setCellValue(misc.getValue());
							// Value Description
							cell = row.createCell(columnCount++);
							cell.setCellValue(misc.getValueDesc());
							// Key
							cell = row.createCell(columnCount++);
							cell.setCellValue(misc.getKey());
						}
					}
				}
			}

			for (int i = 0; i < columnCount; i++) {
				sheet.autoSizeColumn(i);
			}
			MYLOGGER.info("Pricing | ExcelService | setDataForSingleCustomerInExcel | Completed Successfully ");
			// Returns the same workbook instance that was passed in, now holding this customer's
			// rows.
			return xSSFWorkbook;
	}

}
