/*
 * Builds and reads Excel workbooks for the pricing module: exports of customer profiles, customer
 * and commodity margins, price workbooks, summaries and BOM reports, and imports of margin and
 * price workbooks. Export methods fetch data through the injected facades and services, fill a
 * stored template or a new workbook row by row, write it to a byte stream and return Base64 text,
 * raw bytes or the workbook object inside a response DTO. Import methods decode the upload, check
 * its title and hidden header rows against the caller's selection, and parse each data row into
 * DTOs while collecting cell-addressed errors. They then either persist the parsed rows or return
 * an error workbook. Column positions written by each export are read back by fixed index in the
 * matching parse method, so both sides must change together. The price workbook import runs
 * asynchronously, reports by email and ends by calling swapStatusAndPrevStatus.
 */
package com.ixbenor.pricing.services;

import com.ixbenor.pricing.customerprofile.dto.CustomerExchangeRateDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerPricingCycleDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerProfilesDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerSupplyChainStrengthDto;
import com.ixbenor.pricing.customerprofile.dto.CustomerValueChainActivitiesDto;
import com.ixbenor.pricing.customerprofile.dto.MiscellaneousDto;
import com.ixbenor.pricing.customerprofile.helpers.CustomerIdAndVersionDto;
import com.ixbenor.pricing.customerprofile.helpers.CustomerPricingCycleUiDto;
import com.ixbenor.pricing.services.helpers.CustomerProfileExportRequestDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginPerSupplierDto;
import com.ixbenor.pricing.margin.helpers.CommodityCustomerMarginNodeDto;
import com.ixbenor.pricing.margin.helpers.CommodityCustomerMarginPerCustomerDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginDetailsDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginNodeDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginPerSectorAndOwnerDto;
import com.ixbenor.pricing.margin.services.CommodityMarginServiceLocal;
import com.ixbenor.pricing.margin.services.CustomerMarginServiceLocal;
import com.ixbenor.pricing.master.dto.CustomerMasterDto;
import com.ixbenor.pricing.master.services.CustomerDetailsFacadeLocal;
import com.ixbenor.pricing.master.utils.CurrenciesPair;
import com.ixbenor.pricing.model.config.NoResultFault;
import com.ixbenor.pricing.model.config.NonUniqueRecordFault;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingWorkbookDao;
import com.ixbenor.pricing.pricesetting.dto.BOMDetailNodeDtoNew;
import com.ixbenor.pricing.pricesetting.dto.BOMRequestDto;
import com.ixbenor.pricing.pricesetting.dto.BOMSummaryExcelDto;
import com.ixbenor.pricing.pricesetting.dto.BOMSummaryRequestDto;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingDto;
import com.ixbenor.pricing.pricesetting.entities.JpnPriceSettingDoPk;
import com.ixbenor.pricing.pricesetting.services.BillOfMaterialServicesLocal;
import com.ixbenor.pricing.pricesetting.services.helpers.CompleteSummaryReportDto;
import com.ixbenor.pricing.pricesetting.services.helpers.FinalPriceCalulationDto;
import com.ixbenor.pricing.pricesetting.services.helpers.JpnPlantUpdateUiDto;
import com.ixbenor.pricing.pricesetting.services.helpers.SummaryDataDto;
import com.ixbenor.pricing.uidto.BOMSummaryUIRequestDto;
import com.ixbenor.pricing.uidto.BomAssemDetailsUiDto;
import com.ixbenor.pricing.uidto.BomSumWorkbookExcelDto;
import com.ixbenor.pricing.uidto.CommodityCustomerMarginExcelImportRequestDto;
import com.ixbenor.pricing.uidto.CommoditySectorMarginExcelImportRequestDto;
import com.ixbenor.pricing.uidto.CustomerMarginExcelImportRequestDto;
import com.ixbenor.pricing.uidto.ExcelImportResponseDto;
import com.ixbenor.pricing.uidto.ExcelParseResponseDto;
import com.ixbenor.pricing.uidto.JpnPlantVariantUiDto;
import com.ixbenor.pricing.uidto.SummaryExcelUiDto;
import com.ixbenor.pricing.uidto.WorkbookExcelExportDto;
import com.ixbenor.pricing.uidto.WorkbookExcelResponse;
import com.ixbenor.pricing.userprofile.helpers.EmailSenderUtil;
import com.ixbenor.pricing.userprofile.helpers.MailRequestDto;
import com.ixbenor.pricing.utilities.dao.DropdownTableDao;
import com.ixbenor.pricing.utilities.dto.ActivityLogDto;
import com.ixbenor.pricing.utilities.dto.AuditLogDto;
import com.ixbenor.pricing.utilities.dto.DropdownTableDto;
import com.ixbenor.pricing.utilities.dto.ExcelMasterConfigDto;
import com.ixbenor.pricing.utilities.dto.ExcelOuputDto;
import com.ixbenor.pricing.utilities.dto.LookUpDto;
import com.ixbenor.pricing.utilities.dto.UILookUpDto;
import com.ixbenor.pricing.utilities.dto.VariantOperationsDto;
import com.ixbenor.pricing.utilities.helpers.VariantDetailsUiDto;
import com.ixbenor.pricing.utilities.services.ExcelTemplateServiceLocal;
import com.ixbenor.pricing.utilities.services.LookUpConfigServiceLocal;
import com.ixbenor.pricing.utilities.services.ServiceTempDataServiceLocal;
import com.opencsv.CSVWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import javax.persistence.NoResultException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.streaming.SXSSFCell;
import org.apache.poi.xssf.streaming.SXSSFRow;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method runs in a Spring transaction, so a runtime exception thrown while filling
 * the sheets (for example NumberFormatException from a lookup key) rolls that transaction back by
 * default.
 *
 * This service fills Excel margin templates with data and, for the customer export, returns the
 * file as Base64 text.
 *
 * Reads uploaded margin workbooks into node DTOs and imports customer-specific commodity margins,
 * reporting cell-level errors as a returned error workbook.
 *
 * Imports a price-setting workbook excel. It validates each row against the columns flagged in the
 * header row, detects changed values, recalculates derived prices, and then updates rows and audit
 * logs. The result is reported by email.
 *
 * Each public method called through the Spring proxy runs in a transaction. The internal call to
 * getBOMSummaryExcel runs inside its caller's transaction.
 */
@Service
@Transactional
public class ExcelService implements ExcelServiceLocal {

    /**
     * Logger shared by every method; messages carry a "Pricing | ExcelService | method" prefix so
     * the method can be found in the logs.
     */
    private final Logger MYLOGGER = LoggerFactory.getLogger(getClass());

    /**
     * Supplies the stored template workbooks by name, reads uploaded Base64 sheets into header and
     * data lists, attaches single-cell decimal constraints and builds the error workbooks that the
     * imports return when cells fail validation.
     */
    @Autowired
    private ExcelTemplateServiceLocal excelTemplateServiceLocal;

    /**
     * Resolves customer and sector ids to display names for the title rows of the margin exports
     * and for the name checks of the margin imports.
     */
    @Autowired
    private CustomerDetailsFacadeLocal customerDetailsFacadeLocal;

    @Autowired
    private CustomerProfileFacadeLocal customerProfileFacadeLocal;

    @Autowired
    private CustomerMarginServiceLocal customerMarginServiceLocal;

    @Autowired
    private CommodityMarginServiceLocal commodityMarginServiceLocal;

    /**
     * Used by the customer profile export for the customer master record, the sector details array
     * and the currency list that turns currency keys into names.
     */
    @Autowired
    private MasterDataFacadeLocal masterDataFacadeLocal;

    @Autowired
    private LookUpConfigServiceLocal lookUpConfigServiceLocal;

    /**
     * Runs the variant query for the price workbook export and the price calculations, batched
     * update and status swap for the price workbook import. It also serves the summary reports and
     * the workbook-to-customer lookup.
     */
    @Autowired
    private JpnPriceSettingFacadeLocal jpnPriceSettingFacadeLocal;

    /**
     * Source of the dropdown rows that getDropDownsByModuleName groups into lookup lists for the
     * customer profile export.
     */
    @Autowired
    private DropdownTableDao dropdownTableDao;

    @Autowired
    private BillOfMaterialServicesLocal billOfMaterialServicesLocal;

    @Autowired
    private UtilitiesFacadeLocal utilitiesFacadeLocal;

    @Autowired
    private UserProfileFacadeLocal userProfileFacadeLocal;

    @Autowired
    private MasterDataFacadeLocal dataFacadeLocal;

    /**
     * Sends the result email at the end of importWorkbookExcel, with the error workbook attached
     * when there were cell errors.
     */
    @Autowired
    private EmailSenderUtil emailSenderUtil;

    @Autowired
    private JpnPriceSettingWorkbookDao jpnPriceSettingWorkbookDao;

    /**
     * Holds request payloads stored by id; getServiceRequestDataById reads one as JSON and then
     * deletes it.
     */
    @Autowired
    private ServiceTempDataServiceLocal serviceTempDataServiceLocal;

    /**
     * Exports customer profiles into the template named by the request and returns the file as
     * Base64 text. In "ALL Customers" mode (any case) it loads the active versions of the listed
     * customers; in any other mode it loads the single profile for the request's version id. Names
     * are attached and the list sorted before the sheets are filled. Success gives status 200 with
     * the encoded file as data; any exception gives status 500 with the exception message and no
     * data.
     */
    @Override
    public ResponseDto getCustomerProfileExcel(CustomerProfileExportRequestDto exportRequestDto) {
        MYLOGGER.info("Pricing | ExcelService | getCustomerProfileExcel | Begins with input:" + (exportRequestDto != null ? exportRequestDto.toString() : null));
        ResponseDto responseDto = new ResponseDto();
        try {
            // The request names the template; getExcelBaseTemplate returns the workbook whose
            // sheets 0 to 7 setDataForSingleCustomerInExcel writes into, so the named template
            // must have at least eight sheets.
            ExcelMasterConfigDto eConfigDto = excelTemplateServiceLocal.getExcelTemplateData(exportRequestDto.getExcelName());
            XSSFWorkbook customerProfileWorkbook = excelTemplateServiceLocal.getExcelBaseTemplate(eConfigDto);
            List<CustomerProfilesDto> customersDetails = null;
            // getMode is read without a null check, so a request without a mode throws here and
            // ends in the 500 branch.
            if (exportRequestDto.getMode().equalsIgnoreCase("ALL Customers")) {
                customersDetails = new ArrayList<>();
                customersDetails = customerProfileFacadeLocal.getActiveVersionforMultipleCustomer(exportRequestDto.getCustomers());
            } else {
                System.err.println("in single customer");
                customersDetails = new ArrayList<>();
                // Only the version id is set on the lookup key; the other six constructor
                // arguments are null. A null result leaves the list empty, so the file then
                // contains only the template's own rows.
                CustomerProfilesDto customerProfilesDto = customerProfileFacadeLocal.getCustomerDetailsfromDB(new CustomerIdAndVersionDto(null, exportRequestDto.getVersionId(), null, null, null, null, null));
                if (customerProfilesDto != null) {
                    customersDetails.add(customerProfilesDto);
                }
            }
            // customersDetails is never null in the single-customer branch; in the multi-customer
            // branch it is whatever the facade returned, and null skips all filling.
            if (customersDetails != null) {
                List<String> custIdList = new ArrayList<>();
                for (CustomerProfilesDto customerProfilesDto : customersDetails) {
                    custIdList.add(customerProfilesDto.getCustomerId());
                }
                // One call returns the names for every id, keyed by customer id; an id without a
                // name maps to null, which the sort below does not accept.
                Map<String, String> custNameMap = customerProfileFacadeLocal.getCustomerNames(custIdList);
                for (CustomerProfilesDto customerProfilesDto : customersDetails) {
                    customerProfilesDto.setCustomerName(custNameMap.get(customerProfilesDto.getCustomerId()));
                }
                // Sorting by name uses String.compareTo, which is case-sensitive, so "b" sorts
                // after "Z". A null name throws NullPointerException, which the catch turns into a
                // 500 response.
                Collections.sort(customersDetails, new Comparator<CustomerProfilesDto>() {
                    @Override
                    public int compare(CustomerProfilesDto o1, CustomerProfilesDto o2) {
                        return o1.getCustomerName().compareTo(o2.getCustomerName());
                    }
                });
                // The same name map is passed on so every sheet shows the name used for sorting
                // rather than a name from the profile itself.
                customerProfileWorkbook = setDatatoCustomerProfileExcel(customerProfileWorkbook, customersDetails, custNameMap);
            }

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            String excel = null;
            // The whole workbook is serialised into memory before encoding. Base64 produces 4
            // characters per 3 bytes, so a 30,000-byte file becomes 40,000 characters of response
            // data.
            customerProfileWorkbook.write(outputStream);
            byte[] bytes = outputStream.toByteArray();
            if (bytes != null) {
                excel = Base64.getEncoder().encodeToString(bytes);
            }
            responseDto.setStatus(true);
            responseDto.setStatusCode(200);
            responseDto.setData(excel);

        } catch (Exception e) {
            MYLOGGER.error("Pricing | ExcelService | getCustomerProfileExcel | Message : " + e.getMessage());
            responseDto.setMessage(e.getLocalizedMessage());
            responseDto.setStatus(false);
            responseDto.setStatusCode(500);
        }
        // This completion message is logged on the failure path as well, because it follows the
        // catch block.
        MYLOGGER.info("Pricing | ExcelService | getCustomerProfileExcel | Completed Successfully");
        return responseDto;
    }

    /**
     * Fills all eight sheets one customer at a time. Sheets 0 to 3 get one row per customer at
     * index position + 1, while sheets 4 to 7 hold a variable number of rows per customer, so
     * running offsets are kept here and passed in through sheetRowCount keyed by sheet index.
     * Example: if the first customer has 3 supply chain rows, the second customer's supply chain
     * rows start at row 3 + 1 = 4.
     */
    private XSSFWorkbook setDatatoCustomerProfileExcel(XSSFWorkbook excelTemplateWorkbook, List<CustomerProfilesDto> customerDataList, Map<String,String> custNameMap) throws NoResultFault, NonUniqueRecordFault {
        MYLOGGER.info("Pricing | ExcelService | setDatatoCustomerProfileExcel | Begins ");
        // Maps sheet index 4 to 7 to the number of data rows earlier customers already wrote on
        // that sheet; it is refreshed from the four counters before every call.
        HashMap<Integer, Integer> sheetRowCount = new HashMap<Integer, Integer>();

        // Row offsets for the supply chain, value chain, exchange rate and miscellaneous sheets.
        int sheet4Count = 0;
        int sheet5Count = 0;
        int sheet6Count = 0;
        int sheet7Count = 0;

        int customerCount = 0;

        // Lookup lists for the customer profile screen, keyed by dropdown name; the fill method
        // turns stored numeric keys into display text with them. If getDropDownsByModuleName
        // fails, its data is never set, the cast yields null, and the first lookup-backed field
        // then throws.
        UILookUpDto lookUpDto = (UILookUpDto) getDropDownsByModuleName("customer_profile").getData();
        // The currency list is loaded once for all customers and scanned on the exchange rate
        // sheet to show a currency's name for its key.
        ResponseDto responseDto = masterDataFacadeLocal.getListOfCurrencies();
        List<CurrenciesPair> currenciesPairList = (List<CurrenciesPair>) responseDto.getData();

        for (CustomerProfilesDto dto : customerDataList) {
            // Master data supplies the revenue and manufacturing location columns of sheet 0; the
            // profile itself supplies the rest.
            CustomerMasterDto customerMasterDto = masterDataFacadeLocal.getCustomerDataByCustomerId(dto.getCustomerId());
            Object[] objArray = masterDataFacadeLocal.getSectorDetailsByCustomerId(dto.getCustomerId());
            String sector = ""; // stays empty when no sector details are found
            if (objArray != null) {
                // Element 1 of the returned array is taken as the sector name; a null array or a
                // null element leaves the sector empty.
                sector = (String) objArray[1] == null ? "" : (String) objArray[1];
            }
            // The offsets must be stored before the call, because the callee reads them to place
            // this customer's rows on sheets 4 to 7.
            sheetRowCount.put(4, sheet4Count);
            sheetRowCount.put(5, sheet5Count);
            sheetRowCount.put(6, sheet6Count);
            sheetRowCount.put(7, sheet7Count);
            excelTemplateWorkbook = setDataForSingleCustomerInExcel(excelTemplateWorkbook, dto, customerCount, customerMasterDto, sheetRowCount, lookUpDto, currenciesPairList, custNameMap.get(dto.getCustomerId()), sector);
            if (!ServicesUtil.isEmpty(dto.getCustomerSupplyChainStrengthDtoList())) {
                sheet4Count = sheet4Count + dto.getCustomerSupplyChainStrengthDtoList().size();
            }
            // The value chain list is read without an empty check, unlike the other three lists,
            // so a null list throws here; the callee also iterates it without a guard.
            sheet5Count = sheet5Count + dto.getCustomerValueChainActivitiesDtoList().size();
            if (!ServicesUtil.isEmpty(dto.getCustomerExchangeRateDtoList())) {
                sheet6Count = sheet6Count + dto.getCustomerExchangeRateDtoList().size();
            }
            if (!ServicesUtil.isEmpty(dto.getMiscellaneousDtoList())) {
                sheet7Count = sheet7Count + dto.getMiscellaneousDtoList().size();
            }
            // customerCount decides the row on sheets 0 to 3: customer n, counted from 0, goes to
            // row n + 1 below the template header.
            customerCount++;
        }
        MYLOGGER.info("Pricing | ExcelService | setDatatoCustomerProfileExcel | Completed Successfully ");
        return excelTemplateWorkbook;
    }

	/**
	 * poplating all the data for the sheets and performs patterns and formatting for each column data
	 */
	private XSSFWorkbook setDataForSingleCustomerInExcel(XSSFWorkbook xSSFWorkbook, CustomerProfilesDto customerProfilesDto, int currentCustomerNumber, CustomerMasterDto customerMasterDto,HashMap<Integer, Integer> sheetRowCount, UILookUpDto uiLookUpDto,List<CurrenciesPair> allCurrencies, String customerName, String sectorName) {
		// Writes one customer across the eight sheets in index order: general data (0), pricing
		// cycle (1), BOM ownership (2), business quote (3), then the list sheets supply chain (4),
		// value chain (5), exchange rates (6) and miscellaneous (7). Each section resets
		// columnCount and autosizes only the columns it used. Lookup-backed fields hold numeric
		// keys as text; each is parsed with Integer.parseInt and matched against the lookup keys,
		// and a missing or unmatched key writes an empty cell.
		MYLOGGER.info("Pricing | ExcelService | setDataForSingleCustomerInExcel | Begins ");
		
		// Display format is month/day/year; values stored as year-month-day text are parsed with
		// the second format and re-emitted in the first, so a "yyyy-MM-dd" string comes out as
		// "MM/dd/yyyy".
		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		DateFormat dateFormatToParse = new SimpleDateFormat("yyyy-MM-dd");
		
		
		// Each call creates its own styles, so a multi-customer export adds new styles to the
		// workbook once per customer. All three are unlocked.
		XSSFCellStyle generalStyle = xSSFWorkbook.createCellStyle();
		generalStyle.setLocked(false);
		
		XSSFCellStyle currencyStyle = xSSFWorkbook.createCellStyle();
		currencyStyle.setLocked(false);
		// Applies a built-in numeric data format selected by its index rather than by a format
		// string.
		currencyStyle.setDataFormat((short) 7);
		
		XSSFCellStyle percentageStyle = xSSFWorkbook.createCellStyle();
		percentageStyle.setLocked(false);
		percentageStyle.setDataFormat(xSSFWorkbook.createDataFormat().getFormat("0.000%"));
		
		List<LookUpDto> qtyHolderList = null;
		// isFound records whether a lookup match already wrote the cell; it must be false before
		// each lookup-backed field, which the code ensures by resetting it after each block.
		boolean isFound = false;
		XSSFSheet sheet = xSSFWorkbook.getSheetAt(0);
		// The row index is the customer's position plus one, leaving row 0 for the template
		// header.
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
		// Revenue is written as text; a null or empty value writes an empty string, so the
		// currency style has no number to format in that case.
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
			qtyHolderList = uiLookUpDto.getLookUps().get("How to recoup the reval difference");
			if (qtyHolderList != null) {
				for (LookUpDto lookUpDto : qtyHolderList) {
					if (Integer.parseInt(customerProfilesDto.getCustomerGeneralDataDto().getRecoupReason()) == lookUpDto.getKey()) {
						isFound = true;
						// A match writes the display text and then creates the next cell, the
						// price-per-unit column, left empty. The two no-match paths create the
						// same two cells, so the column count after this block is always two more.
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
		// Reset here so the pricing cycle lookup below starts without a stale match from the
		// recoup reason.
		isFound = false;
	
		// Autosizing after every customer re-measures all rows written so far on the sheet, so the
		// work grows with the number of customers.
		for (int i = 0; i < columnCount; i++) {
			sheet.autoSizeColumn(i);
		}
			// parsing the customer pricing cycle data
		sheet = xSSFWorkbook.getSheetAt(1);
		row = sheet.createRow(currentCustomerNumber + 1);
		columnCount = 0;
		// Customer Name
		cell = row.createCell(columnCount++);
		cell.setCellValue(customerName);
			CustomerPricingCycleUiDto uiDto = new CustomerPricingCycleUiDto();
			List<CustomerPricingCycleDto> cycleDtos = customerProfilesDto.getCustomerPricingCycleDtoList();
			// Entry 0 of the cycle list fills the current-cycle fields and entry 1 the
			// previous-cycle fields; with one entry only the current fields are set, and an empty
			// or null list leaves every column blank. Entries beyond the second are ignored.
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
				// The generation date is formatted to year-month-day text here so the date block
				// below can parse it back like the other string dates.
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
			// All eight date cells share one try block. A ParseException stops the block: the
			// cells after the failing one are not created, columnCount does not advance for them,
			// and only a message is printed.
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
				// Days before deadline is written with String.valueOf, so a number such as 5
				// becomes the text "5"; null writes an empty string.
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
	
			isFound = false;
			if (uiDto.getJpnToInclude() != null && !uiDto.getJpnToInclude().equals("")) {
				// The lookup name contains a typographic apostrophe (U+2019) and must match the
				// stored dropdown name character for character, or the column is always blank.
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
			// The coordinator is written as given; a null String is passed straight to
			// setCellValue.
			cell.setCellValue(customerProfilesDto.getCustomerBusinessQuoteDto().getIxbenorCoordinator());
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
			// The start row is the number of rows earlier customers wrote on this sheet plus one
			// for the header. Example: offsets 0 then 3 put the first customer on rows 1 to 3 and
			// the second from row 4.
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
	
			// columnCount here is whatever the last written row left, or the value from sheet 3
			// when this customer has no supply chain rows, so the autosized range can differ from
			// this sheet's width.
			for (int i = 0; i < columnCount; i++) {
				sheet.autoSizeColumn(i);
			}
	
			// Value chain activities
	
			sheet = xSSFWorkbook.getSheetAt(5);
			// Same offset rule as sheet 4, using the value chain counter kept by
			// setDatatoCustomerProfileExcel.
			rowCount = sheetRowCount.get(5)+1;
			if (customerProfilesDto.getCustomerValueChainActivitiesDtoList() != null
					&& customerProfilesDto.getCustomerValueChainActivitiesDtoList().size() > 0) {
				// Sorting changes the profile's own list in place, by activity type then service
				// name. A null activity type or service name makes the comparator throw
				// NullPointerException.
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
				// Service dates are Date objects formatted directly as month/day/year; null writes
				// an empty string.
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
			// Exchange rate rows use the offset for sheet 6; one row is written per rate.
			rowCount = sheetRowCount.get(6)+1;
			if (!ServicesUtil.isEmpty(customerProfilesDto.getCustomerExchangeRateDtoList())) {
				for (CustomerExchangeRateDto rate : customerProfilesDto.getCustomerExchangeRateDtoList()) {
					row = sheet.createRow(rowCount++);
					columnCount = 0;
					// isFound is reset for every rate because each row looks up its own
					// from-currency.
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
							// Linear scan of the currency pairs; break stops at the first key
							// equal to the rate's from-currency, and the pair's value is written
							// as the name.
							for (CurrenciesPair currencies : allCurrencies) {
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
					// The rate is written with String.valueOf, so its text is exactly the object's
					// own string form.
					cell.setCellValue(rate.getRate() != null ? String.valueOf(rate.getRate()) : "");
				}
			}
			for (int i = 0; i < columnCount; i++) {
				sheet.autoSizeColumn(i);
			}

			// Fetching the miscellaneous details
			sheet = xSSFWorkbook.getSheetAt(7);
			// Miscellaneous rows use the offset for sheet 7; misDtos is overwritten with the
			// profile's list, so the new ArrayList on the line before is never used.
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
			return xSSFWorkbook;
	}

    /**
     * Null becomes an empty string; anything else its String.valueOf text, so 0.25 becomes "0.25"
     * and Boolean true becomes "true".
     */
    private String checkNullAndFormat(Object data) {
        if (data != null) {
            return String.valueOf(data);
        }
        return ("");
    }

    /**
     * Only null counts as empty here; an empty string or zero returns false.
     */
    private boolean isEmpty(Object data) {
        if (data != null) {
            return false;
        }
        return true;
    }

    /**
     * Builds the customer margin Excel file (general or CRP template) and returns it Base64-encoded.
     */
    @Override
    public ResponseDto getCustomerMarginExcel(CustomerMarginPerSupplierDto customerMarginPerSupplierDto) {
        MYLOGGER.info("Pricing | ExcelService | getCustomerMarginExcel | Begins ");
        ResponseDto responseDto = new ResponseDto();
        String excel = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            if (customerMarginPerSupplierDto != null) {
                // The general and CRP branches differ only in the template name chosen by
                // getIsCrp; makeInputForExcel prepares the DTO that setDatatoCustomerMarginExcel
                // lays out. getIsCrp is unboxed here, so a null flag throws and the response
                // becomes 500. A null request returns status 200 with null data.
                if (!customerMarginPerSupplierDto.getIsCrp()) {
                    ExcelMasterConfigDto configDto = excelTemplateServiceLocal.getExcelTemplateData("Customer_Margin_General");
                    XSSFWorkbook workbook = excelTemplateServiceLocal.getExcelBaseTemplate(configDto);
                    System.err.println("customerMarginPerSupplierDto:" + customerMarginPerSupplierDto);
                    workbook = this.setDatatoCustomerMarginExcel(workbook, customerMarginServiceLocal.makeInputForExcel(customerMarginPerSupplierDto));
                    // Writing happens after the fill method returns the same workbook instance; a
                    // fill failure is rethrown there, so no partial file is encoded.
                    workbook.write(outputStream);
                    byte[] bytes = outputStream.toByteArray();
                    if (bytes != null) {
                        excel = Base64.getEncoder().encodeToString(bytes);
                    }
                } else {
                    System.err.println("is Crp True:");
                    ExcelMasterConfigDto configDto = excelTemplateServiceLocal.getExcelTemplateData("Customer_Margin_CRP");
                    XSSFWorkbook workbook = excelTemplateServiceLocal.getExcelBaseTemplate(configDto);
                    workbook = this.setDatatoCustomerMarginExcel(workbook, customerMarginServiceLocal.makeInputForExcel(customerMarginPerSupplierDto));
                    workbook.write(outputStream);
                    byte[] bytes = outputStream.toByteArray();
                    if (bytes != null) {
                        excel = Base64.getEncoder().encodeToString(bytes);
                    }
                }
            }
            responseDto.setStatus(true);
            responseDto.setStatusCode(200);
            responseDto.setData(excel);
        }catch (Exception e) {
            MYLOGGER.error("Pricing | ExcelService | getCustomerMarginExcel | " + "Message : " + e.getMessage());
            responseDto.setMessage(e.getLocalizedMessage());
            responseDto.setStatus(false);
            responseDto.setStatusCode(500);
        }
        MYLOGGER.info("Pricing | ExcelService | getCustomerMarginExcel | Completed Successfully ");
        return responseDto;
    }

	// Fills a customer margin worksheet in an Excel workbook with margin rows and their formatting.
	/**
	 * Writes one row per CustomerMarginDto into the first sheet of the given workbook, choosing
	 * the layout by the DTO's CRP flag. It then sizes columns, adds a filter over the header,
	 * protects the sheet and freezes panes. The workbook is changed in place and the same instance
	 * is returned. Any exception is logged and rethrown, so no partly filled workbook reaches the
	 * caller.
	 */
	private XSSFWorkbook setDatatoCustomerMarginExcel(XSSFWorkbook workbook,
			CustomerMarginPerSupplierDto customerMarginPerSupplierDto) {

		MYLOGGER.info("Pricing | ExcelService | setDatatoCustomerMarginExcel | Begins ");

		int rowCount = 0;
		int columnCount = 0;
		XSSFRow row = null;
		XSSFCell cell = null;
		// Dates are written as month-day-year with dashes; parseCustomerMarginExcel parses with
		// the same pattern, so the two patterns must stay equal for the round trip to work.
		DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		// Locked cells are read-only once the sheet is protected at the end; unlocked cells are
		// the ones users may edit.
		XSSFCellStyle lockedCellStyle = workbook.createCellStyle();
		lockedCellStyle.setLocked(true);

		XSSFCellStyle unlockedStyle = workbook.createCellStyle();
		unlockedStyle.setLocked(false);

		XSSFCellStyle formulaCell = workbook.createCellStyle();
		formulaCell.setLocked(false);

		try {
			if (customerMarginPerSupplierDto != null
					&& customerMarginPerSupplierDto.getCustMarginMaintenanceDtoList() != null) {
				if (customerMarginPerSupplierDto.getIsCrp()) {

					// CRP layout: data starts at row index 4, below title rows 0 to 3. The general
					// layout starts one row lower because it has an extra supplier title row.
					rowCount = 4;
					XSSFSheet sheet = workbook.getSheetAt(0);

					// Row 1 cell 0 of the template holds text with a {customerName} placeholder;
					// it is replaced with the DTO's customer name, or with NA when the name is
					// null.
					row = sheet.getRow(1);
					cell = row.getCell(0);
					cell.setCellValue(customerMarginPerSupplierDto.getCustomerName() != null
							? cell.getStringCellValue().replace("{customerName}",
									customerMarginPerSupplierDto.getCustomerName())
							: cell.getStringCellValue().replace("{customerName}", "NA"));

					for (CustomerMarginDto customerMarginDto : customerMarginPerSupplierDto
							.getCustMarginMaintenanceDtoList()) {
						// rowCount is post-incremented, so inside the loop rowCount - 1 is the
						// current row's index; the constraint calls use it as their row range.
						row = sheet.createRow(rowCount++);
						columnCount = 0;

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getCommodityName());
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getSubCommodityName());
						cell.setCellStyle(lockedCellStyle);

						// First editable margin column (index 2). The value is written as text and
						// a decimal constraint is attached to this one cell; columnCount - 1 is
						// the index of the cell just created.
						cell = row.createCell(columnCount++);
						cell.setCellValue(
								customerMarginDto.getMargin() != null ? customerMarginDto.getMargin().toString() : "");
						excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1,
								columnCount - 1, columnCount - 1, 0);
						cell.setCellStyle(unlockedStyle);

						cell = row.createCell(columnCount++);
						// Columns 3 to 11 repeat the pattern for the nine margin types in the
						// order ccgb, ccm, ccSite, cr, cs, gb, gcm, msg, site; the import reads
						// them in the same order.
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

						// Columns 12 to 20 repeat the nine margins as unconstrained text and
						// columns 21 to 29 hold a constant. The import skips all 18 with one jump,
						// so adding or removing a column anywhere here shifts every later field
						// that parseCustomerMarginExcel reads by index.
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

						// Nine locked cells at columns 21 to 29, each holding the literal F.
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

						// Change flags at columns 30 to 38. The import reads them with
						// Boolean.parseBoolean, so only the text "true" in any case comes back
						// true; anything else becomes false.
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

						// Columns 39 onward are identity and bookkeeping fields, all locked, that
						// the import reads back unchanged so the update can find the stored
						// record.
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
						// Level is written as text; the import trims it before Integer.parseInt,
						// unlike the inherit levels further on.
						cell.setCellValue(customerMarginDto.getLevel() != null ? customerMarginDto.getLevel().toString()
								: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getStatus());
						cell.setCellStyle(lockedCellStyle);

						// Start and end dates at columns 49 and 50 use the dashed month-day-year
						// pattern shared with the import.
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

						// Locked copy of the margin at column 51; the import skips this column and
						// keeps the margin read from column 2.
						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getMargin() != null
								? String.valueOf(customerMarginDto.getMargin())
								: "");
						cell.setCellStyle(lockedCellStyle);

						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getMarginFlag() != null ? customerMarginDto.getMarginFlag().toString() : "");
						cell.setCellStyle(lockedCellStyle);

						// Margin inherit level at column 53 is locked; the nine per-type inherit
						// levels after it are unlocked.
						cell = row.createCell(columnCount++);
						cell.setCellValue(customerMarginDto.getMarginInheritLevel() != null
								? String.valueOf(customerMarginDto.getMarginInheritLevel())
								: "");
						cell.setCellStyle(lockedCellStyle);

						// Inherit levels at columns 54 to 62. The import parses them with
						// Integer.parseInt without trimming, so a cell holding " 2" or "2.0"
						// aborts the whole import with an exception.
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

						// Record id at column 63; it identifies the stored margin row when the
						// import updates it.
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
					// Autosizing runs once after all rows. Columns 2 to 10 are then set to a fixed
					// width of 2800 units, where one unit is 1/256 of a character, so about 11
					// characters.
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
					// The filter starts at the header row (A4, row index 3) and ends at rowCount,
					// which is one past the last row index and therefore the last data row as a
					// 1-based number. Example: 3 rows at indices 4 to 6 leave rowCount 7, giving
					// A4:K7.
					sheet.setAutoFilter(CellRangeAddress
							.valueOf("A4:K" + rowCount));

					// lockAutoFilter(false) keeps the filter usable after the sheet is protected.
					// The freeze pane keeps the first two columns and the first four rows in view.
					sheet.lockAutoFilter(false);
					sheet.protectSheet("password");
					sheet.createFreezePane(2, 4);
				} else {

					// General layout: data starts at row index 5 because row 2 holds the supplier
					// title.
					rowCount = 5;
					XSSFSheet sheet = workbook.getSheetAt(0);

					row = sheet.getRow(1);
					cell = row.getCell(0);
					// The customer name for the title is fetched by id; the CRP branch instead
					// uses the name already carried in the DTO.
					cell.setCellValue(customerMarginPerSupplierDto.getCustomerId() != null
							? cell.getStringCellValue().replace("{customerName}", customerDetailsFacadeLocal
									.getCustomerByCustomerId(customerMarginPerSupplierDto.getCustomerId())
									.getCustomerName())
							: cell.getStringCellValue().replace("{customerName}", "NA"));

					row = sheet.getRow(2);
					cell = row.getCell(0);
					// A null supplier or one equal to "general" (any case) is shown as ALL. The
					// import later reads this title back and compares it with the supplier on
					// screen to decide on a warning.
					cell.setCellValue(customerMarginPerSupplierDto.getSupplier() != null
							&& !customerMarginPerSupplierDto.getSupplier().equalsIgnoreCase("general")
									? cell.getStringCellValue().replace("{supplierName}",
											customerMarginPerSupplierDto.getSupplier())
									: cell.getStringCellValue().replace("{supplierName}", "ALL"));

					// Rows use the same 68-column layout as the CRP branch, so the shared parse
					// method reads both; only the starting row differs.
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
								? String.valueOf(customerMarginDto.getMargin())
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
					// Example: 2 rows at indices 5 and 6 leave rowCount 7, so the filter spans
					// A5:K7, the header row included.
					sheet.setAutoFilter(
							CellRangeAddress.valueOf("A5:K" + rowCount));

					sheet.lockAutoFilter(false);
					sheet.protectSheet("password");
					// Freezes the first two columns and the five title and header rows.
					sheet.createFreezePane(2, 5);
				}
			}

		} catch (Exception e) {
			// The exception is rethrown, so callers report the failure instead of returning a
			// partly filled workbook.
			MYLOGGER.error("Pricing | ExcelService | setDatatoCustomerMarginExcel | Message : " + e.getMessage());
			throw new RuntimeException(e.getMessage(), e);
		}
		MYLOGGER.info("Pricing | ExcelService | setDatatoCustomerMarginExcel | Completed ");

		return workbook;
	}

	/**
	 * Imports an edited customer margin workbook. getExcelData is told how many header rows
	 * precede the data (5 general, 4 CRP) and the header count returned must match. The title must
	 * name the matching template and the customer in the second title row must equal the on-screen
	 * customer's name, ignoring case. Cell errors return an error workbook in the success-shaped
	 * response with status 200 and nothing saved, so callers must check errorExcelBase64. Failed
	 * checks or a failed update return status 500 with "Invalid Excel Uploaded".
	 */
	@Override
	public ResponseDto importCustomerMarginExcel(CustomerMarginExcelImportRequestDto customerMarginExcelImportRequestDto) {
		MYLOGGER.info("Pricing | ExcelService | importCustomerMarginExcel | Begins: " + customerMarginExcelImportRequestDto);
		ExcelImportResponseDto excelImportResponseDto = null;
		System.err.println("Entered");
		System.err.println("data:" + customerMarginExcelImportRequestDto);
		String custFromExcel = null;
		String custFromUI = null;
		String supplierFromExcel = null;
		String supplierFromUI = null;
		String warningMessage = null;
		ExcelParseResponseDto excelParseResponseDto = null;
		String fileName = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		String base64 = null;
		ResponseDto responseDto = null;
		boolean inValidExcel = false;
		try {
			if (customerMarginExcelImportRequestDto != null) {
				if (customerMarginExcelImportRequestDto.getBase64() != null) {
					// getIsCrp() == false unboxes the flag, so a null flag throws and the catch
					// answers with status 500.
					if (customerMarginExcelImportRequestDto.getIsCrp() == false) {
						ExcelOuputDto excelOuputDto = excelTemplateServiceLocal.getExcelData(customerMarginExcelImportRequestDto.getBase64(), 5);
						if (excelOuputDto != null && excelOuputDto.getHeaders() != null && excelOuputDto.getData() != null) {
							if (excelOuputDto.getHeaders().size() == 5) {
								// Header entry 0 is the title row; its first cell must be the
								// template title checked below.
								fileName = excelOuputDto.getHeaders().get(0).get(0);
								// Title rows read as "label - value"; only a split into exactly
								// two parts is accepted. Example: "Customer - ABC" gives ABC,
								// while a name that itself contains " - " splits into three parts,
								// yields null and fails the customer check.
								custFromExcel = excelOuputDto.getHeaders().get(1).get(0).split(" - ").length == 2 ? excelOuputDto.getHeaders().get(1).get(0).split(" - ")[1] : null;
								supplierFromExcel = excelOuputDto.getHeaders().get(2).get(0).split(" - ").length == 2 ? excelOuputDto.getHeaders().get(2).get(0).split(" - ")[1] : null;
								// The on-screen customer name comes from the customer master by
								// id; a null id is compared as NA.
								custFromUI = customerMarginExcelImportRequestDto.getCustomerId() != null ? customerDetailsFacadeLocal.getCustomerByCustomerId(customerMarginExcelImportRequestDto.getCustomerId()).getCustomerName() : "NA";
								supplierFromUI = customerMarginExcelImportRequestDto.getSupplier() != null && !customerMarginExcelImportRequestDto.getSupplier().equalsIgnoreCase("general") ? customerMarginExcelImportRequestDto.getSupplier() :"ALL"; 
								// The title must equal this text ignoring case, so a CRP export
								// uploaded as general, or the reverse, is rejected.
								if (fileName != null && fileName.equalsIgnoreCase("Customer Margin Maintainance - General")) {
									if (custFromExcel != null && custFromExcel.equalsIgnoreCase(custFromUI)) {
										excelParseResponseDto = parseCustomerMarginExcel(excelOuputDto, customerMarginExcelImportRequestDto.getLoggedInUser(), false);
										if (excelParseResponseDto != null) {
											if (excelParseResponseDto.getErrorMap().isEmpty()) {
												// The parsed rows go to the margin service in one
												// call; a false status from it marks the upload
												// invalid rather than throwing.
												ResponseDto updateRes = customerMarginServiceLocal.updateCustomerMarginFromExcel(excelParseResponseDto.getParsedData());
												if (updateRes.isStatus()) {
													// A supplier mismatch does not block the import; it
													// only sets a warning after a successful update.
													if (supplierFromExcel != null && !supplierFromExcel.equalsIgnoreCase(supplierFromUI)) {
														warningMessage = "The imported excel belongs to a different supplier and not same as the supplier currently being worked on.";
													}
												} else {
													inValidExcel = true;
												}
											} else {
												// Error keys are cell references such as C8; the
												// template service builds an error workbook from
												// them under the uploaded title.
												XSSFWorkbook generateErrorFile = excelTemplateServiceLocal.generateErrorFileTemplate(
														excelParseResponseDto.getErrorMap(), fileName);
												generateErrorFile.write(byteArrayOutputStream);
												byte[] bytes = byteArrayOutputStream.toByteArray();
												if (bytes != null) {
													base64 = Base64.getEncoder().encodeToString(bytes);
												}
											}
										} else {
											inValidExcel = true;
										}
									} else {
										inValidExcel = true;
									}
								} else {
									inValidExcel = true;
								}
							} else {
								inValidExcel = true;
							}

						} else {
							inValidExcel = true;
						}
					} else {
						// CRP files have four header rows: title, customer, and two more, with no
						// supplier row, so no supplier check or warning applies.
						ExcelOuputDto excelOuputDto = excelTemplateServiceLocal.getExcelData(customerMarginExcelImportRequestDto.getBase64(), 4);
						if (excelOuputDto != null && excelOuputDto.getHeaders() != null && excelOuputDto.getData() != null) {
							if (excelOuputDto.getHeaders().size() == 4) {
								fileName = excelOuputDto.getHeaders().get(0).get(0);
								custFromUI = customerMarginExcelImportRequestDto.getCustomerId() != null ? customerDetailsFacadeLocal.getCustomerByCustomerId(customerMarginExcelImportRequestDto.getCustomerId()).getCustomerName() : "NA";
								custFromExcel = excelOuputDto.getHeaders().get(1).get(0).split(" - ").length == 2 ? excelOuputDto.getHeaders().get(1).get(0).split(" - ")[1] : null;
								if (fileName != null && fileName.equalsIgnoreCase("Customer Margin Maintainance - CRP")) {
									if (custFromExcel != null && custFromExcel.equalsIgnoreCase(custFromUI)) {
										excelParseResponseDto = parseCustomerMarginExcel(excelOuputDto, customerMarginExcelImportRequestDto.getLoggedInUser(), true);
										if (excelParseResponseDto != null) {
											if (excelParseResponseDto.getErrorMap().isEmpty()) {
												ResponseDto updateRes = customerMarginServiceLocal.updateCustomerMarginFromExcel(excelParseResponseDto.getParsedData());
												if (!updateRes.isStatus()) {
													inValidExcel = true;
												}
											} else {
												XSSFWorkbook generateErrorFile = excelTemplateServiceLocal.generateErrorFileTemplate(
														excelParseResponseDto.getErrorMap(), fileName);
												generateErrorFile.write(byteArrayOutputStream);
												byte[] bytes = byteArrayOutputStream.toByteArray();
												if (bytes != null) {
													base64 = Base64.getEncoder().encodeToString(bytes);
												}
											}
										} else {
											inValidExcel = true;
										}
									} else {
										inValidExcel = true;
									}
								} else {
									inValidExcel = true;
								}
							} else {
								inValidExcel = true;
							}

						} else {
							inValidExcel = true;
						}
					}
				} else {
					inValidExcel = true;
				}
			} else {
				inValidExcel = true;
			}
			// In every path reaching this branch base64 is still null, because error workbooks are
			// only built in branches that leave inValidExcel false.
			if (inValidExcel) {
				excelImportResponseDto = new ExcelImportResponseDto();
				excelImportResponseDto.setErrorExcelBase64(base64);
				excelImportResponseDto.setSuccessMessage("Excel Import Failed");
				excelImportResponseDto.setErrorMessage("Invalid Excel Uploaded");
				excelImportResponseDto.setCustomer(customerMarginExcelImportRequestDto != null ? customerMarginExcelImportRequestDto.getCustomerId() : null);
				// For CRP uploads supplierFromExcel is never read, so the failure response carries
				// null as supplier.
				excelImportResponseDto.setSupplier(supplierFromExcel);
				responseDto = new ResponseDto();
				responseDto.setStatus(false);
				responseDto.setData(excelImportResponseDto);
				responseDto.setStatusCode(500);
				responseDto.setMessage("Invalid Excel Uploaded");
				MYLOGGER.debug("Pricing | ExcelService | importCustomerMarginExcel | InValid Excel ");
			} else {
				excelImportResponseDto = new ExcelImportResponseDto();
				excelImportResponseDto.setWarningMessage(warningMessage);
				excelImportResponseDto.setErrorExcelBase64(base64);
				excelImportResponseDto.setSuccessMessage("Excel Imported Successfully");
				excelImportResponseDto.setCustomer(customerMarginExcelImportRequestDto.getCustomerId());
				// A null supplier is reported as crp because the CRP path never reads one; ALL
				// from the title maps back to general, reversing the substitution made at export.
				if(supplierFromExcel == null) {
					excelImportResponseDto.setSupplier("crp");
				}else if(supplierFromExcel != null && supplierFromExcel.equals("ALL")) {
					excelImportResponseDto.setSupplier("general");
				}else {
					excelImportResponseDto.setSupplier(supplierFromExcel);
				}
				
				responseDto = new ResponseDto();
				responseDto.setStatus(true);
				responseDto.setData(excelImportResponseDto);
				responseDto.setStatusCode(200);
				MYLOGGER.debug("Pricing | ExcelService | importCustomerMarginExcel | Valid Excel ");
			}
		} catch (Exception e) {
			MYLOGGER.error("ExcelService | importCustomerMarginExcel | Error " + e.getMessage());
			excelImportResponseDto = new ExcelImportResponseDto();
			excelImportResponseDto.setWarningMessage(warningMessage);
			excelImportResponseDto.setErrorMessage(e.getLocalizedMessage());
			excelImportResponseDto.setErrorExcelBase64(base64);
			responseDto = new ResponseDto();
			responseDto.setStatus(false);
			responseDto.setData(excelImportResponseDto);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getLocalizedMessage());
		}
		// This message is logged on every path, including the catch.
		MYLOGGER.info("Pricing | ExcelService | importCustomerMarginExcel | Completed Successfully");
		return responseDto;
	}

	/**
	 * Turns each data row into a CustomerMarginDto by fixed column index, mirroring the export
	 * layout. The ten margin columns (2 to 11) are validated: null stays null, while a non-number
	 * or a value above 100 adds an error and leaves the field unset, and the row is still added.
	 * Other integer and date columns are parsed without validation, so a malformed value throws
	 * and aborts the whole parse. updatedBy becomes the logged-in user and updatedOn today's date.
	 */
	private ExcelParseResponseDto parseCustomerMarginExcel(ExcelOuputDto excelOuputDto, String loggedinUser,
			boolean isCrp) throws ParseException {
		MYLOGGER.info("Pricing | ExcelService | parseCustomerMarginExcel | Begins");
		int rowCount = 0;
		int colCount = 0;
		HashMap<String, String> errorMap = new HashMap<>();
		CustomerMarginDto customerMarginDto = null;
		ExcelParseResponseDto excelParseResponseDto = new ExcelParseResponseDto();
		DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		int headerCount = 0;
		// headerCount is the 1-based sheet row of the first data row: 6 for general (data from
		// index 5) and 5 for CRP (index 4). Example: a bad value in column C of the third data row
		// of a general file is reported at C8 (2 + 6).
		if (isCrp)
			headerCount = 5;
		else
			headerCount = 6;

		List<CustomerMarginDto> customerMarginDtos = new ArrayList<CustomerMarginDto>();
		if (excelOuputDto != null && excelOuputDto.getData() != null && excelOuputDto.getData().size() > 0) {
			for (List<String> rowData : excelOuputDto.getData()) {
				colCount = 0;
				customerMarginDto = new CustomerMarginDto();

				customerMarginDto.setCommodityName(rowData.get(colCount++));

				customerMarginDto.setSubCommodityName(rowData.get(colCount++));
				// Only null counts as blank. An empty string fails isNumber and is reported as
				// "Invalid Data Type", so the reader must deliver blank cells as null for empty
				// margins to pass.
				if (rowData.get(colCount) == null) {
					customerMarginDto.setMargin(null);
					colCount++;
				} else if (!isNumber(rowData.get(colCount))) {
					// colCount still advances on an error, so the following columns stay aligned
					// with the export layout.
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Invalid Data Type: Should be number");
					colCount++;
				} else if (Double.parseDouble(rowData.get(colCount)) > 100) {
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Margin should not be more than 100");
					colCount++;
				} else
					customerMarginDto.setMargin(new BigDecimal(rowData.get(colCount++)));

				if (rowData.get(colCount) == null) {
					customerMarginDto.setCcgbMargin(null);
					colCount++;
				} else if (!isNumber(rowData.get(colCount))) {
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Invalid Data Type: Should be number");
					colCount++;
				} else if (Double.parseDouble(rowData.get(colCount)) > 100) {
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Margin should not be more than 100");
					colCount++;
				} else
					customerMarginDto.setCcgbMargin(new BigDecimal(rowData.get(colCount++)));

				if (rowData.get(colCount) == null) {
					customerMarginDto.setCcmMargin(null);
					colCount++;
				} else if (!isNumber(rowData.get(colCount))) {
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Invalid Data Type: Should be number");
					colCount++;
				} else if (Double.parseDouble(rowData.get(colCount)) > 100) {
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Margin should not be more than 100");
					colCount++;
				} else
					customerMarginDto.setCcmMargin(new BigDecimal(rowData.get(colCount++)));

				if (rowData.get(colCount) == null) {
					customerMarginDto.setCcSiteMargin(null);
					colCount++;
				} else if (!isNumber(rowData.get(colCount))) {
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Invalid Data Type: Should be number");
					colCount++;
				} else if (Double.parseDouble(rowData.get(colCount)) > 100) {
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Margin should not be more than 100");
					colCount++;
				} else
					customerMarginDto.setCcSiteMargin(new BigDecimal(rowData.get(colCount++)));

				if (rowData.get(colCount) == null) {
					customerMarginDto.setCrMargin(null);
					colCount++;
				} else if (!isNumber(rowData.get(colCount))) {
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Invalid Data Type: Should be number");
					colCount++;
				} else if (Double.parseDouble(rowData.get(colCount)) > 100) {
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Margin should not be more than 100");
					colCount++;
				} else
					customerMarginDto.setCrMargin(new BigDecimal(rowData.get(colCount++)));

				if (rowData.get(colCount) == null) {
					customerMarginDto.setCsMargin(null);
					colCount++;
				} else if (!isNumber(rowData.get(colCount))) {
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Invalid Data Type: Should be number");
					colCount++;
				} else if (Double.parseDouble(rowData.get(colCount)) > 100) {
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Margin should not be more than 100");
					colCount++;
				} else
					customerMarginDto.setCsMargin(new BigDecimal(rowData.get(colCount++)));

				if (rowData.get(colCount) == null) {
					customerMarginDto.setGbMargin(null);
					colCount++;
				} else if (!isNumber(rowData.get(colCount))) {
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Invalid Data Type: Should be number");
					colCount++;
				} else if (Double.parseDouble(rowData.get(colCount)) > 100) {
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Margin should not be more than 100");
					colCount++;
				} else
					customerMarginDto.setGbMargin(new BigDecimal(rowData.get(colCount++)));
				if (rowData.get(colCount) == null) {
					System.err.println("null" + colCount);
					customerMarginDto.setGcmMargin(null);
					colCount++;
				} else if (!isNumber(rowData.get(colCount))) {
					System.err.println("not a num" + colCount);
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Invalid Data Type: Should be number");
					colCount++;
				} else if (Double.parseDouble(rowData.get(colCount)) > 100) {
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Margin should not be more than 100");
					colCount++;
				} else {
					System.err.println("number" + colCount);
					customerMarginDto.setGcmMargin(new BigDecimal(rowData.get(colCount++)));
				}
				if (rowData.get(colCount) == null) {
					customerMarginDto.setMsgMargin(null);
					colCount++;
				} else if (!isNumber(rowData.get(colCount))) {
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Invalid Data Type: Should be number");
					colCount++;
				} else if (Double.parseDouble(rowData.get(colCount)) > 100) {
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Margin should not be more than 100");
					colCount++;
				} else
					customerMarginDto.setMsgMargin(new BigDecimal(rowData.get(colCount++)));
				if (rowData.get(colCount) == null) {
					customerMarginDto.setSiteMargin(null);
					colCount++;
				} else if (!isNumber(rowData.get(colCount))) {
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Invalid Data Type: Should be number");
					colCount++;
				} else if (Double.parseDouble(rowData.get(colCount)) > 100) {
					errorMap.put(("" + CellReference.convertNumToColString(colCount) + (rowCount + headerCount)),
							"Margin should not be more than 100");
					colCount++;
				} else
					customerMarginDto.setSiteMargin(new BigDecimal(rowData.get(colCount++)));

				// skip the next 18 columns, which are not read back
				colCount = 18 + colCount;
				// After the jump colCount is 30, where the export put the first change flag.
				// Boolean.parseBoolean gives true only for "true" in any case and never throws.
				customerMarginDto.setCcgbFlag(rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount))
						: null);
				colCount++;

				customerMarginDto.setCcmFlag(rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount))
						: null);
				colCount++;

				customerMarginDto.setCcSiteFlag(
						rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount)) : null);
				colCount++;

				customerMarginDto
						.setCrFlag(rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount)) : null);
				colCount++;

				customerMarginDto
						.setCsFlag(rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount)) : null);
				colCount++;

				customerMarginDto
						.setGbFlag(rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount)) : null);
				colCount++;

				customerMarginDto
						.setGcmFlag(rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount)) : null);
				colCount++;

				customerMarginDto
						.setMsgFlag(rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount)) : null);
				colCount++;

				customerMarginDto
						.setSiteFlag(rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount)) : null);
				colCount++;

				// Identity fields at columns 39 to 46 are copied as text without checks; the
				// update uses them to find the stored record.
				customerMarginDto.setVersionId(rowData.get(colCount++));
				customerMarginDto.setCustomerId(rowData.get(colCount++));
				customerMarginDto.setSupplier(rowData.get(colCount++));
				customerMarginDto.setIsCrp(rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount))
						: null);
				colCount++;
				customerMarginDto.setNodeId(rowData.get(colCount++));
				customerMarginDto.setNodeName(rowData.get(colCount++));
				customerMarginDto.setParent(rowData.get(colCount++));
				customerMarginDto.setType(rowData.get(colCount++));
				// Level is the only integer here trimmed before parsing; the inherit levels below
				// are parsed as they are.
				customerMarginDto
						.setLevel(rowData.get(colCount) != null ? Integer.parseInt(rowData.get(colCount).trim()) : null);
				colCount++;
				customerMarginDto.setStatus(rowData.get(colCount++));
				// Dates must match MM-dd-yyyy. SimpleDateFormat is lenient by default, so
				// out-of-range parts roll over instead of failing, for example month 13 moves into
				// the next year; text that does not fit the pattern throws ParseException.
				customerMarginDto
						.setStartDate(rowData.get(colCount) != null ? dateFormat.parse(rowData.get(colCount)) : null);
				colCount++;
				customerMarginDto
						.setEndDate(rowData.get(colCount) != null ? dateFormat.parse(rowData.get(colCount)) : null);
				colCount++;

				// Skips column 51, the locked margin copy; the margin value already came from
				// column 2.
				colCount++;
				customerMarginDto.setMarginFlag(
						rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount)) : null);
				colCount++;
				// Integer.parseInt without trim: a blank-looking cell that holds spaces rather
				// than null throws NumberFormatException.
				customerMarginDto.setMarginInheritLevel(
						rowData.get(colCount) != null ? Integer.parseInt(rowData.get(colCount)) : null);
				colCount++;
				customerMarginDto.setCcgbInheritLevel(
						rowData.get(colCount) != null ? Integer.parseInt(rowData.get(colCount)) : null);
				colCount++;
				customerMarginDto.setCcmInheritLevel(
						rowData.get(colCount) != null ? Integer.parseInt(rowData.get(colCount)) : null);
				colCount++;
				customerMarginDto.setCcSiteInheritLevel(
						rowData.get(colCount) != null ? Integer.parseInt(rowData.get(colCount)) : null);
				colCount++;
				customerMarginDto.setCrInheritLevel(
						rowData.get(colCount) != null ? Integer.parseInt(rowData.get(colCount)) : null);
				colCount++;
				customerMarginDto.setCsInheritLevel(
						rowData.get(colCount) != null ? Integer.parseInt(rowData.get(colCount)) : null);
				colCount++;
				customerMarginDto.setGbInheritLevel(
						rowData.get(colCount) != null ? Integer.parseInt(rowData.get(colCount)) : null);
				colCount++;
				customerMarginDto.setGcmInheritLevel(
						rowData.get(colCount) != null ? Integer.parseInt(rowData.get(colCount)) : null);
				colCount++;
				customerMarginDto.setMsgInheritLevel(
						rowData.get(colCount) != null ? Integer.parseInt(rowData.get(colCount)) : null);
				colCount++;
				customerMarginDto.setSiteInheritLevel(
						rowData.get(colCount) != null ? Integer.parseInt(rowData.get(colCount)) : null);
				colCount++;
				customerMarginDto.setCustomerMarginId(rowData.get(colCount++));

				customerMarginDto
						.setCreatedOn(rowData.get(colCount) != null ? dateFormat.parse(rowData.get(colCount)) : null);
				colCount++;
				customerMarginDto.setCreatedBy(rowData.get(colCount++));
				// Created fields come from the sheet, while the updated fields are replaced with
				// the current user and date.
				customerMarginDto.setUpdatedBy(loggedinUser);
				// Formatting and then parsing today's date drops the time of day, leaving midnight
				// in the JVM's default time zone.
				customerMarginDto.setUpdatedOn(dateFormat.parse(dateFormat.format(new Date())));

				customerMarginDtos.add(customerMarginDto);

				rowCount++;
			}

		}
		excelParseResponseDto.setErrorMap(errorMap);
		excelParseResponseDto.setParsedData(customerMarginDtos);
		MYLOGGER.info("Pricing | ExcelService | parseCustomerMarginExcel | Completed Successfully");
		return excelParseResponseDto;
	}

	/**
	 * True when Double.parseDouble accepts the text, which includes exponent forms such as "1e3".
	 * A null argument would throw NullPointerException, which is not caught here, so every caller
	 * checks for null first.
	 */
	public boolean isNumber(String num) {
		boolean numeric = true;
		try {
			Double.valueOf(Double.parseDouble(num));
		} catch (NumberFormatException e) {
			numeric = false;
		}
		return numeric;
	}
	
	/**
	 * Exports commodity margins for one commodity, sector and sourcing owner.
	 * exportCommodityDetailsForSector supplies the node list and
	 * setDataToCommoditySectorMarginExcel lays it out. A null request returns a response whose
	 * status fields keep their defaults; failures give status 500 with the exception message.
	 */
	@Override
	public ResponseDto getCommoditySectormarginExcel(CommoditySectorMarginPerSectorAndOwnerDto marginPerSectorAndOwnerDto) {
		MYLOGGER.info("Pricing | ExcelService | getCommoditySectormarginExcel | Begins");
		ResponseDto responseDto = new ResponseDto();
		String excel = null;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			if (marginPerSectorAndOwnerDto != null) {
				ExcelMasterConfigDto configDto = excelTemplateServiceLocal
						.getExcelTemplateData("Comm_Margin_General");
				XSSFWorkbook workbook = excelTemplateServiceLocal.getExcelBaseTemplate(configDto);
				workbook = setDataToCommoditySectorMarginExcel(workbook, commodityMarginServiceLocal.exportCommodityDetailsForSector(marginPerSectorAndOwnerDto));
				workbook.write(outputStream);
				byte[] bytes = outputStream.toByteArray();
				if (bytes != null)
					excel = Base64.getEncoder().encodeToString(bytes);
				
				responseDto.setStatus(true);
				responseDto.setStatusCode(200);
				responseDto.setData(excel);
			}
		} 
		catch (Exception e) {
			MYLOGGER.error("ExcelService | getCommoditySectormarginExcel | Error " + e.getMessage());
			e.printStackTrace();
			responseDto.setMessage(e.getLocalizedMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
		}
		MYLOGGER.info("Pricing | ExcelService | getCommoditySectormarginExcel | Completed Successfully");
		return responseDto;
	}

    /**
     * Writes one row per margin node from row index 6, after the title rows 1 to 3 (commodity,
     * sector, sourcing owner) have their placeholders replaced. Columns 0 to 4 name the node, 5 to
     * 8 are editable margins with decimal constraints, and every other column is locked and read
     * back by parseCommodityMarginPerSectorExcel at the same index. Exceptions are logged and
     * rethrown wrapped in a RuntimeException.
     */
    public XSSFWorkbook setDataToCommoditySectorMarginExcel(XSSFWorkbook workbook, CommoditySectorMarginPerSectorAndOwnerDto commoditySectorMarginPerSectorAndOwnerDto) {
        MYLOGGER.info("Pricing | ExcelService | setDataToCommoditySectorMarginExcel | Begins");
        int rowCount = 0;
        int columnCount = 0;
        XSSFRow row = null;
        XSSFCell cell = null;
        DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
        XSSFCellStyle lockedCellStyle = workbook.createCellStyle();
        lockedCellStyle.setLocked(true);

        XSSFCellStyle unlockedStyle = workbook.createCellStyle();
        unlockedStyle.setLocked(false);

        XSSFCellStyle formulaCell = workbook.createCellStyle();
        formulaCell.setLocked(false);

        try {
            if (commoditySectorMarginPerSectorAndOwnerDto != null && commoditySectorMarginPerSectorAndOwnerDto.getCommoditySectorMarginNodeDtoList() != null) {
                // Data starts at row index 6, sheet row 7; the import builds error addresses as
                // rowCount + 7 to match.
                rowCount = 6;
                XSSFSheet sheet = workbook.getSheetAt(0);

                row = sheet.getRow(1);
                cell = row.getCell(0);
                cell.setCellValue(commoditySectorMarginPerSectorAndOwnerDto.getCommodityId() != null ? cell.getStringCellValue().replace("{commodity}", commoditySectorMarginPerSectorAndOwnerDto.getCommodityId()) : cell.getStringCellValue().replace("{commodity}", "NA"));

                row = sheet.getRow(2);
                cell = row.getCell(0);
                // A null sector id or "ALL SECTORS" (any case) is shown literally; otherwise the
                // sector name is fetched by id. The import derives its on-screen value the same
                // way before comparing.
                cell.setCellValue(commoditySectorMarginPerSectorAndOwnerDto.getSectorId() != null && !commoditySectorMarginPerSectorAndOwnerDto.getSectorId().equalsIgnoreCase("ALL SECTORS") ? cell.getStringCellValue().replace("{sector}", customerDetailsFacadeLocal.getSectorBySectorId(commoditySectorMarginPerSectorAndOwnerDto.getSectorId()).getSectorName()) : cell.getStringCellValue().replace("{sector}", "ALL SECTORS"));

                row = sheet.getRow(3);
                cell = row.getCell(0);
                // A null sourcing owner is shown as ALL; the import compares this title with the
                // on-screen owner name and only warns on a mismatch.
                cell.setCellValue(commoditySectorMarginPerSectorAndOwnerDto.getSourcingOwnerId() != null ? cell.getStringCellValue().replace("{SO}", commoditySectorMarginPerSectorAndOwnerDto.getSourcingOwnerId()) : cell.getStringCellValue().replace("{SO}", "ALL"));

                for (CommoditySectorMarginNodeDto marginNodeDto : commoditySectorMarginPerSectorAndOwnerDto.getCommoditySectorMarginNodeDtoList()) {
                    row = sheet.createRow(rowCount++);
                    columnCount = 0;

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getSubCommodityNameExcel());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getAttribute1NameExcel());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getAttribute2NameExcel());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getAttribute3NameExcel());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getAttribute4NameExcel());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    // Margin at column 5 is the first editable cell; it and the three
                    // revenue-class margins after it get a decimal constraint on their single
                    // cell.
                    cell.setCellValue(marginNodeDto.getMargin() != null ? marginNodeDto.getMargin().toString() : "");
                    excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1, columnCount - 1, columnCount - 1, 0);
                    cell.setCellStyle(unlockedStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassAMargin() != null ? marginNodeDto.getRevClassAMargin().toString() : "");
                    excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1, columnCount - 1, columnCount - 1, 0);
                    cell.setCellStyle(unlockedStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassBMargin() != null ? marginNodeDto.getRevClassBMargin().toString() : "");
                    excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1, columnCount - 1, columnCount - 1, 0);
                    cell.setCellStyle(unlockedStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassCMargin() != null ? marginNodeDto.getRevClassCMargin().toString() : "");
                    excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1, columnCount - 1, columnCount - 1, 0);
                    cell.setCellStyle(unlockedStyle);

                    // Columns 9 to 11 hold the three revenue-class change flags; the import reads
                    // them with Boolean.parseBoolean.
                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassAMarginCF() != null ? marginNodeDto.getRevClassAMarginCF().toString() : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassBMarginCF() != null ? marginNodeDto.getRevClassBMarginCF().toString() : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassCMarginCF() != null ? marginNodeDto.getRevClassCMarginCF().toString() : "");
                    cell.setCellStyle(lockedCellStyle);

                    // Columns 12 to 14 hold the revenue-class inherit levels as text; the import
                    // trims them before Integer.parseInt.
                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassAMarginInheritLevel() != null ? String.valueOf(marginNodeDto.getRevClassAMarginInheritLevel()) : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassBMarginInheritLevel() != null ? String.valueOf(marginNodeDto.getRevClassBMarginInheritLevel()) : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassCMarginInheritLevel() != null ? String.valueOf(marginNodeDto.getRevClassCMarginInheritLevel()) : "");
                    cell.setCellStyle(lockedCellStyle);

                    // Columns 15 to 25 carry identity and bookkeeping fields in the order the
                    // import reads them: type, commodity, sector, owner, level, part count,
                    // status, three dates and creator.
                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getType());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getCommodityId());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getSectorId());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getSourcingOwner());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getLevel() != null ? String.valueOf(marginNodeDto.getLevel()) : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getPartCount() != null ? String.valueOf(marginNodeDto.getPartCount()) : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getStatus());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getStartDate() != null ? dateFormat.format(marginNodeDto.getStartDate()) : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getEndDate() != null ? dateFormat.format(marginNodeDto.getEndDate()) : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getCreatedOn() != null ? dateFormat.format(marginNodeDto.getCreatedOn()) : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getCreatedBy());
                    cell.setCellStyle(lockedCellStyle);

                    // leave two columns empty before the hidden detail columns
                    columnCount = columnCount + 2;
                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getMargin() != null ? marginNodeDto.getMargin().toString() : "");
                    // This locked margin copy at column 28 also receives a decimal constraint; the
                    // import skips the column.
                    excelTemplateServiceLocal.setDecimalConstraint(workbook, rowCount - 1, rowCount - 1, columnCount - 1, columnCount - 1, 0);
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getMarginLevel() != null ? String.valueOf(marginNodeDto.getMarginLevel()) : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getOwner());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getCommoditySectorMarginMaintenanceId());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getVersionId());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getNodeId());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getNodeName());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getParent());
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    // Sector change flags at columns 36 to 38, then margin inherit level and
                    // division id at 39 and 40, the last column read by the import.
                    cell.setCellValue(marginNodeDto.getRevClassASectorCF() != null ? marginNodeDto.getRevClassASectorCF().toString() : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassBSectorCF() != null ? marginNodeDto.getRevClassBSectorCF().toString() : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getRevClassCSectorCF() != null ? marginNodeDto.getRevClassCSectorCF().toString() : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getMarginInheritLevel() != null ? marginNodeDto.getMarginInheritLevel().toString() : "");
                    cell.setCellStyle(lockedCellStyle);

                    cell = row.createCell(columnCount++);
                    cell.setCellValue(marginNodeDto.getDivisionId() != null ? marginNodeDto.getDivisionId().toString() : "");
                    cell.setCellStyle(lockedCellStyle);
                }
                // The filter covers columns A to I, from the header row (sheet row 6, index 5)
                // down to the last data row.
                sheet.setAutoFilter(CellRangeAddress.valueOf("A6:I" + rowCount));
                sheet.lockAutoFilter(false);

                sheet.protectSheet("password");

                // columnCount is the width of the last row written, 41 here; with no nodes it
                // stays 0 and nothing is autosized.
                for (int i = 0; i < columnCount; i++) {
                    sheet.autoSizeColumn(i);
                }
                // Freezes the five name columns and the six title and header rows.
                sheet.createFreezePane(5, 6);
            }
        } catch (Exception e) {
            MYLOGGER.error("ExcelService | setDataToCommoditySectorMarginExcel | Error " + e.getMessage());
            throw new RuntimeException(e.getMessage(), e);
        }
        MYLOGGER.info("Pricing | ExcelService | setDataToCommoditySectorMarginExcel | Completed Successfully");
        return workbook;
    }

    /**
     * Exports customer-specific commodity margins for one commodity, sourcing owner and customer
     * version. exportCommodityDetailsForCustomer supplies the nodes and
     * setDataToCommodityCustomerMarginExcel lays them out. A null request returns a response with
     * default status fields; failures give status 500.
     */
    @Override
    public ResponseDto getCommodityCustomerMarginExcel(CommodityCustomerMarginPerCustomerDto customerMarginPerCustomerDto) {
        MYLOGGER.info("Pricing | ExcelService | customerMarginPerCustomerDto | Begins");
        ResponseDto responseDto = new ResponseDto();
        String excel = null;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            if (customerMarginPerCustomerDto != null) {
                ExcelMasterConfigDto configDto = excelTemplateServiceLocal.getExcelTemplateData("Comm_Margin_Customer");
                XSSFWorkbook workbook = excelTemplateServiceLocal.getExcelBaseTemplate(configDto);
                workbook = setDataToCommodityCustomerMarginExcel(workbook, commodityMarginServiceLocal.exportCommodityDetailsForCustomer(customerMarginPerCustomerDto, customerMarginPerCustomerDto.getVersionId()));
                workbook.write(outputStream);
                byte[] bytes = outputStream.toByteArray();
                if (bytes != null) {
                    excel = Base64.getEncoder().encodeToString(bytes);
                }
                responseDto.setStatus(true);
                responseDto.setStatusCode(200);
                responseDto.setData(excel);
            }
        } catch (Exception e) {
            MYLOGGER.error("ExcelService | getCommodityCustomerMarginExcel | Error " + e.getMessage());
            responseDto.setMessage(e.getLocalizedMessage());
            responseDto.setStatus(false);
            responseDto.setStatusCode(500);
        }
        MYLOGGER.info("Pricing | ExcelService | customerMarginPerCustomerDto | Completed Successfully");
        return responseDto;
    }

	public XSSFWorkbook setDataToCommodityCustomerMarginExcel
	(
			final XSSFWorkbook xssfWorkbook, 
			final CommodityCustomerMarginPerCustomerDto customerMarginPerCustomerDto
	)
	{
		// Writes one row per node from row index 6 after filling the commodity, sourcing owner and
		// customer title placeholders in rows 1 to 3. Column 5 is the only editable cell; columns
		// 6 to 18 and 21 to 29 are locked fields the import reads back by the same index. Unlike
		// the sector version, an exception here is only logged and the workbook is returned as it
		// stands.
		MYLOGGER.info("Pricing | ExcelService | setDataToCommodityCustomerMarginExcel | Begins");
		
		int rowCount = 0;
		int columnCount = 0;
		
		XSSFRow row = null;
		XSSFCell cell = null;
		DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		
		XSSFCellStyle lockedCellStyle = xssfWorkbook.createCellStyle();
		lockedCellStyle.setLocked(true);
		
		XSSFCellStyle unlockedStyle = xssfWorkbook.createCellStyle();
		unlockedStyle.setLocked(false);

		XSSFCellStyle formulaCell = xssfWorkbook.createCellStyle();
		formulaCell.setLocked(false);
		
		try
		{
			if(customerMarginPerCustomerDto != null && customerMarginPerCustomerDto.getCommodityCustomerMarginNodeDtoList() != null)
			{
				rowCount = 6;
				XSSFSheet sheet = xssfWorkbook.getSheetAt(0);
				
				row = sheet.getRow(1);
				cell = row.getCell(0);
				cell.setCellValue
				(
						customerMarginPerCustomerDto.getCommodityId() != null ? 
						cell.getStringCellValue().replace("{commodity}", customerMarginPerCustomerDto.getCommodityId()): 
						cell.getStringCellValue().replace("{commodity}", "NA")
				);
				
				row = sheet.getRow(2);
				cell = row.getCell(0);
				cell.setCellValue
				(
						customerMarginPerCustomerDto.getSourcingOwnerId() != null ? 
						cell.getStringCellValue().replace("{SO}", customerMarginPerCustomerDto.getSourcingOwnerId()):
						cell.getStringCellValue().replace("{SO}", "ALL")
				);
				
				row = sheet.getRow(3);
				cell = row.getCell(0);
				// The customer title is fetched by id; the import compares the name read back from
				// this row with the on-screen customer to decide on a warning.
				cell.setCellValue
				(
						customerMarginPerCustomerDto.getCustomerId() != null ? 
						cell.getStringCellValue().replace("{customer}", customerDetailsFacadeLocal.getCustomerByCustomerId(customerMarginPerCustomerDto.getCustomerId()).getCustomerName()):
						cell.getStringCellValue().replace("{customer}", "NA")
				);
				
				for(CommodityCustomerMarginNodeDto marginNodeDto: customerMarginPerCustomerDto.getCommodityCustomerMarginNodeDtoList())
				{
					row = sheet.createRow(rowCount++);
					columnCount = 0;

					cell = row.createCell(columnCount++);
					cell.setCellValue(marginNodeDto.getSubCommodityNameExcel());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);
					cell.setCellValue(marginNodeDto.getAttribute1NameExcel());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);
					cell.setCellValue(marginNodeDto.getAttribute2NameExcel());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);
					cell.setCellValue(marginNodeDto.getAttribute3NameExcel());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);
					cell.setCellValue(marginNodeDto.getAttribute4NameExcel());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//Customer Margin
					cell.setCellValue(marginNodeDto.getCustomerMargin() != null ? marginNodeDto.getCustomerMargin().toString(): "");
					// Decimal constraint on the single customer margin cell; rowCount - 1 and
					// columnCount - 1 address the cell just created.
					excelTemplateServiceLocal.setDecimalConstraint(xssfWorkbook, (rowCount - 1), (rowCount - 1), (columnCount - 1), (columnCount - 1), 0);
					cell.setCellStyle(unlockedStyle);
					
					cell = row.createCell(columnCount++);//Change Flag
					cell.setCellValue(marginNodeDto.getChangeFlag()!= null ? marginNodeDto.getChangeFlag().toString(): "");
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//Customer Margin Inherit Level
					cell.setCellValue(marginNodeDto.getCustomerMarginInheritLevel()!= null ? String.valueOf(marginNodeDto.getCustomerMarginInheritLevel()): "");
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//Type
					cell.setCellValue(marginNodeDto.getType());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//CommodityId
					cell.setCellValue(marginNodeDto.getCommodityId());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//CustomerId
					cell.setCellValue(marginNodeDto.getCustomerId());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//SourcingOwner
					cell.setCellValue(marginNodeDto.getSourcingOwner());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//Level
					cell.setCellValue(marginNodeDto.getLevel()!= null ? String.valueOf(marginNodeDto.getLevel()): "");
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//PartCount
					cell.setCellValue(marginNodeDto.getPartCount()!= null ? String.valueOf(marginNodeDto.getPartCount()): "");
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//Status
					cell.setCellValue(marginNodeDto.getStatus());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//StartDate
					cell.setCellValue(marginNodeDto.getStartDate()!= null ? dateFormat.format(marginNodeDto.getStartDate()): "");
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//EndDate
					cell.setCellValue(marginNodeDto.getEndDate()!= null ? dateFormat.format(marginNodeDto.getEndDate()): "");
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//CreatedOn
					cell.setCellValue(marginNodeDto.getCreatedOn()!= null ? dateFormat.format(marginNodeDto.getCreatedOn()): "");
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//CreatedBy
					cell.setCellValue(marginNodeDto.getCreatedBy());
					cell.setCellStyle(lockedCellStyle);
					
					// Columns 19 and 20 stay empty; the import skips them with two increments and
					// then reads this margin at column 21.
					columnCount += 2;//Skipped 2 columns
					cell = row.createCell(columnCount++);//Margin
					cell.setCellValue(marginNodeDto.getMargin()!= null ? marginNodeDto.getMargin().toString(): "");
					excelTemplateServiceLocal.setDecimalConstraint(xssfWorkbook, (rowCount - 1), (rowCount - 1), (columnCount - 1), (columnCount - 1), 0);
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//MarginLevel
					cell.setCellValue(marginNodeDto.getMarginLevel()!= null ? String.valueOf(marginNodeDto.getMarginLevel()): "");
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//Owner
					cell.setCellValue(marginNodeDto.getOwner());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//CommodityCustomerMarginId
					cell.setCellValue(marginNodeDto.getCommoditycustomerMarginId());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//VersionId
					cell.setCellValue(marginNodeDto.getVersionId());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//NodeId
					cell.setCellValue(marginNodeDto.getNodeId());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//NodeName
					cell.setCellValue(marginNodeDto.getNodeName());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//Parent
					cell.setCellValue(marginNodeDto.getParent());
					cell.setCellStyle(lockedCellStyle);
					
					cell = row.createCell(columnCount++);//DivisionId
					cell.setCellValue(marginNodeDto.getDivisionId());
					cell.setCellStyle(lockedCellStyle);
				}
				
				for(int i=0; i<columnCount; i++)//Can be done only in the end or after setting up all the values required
					sheet.autoSizeColumn(i);
				
				// Filter over columns A to F from the header at sheet row 6 to the last data row.
				sheet.setAutoFilter(CellRangeAddress.valueOf("A6:F" + rowCount)); 
				sheet.lockAutoFilter(false);
				sheet.protectSheet("password");

				// Freezes the five name columns and the six title and header rows, as in the
				// sector export.
				sheet.createFreezePane(5, 6);
			}
		}
		catch (Exception e)
		{
			MYLOGGER.error("ExcelService | setDataToCommodityCustomerMarginExcel | Error "+e.getMessage());
		}
		
		MYLOGGER.info("Pricing | ExcelService | setDataToCommodityCustomerMarginExcel | Completed Successfully");
		return xssfWorkbook;
	}
	
	/**
	 * Imports an edited commodity-per-sector margin workbook. The upload must have six header
	 * rows, the general commodity title and the same commodity id as the request. Parse errors
	 * return the error workbook in a success-shaped response with nothing saved; a sector or
	 * sourcing owner mismatch only adds a warning. On success the data carries the
	 * CommoditySectorMarginDetailsDto returned by importForSector.
	 */
	@Override
	public ResponseDto importCommodityMarginForSectorExcel(final CommoditySectorMarginExcelImportRequestDto excelImportRequestDto) 
	{
		MYLOGGER.info("Pricing | ExcelService | importCommodityMarginForSectorExcel | Begins");
		
		ExcelImportResponseDto excelImportResponseDto = null;
		String commodityIdFromExcel = null;
		
		String sectorFromExcel = null;
		String sectorFromUI = null;
		
		String sourcingOwnerFromUI = null;
		String sourcingOwnerFromExcel = null;
		
		String warningMessage = null;
		ExcelParseResponseDto excelParseResponseDto = null;
		String fileName = null;
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		
		String base64 = null;
		
		ResponseDto responseDto = null;
		boolean invalidCase = false;
		
		CommoditySectorMarginDetailsDto commoditySectorMarginDetailsDto = null;
		try
		{
			if(excelImportRequestDto != null && excelImportRequestDto.getBase64() != null)
			{
				// Six is the number of title and header rows above the data; the size check below
				// confirms the file has that structure.
				final ExcelOuputDto excelOuputDto = excelTemplateServiceLocal.getExcelData(excelImportRequestDto.getBase64(), 6);
				if(excelOuputDto != null && excelOuputDto.getHeaders() != null && excelOuputDto.getData() != null)
				{
					if(excelOuputDto.getHeaders().size() == 6)//6 is fixed to validate the structure of the excel
					{
						// Header entry 0 is the title row; its first cell is the title compared
						// with the template title below.
						fileName = (String) ((List) excelOuputDto.getHeaders().get(0)).get(0);
						
						// Each title row reads "label - value"; only a split into exactly two
						// parts gives a value, anything else gives null.
						commodityIdFromExcel =  ((String) ((List) excelOuputDto.getHeaders().get(1)).get(0)).split(" - ").length == 2 ? ((String) ((List) excelOuputDto.getHeaders().get(1)).get(0)).split(" - ")[1]: null;
						
						sectorFromExcel = ((String) ((List) excelOuputDto.getHeaders().get(2)).get(0)).split(" - ").length == 2 ? ((String) ((List) excelOuputDto.getHeaders().get(2)).get(0)).split(" - ")[1]: null;
						sourcingOwnerFromExcel = ((String) ((List) excelOuputDto.getHeaders().get(3)).get(0)).split(" - ").length == 2 ? ((String) ((List) excelOuputDto.getHeaders().get(3)).get(0)).split(" - ")[1]: null;
						
						// Builds the on-screen values the same way the export built its title
						// text, so identical selections compare equal.
						sectorFromUI = excelImportRequestDto.getSectorId() != null && !excelImportRequestDto.getSectorId().equalsIgnoreCase("ALL SECTORS") ? 
								customerDetailsFacadeLocal.getSectorBySectorId(excelImportRequestDto.getSectorId()).getSectorName(): 
								"ALL SECTORS";
						
						sourcingOwnerFromUI = excelImportRequestDto.getSourcingOwnerName() != null ? 
								excelImportRequestDto.getSourcingOwnerName(): 
								"ALL";
						
						if(fileName != null && fileName.equalsIgnoreCase("Commodity Margin Maintainance - General"))
						{
							// The commodity id from the title must equal the request's id ignoring
							// case; this is the only title field that blocks the import.
							if(commodityIdFromExcel != null && excelImportRequestDto.getCommodityId() != null && commodityIdFromExcel.equalsIgnoreCase(excelImportRequestDto.getCommodityId()))
							{
								excelParseResponseDto = parseCommodityMarginPerSectorExcel(excelOuputDto, excelImportRequestDto.getLoggedInUser());
								if(excelParseResponseDto != null)
								{
									if(excelParseResponseDto.getErrorMap().isEmpty())
									{
										// importForSector returns the refreshed margin details on
										// success; a false status marks the upload invalid.
										ResponseDto tempResponse = commodityMarginServiceLocal.importForSector(excelParseResponseDto.getParsedData());
										if(!tempResponse.isStatus())
											invalidCase = true;
										else
											commoditySectorMarginDetailsDto = (CommoditySectorMarginDetailsDto) tempResponse.getData();
									}
									else//If there is some error in the parsing and validation of the data
									{
										XSSFWorkbook xssfWorkbook = excelTemplateServiceLocal.generateErrorFileTemplate(excelParseResponseDto.getErrorMap(), fileName);
										xssfWorkbook.write(byteArrayOutputStream);
										
										byte[] bytes = byteArrayOutputStream.toByteArray();
										if(bytes != null)
											base64 = Base64.getEncoder().encodeToString(bytes);
									}
								}
								else
									invalidCase = true;
								
								// The warning is computed after parsing whether or not the parse
								// found errors, so an error response can carry it too.
								if(sectorFromExcel == null || !sectorFromExcel.equalsIgnoreCase(sectorFromUI) || sourcingOwnerFromExcel == null || !sourcingOwnerFromExcel.equalsIgnoreCase(sourcingOwnerFromUI))
									warningMessage = "The imported excel has different sector and sourcing owner combination than the combination currently being worked on.";
							}
							else
								invalidCase = true;
						}
						else
							invalidCase = true;
					}
					else
						invalidCase = true;
				}
				else
					invalidCase = true;
			}
			else
				invalidCase = true;
			
			if(invalidCase)
			{
				excelImportResponseDto = new ExcelImportResponseDto();
				excelImportResponseDto.setErrorExcelBase64(base64);
				excelImportResponseDto.setSuccessMessage("Excel Import Failed");
				excelImportResponseDto.setErrorMessage("Invalid Excel Uploaded");
				excelImportResponseDto.setSector(sectorFromExcel);
				excelImportResponseDto.setSourcingOwner(sourcingOwnerFromExcel);
				
				responseDto = new ResponseDto();
				responseDto.setStatus(false);
				responseDto.setData(excelImportResponseDto);
				responseDto.setStatusCode(500);
				responseDto.setMessage("Invalid Excel Uploaded");
			}
			else
			{
				excelImportResponseDto = new ExcelImportResponseDto();
				excelImportResponseDto.setWarningMessage(warningMessage);
				excelImportResponseDto.setErrorExcelBase64(base64);
				excelImportResponseDto.setSuccessMessage("Excel Imported Successfully");
				excelImportResponseDto.setSector(sectorFromExcel);
				excelImportResponseDto.setSourcingOwner(sourcingOwnerFromExcel);
				excelImportResponseDto.setCommoditySectorMarginDetailsDto(commoditySectorMarginDetailsDto);
				
				responseDto = new ResponseDto();
				responseDto.setStatus(true);
				responseDto.setData(excelImportResponseDto);
				responseDto.setStatusCode(200);
			}
		}
		catch (Exception e)
		{
			MYLOGGER.error("ExcelService | importCommodityMarginForSectorExcel | Error "+e.getMessage());
			
			excelImportResponseDto = new ExcelImportResponseDto();
			excelImportResponseDto.setWarningMessage(warningMessage);
			excelImportResponseDto.setErrorMessage(e.getLocalizedMessage());
			excelImportResponseDto.setErrorExcelBase64(base64);
			
			responseDto = new ResponseDto();
			responseDto.setStatus(false);
			responseDto.setData(excelImportResponseDto);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getLocalizedMessage());
		}
		
		// Completion is logged at error level on every path.
		MYLOGGER.error("ExcelService | importCommodityMarginForSectorExcel | Completed Successfully");
		return responseDto;
	}

	/**
	 * Reads each data row into a CommoditySectorMarginNodeDto by fixed column index, mirroring
	 * setDataToCommoditySectorMarginExcel. The four margins at columns 5 to 8 are validated like
	 * the customer margins: null stays null, a non-number or a value over 100 adds an error keyed
	 * by cell reference. Integer, long and date columns are parsed without checks, so a malformed
	 * value throws ParseException or NumberFormatException and aborts the whole parse.
	 */
	public ExcelParseResponseDto parseCommodityMarginPerSectorExcel(ExcelOuputDto excelOuputDto, String loggedinUser)
			throws ParseException {
		MYLOGGER.info("Pricing | ExcelService | parseCommodityMarginPerSectorExcel | Begins");
		int rowCount = 0;
		int colCount = 0;
		HashMap<String, String> errorMap = new HashMap<>();
		ExcelParseResponseDto excelParseResponseDto = new ExcelParseResponseDto();
		CommoditySectorMarginNodeDto marginNodeDto = null;
		
		DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");

		List<CommoditySectorMarginNodeDto> commoditySectorMarginNodeDtoList = new ArrayList<>();
		if (excelOuputDto != null) {
			if (excelOuputDto.getData() != null && excelOuputDto.getData().size() > 0) {
				for (List<String> rowData : excelOuputDto.getData()) {
					colCount = 0;
					marginNodeDto = new CommoditySectorMarginNodeDto();
					marginNodeDto.setSubCommodityName(rowData.get(colCount++));
					marginNodeDto.setAttribute1Name(rowData.get(colCount++));
					marginNodeDto.setAttribute2Name(rowData.get(colCount++));
					marginNodeDto.setAttribute3Name(rowData.get(colCount++));
					marginNodeDto.setAttribute4Name(rowData.get(colCount++));
					// error keys are sheet cell references; data rows start at sheet row 7
					if (rowData.get(colCount) == null) {
						marginNodeDto.setMargin(null);
						colCount++;
					} else if (!isNumber(rowData.get(colCount))) {
						errorMap.put(CellReference.convertNumToColString(colCount) + "" + (rowCount + 7),
								"Invalid Data Type: Should be number");
						colCount++;
					} else if (Double.parseDouble(rowData.get(colCount)) > 100) {
						errorMap.put(CellReference.convertNumToColString(colCount) + "" + (rowCount + 7),
								"Margin should not be more than 100");
						colCount++;
					} else {
						marginNodeDto.setMargin(new BigDecimal(rowData.get(colCount++)));
					}
					// Revenue-class margins A, B and C at columns 6 to 8 follow the same three-way
					// check as the main margin.
					if (rowData.get(colCount) == null) {
						marginNodeDto.setRevClassAMargin(null);
						colCount++;
					} else if (!isNumber(rowData.get(colCount))) {
						errorMap.put(CellReference.convertNumToColString(colCount) + "" + (rowCount + 7),
								"Invalid Data Type: Should be number");
						colCount++;
					} else if (Double.parseDouble(rowData.get(colCount)) > 100) {
						errorMap.put(CellReference.convertNumToColString(colCount) + "" + (rowCount + 7),
								"Margin should not be more than 100");
						colCount++;
					} else {
						marginNodeDto.setRevClassAMargin(new BigDecimal(rowData.get(colCount++)));
					}

					if (rowData.get(colCount) == null) {
						marginNodeDto.setRevClassBMargin(null);
						colCount++;
					} else if (!isNumber(rowData.get(colCount))) {
						errorMap.put(CellReference.convertNumToColString(colCount) + "" + (rowCount + 7),
								"Invalid Data Type: Should be number");
						colCount++;
					} else if (Double.parseDouble(rowData.get(colCount)) > 100) {
						errorMap.put(CellReference.convertNumToColString(colCount) + "" + (rowCount + 7),
								"Margin should not be more than 100");
						colCount++;
					} else {
						marginNodeDto.setRevClassBMargin(new BigDecimal(rowData.get(colCount++)));
					}

					if (rowData.get(colCount) == null) {
						marginNodeDto.setRevClassCMargin(null);
						colCount++;
					} else if (!isNumber(rowData.get(colCount))) {
						errorMap.put(CellReference.convertNumToColString(colCount) + "" + (rowCount + 7),
								"Invalid Data Type: Should be number");
						colCount++;
					} else if (Double.parseDouble(rowData.get(colCount)) > 100) {
						errorMap.put(CellReference.convertNumToColString(colCount) + "" + (rowCount + 7),
								"Margin should not be more than 100");
						colCount++;
					} else {
						marginNodeDto.setRevClassCMargin(new BigDecimal(rowData.get(colCount++)));
					}

					// Change flags at columns 9 to 11 never fail: Boolean.parseBoolean returns
					// false for any text other than "true".
					marginNodeDto.setRevClassAMarginCF(
							rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount)) : null);
					colCount++;
					marginNodeDto.setRevClassBMarginCF(
							rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount)) : null);
					colCount++;
					marginNodeDto.setRevClassCMarginCF(
							rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount)) : null);
					colCount++;
					// Inherit levels, level and part count are trimmed before parsing, so stray
					// spaces are tolerated but decimals such as "2.0" are not.
					marginNodeDto.setRevClassAMarginInheritLevel(rowData.get(colCount) != null
							? Integer.parseInt(rowData.get(colCount).trim())
							: null);
					colCount++;
					marginNodeDto.setRevClassBMarginInheritLevel(rowData.get(colCount) != null
							? Integer.parseInt(rowData.get(colCount).trim())
							: null);
					colCount++;
					marginNodeDto.setRevClassCMarginInheritLevel(rowData.get(colCount) != null
							? Integer.parseInt(rowData.get(colCount).trim())
							: null);
					colCount++;
					marginNodeDto.setType(rowData.get(colCount++));
					marginNodeDto.setCommodityId(rowData.get(colCount++));
					marginNodeDto.setSectorId(rowData.get(colCount++));
					marginNodeDto.setSourcingOwner(rowData.get(colCount++));
					marginNodeDto.setLevel(rowData.get(colCount) != null ? Integer.parseInt(rowData.get(colCount).trim())
							: null);
					colCount++;
					marginNodeDto.setPartCount(rowData.get(colCount) != null ? Long.parseLong(rowData.get(colCount).trim())
							: null);
					colCount++;
					marginNodeDto.setStatus(rowData.get(colCount++));
					marginNodeDto.setStartDate(rowData.get(colCount) != null ? dateFormat.parse(rowData.get(colCount))
							: null);
					colCount++;
					marginNodeDto
							.setEndDate(rowData.get(colCount) != null ? dateFormat.parse(rowData.get(colCount)) : null);
					colCount++;
					marginNodeDto.setCreatedOn(rowData.get(colCount) != null ? dateFormat.parse(rowData.get(colCount))
							: null);
					colCount++;
					marginNodeDto.setCreatedBy(rowData.get(colCount++));
					marginNodeDto.setUpdatedBy(loggedinUser);
					// These three increments skip the two empty columns 26 and 27 and the locked
					// margin copy at 28, landing on the margin level at column 29.
					colCount++;
					// Today's date at midnight, produced by formatting and re-parsing with the
					// dashed pattern.
					marginNodeDto.setUpdatedOn(dateFormat.parse(dateFormat.format(new Date())));
					colCount++;
					colCount++;
					marginNodeDto.setMarginLevel(rowData.get(colCount) != null
							? Integer.parseInt(rowData.get(colCount).trim())
							: null);
					colCount++;
					marginNodeDto.setOwner(rowData.get(colCount++));
					marginNodeDto.setCommoditySectorMarginMaintenanceId(rowData.get(colCount++));
					marginNodeDto.setVersionId(rowData.get(colCount++));
					marginNodeDto.setNodeId(rowData.get(colCount++));
					marginNodeDto.setNodeName(rowData.get(colCount++));
					marginNodeDto.setParent(rowData.get(colCount++));
					marginNodeDto.setRevClassASectorCF(
							rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount)) : null);
					colCount++;
					marginNodeDto.setRevClassBSectorCF(
							rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount)) : null);
					colCount++;
					marginNodeDto.setRevClassCSectorCF(
							rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount)) : null);
					colCount++;
					marginNodeDto.setMarginInheritLevel(rowData.get(colCount) != null
							? Integer.parseInt(rowData.get(colCount).trim())
							: null);
					colCount++;
					// Division id at column 40 is the last field; the export writes exactly these
					// 41 columns.
					marginNodeDto.setDivisionId(rowData.get(colCount++));

					commoditySectorMarginNodeDtoList.add(marginNodeDto);
					rowCount++;
				}
			}
		}
		excelParseResponseDto.setErrorMap(errorMap);
		excelParseResponseDto.setParsedData(commoditySectorMarginNodeDtoList);

		MYLOGGER.info("Pricing | ExcelService | parseCommodityMarginPerSectorExcel | Completed Successfully");
		return excelParseResponseDto;
	}

	/**
	 * Imports an edited customer-specific commodity margin workbook. The upload must have six
	 * header rows, the customer-specific title and the request's commodity id. Unlike the sector
	 * import, parse errors mark the upload invalid, so the error workbook comes back with status
	 * 500. A customer or sourcing owner mismatch only sets a warning, and only when the title
	 * yields a customer name.
	 */
	@Override
	public ResponseDto importCommodityMarginForCustomerExcel(
			CommodityCustomerMarginExcelImportRequestDto excelImportRequestDto) {
		MYLOGGER.info("Pricing | ExcelService | importCommodityMarginForCustomerExcel | Begins");
		ExcelImportResponseDto excelImportResponseDto = null;
		System.err.println("Entered");
		System.err.println("data:" + excelImportRequestDto);
		String commodityIdFromExcel = null;
		String customerFromExcel = null;
		String customerFromUI = null;
		String sourcingOwnerFromExcel = null;
		String sourcingOwnerFromUI = null;
		String warningMessage = null;
		ExcelParseResponseDto excelParseResponseDto = null;
		String fileName = null;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		String base64 = null;
		ResponseDto responseDto = null;
		boolean isInvalidExcel = false;
		try {
			if (excelImportRequestDto != null && excelImportRequestDto.getBase64() != null) {
				ExcelOuputDto excelOuputDto = excelTemplateServiceLocal
						.getExcelData(excelImportRequestDto.getBase64(), 6);
				if (excelOuputDto != null && excelOuputDto.getHeaders() != null && excelOuputDto.getData() != null) {
					if (excelOuputDto.getHeaders().size() == 6) {
						fileName = excelOuputDto.getHeaders().get(0).get(0);
						commodityIdFromExcel = excelOuputDto.getHeaders().get(1).get(0).split(" - ").length == 2
								? excelOuputDto.getHeaders().get(1).get(0).split(" - ")[1]
								: null;
						sourcingOwnerFromExcel = excelOuputDto.getHeaders().get(2).get(0).split(" - ").length == 2
								? excelOuputDto.getHeaders().get(2).get(0).split(" - ")[1]
								: null;
						// Title row 3 carries the customer; row 2 carries the sourcing owner, the
						// reverse of the sector workbook's order.
						customerFromExcel = excelOuputDto.getHeaders().get(3).get(0).split(" - ").length == 2
								? excelOuputDto.getHeaders().get(3).get(0).split(" - ")[1]
								: null;
						customerFromUI = excelImportRequestDto.getCustomerId() != null ? customerDetailsFacadeLocal
								.getCustomerByCustomerId(excelImportRequestDto.getCustomerId()).getCustomerName()
								: "NA";
						sourcingOwnerFromUI = excelImportRequestDto.getSourcingOwnerName() != null
								? excelImportRequestDto.getSourcingOwnerName()
								: "ALL";
						if (fileName != null
								&& fileName.equalsIgnoreCase("Commodity Margin Maintainance - Customer Specific")) {
							if (commodityIdFromExcel != null && excelImportRequestDto.getCommodityId() != null
									&& commodityIdFromExcel.equalsIgnoreCase(excelImportRequestDto.getCommodityId())) {
								excelParseResponseDto = parseCommodityMarginPerCustomerExcel(excelOuputDto,excelImportRequestDto.getLoggedInUser());
								if (excelParseResponseDto != null) {
									if (excelParseResponseDto.getErrorMap().isEmpty()) {
										// importForCustomer saves the parsed nodes; a false status
										// marks the upload invalid but keeps any warning computed
										// below.
										ResponseDto importResponse = commodityMarginServiceLocal.importForCustomer(excelParseResponseDto.getParsedData());
										if(!importResponse.isStatus()) {
											isInvalidExcel = true;
										}
									} else {
										XSSFWorkbook workbook = excelTemplateServiceLocal.generateErrorFileTemplate(
												excelParseResponseDto.getErrorMap(), fileName);
										workbook.write(outputStream);
										byte[] bytes = outputStream.toByteArray();
										if (bytes != null) {
											base64 = Base64.getEncoder().encodeToString(bytes);
										}
										isInvalidExcel = true;
									}
									// No warning is raised when the customer cannot be read from
									// the title, even if the sourcing owner differs.
									if (customerFromExcel != null
											&& (!customerFromExcel.equalsIgnoreCase(customerFromUI)
													|| sourcingOwnerFromExcel == null
													|| !sourcingOwnerFromExcel.equalsIgnoreCase(sourcingOwnerFromUI))) {
										warningMessage = "The imported excel has different customer and sourcing owner combination than the combination currently being worked on.";
									}
								} else {
									isInvalidExcel = true;
								}
							} else {
								isInvalidExcel = true;
							}
						} else {
							isInvalidExcel = true;
						}
					} else {
						isInvalidExcel = true;
					}
				} else {
					isInvalidExcel = true;
				}
			} else {
				isInvalidExcel = true;
			}
			if (isInvalidExcel) {
				excelImportResponseDto = new ExcelImportResponseDto();
				responseDto = new ResponseDto();
				excelImportResponseDto.setErrorExcelBase64(base64);
				// The invalid response sets no message, only the error text inside the data,
				// unlike the other two margin imports.
				excelImportResponseDto.setErrorMessage("Invalid Excel  Uploaded");
				responseDto.setData(excelImportResponseDto);
				responseDto.setStatus(false);
				responseDto.setStatusCode(500);
			} else {
				excelImportResponseDto = new ExcelImportResponseDto();
				excelImportResponseDto.setWarningMessage(warningMessage);
				excelImportResponseDto.setErrorExcelBase64(base64);
				excelImportResponseDto.setCustomer(customerFromExcel);
				excelImportResponseDto.setSourcingOwner(sourcingOwnerFromExcel);
				excelImportResponseDto.setSuccessMessage("Excel Imported Successfully");
				responseDto = new ResponseDto();
				responseDto.setStatus(true);
				responseDto.setData(excelImportResponseDto);
				responseDto.setStatusCode(200);
			}

		} catch (Exception e) {
			MYLOGGER.error(
					"Pricing | ExcelService | importCommodityMarginForCustomerExcel | Message : " + e.getMessage());
			e.printStackTrace();
			excelImportResponseDto = new ExcelImportResponseDto();
			excelImportResponseDto.setWarningMessage(warningMessage);
			excelImportResponseDto.setErrorMessage(e.getLocalizedMessage());
			excelImportResponseDto.setErrorExcelBase64(base64);
			responseDto = new ResponseDto();
			responseDto.setStatus(false);
			responseDto.setData(excelImportResponseDto);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getLocalizedMessage());
		}
		MYLOGGER.info(
				"Pricing | ExcelService | importCommodityMarginForCustomerExcel | Completed Completed Successfully");
		return responseDto;
	}

	/**
	 * Reads each data row into a CommodityCustomerMarginNodeDto by fixed column index, mirroring
	 * setDataToCommodityCustomerMarginExcel. Only the customer margin at column 5 is validated
	 * (null, number, at most 100); errors use sheet row rowCount + 7, matching data from row index
	 * 6. The margin copy at column 21 is read back without validation through new BigDecimal after
	 * trimming, so a non-number there throws and aborts the parse.
	 */
	public ExcelParseResponseDto parseCommodityMarginPerCustomerExcel(ExcelOuputDto excelOuputDto, String loggedinUser)
			throws ParseException {
		MYLOGGER.info("Pricing | ExcelService | parseCommodityMarginPerCustomerExcel | Begins");
		
		int rowCount = 0;
		int colCount = 0;
		HashMap<String , String> errorMap = new HashMap<>();
		ExcelParseResponseDto excelParseResponseDto = new ExcelParseResponseDto();
		CommodityCustomerMarginNodeDto marginNodeDto =null;
		DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
		 List<CommodityCustomerMarginNodeDto> customerMarginNodeDtos = new ArrayList<>();
	

		if(excelOuputDto!=null && excelOuputDto.getData()!=null && excelOuputDto.getData().size()>0) {
				
			for (List<String> rowData : excelOuputDto.getData()) {
				
				colCount=0;
				marginNodeDto = new CommodityCustomerMarginNodeDto();
				marginNodeDto.setSubCommodityName(rowData.get(colCount++));
				marginNodeDto.setAttribute1Name(rowData.get(colCount++));
				marginNodeDto.setAttribute2Name(rowData.get(colCount++));
				marginNodeDto.setAttribute3Name(rowData.get(colCount++));
				marginNodeDto.setAttribute4Name(rowData.get(colCount++));
				if(rowData.get(colCount)==null) {
					marginNodeDto.setCustomerMargin(null);
					colCount++;
				} else if(!isNumber(rowData.get(colCount))) {
					errorMap.put(CellReference.convertNumToColString(colCount)+""+(rowCount+7), "Invalid Data Type: Should be number");
					colCount++;
				} else if(Double.parseDouble(rowData.get(colCount))>100) {
					errorMap.put(CellReference.convertNumToColString(colCount)+""+(rowCount+7), "Margin should not be more than 100");
					colCount++;
				} else {
					marginNodeDto.setCustomerMargin(new BigDecimal(rowData.get(colCount++)));
				}
				// Change flag at column 6 and inherit level at column 7; the level is trimmed
				// before Integer.parseInt.
				marginNodeDto.setChangeFlag(rowData.get(colCount)!=null?Boolean.parseBoolean(rowData.get(colCount)):null);
				colCount++;
				marginNodeDto.setCustomerMarginInheritLevel(rowData.get(colCount)!=null?Integer.parseInt(rowData.get(colCount).trim()):null);
				colCount++;
				marginNodeDto.setType(rowData.get(colCount++));
				marginNodeDto.setCommodityId(rowData.get(colCount++));
				marginNodeDto.setCustomerId(rowData.get(colCount++));
				marginNodeDto.setSourcingOwner(rowData.get(colCount++));
				marginNodeDto.setLevel(rowData.get(colCount)!=null?Integer.parseInt(rowData.get(colCount).trim()):null);
				colCount++;
				marginNodeDto.setPartCount(rowData.get(colCount)!=null?Long.parseLong(rowData.get(colCount).trim()):null);
				colCount++;
				marginNodeDto.setStatus(rowData.get(colCount++));
				marginNodeDto.setStartDate(rowData.get(colCount)!=null?dateFormat.parse(rowData.get(colCount)):null);
				colCount++;
				marginNodeDto.setEndDate(rowData.get(colCount)!=null?dateFormat.parse(rowData.get(colCount)):null);
				colCount++;
				marginNodeDto.setCreatedOn(rowData.get(colCount)!=null?dateFormat.parse(rowData.get(colCount)):null);
				colCount++;
				marginNodeDto.setCreatedBy(rowData.get(colCount++));
				marginNodeDto.setUpdatedBy(loggedinUser);
				// Two increments skip the empty columns 19 and 20 written by the export, reaching
				// the margin at column 21.
				colCount++;
				marginNodeDto.setUpdatedOn(dateFormat.parse(dateFormat.format(new Date())));
				colCount++;
				marginNodeDto.setMargin(rowData.get(colCount)!=null?new BigDecimal(rowData.get(colCount).trim()):null);
				colCount++;
				marginNodeDto.setMarginLevel(rowData.get(colCount)!=null?Integer.parseInt(rowData.get(colCount).trim()):null);
				colCount++;
				marginNodeDto.setOwner(rowData.get(colCount++));
				marginNodeDto.setCommoditycustomerMarginId(rowData.get(colCount++));
				marginNodeDto.setVersionId(rowData.get(colCount++));
				marginNodeDto.setNodeId(rowData.get(colCount++));
				marginNodeDto.setNodeName(rowData.get(colCount++));
				marginNodeDto.setParent(rowData.get(colCount++));
				marginNodeDto.setDivisionId(rowData.get(colCount++));	
				customerMarginNodeDtos.add(marginNodeDto);
				rowCount++;
			}
			
		}
		excelParseResponseDto.setErrorMap(errorMap);
		excelParseResponseDto.setParsedData(customerMarginNodeDtos);
		MYLOGGER.info("Pricing | ExcelService | parseCommodityMarginPerCustomerExcel | Completed Successfully");
		return excelParseResponseDto;
		
	}

	

	/**
	 * Loads every dropdown row for a screen and groups them by dropdown name into lists of
	 * key/value pairs, in the order the DAO returns them. The response is marked 200 before the
	 * query; an exception replaces that with status 500 and the message, and leaves the data
	 * unset.
	 */
	public ResponseDto getDropDownsByModuleName(String screenName) {
		MYLOGGER.info("Pricing | ExcelService | getDropDownsByModuleName | Begins");
		ResponseDto responseDto = new ResponseDto();
		UILookUpDto uiLookUpDto=new UILookUpDto();
		HashMap<String, List<LookUpDto>> map =new HashMap<>();
		try {
			
			
			responseDto.setStatus(Boolean.TRUE);
			responseDto.setStatusCode(200);
			// A null list from the DAO would throw at size() and take the 500 path.
			List<DropdownTableDto> list = dropdownTableDao.getDropDownsByModuleName(screenName);
			for(int i=0;i<list.size();i++)
			{
				// containsKey decides whether to extend an existing list or start one; both
				// branches copy the key and value into a new LookUpDto.
				if(map.containsKey(list.get(i).getDropdownName()))
				{
					List<LookUpDto> lookUpList = map.get(list.get(i).getDropdownName());
					LookUpDto lookUpDto = new LookUpDto();
					lookUpDto.setKey(list.get(i).getKey());
					lookUpDto.setValue(list.get(i).getValue());
					lookUpList.add(lookUpDto);
					map.put(list.get(i).getDropdownName(),lookUpList );
				}
				else
				{
					List<LookUpDto> lookUpList =  new ArrayList<>();
					LookUpDto lookUpDto = new LookUpDto();
					lookUpDto.setKey(list.get(i).getKey());
					lookUpDto.setValue(list.get(i).getValue());
					lookUpList.add(lookUpDto);
					map.put(list.get(i).getDropdownName(),lookUpList );
				}
				
			}
			uiLookUpDto.setLookUps(map);
			responseDto.setData(uiLookUpDto);
		} catch (Exception e) {
			MYLOGGER.error("Pricing | ExcelService | getDropDownsByModuleName | Message : " + e.getMessage());
			responseDto.setStatus(Boolean.FALSE);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		}
		MYLOGGER.info("Pricing | ExcelService | getDropDownsByModuleName | Completed Successfully");
		return responseDto;
	}



	/**
	 * Builds the price workbook export for one of three types: 1 General Price, 2 Customer
	 * Restricted Price, 3 Customer Agreed Price. It adds the type's editable and calculated
	 * columns to the variant's column list unless already present, runs the variant query, and
	 * passes the rows to createBaseTemaplateForWorkbook. The response carries the unwritten
	 * SXSSFWorkbook; an empty result keeps status 200 with a message and no workbook, and an
	 * exception gives status 500.
	 */
	@Override
	
	public WorkbookExcelResponse generateWorkbookExcel(WorkbookExcelExportDto workbookExcelExportDto) {
		MYLOGGER.info(" Pricing | ExcelService | generateWorkbookExcel | Execution start input " + workbookExcelExportDto);
		LocalDateTime methodStart = LocalDateTime.now();
		WorkbookExcelResponse workbookExcelResponse = new WorkbookExcelResponse();
		workbookExcelResponse.setStatusCode(200);
		workbookExcelResponse.setMessage("Exported Successfully");

		// Other type numbers leave the excel type as the caller set it; a null type later returns
		// status 200 with "Excel type mandatory".
		if (workbookExcelExportDto.getType() == 1) {
			workbookExcelExportDto.setExcelType("General Price");
		} else if (workbookExcelExportDto.getType() == 2) {
			workbookExcelExportDto.setExcelType("Customer Restricted Price");
		} else if (workbookExcelExportDto.getType() == 3) {
			workbookExcelExportDto.setExcelType("Customer Agreed Price");
		}

		try {
			if (workbookExcelExportDto.getExcelType() != null) {
				List<VariantOperationsDto> filterVariantOperationList = new ArrayList<>();
				Map<String, String> mandatoryColumnsMap = new HashMap<>();
				Map<String, String> calColumnsMap = new HashMap<>();

				// PLANT and JPN are requested so every row carries its key.
				// createBaseTemaplateForWorkbook removes them from the mandatory map again and
				// writes hidden :CAL copies of them, which the import reads.
				mandatoryColumnsMap.put("PLANT", "Plant");
				mandatoryColumnsMap.put("JPN", "JPN");

				// Excel Type Dependent Columns
				if (workbookExcelExportDto.getExcelType().equals("General Price")) {
					mandatoryColumnsMap.put("FINAL_FCST_COST", "Final Fcst Cost (PP1)");
					mandatoryColumnsMap.put("IS_REVIEWED", "Tag/Watch");
					mandatoryColumnsMap.put("SCDM_REASON", "SCDM Reason");
					mandatoryColumnsMap.put("SCDM_NOTES", "SCDM Notes");
					mandatoryColumnsMap.put("FINAL_MARGIN", "Final Margin %");
					mandatoryColumnsMap.put("FINAL_PRICE_NEW", "Final Price");

				} else if (workbookExcelExportDto.getExcelType().equals("Customer Restricted Price")) {
					mandatoryColumnsMap.put("FINAL_PRICE_NEW", "Final Price");
					mandatoryColumnsMap.put("FINAL_MARGIN", "Final Margin %");

				} else if (workbookExcelExportDto.getExcelType().equals("Customer Agreed Price")) {
					mandatoryColumnsMap.put("CUSTOMER_AGREED_PRICE", "Customer Agreed Price");
				}

				// Excel Type Dependent Calculated Columns
				if (!workbookExcelExportDto.getExcelType().equals("General Price")
						&& !workbookExcelExportDto.getExcelType().equals("Customer Restricted Price")) {
					if (workbookExcelExportDto.getExcelType().equals("Customer Agreed Price")) {
						calColumnsMap.put("GROSS_DEMAND", "Gross Demand");
						calColumnsMap.put("FINAL_FCST_COST", "Final Fcst Cost (PP1)");
						calColumnsMap.put("CUSTOMER_CURR_FX_RATE", "Customer Curr Fx Rate");
					}
				} else {
					calColumnsMap.put("LAST_CYCLE_FINAL_PRICE", "Last Cycle Final Price");
					calColumnsMap.put("GROSS_DEMAND", "Gross Demand");
					if (workbookExcelExportDto.getExcelType().equals("Customer Restricted Price")) {
						calColumnsMap.put("FINAL_FCST_COST", "Final Fcst Cost (PP1)");

					}
					calColumnsMap.put("CUSTOMER_CURR_FX_RATE", "Customer Curr Fx Rate");

					if (workbookExcelExportDto.getExcelType().equals("General Price")) {
						calColumnsMap.put("PP2", "PP2");
					}
				}

				// getFilterColumnList lists the column ids the caller already asked for; required
				// columns missing from it are appended as displayed, unfiltered, unsorted
				// operations. A null list throws here and the catch answers with status 500.
				List<String> filterColumnList = workbookExcelExportDto.getFilterColumnList();

				for (Map.Entry<String, String> entry : mandatoryColumnsMap.entrySet()) {
					if (!filterColumnList.contains(entry.getKey())) {
						VariantOperationsDto variantOperationsDto = new VariantOperationsDto();
						variantOperationsDto.setColumnId(entry.getKey());
						variantOperationsDto.setIsDisplay(Boolean.TRUE);
						// IS_REVIEWED gets data type BOOLEAN; the others get a single space, which
						// matches none of the DECIMAL, BOOLEAN or DATE checks in
						// createBaseTemaplateForWorkbook.
						if (entry.getKey().equals("IS_REVIEWED")) {
							variantOperationsDto.setDataType("BOOLEAN");
						} else {
							variantOperationsDto.setDataType(" ");
						}
						
						variantOperationsDto.setIsFilter(Boolean.FALSE);
						variantOperationsDto.setIsSort(Boolean.FALSE);

						filterVariantOperationList.add(variantOperationsDto);
					}
				}

				for (Map.Entry<String, String> entry : calColumnsMap.entrySet()) {
					if (!filterColumnList.contains(entry.getKey())) {
						VariantOperationsDto variantOperationsDto = new VariantOperationsDto();
						variantOperationsDto.setColumnId(entry.getKey());
						variantOperationsDto.setIsDisplay(Boolean.TRUE);
						variantOperationsDto.setDataType(" ");
						variantOperationsDto.setIsFilter(Boolean.FALSE);
						variantOperationsDto.setIsSort(Boolean.FALSE);

						filterVariantOperationList.add(variantOperationsDto);
					}
				}

				// The caller's own filter operations follow the added ones in the list passed to
				// the query.
				if (workbookExcelExportDto.getFilterVariantOperationList() != null
						&& !workbookExcelExportDto.getFilterVariantOperationList().isEmpty())
					filterVariantOperationList.addAll(workbookExcelExportDto.getFilterVariantOperationList());

				JpnPlantVariantUiDto jpnPlantVariantUiDto = new JpnPlantVariantUiDto();
				jpnPlantVariantUiDto.setUserId(workbookExcelExportDto.getUserId());
				jpnPlantVariantUiDto.setVariantId(workbookExcelExportDto.getVariantId());
				jpnPlantVariantUiDto.setWorkbookId(workbookExcelExportDto.getWorkbookId());
				jpnPlantVariantUiDto.setFilterVariantOperationList(filterVariantOperationList);
				jpnPlantVariantUiDto.setIsDisplayAll("O");
				jpnPlantVariantUiDto.setGlobalSearch(workbookExcelExportDto.getGlobalSearch());

				ResponseDto response = jpnPriceSettingFacadeLocal.triggerQuery(jpnPlantVariantUiDto, null, null,
						Boolean.TRUE);
				MYLOGGER.debug(" Pricing | ExcelService | generateWorkbookExcel | variant data " + response);
				// The data is cast to VariantDetailsUiDto: getProperty supplies the column
				// definitions and getValues one map per row keyed by column id.
				VariantDetailsUiDto variantDetailsUiDto = (VariantDetailsUiDto) response.getData();

				// :OLD keys are added only after the query, so they are never requested as
				// columns; they label hidden copies of the editable columns that keep the exported
				// values for change detection on import.
				if (workbookExcelExportDto.getExcelType().equals("General Price")) {
					mandatoryColumnsMap.put("FINAL_FCST_COST:OLD", "Final Fcst Cost (PP1):old");
					mandatoryColumnsMap.put("IS_REVIEWED:OLD", "Tag/Watch:old");
					mandatoryColumnsMap.put("SCDM_REASON:OLD", "SCDM Reason:old");
					mandatoryColumnsMap.put("SCDM_NOTES:OLD", "SCDM Notes:old");
					mandatoryColumnsMap.put("FINAL_MARGIN:OLD", "Final Margin %:old");
					mandatoryColumnsMap.put("FINAL_PRICE_NEW:OLD", "Final Price:old");

				} else if (workbookExcelExportDto.getExcelType().equals("Customer Restricted Price")) {

					mandatoryColumnsMap.put("FINAL_PRICE_NEW:OLD", "Final Price:old");
					mandatoryColumnsMap.put("FINAL_MARGIN:OLD", "Final Margin %:old");

				} else if (workbookExcelExportDto.getExcelType().equals("Customer Agreed Price")) {
					mandatoryColumnsMap.put("CUSTOMER_AGREED_PRICE:OLD",
							"Customer Agreed Price:old");
				}

				// An empty result or a failed query returns status 200 with a message and no
				// workbook.
				if (variantDetailsUiDto != null && response.isStatus()
						&& !ServicesUtil.isEmpty(variantDetailsUiDto.getValues())) {
					SXSSFWorkbook workbook = createBaseTemaplateForWorkbook(variantDetailsUiDto,
							workbookExcelExportDto, mandatoryColumnsMap, calColumnsMap);

					workbookExcelResponse.setWorkbook(workbook);
				} else {
					workbookExcelResponse.setMessage("Data is not available : " + response.getMessage());
				}
			} else {
				workbookExcelResponse.setMessage("Excel type mandatory");
			}

		} catch (Exception e) {
			MYLOGGER.error("Pricing | ExcelService | generateWorkbookExcel | Message : " + e.getMessage());
			workbookExcelResponse.setMessage("Failed :" + e.getMessage());
			workbookExcelResponse.setStatusCode(500);
		}
		LocalDateTime methodEnd = LocalDateTime.now();
		// Logs the elapsed milliseconds of the whole export, the query included.
		MYLOGGER.debug(" ExcelService | generateWorkbookExcel |  Genarate workbook time : "
				+ Duration.between(methodStart, methodEnd).toMillis());
		MYLOGGER.info(" ExcelService | generateWorkbookExcel | Execution end ");
		return workbookExcelResponse;
	}

	/**
	 * Lays out the price workbook: row 0 hidden metadata, row 1 hidden column keys, rows 2 and 3
	 * titles, row 4 column labels, data from row 5. Labeled variant columns come first in property
	 * order, then the type's editable block, its :OLD copies and the hidden :CAL inputs.
	 * squenceMap maps each key to its column index and lengthMap to its width; both drive
	 * setDataToWorkbookExcel and the column widths.
	 */
	private SXSSFWorkbook createBaseTemaplateForWorkbook(VariantDetailsUiDto variantDetailsUiDto,
			WorkbookExcelExportDto workbookExcelExportDto,Map<String, String> mandatoryColumnsMap,
						  Map<String, String> calColumnsMap) {
		
		Map<String,Integer> squenceMap = new HashMap<>();
		Map<String,Integer> lengthMap = new HashMap<>();
		
		List<String> booleanColumns = new ArrayList<>();
		List<String> dateColumns = new ArrayList<>();
		List<String> decimalColumns = new ArrayList<>();
		
		// SXSSFWorkbook keeps a window of 100 rows in memory and flushes older rows to compressed
		// temporary files; a flushed row can no longer be changed, so each row is completed before
		// the writer moves on.
		SXSSFWorkbook wb = new SXSSFWorkbook(100);
		wb.setCompressTempFiles(true);
		SXSSFSheet sheet = wb.createSheet("Priceworkbook "+workbookExcelExportDto.getExcelType() );
		sheet.setRandomAccessWindowSize(100);
		
		List<VariantOperationsDto> variantOperationsDtoList = variantDetailsUiDto.getProperty();
		int size = variantOperationsDtoList.size();
		
		Row firstHeaderRow = sheet.createRow(0);
		
		// Row 0 holds user id, workbook id and excel type; the import reads cells 1 and 2 to
		// confirm the upload belongs to this workbook and type.
		Cell cell01 = firstHeaderRow.createCell(0);
		cell01.setCellValue(workbookExcelExportDto.getUserId());
		
		Cell cell02 = firstHeaderRow.createCell(1);
		cell02.setCellValue(workbookExcelExportDto.getWorkbookId());
				
		Cell cell03 = firstHeaderRow.createCell(2);
		cell03.setCellValue(workbookExcelExportDto.getExcelType());
		
		// Row 1 holds one key per column, "columnId-true" for columns the import reads and
		// "columnId-false" for display-only variant columns.
		Row secondHeaderRow = sheet.createRow(1);
		Row thirdHeaderRow = sheet.createRow(2);
		
		Cell headerRow2Cell = thirdHeaderRow.createCell(0);
		headerRow2Cell.setCellValue("Price WorkBook - "+workbookExcelExportDto.getExcelType());
		headerRow2Cell.setCellStyle(this.getCellStyle(wb, false, IndexedColors.YELLOW.getIndex() , true, true, null));
		
		Row forthHeaderRow = sheet.createRow(3);
		
		Cell headerRow3Cell = forthHeaderRow.createCell(0);
		// The import splits this text on "-" and takes the second part as the customer name for
		// its email subject.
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
			
		// JPN and PLANT are removed so that, when the variant shows them, they are laid out as
		// ordinary variant columns; their -true keys go only on the hidden :CAL copies.
		mandatoryColumnsMap.remove("JPN");
		mandatoryColumnsMap.remove("PLANT");
		
		int columnSize = 0;
		for (int i = 0; i < size; i++) {
			// Variant columns without a label, or that are mandatory columns, are skipped here;
			// mandatory ones get fixed places after the variant block. Example: with 8 labeled,
			// non-mandatory variant columns, columnSize ends at 8 and General Price puts
			// FINAL_FCST_COST at index 8.
			if (!ServicesUtil.isEmpty(variantOperationsDtoList.get(i).getColumnLabel()) && 
					!mandatoryColumnsMap.containsKey(variantOperationsDtoList.get(i).getColumnId())) {
				
				Cell cell = this.getCellWithValue(fifthHeaderRow, columnSize, variantOperationsDtoList.get(i).getColumnLabel());
				cell.setCellStyle(headerRowCellStyle);
				
				this.getCellWithValue(secondHeaderRow, columnSize, 
						variantOperationsDtoList.get(i).getColumnId()+"-"+Boolean.FALSE);
				
				squenceMap.put(variantOperationsDtoList.get(i).getColumnId(), columnSize);
				
				// The data type decides width and formatting: DECIMAL gets width 25 and decimal
				// formatting, BOOLEAN and DATE width 10, anything else the variant's column length
				// or 0.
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
					lengthMap.put(variantOperationsDtoList.get(i).getColumnId(),
							variantOperationsDtoList.get(i).getColumnLength()!=null? 
									(new Integer(variantOperationsDtoList.get(i).getColumnLength())):0);
				}
				
				columnSize = columnSize+1;
				
			}
		}
		// IS_REVIEWED is always written as Yes or No, whatever data type the variant declared for
		// it.
		booleanColumns.add("IS_REVIEWED");
		
		lengthMap.put("PLANT:CAL", 4);
		lengthMap.put("JPN:CAL", 18);
		
		int mandatoryColLen = 0;
		// General Price indexes: editable columns at columnSize to columnSize + 5, :OLD copies at
		// + 6 to + 11, hidden inputs at + 12 to + 17. mandatoryColLen 6 sets how far the filter
		// range reaches.
		if (workbookExcelExportDto.getExcelType().equals("General Price")) {
			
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
				
		// Mandatory and :OLD labels are placed at their fixed indexes; a label counts as old when
		// it contains "old", and only the others get the blue style.
		for (Map.Entry<String, String> entry : mandatoryColumnsMap.entrySet()) {
			
			Cell cell = this.getCellWithValue(fifthHeaderRow, squenceMap.get(entry.getKey()), entry.getValue());
			
			if (!entry.getValue().contains("old")) {
				cell.setCellStyle(manRowCellStyle);
			}
			
			this.getCellWithValue(secondHeaderRow, squenceMap.get(entry.getKey()), 
					entry.getKey()+"-"+Boolean.TRUE);
		}
		
		// JPN and PLANT join the calculated map only now, so the loop below also labels and keys
		// their hidden :CAL columns.
		calColumnsMap.put("JPN", "JPN");
		calColumnsMap.put("PLANT", "PLANT");
		
		for (Map.Entry<String, String> entry : calColumnsMap.entrySet()) {
			// Each calculated column is keyed with its base id plus -true, so the import finds,
			// for example, GROSS_DEMAND at the hidden GROSS_DEMAND:CAL column rather than at a
			// visible variant column marked -false.
			this.getCellWithValue(fifthHeaderRow, squenceMap.get(entry.getKey()+":CAL"), entry.getValue());
			this.getCellWithValue(secondHeaderRow, squenceMap.get(entry.getKey()+":CAL"), 
					entry.getKey()+"-"+Boolean.TRUE);
		}
		if (workbookExcelExportDto.getExcelType().equals("General Price")) {
			// Title rows 2 and 3 are merged across the variant block plus the editable block:
			// columns 0 to columnSize + 5 for General, 0 to columnSize + 1 for Restricted, 0 to
			// columnSize for Agreed.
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
		
		// SCDM reason lookup from id to label; the writer shows labels in place of stored ids and
		// builds the dropdown from the same labels.
		Map<Integer, String> scdmMap = lookUpConfigServiceLocal.getDropDownById("SCDM Reason");
		variantOperationsDtoList = null;
		
		this.setDataToWorkbookExcel(wb, variantDetailsUiDto.getValues(), squenceMap, columnSize,
				scdmMap, workbookExcelExportDto.getExcelType(), booleanColumns, dateColumns,decimalColumns);
		
		
		// Width rule: widths above 250 are capped at 255 characters; 11 to 250 use width + 4
		// unless the key length + 2 is larger, which is then used; 10 or less gives 14 characters.
		// Example: SCDM_NOTES at 100 gives 104 characters and IS_REVIEWED at 10 gives 14.
		for (Map.Entry<String, Integer> entry : squenceMap.entrySet()) {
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
		
		// The :OLD copies and the calculated inputs are hidden so users only see and edit the
		// visible block.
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
		sheet.setColumnHidden(squenceMap.get("JPN:CAL"), true);
		sheet.setColumnHidden(squenceMap.get("PLANT:CAL"), true);
		
		// The filter spans the variant and editable columns, from the header at row 5 down to the
		// last data row; the hidden columns after them are left out. Example: 8 variant columns,
		// General Price, 20 rows give A5:N25.
		int autoSize = mandatoryColLen+columnSize;
		int dataSize = 5;
		if (variantDetailsUiDto.getValues() != null) {
			dataSize = 5 + variantDetailsUiDto.getValues().size();
			if(dataSize <5)dataSize = 5;
		}
		
		sheet.setAutoFilter(CellRangeAddress.valueOf("A5:"+CellReference.convertNumToColString(autoSize-1)+dataSize));
		sheet.lockAutoFilter(false);
		// Protection makes every cell read-only except those given the unlocked style in
		// setDataToWorkbookExcel; the filter stays usable.
		sheet.protectSheet("password");
		return wb;
	}

    /**
     * Writes each row map to row 5 + j. A key with a column is written there: SCDM reasons as
     * labels, boolean columns as Yes or No, decimal columns with stripped zeros, the rest as text.
     * Calculated inputs and JPN and PLANT also get a hidden :CAL copy, and editable columns are
     * unlocked and copied to their :OLD column. Keys without a column are written only to their
     * :CAL column when one applies. Finally the type's dropdown and range validations are added.
     */
    private void setDataToWorkbookExcel(SXSSFWorkbook workbook, List<Map<String, Object>> dataList,
            Map<String, Integer> squenceMap, int columnSize, Map<Integer, String> scdmMap, String excelType,
            List<String> booleanColumns, List<String> dateColumns, List<String> decimalColumns) {

        SXSSFSheet sheet = workbook.getSheetAt(0);
        int size = dataList.size();
        // data rows start below the header rows
        int headerRowCount = 5;

        CellStyle editableCellStyle = workbook.createCellStyle();

        editableCellStyle.setLocked(false);

        for (int j = 0; j < size; j++) {
            Set<Map.Entry<String, Object>> entrySet = dataList.get(j).entrySet();
            // Rows go below the five header rows; each map entry is visited in its map's iteration
            // order, which does not matter because every value goes to a fixed index.
            Row row = sheet.createRow(headerRowCount + j);
            for (Map.Entry<String, Object> entry : entrySet) {
                Cell cell = null;
                if (squenceMap.get(entry.getKey()) != null) {
                    //SCDM_REASON flow
                    if ((!entry.getKey().equals("SCDM_REASON")) && (!entry.getKey().equals("LAST_CYCLE_SCDM_REASON"))) {
                        if (booleanColumns.contains(entry.getKey())) {
                            // A value whose text is "1" or "true" becomes "Yes". Anything else,
                            // including null, becomes "No".
                            cell = getCellWithValue(row, squenceMap.get(entry.getKey()), (entry.getValue() != null && String.valueOf(
                                    entry.getValue()).matches("1|true")) ? "Yes" : "No");
                        } else if (dateColumns.contains(entry.getKey())) {
                            // Date values are written with String.valueOf, so the cell shows the
                            // value's own toString text.
                            cell = getCellWithValue(row, squenceMap.get(entry.getKey()), convertObjectData(entry.getValue()));
                        } else if (decimalColumns.contains(entry.getKey())) {
                            // A decimal value is written to its visible column and, for the
                            // calculated inputs of this type, to its hidden :CAL column as well,
                            // both with the same text.
                            cell = getCellWithValue(row, squenceMap.get(entry.getKey()), formateDecimalForWorkbook(entry.getValue()));
                            if ((excelType.equals("General Price")) || (excelType.equals("Customer Restricted Price"))) {

                                if (entry.getKey().equalsIgnoreCase("LAST_CYCLE_FINAL_PRICE")) {
                                    cell = getCellWithValue(row, squenceMap.get("LAST_CYCLE_FINAL_PRICE:CAL"), formateDecimalForWorkbook(entry.
                                            getValue()));
                                } else if (entry.getKey().equalsIgnoreCase("GROSS_DEMAND")) {
                                    cell = getCellWithValue(row, squenceMap.get("GROSS_DEMAND:CAL"), formateDecimalForWorkbook(entry.
                                            getValue()));
                                } else if (entry.getKey().equalsIgnoreCase("CUSTOMER_CURR_FX_RATE")) {
                                    cell = getCellWithValue(row, squenceMap.get("CUSTOMER_CURR_FX_RATE:CAL"), formateDecimalForWorkbook(entry.
                                            getValue()));
                                }

                                if (excelType.equals("Customer Restricted Price")) {
                                    if (entry.getKey().equalsIgnoreCase("FINAL_FCST_COST")) {

                                        cell = getCellWithValue(row, squenceMap.get("FINAL_FCST_COST:CAL"), formateDecimalForWorkbook(entry.
                                                getValue()));
                                    }
                                }
                                if (excelType.equals("General Price")) {
                                    if (entry.getKey().equalsIgnoreCase("PP2")) {

                                        cell = getCellWithValue(row, squenceMap.get("PP2:CAL"), formateDecimalForWorkbook(entry.
                                                getValue()));
                                    }
                                }

                            } else if (excelType.equals("Customer Agreed Price")) {

                                if (entry.getKey().equalsIgnoreCase("GROSS_DEMAND")) {
                                    cell = getCellWithValue(row, squenceMap.get("GROSS_DEMAND:CAL"), formateDecimalForWorkbook(entry.
                                            getValue()));
                                } else if (entry.getKey().equalsIgnoreCase("FINAL_FCST_COST")) {
                                    cell = getCellWithValue(row, squenceMap.get("FINAL_FCST_COST:CAL"), formateDecimalForWorkbook(entry.
                                            getValue()));
                                } else if (entry.getKey().equalsIgnoreCase("CUSTOMER_CURR_FX_RATE")) {
                                    cell = getCellWithValue(row, squenceMap.get("CUSTOMER_CURR_FX_RATE:CAL"), formateDecimalForWorkbook(entry.
                                            getValue()));
                                }
                            }

                        } else {
                            // Plain values are written as text; JPN and PLANT also get their
                            // hidden :CAL copy, which the import reads as the row key.
                            cell = getCellWithValue(row, squenceMap.get(entry.getKey()), convertObjectData(entry.getValue()));
                            if (entry.getKey().equals("PLANT")) {
                                cell = getCellWithValue(row, squenceMap.get("PLANT:CAL"), convertObjectData(entry.getValue()));
                            }
                            if (entry.getKey().equals("JPN")) {
                                cell = getCellWithValue(row, squenceMap.get("JPN:CAL"), convertObjectData(entry.getValue()));
                            }
                        }
                    } else {
                        // SCDM reason values are cast to int and mapped to a label; null, zero or
                        // a negative id writes a single space.
                        cell = getCellWithValue(row, squenceMap.get(entry.getKey()), (entry.getValue() != null && (int) entry.getValue()
                                > 0) ? scdmMap.get(entry.getValue()) : null);
                    }
                    // added to get the old data
                    if (cell != null) {
                        // Keys whose index lies between columnSize and columnSize + 6 are unlocked
                        // and copied to the matching :OLD column. In practice these are the
                        // editable mandatory columns, because the :OLD and :CAL indexes are stored
                        // under suffixed keys.
                        if ((squenceMap.get(entry.getKey()) >= columnSize) && (squenceMap.get(entry.getKey()) <= columnSize + 6)) {
                            cell.setCellStyle(editableCellStyle);
                            if (entry.getKey().equals("SCDM_REASON")) {
                                cell = getCellWithValue(row, squenceMap.get(entry.getKey() + ":OLD"), (entry.getValue() != null && (int) entry.
                                        getValue() > 0) ? scdmMap.get(entry.getValue()) : null);
                            } else {
                                if (booleanColumns.contains(entry.getKey())) {
                                    cell = getCellWithValue(row, squenceMap.get(entry.getKey() + ":OLD"), (entry.getValue() != null && String.
                                            valueOf(entry.getValue()).matches("1|true")) ? "Yes" : "No");
                                } else if (decimalColumns.contains(entry.getKey())) {
                                    cell = getCellWithValue(row, squenceMap.get(entry.getKey() + ":OLD"), formateDecimalForWorkbook(entry.
                                            getValue()));
                                } else {
                                    cell = getCellWithValue(row, squenceMap.get(entry.getKey() + ":OLD"), convertObjectData(entry.
                                            getValue()));
                                }
                            }
                        }
                    }

                } else {
                    // Keys without a visible column are still copied to hidden :CAL columns when
                    // the import needs them, for example GROSS_DEMAND for the price calculation;
                    // other unplaced keys are dropped.
                    if (entry.getKey().equals("PLANT")) {
                        cell = getCellWithValue(row, squenceMap.get("PLANT:CAL"), convertObjectData(entry.getValue()));
                    } else if (entry.getKey().equals("JPN")) {
                        cell = getCellWithValue(row, squenceMap.get("JPN:CAL"), convertObjectData(entry.getValue()));
                    }
                    if (decimalColumns.contains(entry.getKey())) {
                        if ((excelType.equals("General Price")) || (excelType.equals("Customer Restricted Price"))) {

                            if (entry.getKey().equalsIgnoreCase("LAST_CYCLE_FINAL_PRICE")) {
                                cell = getCellWithValue(row, squenceMap.get("LAST_CYCLE_FINAL_PRICE:CAL"), formateDecimalForWorkbook(entry.
                                        getValue()));
                            } else if (entry.getKey().equalsIgnoreCase("GROSS_DEMAND")) {
                                cell = getCellWithValue(row, squenceMap.get("GROSS_DEMAND:CAL"), formateDecimalForWorkbook(entry.
                                        getValue()));
                            } else if (entry.getKey().equalsIgnoreCase("CUSTOMER_CURR_FX_RATE")) {

                                cell = getCellWithValue(row, squenceMap.get("CUSTOMER_CURR_FX_RATE:CAL"), formateDecimalForWorkbook(entry.
                                        getValue()));
                            }

                            if (excelType.equals("Customer Restricted Price")) {
                                if (entry.getKey().equalsIgnoreCase("FINAL_FCST_COST")) {
                                    cell = getCellWithValue(row, squenceMap.get("FINAL_FCST_COST:CAL"), formateDecimalForWorkbook(entry.
                                            getValue()));
                                }
                            }
                            if (excelType.equals("General Price")) {
                                if (entry.getKey().equalsIgnoreCase("PP2")) {

                                    cell = getCellWithValue(row, squenceMap.get("PP2:CAL"), formateDecimalForWorkbook(entry.
                                            getValue()));
                                }
                            }

                        } else if (excelType.equals("Customer Agreed Price")) {
                            if (entry.getKey().equalsIgnoreCase("GROSS_DEMAND")) {
                                cell = getCellWithValue(row, squenceMap.get("GROSS_DEMAND:CAL"), formateDecimalForWorkbook(entry.
                                        getValue()));
                            } else if (entry.getKey().equalsIgnoreCase("FINAL_FCST_COST")) {
                                cell = getCellWithValue(row, squenceMap.get("FINAL_FCST_COST:CAL"), formateDecimalForWorkbook(entry.
                                        getValue()));
                            } else if (entry.getKey().equalsIgnoreCase("CUSTOMER_CURR_FX_RATE")) {
                                cell = getCellWithValue(row, squenceMap.get("CUSTOMER_CURR_FX_RATE:CAL"), formateDecimalForWorkbook(entry.
                                        getValue()));
                            }

                        }
                    }
                }
                // Nulling the loop variable does not change the map; dataList.set(j, null) below
                // is what drops each written row map.
                entry = null;
            }

            dataList.set(j, null);
        }
        dataList = null;

        //*********************SCDM_REASON Column as DropDown Menu********
        if (excelType.equals("General Price")) {
            // Validations cover rows 5 to 5 + size, one row past the last data row at 5 + size -
            // 1.
            CellRangeAddressList scdmAddressList = new CellRangeAddressList(5, 5 + size, squenceMap.get("SCDM_REASON"), squenceMap.
                    get(
                            "SCDM_REASON"));
            List<String> scdmReason = new ArrayList<>();
            for (Map.Entry<Integer, String> entry : scdmMap.entrySet()) {
                scdmReason.add(entry.getValue());
            }
            // Dropdown entries are the SCDM labels in the map's iteration order; the import maps a
            // chosen label back to its id through the reversed lookup.
            createDropDown(scdmAddressList, scdmReason.toArray(new String[0]), sheet);
            // *********************IS_REVIEWED Column as DropDown Menu*********
            CellRangeAddressList tagAddressList = new CellRangeAddressList(5, 5 + size, squenceMap.get("IS_REVIEWED"), squenceMap.get(
                    "IS_REVIEWED"));
            createDropDown(tagAddressList, new String[]{"Yes,No"}, sheet);
            //**********************SCDM_NOTES Column as Text Length Validation*****
            DataValidationHelper dvHelper = sheet.getDataValidationHelper();
            // Excel-side length check of 0 to 100 characters; the import checks notes again after
            // trimming and accepts fewer than 100.
            DataValidationConstraint dvConstraint = dvHelper.createTextLengthConstraint(DataValidationConstraint.OperatorType.
                    BETWEEN, "0", String.valueOf(
                    100));
            CellRangeAddressList addressList = new CellRangeAddressList(5, 5 + size, squenceMap.get("SCDM_NOTES"), squenceMap.get(
                    "SCDM_NOTES"));
            DataValidation validation = dvHelper.createValidation(dvConstraint, addressList);
            validation.setShowErrorBox(true);
            validation.createErrorBox("Invalid Data Entered", "Please enter a text smaller than 100 characters");
            sheet.addValidationData(validation);
            // ********************Final Margin for Decimal Validation
            DataValidationConstraint finalMarginDvConstraint = dvHelper.createDecimalConstraint(
                    DataValidationConstraint.OperatorType.BETWEEN, "-999999999999999999999999", "999999999999999999999999");
            CellRangeAddressList finalMarginAddressList = new CellRangeAddressList(5, 5 + size, squenceMap.get("FINAL_MARGIN"),
                    squenceMap
                            .get(
                                    "FINAL_MARGIN"));
            DataValidation finalMarginValidation = dvHelper.createValidation(finalMarginDvConstraint, finalMarginAddressList);
            finalMarginValidation.setShowErrorBox(true);
            finalMarginValidation.createErrorBox("Invalid Data Entered", "Please enter numeric value");
            sheet.addValidationData(finalMarginValidation);
            // *******************************Decimal Validation
            DataValidationConstraint decimal = dvHelper.createDecimalConstraint(DataValidationConstraint.OperatorType.GREATER_OR_EQUAL,
                    "0", "0");

            CellRangeAddressList finalFcstCostAddressList = new CellRangeAddressList(5, 5 + size, squenceMap.get("FINAL_FCST_COST"),
                    squenceMap.get("FINAL_FCST_COST"));
            DataValidation finalFcstCostValidation = dvHelper.createValidation(decimal, finalFcstCostAddressList);
            finalFcstCostValidation.setShowErrorBox(true);
            finalFcstCostValidation.createErrorBox("Invalid Data Entered", "Please enter postive value");
            CellRangeAddressList finalPriceAddressList = new CellRangeAddressList(5, 5 + size, squenceMap.get("FINAL_PRICE_NEW"),
                    squenceMap.get("FINAL_PRICE_NEW"));
            DataValidation finalPriceValidation = dvHelper.createValidation(decimal, finalPriceAddressList);
            finalPriceValidation.setShowErrorBox(true);
            finalPriceValidation.createErrorBox("Invalid Data Entered", "Please enter postive value");
            sheet.addValidationData(finalFcstCostValidation);
            sheet.addValidationData(finalPriceValidation);
        } else if (excelType.equals("Customer Agreed Price")) {
            // ********Customer Agreed Price Validation
            DataValidationHelper dvHelper = sheet.getDataValidationHelper();
            // Customer Agreed only validates its single editable column as a number of at least 0.
            DataValidationConstraint decimal = dvHelper.createDecimalConstraint(DataValidationConstraint.OperatorType.GREATER_OR_EQUAL,
                    "0", "0");
            CellRangeAddressList custResCostAddressList = new CellRangeAddressList(5, 5 + size, squenceMap.get(
                    "CUSTOMER_AGREED_PRICE"),
                    squenceMap.get("CUSTOMER_AGREED_PRICE"));
            DataValidation custResCostValidation = dvHelper.createValidation(decimal, custResCostAddressList);
            custResCostValidation.setShowErrorBox(true);
            custResCostValidation.createErrorBox("Invalid Data Entered", "Please enter postive value");
            sheet.addValidationData(custResCostValidation);
        } else if (excelType.equals("Customer Restricted Price")) {

            // *********************FINAL_PRICE_NEW Column as Decimal Check
            DataValidationHelper dvHelper = sheet.getDataValidationHelper();
            // Customer Restricted validates final price as at least 0 and final margin as any
            // number, the same rules as General Price for those two columns.
            DataValidationConstraint decimal = dvHelper.createDecimalConstraint(DataValidationConstraint.OperatorType.GREATER_OR_EQUAL,
                    "0", "0");
            CellRangeAddressList finalPriceAddressList = new CellRangeAddressList(5, 5 + size, squenceMap.get("FINAL_PRICE_NEW"),
                    squenceMap.get("FINAL_PRICE_NEW"));
            DataValidation finalPriceValidation = dvHelper.createValidation(decimal, finalPriceAddressList);
            finalPriceValidation.setShowErrorBox(true);
            finalPriceValidation.createErrorBox("Invalid Data Entered", "Please enter postive value");
            sheet.addValidationData(finalPriceValidation);

            // ********************Final Margin for Decimal Validation
            DataValidationConstraint finalMarginDvConstraint = dvHelper.createDecimalConstraint(DataValidationConstraint.OperatorType.BETWEEN,
                    "-999999999999999999999999", "999999999999999999999999");
            CellRangeAddressList finalMarginAddressList = new CellRangeAddressList(5, 5 + size, squenceMap.get("FINAL_MARGIN"),
                    squenceMap
                            .get(
                                    "FINAL_MARGIN"));
            DataValidation finalMarginValidation = dvHelper.createValidation(finalMarginDvConstraint, finalMarginAddressList);
            finalMarginValidation.setShowErrorBox(true);
            finalMarginValidation.createErrorBox("Invalid Data Entered", "Please enter numeric value");
            sheet.addValidationData(finalMarginValidation);
        }

    }

    /**
     * Null stays null, which getCellWithValue writes as a single space and
     * getCellWithValueAndStyle leaves blank; other values use String.valueOf.
     */
    private String convertObjectData(Object data) {
        String res = null;
        if (data != null) {
            res = String.valueOf(data);
        }
        return res;
    }

    /**
     * Casts to BigDecimal, so a value of another type throws ClassCastException. Trailing zeros
     * are stripped and plain notation avoids exponent form: 12.5000 gives "12.5" and 1.00E+3 gives
     * "1000". Values that ServicesUtil.isEmpty treats as empty give "".
     */
    private static String formateDecimalForWorkbook(Object data) {
        String res = "";
        if (!ServicesUtil.isEmpty(data)) {
            BigDecimal in = (BigDecimal) data;
            in = in.stripTrailingZeros();
            res = in.toPlainString();
        }
        return res;
    }

    /**
     * Rounds up toward positive infinity to 7 decimals, then strips trailing zeros: 1.23456789
     * gives "1.2345679" and -1.23456789 gives "-1.2345678".
     */
    private static String formateDecimalForAmount(Object data) {
        String res = "";
        if (!ServicesUtil.isEmpty(data)) {
            BigDecimal in = (BigDecimal) data;
            in = in.setScale(7, RoundingMode.CEILING);
            in = in.stripTrailingZeros();
            res = in.toPlainString();
        }
        return res;
    }

    /**
     * Same as the amount format with 5 decimals: 0.123456 gives "0.12346" and -0.123456 gives
     * "-0.12345".
     */
    private static String formateDecimalForPercentage(Object data) {
        String res = "";
        if (!ServicesUtil.isEmpty(data)) {
            BigDecimal in = (BigDecimal) data;
            in = in.setScale(5, RoundingMode.CEILING);
            in = in.stripTrailingZeros();
            res = in.toPlainString();
        }
        return res;
    }

    /**
     * Each call creates a new style, and a new bold font when isFont is true, so it is called once
     * per distinct style rather than per cell. Fill is always solid with the given colour.
     */
    private CellStyle getCellStyle(SXSSFWorkbook workbook, Boolean isBorder, short color, Boolean isFont, Boolean isLock,
            String dataFormate) {
        CellStyle cellStyle = workbook.createCellStyle();
        cellStyle.setFillForegroundColor(color);
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        cellStyle.setLocked(isLock);
        if (isFont) {
            Font font = workbook.createFont();
            font.setBold(true);
            cellStyle.setFont(font);
        }
        if (isBorder) {
            cellStyle.setBorderBottom(BorderStyle.THIN);
            cellStyle.setBorderTop(BorderStyle.THIN);
            cellStyle.setBorderLeft(BorderStyle.THIN);
            cellStyle.setBorderRight(BorderStyle.THIN);
        }
        if (dataFormate != null) {
            cellStyle.setDataFormat(workbook.createDataFormat().getFormat(dataFormate));
        }
        return cellStyle;
    }

    /**
     * A null or empty value writes a single space, so every created cell holds a string.
     */
    private Cell getCellWithValue(Row row, int position, String value) {
        Cell cell = row.createCell(position);
        if (!ServicesUtil.isEmpty(value)) {
            cell.setCellValue(value);
        } else {
            cell.setCellValue(" ");
        }
        return cell;
    }

    /**
     * A null value leaves the cell blank but still styled; a null style keeps the default style.
     */
    private Cell getCellWithValueAndStyle(Row row, int position, String value, XSSFCellStyle style) {
        Cell cell = row.createCell(position);
        if (value != null) {
            cell.setCellValue(value);
        }
        if (style != null) {
            cell.setCellStyle(style);
        }
        return cell;
    }

    /**
     * Adds an explicit-list validation to the given range with the STOP error style, so values
     * outside the list are refused when typed in Excel.
     */
    private void createDropDown(CellRangeAddressList addressList, String[] data, SXSSFSheet sheet) {
        DataValidationHelper validationHelper = sheet.getDataValidationHelper();
        DataValidationConstraint constraint = validationHelper.createExplicitListConstraint(data);
        DataValidation dataValidationIN = validationHelper.createValidation(constraint, addressList);
        dataValidationIN.setErrorStyle(DataValidation.ErrorStyle.STOP);
        dataValidationIN.setSuppressDropDownArrow(Boolean.TRUE);
        dataValidationIN.setShowErrorBox(true);
        sheet.addValidationData(dataValidationIN);
    }

	/**
	 * Imports an edited price workbook on the asyncExecutor pool, so the caller gets no result.
	 * After logging the start it checks the hidden workbook id and excel type, builds column
	 * positions from hidden row 1, then validates each data row, compares it with its hidden :OLD
	 * copies, recalculates derived prices and collects audit entries. Any cell error anywhere
	 * blocks every update and is reported with an error workbook. The outcome is always emailed to
	 * the user and logged, and the workbook status is swapped back at the end.
	 */
	@Override
	@Async("asyncExecutor")
	public void importWorkbookExcel(WorkbookExcelExportDto workbookExcelExportDto) {
		MYLOGGER.info(" Pricing | ExcelService | importWorkbookExcel | Execution start input "
				+ workbookExcelExportDto);
		ResponseDto responseDto = new ResponseDto();
		// customerName starts empty and updatedBy as a single space; both are used in the email
		// and logs even when the lookups that fill them fail.
		String customerName = "", updatedBy = " ";
		OPCPackage pkg = null;
		// The mail id doubles as the logged-in user id for the name lookup below.
		workbookExcelExportDto.setLoggedInUser(workbookExcelExportDto.getLoggedInUserMailId());
		try {

			// The start entry's owner is still the single-space placeholder, because the user's
			// name is looked up later.
			ActivityLogDto activityLogDtoStart = new ActivityLogDto();
			activityLogDtoStart.setActivityName("Import started");
			activityLogDtoStart.setActivityType("USER");
			activityLogDtoStart.setModuleName("jpn_price_setting");
			activityLogDtoStart.setOwner(updatedBy);
			activityLogDtoStart.setCreatedAt(new Date());
			activityLogDtoStart.setVersionId(workbookExcelExportDto.getWorkbookId());
			activityLogDtoStart.setComments(workbookExcelExportDto.getExcelType() + " excel import started");
			utilitiesFacadeLocal.persistActivityLog(activityLogDtoStart);

			responseDto.setStatusCode(200);
			responseDto.setStatus(true);
			// The success message is set first; each failure branch below overwrites it, and the
			// email reports whatever message remains.
			responseDto.setMessage(workbookExcelExportDto.getExcelType() + " excel imported successfully");

			// Either Base64 text or a file must be present; getIsFileType chooses which is opened,
			// so the flag must match the field that was set.
			if (workbookExcelExportDto.getBase64() != null || workbookExcelExportDto.getFile() != null) {

				HashMap<String, String> errorMap = new HashMap<>();
				// DecimalFormat with at most 7 fraction digits rounds imported numbers half-even
				// and, in a locale with comma grouping, adds commas that replaceAll removes.
				// Example: 1234.123456789 formats as "1,234.1234568" and becomes 1234.1234568.
				DecimalFormat deciFormat = new DecimalFormat();
				deciFormat.setMaximumFractionDigits(7);
				Map<String, Integer> squenceMap = new HashMap<>();
				DataFormatter dataFormatter = new DataFormatter();
				List<JpnPlantUpdateUiDto> jpnPlantUpdateExcelDtoList = new ArrayList<>();
				Map<String, JpnPriceSettingDto> jpnPriceSettingDtoMap = new HashMap<>();
				String workbookId = null;
				String excelType = null;
				List<AuditLogDto> auditLogDtoList = new ArrayList<>();

				XSSFWorkbook workbook = null;
				if (workbookExcelExportDto.getIsFileType()) {
					pkg = OPCPackage.open(workbookExcelExportDto.getFile().getAbsolutePath());
					workbook = new XSSFWorkbook(pkg);
				} else {
					byte[] decodedString = Base64.getDecoder().decode(workbookExcelExportDto.getBase64());
					ByteArrayInputStream inputStream = new ByteArrayInputStream(decodedString);
					workbook = new XSSFWorkbook(inputStream);
				}

				XSSFSheet sheet = workbook.getSheetAt(0);
				Row firstRow = sheet.getRow(0);
				// Cells 1 and 2 of hidden row 0 carry the workbook id and excel type written at
				// export.
				workbookId = dataFormatter.formatCellValue(firstRow.getCell(1));
				excelType = dataFormatter.formatCellValue(firstRow.getCell(2));

				Row forthRow = sheet.getRow(3);
				String customerData = dataFormatter.formatCellValue(forthRow.getCell(0));
				if (!ServicesUtil.isEmpty(customerData)) {
					// The title is split on "-" and element 1 kept, leading space included:
					// "Customer - ABC" gives " ABC", and a name containing a hyphen is cut at it.
					customerName = customerData.split("-")[1];
				}

				// The upload must have the same excel type and workbook id as the request;
				// otherwise nothing is imported and the email reports the mismatch.
				if (workbookExcelExportDto.getExcelType() != null
						&& workbookExcelExportDto.getExcelType().equals(excelType)) {
					if (workbookExcelExportDto.getWorkbookId() != null
							&& workbookExcelExportDto.getWorkbookId().equals(workbookId)) {

						HashMap<String, Integer> scdmValueMap = new HashMap<>();

						if (workbookExcelExportDto.getExcelType().equals("General Price")) {
							Map<Integer, String> scdmMap = lookUpConfigServiceLocal
									.getDropDownById("SCDM Reason");
							// Reverses the SCDM lookup to label to id, so labels chosen in the
							// sheet can be stored as ids; other types leave this map empty.
							if (scdmValueMap != null) {
								scdmMap.forEach((k, v) -> scdmValueMap.put(v, k));
							}
						}

						/***
						 * Finding cell position of cell need to be get value
						 */
						Row secondRow = sheet.getRow(1);
						// Builds column positions from hidden row 1; only keys ending -true are
						// read back. Example: "FINAL_MARGIN-true" at index 12 maps FINAL_MARGIN to
						// 12, and "FINAL_MARGIN:OLD-true" maps the old copy.
						int lastCellNum = secondRow.getLastCellNum();
						for (int i = 0; i < lastCellNum; i++) {
							Cell cell = secondRow.getCell(i);
							String cellValue = dataFormatter.formatCellValue(cell);
							String[] array = cellValue.split("-");
							// array[1] requires every cell up to getLastCellNum to hold a key with
							// a hyphen; a blank cell gives a one-element array and the import ends
							// with a technical error.
							Boolean booleanValForCell = array[1].equals("true") ? true : false;
							if (booleanValForCell) {
								squenceMap.put(array[0], i);
							}
						}

						/**
						 * Get upDated by user full name
						 */

						if (workbookExcelExportDto.getLoggedInUser() != null) {
							try {
								Object[] objectArray = userProfileFacadeLocal
										.getNameByUserId(workbookExcelExportDto.getLoggedInUser());
								// Elements 0 and 1 are joined as the changer's name for audit
								// entries; if either is null, or the user is not found, updatedBy
								// stays a single space.
								if (objectArray[0] != null && objectArray[1] != null) {
									updatedBy = (String) objectArray[0] + " " + (String) objectArray[1];
								}
							} catch (NoResultException e) {
								MYLOGGER.error(
										"ExcelService | importWorkbookExcel | getUserName | Error : " + e.getMessage());
							}
						}

						// getLastRowNum is the last row index, so the loop is inclusive; data
						// begins at row 5 below the five header rows.
						int rowSize = sheet.getLastRowNum();
						for (int i = 5; i <= rowSize; i++) {
							Row row = sheet.getRow(i);

							JpnPlantUpdateUiDto jpnPlantUpdateUiDto = new JpnPlantUpdateUiDto();
							// PLANT and JPN are read from their hidden :CAL copies, the only
							// columns carrying their -true keys.
							String plant = dataFormatter.formatCellValue(row.getCell(squenceMap.get("PLANT")));
							String jpn = dataFormatter.formatCellValue(row.getCell(squenceMap.get("JPN")));

							jpnPlantUpdateUiDto.setPlant(plant);
							jpnPlantUpdateUiDto.setJpn(jpn);
							jpnPlantUpdateUiDto.setWorkbookId(workbookId);

							// validateFlag turns false on any cell error in the row; isChangedFlag
							// selects rows to update; isFcAndFmCalChanged triggers the final price
							// calculation; isFcstCalChanged queues the forecast cost calculation
							// for General Price.
							Boolean validateFlag = true;
							Boolean isChangedFlag = false;
							Boolean isFcAndFmCalChanged = false;
							Boolean isFcstCalChanged = false;

							if (excelType.equals("General Price")) {
								FinalPriceCalulationDto finalPriceCalulationDto = new FinalPriceCalulationDto();
								String final_fcst_cost = dataFormatter
										.formatCellValue(row.getCell(squenceMap.get("FINAL_FCST_COST")));
								String is_reviewed = dataFormatter
										.formatCellValue(row.getCell(squenceMap.get("IS_REVIEWED")));
								String scdm_reason = dataFormatter
										.formatCellValue(row.getCell(squenceMap.get("SCDM_REASON")));
								String scdm_notes = dataFormatter
										.formatCellValue(row.getCell(squenceMap.get("SCDM_NOTES")));
								String final_margin = dataFormatter
										.formatCellValue(row.getCell(squenceMap.get("FINAL_MARGIN")));
								String final_price = dataFormatter
										.formatCellValue(row.getCell(squenceMap.get("FINAL_PRICE_NEW")));

								String last_cycle_final_price = dataFormatter.formatCellValue(
										row.getCell(squenceMap.get("LAST_CYCLE_FINAL_PRICE")));

								String gross_demand = dataFormatter
										.formatCellValue(row.getCell(squenceMap.get("GROSS_DEMAND")));

								String customer_curr_fx_rate = dataFormatter
										.formatCellValue(row.getCell(squenceMap.get("CUSTOMER_CURR_FX_RATE")));

								/**
								 * FCST cost validation
								 */
								if (!ServicesUtil.isEmpty(final_fcst_cost)) {

									// The cost is rounded to 7 digits by deciFormat, then up to 5
									// decimals with CEILING. Example: 10.1234561 becomes 10.12346.
									if (isBigDecimal(final_fcst_cost)) {
										jpnPlantUpdateUiDto
												.setNewFinalFcstCost(new BigDecimal(deciFormat
														.format(new BigDecimal(final_fcst_cost)).replaceAll(",", ""))
																.setScale(5, RoundingMode.CEILING));
										if (jpnPlantUpdateUiDto.getNewFinalFcstCost() != null && jpnPlantUpdateUiDto
												.getNewFinalFcstCost().compareTo(new BigDecimal("0")) == -1) {
											errorMap.put(getCellPosition(squenceMap.get("FINAL_FCST_COST"), i + 1),
													"Invalid Data : Price should be positive ");
											validateFlag = false;
											jpnPlantUpdateUiDto.setNewFinalFcstCost(null);
										}
									} else {
										errorMap.put(getCellPosition(squenceMap.get("FINAL_FCST_COST"), i + 1),
												"Invalid Data Type: Should be number");
										validateFlag = false;
									}
								}

								/**
								 * Is reviewed validation
								 */
								if (!ServicesUtil.isEmpty(is_reviewed)) {
									// Yes or No is matched ignoring case after trimming; an empty
									// cell leaves the new value null.
									if (is_reviewed.trim().equalsIgnoreCase("No")
											|| is_reviewed.trim().equalsIgnoreCase("Yes")) {
										jpnPlantUpdateUiDto.setNewIsReviewed(
												is_reviewed.trim().equalsIgnoreCase("Yes") ? Boolean.TRUE : Boolean.FALSE);
									} else {
										errorMap.put(getCellPosition(squenceMap.get("IS_REVIEWED"), i + 1),
												"Invalid Data: Please select value from drop down");
										validateFlag = false;
									}
								}

								/**
								 * Is scdm Reason
								 */

								if (!ServicesUtil.isEmpty(scdm_reason)) {
									// The label must match an SCDM lookup label exactly after
									// trimming; otherwise the cell is reported as not from the
									// dropdown.
									if (scdmValueMap.get(scdm_reason.trim()) != null) {
										jpnPlantUpdateUiDto.setNewScdmReason(scdmValueMap.get(scdm_reason.trim()));
									} else {
										errorMap.put(getCellPosition(squenceMap.get("SCDM_REASON"), i + 1),
												"Invalid Data: Please select value from drop down");
										validateFlag = false;
									}
								}

								/***
								 * SCDM notes validation
								 */

								if (!ServicesUtil.isEmpty(scdm_notes)) {
									// Notes must be shorter than 100 characters after trimming;
									// exactly 100 is rejected.
									if (scdm_notes.trim().length() < 100) {
										jpnPlantUpdateUiDto.setNewScdmNotes(scdm_notes.trim());
									} else {
										errorMap.put(getCellPosition(squenceMap.get("SCDM_NOTES"), i + 1),
												"Invalid Data: Scdm notes should be smaller than 100 characters");
										validateFlag = false;
									}
								}

								/***
								 * Final Price Validation
								 */
								if (scdm_reason != null && (scdm_reason.trim().equals("HOLD PP2"))) {
									String pp2 = dataFormatter.formatCellValue(row.getCell(squenceMap.get("PP2")));

									if (isBigDecimal(pp2)) {
										jpnPlantUpdateUiDto.setNewFinalPrice(new BigDecimal(
												deciFormat.format(new BigDecimal(pp2)).replaceAll(",", "")));
									}
								} else if (!ServicesUtil.isEmpty(final_price)) {
									if (isBigDecimal(final_price)) {
										jpnPlantUpdateUiDto.setNewFinalPrice(new BigDecimal(
												deciFormat.format(new BigDecimal(final_price)).replaceAll(",", ""))
														.setScale(5, RoundingMode.CEILING));
										if (jpnPlantUpdateUiDto.getNewFinalPrice() != null && jpnPlantUpdateUiDto
												.getNewFinalPrice().compareTo(new BigDecimal("0")) == -1) {
											errorMap.put(getCellPosition(squenceMap.get("FINAL_PRICE_NEW"), i + 1),
													"Invalid Data : Price should be positive ");
											validateFlag = false;
											jpnPlantUpdateUiDto.setNewFinalPrice(null);
										}
									} else {
										errorMap.put(getCellPosition(squenceMap.get("FINAL_PRICE_NEW"), i + 1),
												"Invalid Data Type: Should be number");
										validateFlag = false;
									}

								}

								/****
								 * Final Margin validation
								 */

								if (!ServicesUtil.isEmpty(final_margin)) {
									// The margin skips deciFormat and is rounded straight to 5
									// decimals with CEILING: 12.3456712 becomes 12.34568.
									if (isBigDecimal(final_margin)) {
										jpnPlantUpdateUiDto.setNewFinalMargin(
												new BigDecimal(final_margin).setScale(5, RoundingMode.CEILING));
									} else {
										errorMap.put(getCellPosition(squenceMap.get("FINAL_MARGIN"), i + 1),
												"Invalid Data Type: Should be number");
										validateFlag = false;
									}
								}

								/**
								 * Is Changed validation
								 */

								if (validateFlag) {
									// Old values come from the hidden :OLD copies written at
									// export and are read only for rows without errors.
									String scdm_reason_old = dataFormatter
											.formatCellValue(row.getCell(squenceMap.get("SCDM_REASON:OLD")));

									String scdm_notes_old = dataFormatter
											.formatCellValue(row.getCell(squenceMap.get("SCDM_NOTES:OLD")));

									String final_fcst_cost_old = dataFormatter
											.formatCellValue(row.getCell(squenceMap.get("FINAL_FCST_COST:OLD")));

									String is_reviewed_old = dataFormatter
											.formatCellValue(row.getCell(squenceMap.get("IS_REVIEWED:OLD")));

									String final_price_old = dataFormatter
											.formatCellValue(row.getCell(squenceMap.get("FINAL_PRICE_NEW:OLD")));

									String final_margin_old = dataFormatter
											.formatCellValue(row.getCell(squenceMap.get("FINAL_MARGIN:OLD")));

									if (!ServicesUtil.isEmpty(scdm_reason_old)) {
										if (scdmValueMap.get(scdm_reason_old.trim()) != null) {
											jpnPlantUpdateUiDto.setOldScdmReason(scdmValueMap.get(scdm_reason_old.trim()));
										}
									}

									if (!ServicesUtil.isEmpty(scdm_notes_old)) {

										jpnPlantUpdateUiDto.setOldScdmNotes(scdm_notes_old.trim());
									}

									if (!ServicesUtil.isEmpty(final_fcst_cost_old)) {

										// Old numbers go through deciFormat but are not rescaled,
										// so the comparisons below use compareTo, which ignores
										// scale: 5.0 and 5.00000 compare equal.
										jpnPlantUpdateUiDto.setOldFinalFcstCost(new BigDecimal(deciFormat
												.format(new BigDecimal(final_fcst_cost_old)).replaceAll(",", "")));
									}

									if (!ServicesUtil.isEmpty(is_reviewed_old)) {
										if (is_reviewed_old.trim().equalsIgnoreCase("No")
												|| is_reviewed_old.trim().equalsIgnoreCase("Yes")) {
											jpnPlantUpdateUiDto.setOldIsReviewed(
													is_reviewed_old.trim().equals("Yes") ? Boolean.TRUE : Boolean.FALSE);
										}
									}

									if (!ServicesUtil.isEmpty(final_price_old)) {
										jpnPlantUpdateUiDto.setOldFinalPrice(new BigDecimal(
												deciFormat.format(new BigDecimal(final_price_old)).replaceAll(",", "")));
									}

									if (!ServicesUtil.isEmpty(final_margin_old)) {
										jpnPlantUpdateUiDto.setOldFinalMargin(new BigDecimal(
												deciFormat.format(new BigDecimal(final_margin_old)).replaceAll(",", "")));
									}

									// A value present on only one side also counts as a change,
									// for example an empty old price and a typed new price. Price
									// and margin changes trigger recalculation; a cost change only
									// queues the forecast calculation.
									if (jpnPlantUpdateUiDto.getOldFinalPrice() != null
											&& jpnPlantUpdateUiDto.getNewFinalPrice() != null) {
										if (jpnPlantUpdateUiDto.getOldFinalPrice()
												.compareTo(jpnPlantUpdateUiDto.getNewFinalPrice()) != 0) {
											isChangedFlag = true;
											isFcAndFmCalChanged = true;
										}
									} else if (jpnPlantUpdateUiDto.getOldFinalPrice() != null
											|| jpnPlantUpdateUiDto.getNewFinalPrice() != null) {
										isChangedFlag = true;
										isFcAndFmCalChanged = true;
									}

									if (jpnPlantUpdateUiDto.getOldFinalMargin() != null
											&& jpnPlantUpdateUiDto.getNewFinalMargin() != null) {
										if (jpnPlantUpdateUiDto.getOldFinalMargin()
												.compareTo(jpnPlantUpdateUiDto.getNewFinalMargin()) != 0) {
											isFcAndFmCalChanged = true;
											isChangedFlag = true;
										}
									} else if (jpnPlantUpdateUiDto.getOldFinalMargin() != null
											|| jpnPlantUpdateUiDto.getNewFinalMargin() != null) {
										isFcAndFmCalChanged = true;
										isChangedFlag = true;
									}

									if (jpnPlantUpdateUiDto.getOldFinalFcstCost() != null
											&& jpnPlantUpdateUiDto.getNewFinalFcstCost() != null) {
										if (jpnPlantUpdateUiDto.getOldFinalFcstCost()
												.compareTo(jpnPlantUpdateUiDto.getNewFinalFcstCost()) != 0) {
											isFcstCalChanged = true;
											isChangedFlag = true;
										}
									} else if (jpnPlantUpdateUiDto.getOldFinalFcstCost() != null
											|| jpnPlantUpdateUiDto.getNewFinalFcstCost() != null) {
										isFcstCalChanged = true;
										isChangedFlag = true;
									}

									// For SCDM reason, notes and tag, a null old value falls to
									// the else-if, where only a non-null new value counts as a
									// change.
									if (jpnPlantUpdateUiDto.getOldScdmReason() != null) {
										if (!jpnPlantUpdateUiDto.getOldScdmReason()
												.equals(jpnPlantUpdateUiDto.getNewScdmReason())) {
											isChangedFlag = true;
										}
									} else if (jpnPlantUpdateUiDto.getOldScdmReason() != null
											|| jpnPlantUpdateUiDto.getNewScdmReason() != null) {
										isChangedFlag = true;
									}

									if (jpnPlantUpdateUiDto.getOldScdmNotes() != null) {
										if (!jpnPlantUpdateUiDto.getOldScdmNotes()
												.equals(jpnPlantUpdateUiDto.getNewScdmNotes())) {
											isChangedFlag = true;
										}
									} else if (jpnPlantUpdateUiDto.getOldScdmNotes() != null
											|| jpnPlantUpdateUiDto.getNewScdmNotes() != null) {
										isChangedFlag = true;
									}

									if (jpnPlantUpdateUiDto.getOldIsReviewed() != null) {
										if (!jpnPlantUpdateUiDto.getOldIsReviewed()
												.equals(jpnPlantUpdateUiDto.getNewIsReviewed())) {
											isChangedFlag = true;
										}
									} else if (jpnPlantUpdateUiDto.getOldIsReviewed() != null
											|| jpnPlantUpdateUiDto.getNewIsReviewed() != null) {
										isChangedFlag = true;
									}

								}

								/**
								 * Setting values to dto to cal
								 */

								if (validateFlag && isFcAndFmCalChanged) {
									finalPriceCalulationDto.setFinalFcstCost(jpnPlantUpdateUiDto.getNewFinalFcstCost());
									finalPriceCalulationDto.setFinalPrice(jpnPlantUpdateUiDto.getNewFinalPrice());
									finalPriceCalulationDto.setFinalMargin(jpnPlantUpdateUiDto.getNewFinalMargin());

									if (!ServicesUtil.isEmpty(last_cycle_final_price)) {

										finalPriceCalulationDto.setLastCycleFinalPrice(new BigDecimal(deciFormat
												.format(new BigDecimal(last_cycle_final_price)).replaceAll(",", "")));
									}

									// Clearing the local strings after use only drops references;
									// it does not affect other rows.
									last_cycle_final_price = null;

									if (!ServicesUtil.isEmpty(gross_demand)) {
										finalPriceCalulationDto.setGrossDmd(new BigDecimal(
												deciFormat.format(new BigDecimal(gross_demand)).replaceAll(",", "")));
									}

									gross_demand = null;

									if (!ServicesUtil.isEmpty(customer_curr_fx_rate)) {
										finalPriceCalulationDto
												.setCustomerCurrFXRate(new BigDecimal(deciFormat
														.format(new BigDecimal(customer_curr_fx_rate)).replaceAll(",", "")));
									}

									customer_curr_fx_rate = null;

									// This branch passes true, false to
									// calculateFinalAndCustomerFields; the Customer Agreed branch
									// passes false, true.
									FinalPriceCalulationDto output = jpnPriceSettingFacadeLocal
											.calculateFinalAndCustomerFields(finalPriceCalulationDto, true, false);
									jpnPlantUpdateUiDto.setNewFinalPrice(output.getFinalPrice());
									jpnPlantUpdateUiDto.setNewFinalMargin(output.getFinalMargin());
									jpnPlantUpdateUiDto.setFinalPriceDelta(output.getFinalPriceDelta());
									jpnPlantUpdateUiDto.setFinalPriceEffect(output.getFinalPriceEffect());
									jpnPlantUpdateUiDto.setFinalSPVPercentage(output.getFinalSPVPercentage());
									jpnPlantUpdateUiDto.setFinalSPVAmount(output.getFinalSPVAmount());
									jpnPlantUpdateUiDto.setCustCurrFinalJPNPrice(output.getCustCurrFinalJPNPrice());

								}

								if (validateFlag && isChangedFlag) {

									// Audit entries are built per changed field: when both sides
									// are present and differ, old and new are recorded; when only
									// one side is present, the other is recorded as an empty
									// string.
									if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldScdmNotes())
											|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewScdmNotes())) {
										if (jpnPlantUpdateUiDto.getOldScdmNotes() != null
												&& jpnPlantUpdateUiDto.getNewScdmNotes() != null) {
											if (!jpnPlantUpdateUiDto.getOldScdmNotes()
													.equals(jpnPlantUpdateUiDto.getNewScdmNotes())) {
												AuditLogDto auditLogDto = new AuditLogDto();
												auditLogDto.setChangedBy(updatedBy);
												auditLogDto.setTableName("jpn_price_setting");
												auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
												auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
												auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
												auditLogDto.setColumnName("SCDM Notes");
												auditLogDto.setOldValue(jpnPlantUpdateUiDto.getOldScdmNotes());
												auditLogDto.setNewValue(jpnPlantUpdateUiDto.getNewScdmNotes());
												auditLogDtoList.add(auditLogDto);
											}
										} else {
											AuditLogDto auditLogDto = new AuditLogDto();
											auditLogDto.setChangedBy(updatedBy);
											auditLogDto.setTableName("jpn_price_setting");
											auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
											auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
											auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
											auditLogDto.setColumnName("SCDM Notes");

											if (jpnPlantUpdateUiDto.getOldScdmNotes() == null) {
												auditLogDto.setOldValue("");
												auditLogDto.setNewValue(jpnPlantUpdateUiDto.getNewScdmNotes());
											} else {
												auditLogDto.setOldValue(jpnPlantUpdateUiDto.getOldScdmNotes());
												auditLogDto.setNewValue("");
											}
											auditLogDtoList.add(auditLogDto);
										}
									}


									if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldScdmReason())
											|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewScdmReason())) {
										if (jpnPlantUpdateUiDto.getOldScdmReason() != null
												&& jpnPlantUpdateUiDto.getNewScdmReason() != null) {
											if (!jpnPlantUpdateUiDto.getOldScdmReason()
													.equals(jpnPlantUpdateUiDto.getNewScdmReason())) {
												AuditLogDto auditLogDto = new AuditLogDto();
												auditLogDto.setChangedBy(updatedBy);
												auditLogDto.setTableName("jpn_price_setting");
												auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
												auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
												auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
												auditLogDto.setColumnName("SCDM Reason");
												auditLogDto.setOldValue(jpnPlantUpdateUiDto.getOldScdmReason().toString());
												auditLogDto.setNewValue(jpnPlantUpdateUiDto.getNewScdmReason().toString());
												auditLogDtoList.add(auditLogDto);
											}
										} else {
											AuditLogDto auditLogDto = new AuditLogDto();
											auditLogDto.setChangedBy(updatedBy);
											auditLogDto.setTableName("jpn_price_setting");
											auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
											auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
											auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
											auditLogDto.setColumnName("SCDM Reason");

											if (jpnPlantUpdateUiDto.getOldScdmReason() == null) {
												auditLogDto.setOldValue("");
												auditLogDto.setNewValue(jpnPlantUpdateUiDto.getNewScdmReason().toString());
											} else {
												auditLogDto.setOldValue(jpnPlantUpdateUiDto.getOldScdmReason().toString());
												auditLogDto.setNewValue("");
											}
											auditLogDtoList.add(auditLogDto);
										}
									}

								
									if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldIsReviewed())
											|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewIsReviewed())) {
										if (jpnPlantUpdateUiDto.getOldIsReviewed() != null
												&& jpnPlantUpdateUiDto.getNewIsReviewed() != null) {
											if (!jpnPlantUpdateUiDto.getOldIsReviewed()
													.equals(jpnPlantUpdateUiDto.getNewIsReviewed())) {
												AuditLogDto auditLogDto = new AuditLogDto();
												auditLogDto.setChangedBy(updatedBy);
												auditLogDto.setTableName("jpn_price_setting");
												auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
												auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
												auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
												auditLogDto.setColumnName("Tag/Watch");

												auditLogDto.setOldValue(
														jpnPlantUpdateUiDto.getOldIsReviewed() != null
																&& jpnPlantUpdateUiDto.getOldIsReviewed() ? "Yes" : "No");
												// The new tag is recorded as the cell text as typed,
												// while the old one is normalised to Yes or No.
												auditLogDto.setNewValue(is_reviewed);
												auditLogDtoList.add(auditLogDto);
											}
										} else {
											AuditLogDto auditLogDto = new AuditLogDto();
											auditLogDto.setChangedBy(updatedBy);
											auditLogDto.setTableName("jpn_price_setting");
											auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
											auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
											auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
											auditLogDto.setColumnName("Tag/Watch");

											if (jpnPlantUpdateUiDto.getOldIsReviewed() == null) {
												auditLogDto.setOldValue("");
												auditLogDto.setNewValue(is_reviewed);
											} else {
												auditLogDto.setOldValue(
														jpnPlantUpdateUiDto.getOldIsReviewed() != null
																&& jpnPlantUpdateUiDto.getOldIsReviewed() ? "Yes" : "No");
												auditLogDto.setNewValue("");
											}
											auditLogDtoList.add(auditLogDto);
										}
									}

								
									if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalFcstCost())
											|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalFcstCost())) {
										if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalFcstCost())
												&& !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalFcstCost())) {
											if (jpnPlantUpdateUiDto.getOldFinalFcstCost()
													.compareTo(jpnPlantUpdateUiDto.getNewFinalFcstCost()) != 0) {
												AuditLogDto auditLogDto = new AuditLogDto();
												auditLogDto.setChangedBy(updatedBy);
												auditLogDto.setTableName("jpn_price_setting");
												auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
												auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
												auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
												auditLogDto.setColumnName("Final Fcst Cost (PP1)");
												auditLogDto.setOldValue(jpnPlantUpdateUiDto.getOldFinalFcstCost().toPlainString());
												auditLogDto.setNewValue(jpnPlantUpdateUiDto.getNewFinalFcstCost().toPlainString());
												auditLogDtoList.add(auditLogDto);
											}
										} else {
											AuditLogDto auditLogDto = new AuditLogDto();
											auditLogDto.setChangedBy(updatedBy);
											auditLogDto.setTableName("jpn_price_setting");
											auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
											auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
											auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
											auditLogDto.setColumnName("Final Fcst Cost (PP1)");

											if (jpnPlantUpdateUiDto.getOldFinalFcstCost() == null) {
												auditLogDto.setOldValue("");
												auditLogDto.setNewValue(jpnPlantUpdateUiDto.getNewFinalFcstCost().toPlainString());
											} else {
												auditLogDto.setOldValue(jpnPlantUpdateUiDto.getOldFinalFcstCost().toPlainString());
												auditLogDto.setNewValue("");
											}
											auditLogDtoList.add(auditLogDto);
										}
									}

								
									// Margin audit entries are written only when the typed margin
									// is below 100; rows with a margin of 100 or more still
									// update, but without a margin audit entry.
									if (!ServicesUtil.isEmpty(final_margin)
											&& new BigDecimal(final_margin).compareTo(new BigDecimal("100")) < 0) {

										if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalMargin())
												|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalMargin())) {
											if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalMargin())
													&& !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalMargin())) {
												if (jpnPlantUpdateUiDto.getOldFinalMargin()
														.compareTo(jpnPlantUpdateUiDto.getNewFinalMargin()) != 0) {
													AuditLogDto auditLogDto = new AuditLogDto();
													auditLogDto.setChangedBy(updatedBy);
													auditLogDto.setTableName("jpn_price_setting");
													auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
													auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
													auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
													auditLogDto.setColumnName("Final Margin %");
													auditLogDto.setOldValue(jpnPlantUpdateUiDto.getOldFinalMargin().toPlainString());
													auditLogDto.setNewValue(jpnPlantUpdateUiDto.getNewFinalMargin().toPlainString());
													auditLogDtoList.add(auditLogDto);
												}
											} else {
												AuditLogDto auditLogDto = new AuditLogDto();
												auditLogDto.setChangedBy(updatedBy);
												auditLogDto.setTableName("jpn_price_setting");
												auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
												auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
												auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
												auditLogDto.setColumnName("Final Margin %");

												if (jpnPlantUpdateUiDto.getOldFinalMargin() == null) {
													auditLogDto.setOldValue("");
													auditLogDto.setNewValue(jpnPlantUpdateUiDto.getNewFinalMargin().toPlainString());
												} else {
													auditLogDto.setOldValue(jpnPlantUpdateUiDto.getOldFinalMargin().toPlainString());
													auditLogDto.setNewValue("");
												}
												auditLogDtoList.add(auditLogDto);
											}
										}
									}

								
									if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalPrice())
											|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalPrice())) {
										if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalPrice())
												&& !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalPrice())) {
											if (jpnPlantUpdateUiDto.getOldFinalPrice()
													.compareTo(jpnPlantUpdateUiDto.getNewFinalPrice()) != 0) {
												AuditLogDto auditLogDto = new AuditLogDto();
												auditLogDto.setChangedBy(updatedBy);
												auditLogDto.setTableName("jpn_price_setting");
												auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
												auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
												auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
												auditLogDto.setColumnName("Final Price");
												auditLogDto.setOldValue(jpnPlantUpdateUiDto.getOldFinalPrice().toPlainString());
												auditLogDto.setNewValue(jpnPlantUpdateUiDto.getNewFinalPrice().toPlainString());
												auditLogDtoList.add(auditLogDto);
											}
										} else {
											AuditLogDto auditLogDto = new AuditLogDto();
											auditLogDto.setChangedBy(updatedBy);
											auditLogDto.setTableName("jpn_price_setting");
											auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
											auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
											auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
											auditLogDto.setColumnName("Final Price");

											if (jpnPlantUpdateUiDto.getOldFinalPrice() == null) {
												auditLogDto.setOldValue("");
												auditLogDto.setNewValue(jpnPlantUpdateUiDto.getNewFinalPrice().toPlainString());
											} else {
												auditLogDto.setOldValue(jpnPlantUpdateUiDto.getOldFinalPrice().toPlainString());
												auditLogDto.setNewValue("");
											}
											auditLogDtoList.add(auditLogDto);
										}
									}
								}
							} else if (excelType.equals("Customer Restricted Price")) {

								/***
								 * RESTRICTED WORKBOOK
								 */

								FinalPriceCalulationDto finalPriceCalulationDto = new FinalPriceCalulationDto();

								// Customer Restricted reads only price and margin as editable
								// values; cost, last cycle price, demand and exchange rate come
								// from hidden :CAL columns as calculation inputs.
								String final_price = dataFormatter
										.formatCellValue(row.getCell(squenceMap.get("FINAL_PRICE_NEW")));

								String final_margin = dataFormatter
										.formatCellValue(row.getCell(squenceMap.get("FINAL_MARGIN")));

								String final_fcst_cost = dataFormatter
										.formatCellValue(row.getCell(squenceMap.get("FINAL_FCST_COST")));

								String last_cycle_final_price = dataFormatter
										.formatCellValue(row.getCell(squenceMap.get("LAST_CYCLE_FINAL_PRICE")));

								String gross_demand = dataFormatter
										.formatCellValue(row.getCell(squenceMap.get("GROSS_DEMAND")));

								String customer_curr_fx_rate = dataFormatter
										.formatCellValue(row.getCell(squenceMap.get("CUSTOMER_CURR_FX_RATE")));

								/***
								 * Final Price Validation
								 */

								if (!ServicesUtil.isEmpty(final_price)) {
									if (isBigDecimal(final_price)) {
										jpnPlantUpdateUiDto.setNewFinalPrice(new BigDecimal(
												deciFormat.format(new BigDecimal(final_price)).replaceAll(",", ""))
														.setScale(5, RoundingMode.CEILING));
										if (jpnPlantUpdateUiDto.getNewFinalPrice() != null && jpnPlantUpdateUiDto
												.getNewFinalPrice().compareTo(new BigDecimal("0")) == -1) {
											errorMap.put(getCellPosition(squenceMap.get("FINAL_PRICE_NEW"), i + 1),
													"Invalid Data : Price should be positive ");
											validateFlag = false;
											jpnPlantUpdateUiDto.setNewFinalPrice(null);
										}
									} else {
										errorMap.put(getCellPosition(squenceMap.get("FINAL_PRICE_NEW"), i + 1),
												"Invalid Data Type: Should be number");
										validateFlag = false;
									}
								}

								/****
								 * Final Margin validation
								 */

								if (!ServicesUtil.isEmpty(final_margin) && validateFlag) {

									if (isBigDecimal(final_margin)) {
										jpnPlantUpdateUiDto.setNewFinalMargin(
												new BigDecimal(final_margin).setScale(5, RoundingMode.CEILING));
									} else {
										errorMap.put(getCellPosition(squenceMap.get("FINAL_MARGIN"), i + 1),
												"Invalid Data Type: Should be number");
										validateFlag = false;
									}
								}

								if (validateFlag) {

									String final_price_old = dataFormatter
											.formatCellValue(row.getCell(squenceMap.get("FINAL_PRICE_NEW:OLD")));

									String final_margin_old = dataFormatter
											.formatCellValue(row.getCell(squenceMap.get("FINAL_MARGIN:OLD")));

									if (!ServicesUtil.isEmpty(final_price_old)) {

										jpnPlantUpdateUiDto.setOldFinalPrice(new BigDecimal(
												deciFormat.format(new BigDecimal(final_price_old)).replaceAll(",", "")));
									}

									if (!ServicesUtil.isEmpty(final_margin_old)) {
										jpnPlantUpdateUiDto.setOldFinalMargin(new BigDecimal(
												deciFormat.format(new BigDecimal(final_margin_old)).replaceAll(",", "")));
									}

									if (jpnPlantUpdateUiDto.getOldFinalPrice() != null
											&& jpnPlantUpdateUiDto.getNewFinalPrice() != null) {
										if (jpnPlantUpdateUiDto.getOldFinalPrice()
												.compareTo(jpnPlantUpdateUiDto.getNewFinalPrice()) != 0) {
											isChangedFlag = true;
											isFcAndFmCalChanged = true;
										}
									} else if (jpnPlantUpdateUiDto.getOldFinalPrice() != null
											|| jpnPlantUpdateUiDto.getNewFinalPrice() != null) {
										isChangedFlag = true;
										isFcAndFmCalChanged = true;
									}

									if (jpnPlantUpdateUiDto.getOldFinalMargin() != null
											&& jpnPlantUpdateUiDto.getNewFinalMargin() != null) {
										if (jpnPlantUpdateUiDto.getOldFinalMargin()
												.compareTo(jpnPlantUpdateUiDto.getNewFinalMargin()) != 0) {
											isFcAndFmCalChanged = true;
											isChangedFlag = true;
										}
									} else if (jpnPlantUpdateUiDto.getOldFinalMargin() != null
											|| jpnPlantUpdateUiDto.getNewFinalMargin() != null) {
										isFcAndFmCalChanged = true;
										isChangedFlag = true;
									}

								}

								/**
								 * Setting values to dto to cal
								 */

								if (validateFlag && isFcAndFmCalChanged) {
									finalPriceCalulationDto.setFinalPrice(jpnPlantUpdateUiDto.getNewFinalPrice());
									finalPriceCalulationDto.setFinalMargin(jpnPlantUpdateUiDto.getNewFinalMargin());

									// In this type the forecast cost is a hidden input read from
									// the sheet, not an edited value, so it feeds the calculation
									// unchanged.
									if (!ServicesUtil.isEmpty(final_fcst_cost)) {
										finalPriceCalulationDto.setFinalFcstCost(new BigDecimal(
												deciFormat.format(new BigDecimal(final_fcst_cost)).replaceAll(",", "")));
									}

									if (!ServicesUtil.isEmpty(last_cycle_final_price)) {
										finalPriceCalulationDto.setLastCycleFinalPrice(new BigDecimal(deciFormat
												.format(new BigDecimal(last_cycle_final_price)).replaceAll(",", "")));
									}

									last_cycle_final_price = null;

									if (!ServicesUtil.isEmpty(gross_demand)) {
										finalPriceCalulationDto.setGrossDmd(new BigDecimal(
												deciFormat.format(new BigDecimal(gross_demand)).replaceAll(",", "")));
									}

									gross_demand = null;

									if (!ServicesUtil.isEmpty(customer_curr_fx_rate)) {
										finalPriceCalulationDto
												.setCustomerCurrFXRate(new BigDecimal(deciFormat
														.format(new BigDecimal(customer_curr_fx_rate)).replaceAll(",", "")));
									}

									customer_curr_fx_rate = null;

									FinalPriceCalulationDto output = jpnPriceSettingFacadeLocal
											.calculateFinalAndCustomerFields(finalPriceCalulationDto, true, false);
									jpnPlantUpdateUiDto.setNewFinalPrice(output.getFinalPrice());
									jpnPlantUpdateUiDto.setNewFinalMargin(output.getFinalMargin());
									jpnPlantUpdateUiDto.setFinalPriceDelta(output.getFinalPriceDelta());
									jpnPlantUpdateUiDto.setFinalPriceEffect(output.getFinalPriceEffect());
									jpnPlantUpdateUiDto.setFinalSPVPercentage(output.getFinalSPVPercentage());
									jpnPlantUpdateUiDto.setFinalSPVAmount(output.getFinalSPVAmount());
									jpnPlantUpdateUiDto.setCustCurrFinalJPNPrice(output.getCustCurrFinalJPNPrice());
								}

								// Restricted rows get audit entries for final margin and final
								// price only, with the same below-100 rule for the margin.
								if (validateFlag && isChangedFlag) {
									if ((!ServicesUtil.isEmpty(final_margin)
											&& new BigDecimal(final_margin).compareTo(new BigDecimal("100")) < 0)) {
										if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalMargin())
												|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalMargin())) {
											if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalMargin())
													&& !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalMargin())) {
												if (jpnPlantUpdateUiDto.getOldFinalMargin()
														.compareTo(jpnPlantUpdateUiDto.getNewFinalMargin()) != 0) {
													AuditLogDto auditLogDto = new AuditLogDto();
													auditLogDto.setChangedBy(updatedBy);
													auditLogDto.setTableName("jpn_price_setting");
													auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
													auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
													auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
													auditLogDto.setColumnName("Final Margin %");
													auditLogDto.setOldValue(jpnPlantUpdateUiDto.getOldFinalMargin().toPlainString());
													auditLogDto.setNewValue(jpnPlantUpdateUiDto.getNewFinalMargin().toPlainString());
													auditLogDtoList.add(auditLogDto);
												}
											} else {
												AuditLogDto auditLogDto = new AuditLogDto();
												auditLogDto.setChangedBy(updatedBy);
												auditLogDto.setTableName("jpn_price_setting");
												auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
												auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
												auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
												auditLogDto.setColumnName("Final Margin %");
												if (jpnPlantUpdateUiDto.getOldFinalMargin() == null) {
													auditLogDto.setOldValue("");
													auditLogDto.setNewValue(jpnPlantUpdateUiDto.getNewFinalMargin().toPlainString());
												} else {
													auditLogDto.setOldValue(jpnPlantUpdateUiDto.getOldFinalMargin().toPlainString());
													auditLogDto.setNewValue("");
												}
												auditLogDtoList.add(auditLogDto);
											}
										}
									}

									if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalPrice())
											|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalPrice())) {
										if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldFinalPrice())
												&& !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewFinalPrice())) {
											if (jpnPlantUpdateUiDto.getOldFinalPrice()
													.compareTo(jpnPlantUpdateUiDto.getNewFinalPrice()) != 0) {
												AuditLogDto auditLogDto = new AuditLogDto();
												auditLogDto.setChangedBy(updatedBy);
												auditLogDto.setTableName("jpn_price_setting");
												auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
												auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
												auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
												auditLogDto.setColumnName("Final Price");
												auditLogDto.setOldValue(jpnPlantUpdateUiDto.getOldFinalPrice().toPlainString());
												auditLogDto.setNewValue(jpnPlantUpdateUiDto.getNewFinalPrice().toPlainString());
												auditLogDtoList.add(auditLogDto);
											}
										} else {
											AuditLogDto auditLogDto = new AuditLogDto();
											auditLogDto.setChangedBy(updatedBy);
											auditLogDto.setTableName("jpn_price_setting");
											auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
											auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
											auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
											auditLogDto.setColumnName("Final Price");
											if (jpnPlantUpdateUiDto.getOldFinalPrice() == null) {
												auditLogDto.setOldValue("");
												auditLogDto.setNewValue(jpnPlantUpdateUiDto.getNewFinalPrice().toPlainString());
											} else {
												auditLogDto.setOldValue(jpnPlantUpdateUiDto.getOldFinalPrice().toPlainString());
												auditLogDto.setNewValue("");
											}
											auditLogDtoList.add(auditLogDto);
										}
									}
								}

							
							} else if (excelType.equals("Customer Agreed Price")) {

								/***
								 * AGREED WORKBOOK
								 */

								String customer_agreed_price = dataFormatter.formatCellValue(
										row.getCell(squenceMap.get("CUSTOMER_AGREED_PRICE")));

								String gross_demand = dataFormatter
										.formatCellValue(row.getCell(squenceMap.get("GROSS_DEMAND")));

								String final_fcst_cost = dataFormatter
										.formatCellValue(row.getCell(squenceMap.get("FINAL_FCST_COST")));

								String customer_curr_fx_rate = dataFormatter.formatCellValue(
										row.getCell(squenceMap.get("CUSTOMER_CURR_FX_RATE")));

								/***
								 * Customer Agreed Price Validation
								 */

								if (!ServicesUtil.isEmpty(customer_agreed_price)) {
									// The agreed price is trimmed before conversion, unlike the
									// General and Restricted values, then rounded to 5 decimals
									// with CEILING and checked for a negative sign.
									if (isBigDecimal(customer_agreed_price)) {
										jpnPlantUpdateUiDto.setNewCustomerAgreedPrice(new BigDecimal(deciFormat
												.format(new BigDecimal(customer_agreed_price.trim())).replaceAll(",", ""))
														.setScale(5, RoundingMode.CEILING));
										if (jpnPlantUpdateUiDto.getNewCustomerAgreedPrice() != null
												&& jpnPlantUpdateUiDto.getNewCustomerAgreedPrice()
														.compareTo(new BigDecimal("0")) == -1) {
											errorMap.put(
													getCellPosition(squenceMap.get("CUSTOMER_AGREED_PRICE"),
															i + 1),
													"Invalid Data : Price should be positive ");
											validateFlag = false;
											jpnPlantUpdateUiDto.setNewCustomerAgreedPrice(null);
										}
									} else {
										errorMap.put(
												getCellPosition(squenceMap.get("CUSTOMER_AGREED_PRICE"),
														i + 1),
												"Invalid Data Type: Should be number");
										validateFlag = false;
									}
								}

								if (validateFlag) {
									String customer_agreed_price_old = dataFormatter.formatCellValue(
											row.getCell(squenceMap.get("CUSTOMER_AGREED_PRICE:OLD")));
									// The old agreed price is taken only when it parses as a
									// number; a cell holding a space leaves it null, so a typed
									// new price then counts as a change.
									if (isBigDecimal(customer_agreed_price_old)) {
										jpnPlantUpdateUiDto.setOldCustomerAgreedPrice(new BigDecimal(deciFormat
												.format(new BigDecimal(customer_agreed_price_old.trim()))
												.replaceAll(",", "")));
									}

									if (jpnPlantUpdateUiDto.getOldCustomerAgreedPrice() != null
											&& jpnPlantUpdateUiDto.getNewCustomerAgreedPrice() != null) {
										if (jpnPlantUpdateUiDto.getOldCustomerAgreedPrice()
												.compareTo(jpnPlantUpdateUiDto.getNewCustomerAgreedPrice()) != 0) {
											isChangedFlag = true;
										}
									} else if (jpnPlantUpdateUiDto.getOldCustomerAgreedPrice() != null
											|| jpnPlantUpdateUiDto.getNewCustomerAgreedPrice() != null) {
										isChangedFlag = true;
									}
								}

								if (validateFlag && isChangedFlag) {

									FinalPriceCalulationDto finalPriceCalulationDto = new FinalPriceCalulationDto();
									finalPriceCalulationDto.setCustAgreedPrice(jpnPlantUpdateUiDto.getNewCustomerAgreedPrice());

									if (!ServicesUtil.isEmpty(gross_demand)) {

										finalPriceCalulationDto.setGrossDmd(new BigDecimal(
												deciFormat.format(new BigDecimal(gross_demand)).replaceAll(",", "")));
									}

									gross_demand = null;

									if (!ServicesUtil.isEmpty(final_fcst_cost)) {

										finalPriceCalulationDto.setFinalFcstCost(new BigDecimal(
												deciFormat.format(new BigDecimal(final_fcst_cost)).replaceAll(",", "")));
									}

									final_fcst_cost = null;

									if (!ServicesUtil.isEmpty(customer_curr_fx_rate)) {

										finalPriceCalulationDto
												.setCustomerCurrFXRate(new BigDecimal(deciFormat
														.format(new BigDecimal(customer_curr_fx_rate)).replaceAll(",", "")));
									}

									customer_curr_fx_rate = null;

									// Flags false, true select the agreed-price outputs; only the
									// agreed effect, margin and customer-currency price are copied
									// back.
									FinalPriceCalulationDto output = jpnPriceSettingFacadeLocal
											.calculateFinalAndCustomerFields(finalPriceCalulationDto, false, true);

									jpnPlantUpdateUiDto.setCustAgreedPriceEffect(output.getCustAgreedPriceEffect());
									jpnPlantUpdateUiDto.setCustAgreedMargin(output.getCustAgreedMargin());
									jpnPlantUpdateUiDto
											.setCustCurrCustAgreedPrice(output.getCustCurrCustAgreedPrice());
								}

								if (validateFlag && isChangedFlag) {
									if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldCustomerAgreedPrice())
											|| !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewCustomerAgreedPrice())) {
										if (!ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getOldCustomerAgreedPrice())
												&& !ServicesUtil.isEmpty(jpnPlantUpdateUiDto.getNewCustomerAgreedPrice())) {
											if (jpnPlantUpdateUiDto.getOldCustomerAgreedPrice()
													.compareTo(jpnPlantUpdateUiDto.getNewCustomerAgreedPrice()) != 0) {
												AuditLogDto auditLogDto = new AuditLogDto();
												auditLogDto.setChangedBy(updatedBy);
												auditLogDto.setTableName("jpn_price_setting");
												auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
												auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
												auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
												auditLogDto.setColumnName("Customer Agreed Price");
												auditLogDto.setOldValue(
														jpnPlantUpdateUiDto.getOldCustomerAgreedPrice().toPlainString());
												auditLogDto.setNewValue(
														jpnPlantUpdateUiDto.getNewCustomerAgreedPrice().toPlainString());
												auditLogDtoList.add(auditLogDto);
											}
										} else {
											AuditLogDto auditLogDto = new AuditLogDto();
											auditLogDto.setChangedBy(updatedBy);
											auditLogDto.setTableName("jpn_price_setting");
											auditLogDto.setJpn(jpnPlantUpdateUiDto.getJpn());
											auditLogDto.setPlant(jpnPlantUpdateUiDto.getPlant());
											auditLogDto.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
											auditLogDto.setColumnName("Customer Agreed Price");
											if (jpnPlantUpdateUiDto.getOldCustomerAgreedPrice() == null) {
												auditLogDto.setOldValue("");
												auditLogDto.setNewValue(
														jpnPlantUpdateUiDto.getNewCustomerAgreedPrice().toPlainString());
											} else {
												auditLogDto.setOldValue(
														jpnPlantUpdateUiDto.getOldCustomerAgreedPrice().toPlainString());
												auditLogDto.setNewValue("");
											}
											auditLogDtoList.add(auditLogDto);
										}
									}
								}
							}

							// Valid changed rows are queued for one batched update. General Price
							// rows whose forecast cost changed also go into a map keyed JPN-plant
							// for the forecast recalculation.
							if (validateFlag && isChangedFlag) {

								jpnPlantUpdateExcelDtoList.add(jpnPlantUpdateUiDto);
								if (excelType.equals("General Price") && isFcstCalChanged) {
									JpnPriceSettingDto jpnPriceSettingDto = new JpnPriceSettingDto();
									jpnPriceSettingDto.setJpn(jpnPlantUpdateUiDto.getJpn());
									jpnPriceSettingDto.setPlant(jpnPlantUpdateUiDto.getPlant());
									jpnPriceSettingDto.setFinalFcstCost(jpnPlantUpdateUiDto.getNewFinalFcstCost());
									JpnPriceSettingDoPk jpnPriceSettingDoPk = new JpnPriceSettingDoPk();
									// The key joins JPN and plant with a hyphen, the same form
									// used to look results up after fcstCalForExcel.
									jpnPriceSettingDoPk.setJpnPlant(
											jpnPlantUpdateUiDto.getJpn() + "-" + jpnPlantUpdateUiDto.getPlant());
									jpnPriceSettingDoPk.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
									jpnPriceSettingDto.setJpnPriceSettingDoPk(jpnPriceSettingDoPk);
									jpnPriceSettingDtoMap.put(jpnPlantUpdateUiDto.getJpn() + "-" + jpnPlantUpdateUiDto.getPlant(),
											jpnPriceSettingDto);
								}
							}
						}

						// One error anywhere blocks the whole import: the error workbook becomes
						// the response data and is attached to the email, and nothing is written.
						if (!errorMap.isEmpty()) {
							String errorExcelbase64 = null;
							ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
							XSSFWorkbook errorWorkbook = excelTemplateServiceLocal.generateErrorFileTemplate(errorMap,
									"Pricing Workbook - " + excelType);
							try {
								errorWorkbook.write(outputStream);
							} catch (IOException e) {
							}

							byte[] bytes = outputStream.toByteArray();
							if (bytes != null) {
								errorExcelbase64 = Base64.getEncoder().encodeToString(bytes);
							}
							responseDto.setStatusCode(200);
							responseDto.setStatus(false);
							responseDto.setMessage("Error in " + workbookExcelExportDto.getExcelType() + " excel importing ");
							responseDto.setData(errorExcelbase64);
						}

						/**
						 * Updating and calculation fields
						 */

						if (errorMap != null && errorMap.isEmpty()) {

							if (excelType.equals("General Price") && jpnPriceSettingDtoMap != null
									&& !jpnPriceSettingDtoMap.isEmpty()) {
								// The forecast recalculation needs the workbook's customer id; its
								// results are copied onto the queued rows by JPN-plant key, and
								// rows without a result keep their values.
								String customerId = jpnPriceSettingWorkbookDao
										.getCustIdByworkbookId(workbookExcelExportDto.getWorkbookId());

								jpnPriceSettingDtoMap = jpnPriceSettingFacadeLocal.fcstCalForExcel(jpnPriceSettingDtoMap,
										customerId, workbookExcelExportDto.getWorkbookId());

								for (JpnPlantUpdateUiDto item : jpnPlantUpdateExcelDtoList) {
									JpnPriceSettingDto jpnPriceSettingDtoL = jpnPriceSettingDtoMap
											.get(item.getJpn() + "-" + item.getPlant());
									if (jpnPriceSettingDtoL != null) {
										item.setCostEffect(jpnPriceSettingDtoL.getCostEffect());
										item.setProjectedSpend(jpnPriceSettingDtoL.getProjectedSpend());
										item.setCmSuggPrice(jpnPriceSettingDtoL.getCmSuggPrice());
										item.setCmSuggMargin(jpnPriceSettingDtoL.getCmSuggMargin());
										item.setCmPriceDelta(jpnPriceSettingDtoL.getCmPriceDelta());
										item.setCmPriceEffect(jpnPriceSettingDtoL.getCmPriceEffect());
										item.setCmRiskOppr(jpnPriceSettingDtoL.getCmRiskOppr());
										item.setTopReviewReason(jpnPriceSettingDtoL.getTopReviewReason());
										item.setScdmSuggPrice(jpnPriceSettingDtoL.getScdmSuggPrice());
										item.setScdmSuggMargin(jpnPriceSettingDtoL.getScdmSuggMargin());
										item.setScdmSuggPriceRule(jpnPriceSettingDtoL.getScdmSuggPriceRule());
									}
								}
							}

							// The batched update runs only when at least one row changed; the
							// excel type goes with the rows.
							if (jpnPlantUpdateExcelDtoList != null && !jpnPlantUpdateExcelDtoList.isEmpty()) {
								/**
								 * Updating to table
								 */
								jpnPriceSettingFacadeLocal.updateWorkbookExcelDateByJdbcTemplate(
										jpnPlantUpdateExcelDtoList, excelType);

								MYLOGGER.debug(
										"Pricing | ExcelService | importWorkbookExcel | imported record count : "
												+ jpnPlantUpdateExcelDtoList.size());

							}

							// Audit entries are saved after the update; if the update throws, the
							// catch reports a technical error and no audit entry is saved.
							if (!ServicesUtil.isEmpty(auditLogDtoList)) {
								utilitiesFacadeLocal.saveListOfChangedLogs(auditLogDtoList);
							}
						}
					} else {
						responseDto.setStatusCode(200);
						responseDto.setStatus(false);
						responseDto.setMessage("Submitted excel file import happens only on  " + customerName + " workbook");
					}
				} else {
					responseDto.setStatusCode(200);
					responseDto.setStatus(false);
					responseDto.setMessage("Please select " + workbookExcelExportDto.getExcelType() + " excel file  ");
				}

			} else {
				responseDto.setStatusCode(200);
				responseDto.setStatus(false);
				responseDto.setMessage("Upload proper excel");
			}
		} catch (Exception e) {
			responseDto.setStatusCode(500);
			responseDto.setStatus(false);
			responseDto.setMessage("Technical Error : " + e.getMessage());
			MYLOGGER.error("Pricing | ExcelService | importWorkbookExcel | Technical Error : " + e.getMessage());
		} finally {
			// Only the file path opens a package, which is closed here on every path; the Base64
			// path reads from memory.
			if (pkg != null) {
				try {
					pkg.close();
				} catch (IOException e) {
					MYLOGGER.error(
							"Pricing | ExcelService | importWorkbookExcel |  IOException pkg object : " + e.getMessage());
				}
			}
		}

		/*
		 * Email notification
		 */

		StringBuffer emailBody = new StringBuffer();
		// The email is sent on every path, including failures, with the final response message as
		// its status line.
		emailBody.append("Dear User,").append("<br><br>");
		emailBody.append("<b>Submitted " + workbookExcelExportDto.getExcelType() + " excel import request Status : </b>  ");
		emailBody.append(responseDto.getMessage());
		emailBody.append("<br><br><br>").append(" This is an automated email, please do not reply.").append("<br><br>")
				.append("Thank You.");

		MailRequestDto mailRequestDto = new MailRequestDto();
		mailRequestDto.setTo(workbookExcelExportDto.getLoggedInUserMailId());
		mailRequestDto.setSubject(
				"Pricing workbook" + workbookExcelExportDto.getExcelType() + "excel import request for " + customerName);
		// The attachment is the Base64 error workbook when there were cell errors; otherwise the
		// data is unset and the cast gives null.
		mailRequestDto.setAttachment((String) responseDto.getData());
		mailRequestDto.setBody(emailBody.toString());

		try {
			// A failure to send or to log completion only changes the logged message; the status
			// swap below still runs.
			emailSenderUtil.triggerMail(mailRequestDto);
			ActivityLogDto activityLogDto = new ActivityLogDto();
			activityLogDto.setActivityName("Import completed");
			activityLogDto.setActivityType("USER");
			activityLogDto.setModuleName("jpn_price_setting");
			activityLogDto.setOwner(updatedBy);
			activityLogDto.setCreatedAt(new Date());
			activityLogDto.setVersionId(workbookExcelExportDto.getWorkbookId());
			activityLogDto.setComments(responseDto.getMessage());
			utilitiesFacadeLocal.persistActivityLog(activityLogDto);

		} catch (Exception e) {
			MYLOGGER.error("Pricing | ExcelService | importWorkbookExcel | triggerMail Message : " + e.getMessage());
			responseDto.setStatusCode(200);
			responseDto.setStatus(false);
			responseDto.setMessage("Sending mail notification failed");

		}

		/*
		 * swapping status back to the previous status so the user can move the status
		 */
		jpnPriceSettingFacadeLocal.swapStatusAndPrevStatus(workbookExcelExportDto.getUserId(),
				workbookExcelExportDto.getWorkbookId());

		// Logs the message that was emailed, or the mail failure message.
		MYLOGGER.info("Pricing | ExcelService | importWorkbookExcel | Execution end output " + responseDto.getMessage());
	}

    /**
     * Builds an A1 reference from a 0-based column and a 1-based row: column 3 and row 8 give D8.
     * Callers pass i + 1 to turn the 0-based row index into a row number.
     */
    private String getCellPosition(int colnum, int row) {
        return CellReference.convertNumToColString(colnum) + "" + row;
    }

    /**
     * Builds a summary report workbook from one of four facade queries and returns it as Base64
     * text. The type test calls endsWith on the label with the request value, so the exact label
     * matches, and so does any ending of it; "Summary" selects Division Summary because it is
     * tested first. Missing data or a missing type still returns status 200, with a message
     * instead of data; an exception returns 500.
     */
    @Override
    public ResponseDto exportSummaries(SummaryExcelUiDto summaryExcelUiDto) {
        ResponseDto responseDto = new ResponseDto();
        try {
            if (summaryExcelUiDto.getExcelType() != null) {
                CompleteSummaryReportDto completeSummaryReportDto = null;
                ResponseDto responseFromDb = null;
                if ("Division Summary".endsWith(summaryExcelUiDto.getExcelType())) {
                    responseFromDb = jpnPriceSettingFacadeLocal.getDivisionSummary(summaryExcelUiDto.getUserId(),
                            summaryExcelUiDto.getId());
                } else if ("Sector Summary".endsWith(summaryExcelUiDto.getExcelType())) {
                    responseFromDb = jpnPriceSettingFacadeLocal.getSectorSummary(summaryExcelUiDto.getUserId(),
                            summaryExcelUiDto.getId());
                } else if ("GCM Summary - Division Level".endsWith(summaryExcelUiDto.getExcelType())) {
                    responseFromDb = jpnPriceSettingFacadeLocal.getGcmSummaryForDivisionLevel(summaryExcelUiDto.getUserId(),
                            summaryExcelUiDto.getCommodityList());
                } else if ("GCM Summary - Customer Level".endsWith(summaryExcelUiDto.getExcelType())) {
                    responseFromDb = jpnPriceSettingFacadeLocal.getGcmSummaryForCustomerLevel(summaryExcelUiDto.getUserId(),
                            summaryExcelUiDto.getId(), summaryExcelUiDto.getCommodityList());
                }
                // A failed query or an unknown type leaves the report null and gives the "Data is
                // not available" message.
                if (responseFromDb != null && responseFromDb.isStatus()) {
                    completeSummaryReportDto = (CompleteSummaryReportDto) responseFromDb.getData();
                }

                if (completeSummaryReportDto != null) {
                    XSSFWorkbook workbook = createSummaryExcelAndSetData(summaryExcelUiDto.getExcelType(),
                            completeSummaryReportDto);

                    // when the creation of excel completed then Convert Excel To
                    // Byte[]
                    String excel = null;
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    workbook.write(outputStream);
                    byte[] bytes = outputStream.toByteArray();
                    if (bytes != null)
                        excel = Base64.getEncoder().encodeToString(bytes);
                    responseDto.setData(excel);
                } else
                    responseDto.setMessage("Data is not available ");
            } else {
                responseDto.setMessage("Excel type mandatory");
            }
            responseDto.setStatus(true);
            responseDto.setStatusCode(200);
        } catch (Exception e) {
            responseDto.setStatus(false);
            responseDto.setStatusCode(500);
            responseDto.setMessage(e.getMessage());
        }
        return responseDto;
    }

  /**
   * Lays out a summary sheet: row 0 title, row 1 group labels over merged cells, row 2 column
   * headers, and for Division and Sector summaries a subheading in row 4 between the first data
   * row and the rest. The leading columns depend on the type, then part count, forecast changes
   * and six groups of value and delta columns. Data rows write the same columns in the same order
   * as the headers, so both sequences must change together.
   */
  private XSSFWorkbook createSummaryExcelAndSetData(String excelType, CompleteSummaryReportDto completeSummaryReportDto) {
    DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    XSSFWorkbook workbook = new XSSFWorkbook();
    XSSFSheet sheet = workbook.createSheet("Priceworkbook " + excelType);
    Map<String, Integer> squenceMap = new HashMap<>();
    int columnSize = 0;
    /* For Division and Sector Sumamry */
    Boolean isFourthRowExists = Boolean.FALSE;

    XSSFCellStyle firstRowCellStyle = workbook.createCellStyle();
    firstRowCellStyle.setFillForegroundColor(IndexedColors.YELLOW.getIndex());
    firstRowCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

    XSSFCellStyle secondRowCellStyle = workbook.createCellStyle();
    secondRowCellStyle.setFillForegroundColor(IndexedColors.CORNFLOWER_BLUE.getIndex());
    secondRowCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    secondRowCellStyle.setBorderBottom(BorderStyle.THIN);
    secondRowCellStyle.setBorderTop(BorderStyle.THIN);
    secondRowCellStyle.setBorderLeft(BorderStyle.THIN);
    secondRowCellStyle.setBorderRight(BorderStyle.THIN);
    secondRowCellStyle.setAlignment(HorizontalAlignment.CENTER);

    XSSFCellStyle thirdRowCellStyle = workbook.createCellStyle();
    thirdRowCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
    thirdRowCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    thirdRowCellStyle.setBorderBottom(BorderStyle.THIN);
    thirdRowCellStyle.setBorderTop(BorderStyle.THIN);
    thirdRowCellStyle.setBorderLeft(BorderStyle.THIN);
    thirdRowCellStyle.setBorderRight(BorderStyle.THIN);

    XSSFCellStyle thirdRowCellStyle2 = workbook.createCellStyle();
    thirdRowCellStyle2.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
    thirdRowCellStyle2.setFillPattern(FillPatternType.SOLID_FOREGROUND);

    XSSFCellStyle fifthRowCellStyle = workbook.createCellStyle();
    fifthRowCellStyle.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
    fifthRowCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);

    // Create a font
    XSSFFont font = workbook.createFont();
    font.setBold(true);
    firstRowCellStyle.setFont(font);
    secondRowCellStyle.setFont(font);
    thirdRowCellStyle.setFont(font);
    thirdRowCellStyle2.setFont(font);
    fifthRowCellStyle.setFont(font);

    Row firstRow = sheet.createRow(0);
    Cell fisrtRowCell0 = firstRow.createCell(0);
    fisrtRowCell0.setCellValue(excelType);
    fisrtRowCell0.setCellStyle(firstRowCellStyle);

    Row secondRow = sheet.createRow(1);
    Row thirdRow = sheet.createRow(2);

    // The first column is labelled by type; Division and Sector summaries also create row 4 and
    // put the grouping label there.
    if ("Division Summary".endsWith(excelType)) {
      Row fifthRow = sheet.createRow(4);
      getCellWithValueAndStyle(thirdRow, columnSize, "Division", thirdRowCellStyle2);
      getCellWithValueAndStyle(fifthRow, 0, "Sector", fifthRowCellStyle);
      squenceMap.put("Division", columnSize);
      isFourthRowExists = Boolean.TRUE;
    } else if ("Sector Summary".endsWith(excelType)) {
      Row fifthRow = sheet.createRow(4);
      getCellWithValueAndStyle(thirdRow, columnSize, "Sector", thirdRowCellStyle2);
      getCellWithValueAndStyle(fifthRow, 0, "Customer", fifthRowCellStyle);
      squenceMap.put("Sector", columnSize);
      isFourthRowExists = Boolean.TRUE;
    } else if ("GCM Summary - Division Level".endsWith(excelType)) {
      getCellWithValueAndStyle(thirdRow, columnSize, "Division", thirdRowCellStyle2);
      squenceMap.put("Division", columnSize);
    } else if ("GCM Summary - Customer Level".endsWith(excelType)) {
      getCellWithValueAndStyle(thirdRow, columnSize, "Customers", thirdRowCellStyle2);
      squenceMap.put("Customers", columnSize);
    }

    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Lead", thirdRowCellStyle2);
    squenceMap.put("Lead", columnSize);
    // Sector and customer-level GCM summaries add cycle and workbook status columns; the
    // customer-level one also adds division, sector and SCDM before them.
    if ("Sector Summary".endsWith(excelType) || "GCM Summary - Customer Level".endsWith(excelType)) {
      if ("GCM Summary - Customer Level".endsWith(excelType)) {
        columnSize++;
        getCellWithValueAndStyle(thirdRow, columnSize, "Division", thirdRowCellStyle2);
        squenceMap.put("Division", columnSize);
        columnSize++;
        getCellWithValueAndStyle(thirdRow, columnSize, "Sector", thirdRowCellStyle2);
        squenceMap.put("Sector", columnSize);
        columnSize++;
        getCellWithValueAndStyle(thirdRow, columnSize, "SCDM", thirdRowCellStyle2);
        squenceMap.put("SCDM", columnSize);
      }
      columnSize++;
      getCellWithValueAndStyle(thirdRow, columnSize, "Pricing Cycle Frequency", thirdRowCellStyle2);
      squenceMap.put("Pricing Cycle Frequency", columnSize);
      columnSize++;
      getCellWithValueAndStyle(thirdRow, columnSize, "Last WB Generated", thirdRowCellStyle2);
      squenceMap.put("Last WB Generated", columnSize);
      columnSize++;
      getCellWithValueAndStyle(thirdRow, columnSize, "Workbook Submitted", thirdRowCellStyle2);
      squenceMap.put("Workbook Submitted", columnSize);

      columnSize++;
      getCellWithValueAndStyle(thirdRow, columnSize, "Was Workbook Re-opened", thirdRowCellStyle2);
      squenceMap.put("Was Workbook Re-opened", columnSize);
      columnSize++;
      getCellWithValueAndStyle(thirdRow, columnSize, "Customer Agr Loaded", thirdRowCellStyle2);
      squenceMap.put("Customer Agr Loaded", columnSize);
    }
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Part Count", thirdRowCellStyle2);
    squenceMap.put("Part Count", columnSize);
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Forecast Cost Change", thirdRowCellStyle2);
    squenceMap.put("Forecast Cost Change", columnSize);

    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Extd STD Cost", thirdRowCellStyle);
    squenceMap.put("Extd STD Cost", columnSize);
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Extd PP2", thirdRowCellStyle);
    squenceMap.put("Extd PP2", columnSize);
    columnSize++;
    // Delta keys are reused in every group, so squenceMap keeps only the last positions; the code
    // looks up group start columns only and adds offsets.
    squenceMap.put("Delta (SPV %)", columnSize);
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV %)", thirdRowCellStyle);
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV $)", thirdRowCellStyle);
    squenceMap.put("Delta (SPV $)", columnSize);

    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "CM Proposal (PP2)", thirdRowCellStyle);
    squenceMap.put("CM Proposal (PP2)", columnSize);
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV %)", thirdRowCellStyle);
    squenceMap.put("Delta (SPV %)", columnSize);
    columnSize++;
    squenceMap.put("Delta (SPV $)", columnSize);
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV $)", thirdRowCellStyle);

    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "SCDM Proposal", thirdRowCellStyle);
    squenceMap.put("SCDM Proposal", columnSize);
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV %)", thirdRowCellStyle);
    squenceMap.put("Delta (SPV %)", columnSize);
    columnSize++;
    squenceMap.put("Delta (SPV $)", columnSize);
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV $)", thirdRowCellStyle);

    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Customer Proposal", thirdRowCellStyle);
    squenceMap.put("Customer Proposal", columnSize);
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV %)", thirdRowCellStyle);
    squenceMap.put("Delta (SPV %)", columnSize);
    columnSize++;
    squenceMap.put("Delta (SPV $)", columnSize);
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV $)", thirdRowCellStyle);

    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Customer Agreemant", thirdRowCellStyle);
    squenceMap.put("Customer Agreemant", columnSize);
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV %)", thirdRowCellStyle);
    squenceMap.put("Delta (SPV %)", columnSize);
    columnSize++;
    squenceMap.put("Delta (SPV $)", columnSize);
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV $)", thirdRowCellStyle);

    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Re-opened Changes", thirdRowCellStyle);
    squenceMap.put("Re-opened Changes", columnSize);
    columnSize++;
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV %)", thirdRowCellStyle);
    squenceMap.put("Delta (SPV %)", columnSize);
    columnSize++;
    squenceMap.put("Delta (SPV $)", columnSize);
    getCellWithValueAndStyle(thirdRow, columnSize, "Delta (SPV $)", thirdRowCellStyle);

    // Row 1 labels each group at its start column; the styled empty cells after it colour the rest
    // of the merged range.
    getCellWithValueAndStyle(secondRow, squenceMap.get("Extd STD Cost"),
        "System", secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("Extd STD Cost") + 1,
        null, secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("Extd STD Cost") + 2,
        null, secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("Extd STD Cost") + 3,
        null, secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("CM Proposal (PP2)"),
        "CM Proposals", secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("CM Proposal (PP2)") + 1,
        null, secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("CM Proposal (PP2)") + 2,
        null, secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("SCDM Proposal"), "SCDM Team Proposal",
        secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("SCDM Proposal") + 1,
        null, secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("SCDM Proposal") + 2,
        null, secondRowCellStyle);

    getCellWithValueAndStyle(secondRow, squenceMap.get("Customer Proposal"), "SCDM team Final",
        secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("Customer Proposal") + 1, null,
        secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("Customer Proposal") + 2, null,
        secondRowCellStyle);

    getCellWithValueAndStyle(secondRow, squenceMap.get("Customer Agreemant"),
        "SCDM Team-Customer Agreement", secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("Customer Agreemant") + 1, null,
        secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("Customer Agreemant") + 2, null,
        secondRowCellStyle);

    getCellWithValueAndStyle(secondRow, squenceMap.get("Re-opened Changes"),
        "Re-opened Changes", secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("Re-opened Changes") + 1,
        null, secondRowCellStyle);
    getCellWithValueAndStyle(secondRow, squenceMap.get("Re-opened Changes") + 2,
        null, secondRowCellStyle);

    if ("Division Summary".endsWith(excelType) || "Sector Summary".endsWith(excelType)) {
      sheet.addMergedRegion(new CellRangeAddress(4, 4, 0, columnSize));
    }
    sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, columnSize));
    // Row 1 is merged from column 0 up to the column before Extd STD Cost, then once per group:
    // four columns for System, three for each other group.
    sheet.addMergedRegion(new CellRangeAddress(1, 1, 0, squenceMap.get("Extd STD Cost") - 1));
    sheet.addMergedRegion(new CellRangeAddress(1, 1, squenceMap.get("Extd STD Cost"),
        squenceMap.get("Extd STD Cost") + 3));
    sheet.addMergedRegion(new CellRangeAddress(1, 1, squenceMap.get("CM Proposal (PP2)"),
        squenceMap.get("CM Proposal (PP2)") + 2));
    sheet.addMergedRegion(new CellRangeAddress(1, 1, squenceMap.get("SCDM Proposal"),
        squenceMap.get("SCDM Proposal") + 2));

    sheet.addMergedRegion(new CellRangeAddress(1, 1, squenceMap.get("Customer Proposal"),
        squenceMap.get("Customer Proposal") + 2));
    sheet.addMergedRegion(new CellRangeAddress(1, 1, squenceMap.get("Customer Agreemant"),
        squenceMap.get("Customer Agreemant") + 2));
    sheet.addMergedRegion(new CellRangeAddress(1, 1, squenceMap.get("Re-opened Changes"),
        squenceMap.get("Re-opened Changes") + 2));

    if (!ServicesUtil.isEmpty(completeSummaryReportDto.getSummaryDataDto())) {
      int rowCount = 3;
      int dataColumnCount = 0;
      List<SummaryDataDto> summaryDataDtoList = completeSummaryReportDto.getSummaryDataDto();
      if (!ServicesUtil.isEmpty(summaryDataDtoList)) {
        if ("Sector Summary".endsWith(excelType) || "Division Summary".endsWith(excelType)) {
          // The first entry stays on top; the rest is sorted by name
          SummaryDataDto firstObject = summaryDataDtoList.get(0);
          summaryDataDtoList.remove(0);
          Collections.sort(summaryDataDtoList,
              new Comparator<SummaryDataDto>() {
                @Override
                public int compare(SummaryDataDto o1, SummaryDataDto o2) {
                  // Names compare case-sensitively, and a null name throws NullPointerException,
                  // which exportSummaries turns into status 500.
                  return o1.getName().compareTo(o2.getName());
                }
              });
          summaryDataDtoList.add(0, firstObject);
        } else {
          Collections.sort(summaryDataDtoList,
              new Comparator<SummaryDataDto>() {
                @Override
                public int compare(SummaryDataDto o1, SummaryDataDto o2) {
                  return o1.getName().compareTo(o2.getName());
                }
              });
        }
      }

      for (SummaryDataDto summaryDataDto : completeSummaryReportDto.getSummaryDataDto()) {

        // Row 4 is reserved for the subheading on Division and Sector summaries, so the second
        // data row jumps to row 5. Example: three entries go to rows 3, 5 and 6.
        if (isFourthRowExists && rowCount == 4) {
          rowCount++;
        }
        Row row = sheet.createRow(rowCount);

        if ("Division Summary".endsWith(excelType)) {
          getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getName()), null);
        } else if ("Sector Summary".endsWith(excelType)) {
          getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getName()), null);
        } else if ("GCM Summary - Division Level".endsWith(excelType)) {
          getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getName()), null);
        } else if ("GCM Summary - Customer Level".endsWith(excelType)) {
          getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getName()), null);
        }
        dataColumnCount++;
        getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getLead()), null);

        if ("Sector Summary".endsWith(excelType) || "GCM Summary - Customer Level".endsWith(excelType)) {
          if ("GCM Summary - Customer Level".endsWith(excelType)) {
            dataColumnCount++;
            getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getDivision()), null);
            dataColumnCount++;
            getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getSector()), null);
            dataColumnCount++;
            getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getScdm()), null);
          }

          dataColumnCount++;
          getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getPricingCycleFreq()),
              null);
          dataColumnCount++;
          getCellWithValueAndStyle(row, dataColumnCount,
              summaryDataDto.getLastWBGeneratedDate() != null ? dateFormat.format(summaryDataDto.getLastWBGeneratedDate())
                  : "", null);
          dataColumnCount++;
          getCellWithValueAndStyle(row, dataColumnCount,
              summaryDataDto.getWBSubMittedDate() != null ? dateFormat.format(summaryDataDto.getWBSubMittedDate()) : "",
              null);
          dataColumnCount++;
          getCellWithValueAndStyle(row, dataColumnCount, getValueWithoutNull(summaryDataDto.getWbReOpened()), null);
          dataColumnCount++;
          getCellWithValueAndStyle(row, dataColumnCount,
              summaryDataDto.getCustomerAgreementReLoadedDate() != null
                  ? dateFormat.format(summaryDataDto.getCustomerAgreementReLoadedDate()) : "",
              null);
        }

        dataColumnCount++;
        // An empty value leaves its cell uncreated, but the column counter still advances so later
        // values keep their positions.
        if (summaryDataDto.getPartcount() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getPartcount()), null);
        }
        dataColumnCount++;
        if (summaryDataDto.getNoOfForeCastCostsChanged() != null) {
          getCellWithValueAndStyle(row, dataColumnCount,
              String.valueOf(summaryDataDto.getNoOfForeCastCostsChanged()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getSystemExtdStdCost() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getSystemExtdStdCost()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getSystemExtdPP2() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getSystemExtdPP2()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getSystemDeltaPercentage() != null) {
          getCellWithValueAndStyle(row, dataColumnCount,
              String.valueOf(summaryDataDto.getSystemDeltaPercentage()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getSystemDeltaPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getSystemDeltaPrice()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getCmSuggPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getCmSuggPrice()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getCmDeltaPercentage() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getCmDeltaPercentage()),
              null);
        }

        dataColumnCount++;
        if (summaryDataDto.getCmDeltaPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getCmDeltaPrice()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getScdmSuggPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getScdmSuggPrice()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getScdmDeltaPercentage() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getScdmDeltaPercentage()),
              null);
        }

        dataColumnCount++;
        if (summaryDataDto.getScdmDeltaPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getScdmDeltaPrice()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getCustomerSuggPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getCustomerSuggPrice()),
              null);
        }

        dataColumnCount++;
        if (summaryDataDto.getCustomerSuggDeltaPercentage() != null) {
          getCellWithValueAndStyle(row, dataColumnCount,
              String.valueOf(summaryDataDto.getCustomerSuggDeltaPercentage()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getCustomerSuggDeltaPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount,
              String.valueOf(summaryDataDto.getCustomerSuggDeltaPrice()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getCustomerAgreedPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getCustomerAgreedPrice()),
              null);
        }

        dataColumnCount++;
        if (summaryDataDto.getCustomerAgreedDeltaPercentage() != null) {
          getCellWithValueAndStyle(row, dataColumnCount,
              String.valueOf(summaryDataDto.getCustomerAgreedDeltaPercentage()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getCustomerAgreedDeltaPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount,
              String.valueOf(summaryDataDto.getCustomerAgreedDeltaPrice()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getReOpenedChanges() != null) {
          getCellWithValueAndStyle(row, dataColumnCount, String.valueOf(summaryDataDto.getReOpenedChanges()),
              null);
        }

        dataColumnCount++;
        if (summaryDataDto.getReOpenedChangesDeltaPercentage() != null) {
          getCellWithValueAndStyle(row, dataColumnCount,
              String.valueOf(summaryDataDto.getReOpenedChangesDeltaPercentage()), null);
        }

        dataColumnCount++;
        if (summaryDataDto.getReOpenedChangesDeltaPrice() != null) {
          getCellWithValueAndStyle(row, dataColumnCount,
              String.valueOf(summaryDataDto.getReOpenedChangesDeltaPrice()), null);
        }
        // The counter is reset per row; all value columns are written as text.
        dataColumnCount = 0;
        rowCount++;
      }
    }
    // columnSize becomes the column count (last index + 1) so every header column is autosized.
    columnSize++;
    for (int i = 0; i < columnSize; i++) {
      sheet.autoSizeColumn(i);
    }
    return workbook;
  }

	private String getValueWithoutNull(String value) {
		return value != null ? value : "";
	}
	
	/**
	 * Builds the BOM summary for a whole workbook. The UI request is copied into a
	 * BOMSummaryRequestDto; in VARIANT_JPNS mode its JPN list is replaced with the JPN-plant list
	 * of the chosen variant. The summary rows come from a JDBC query and the file is built by
	 * getBOMSummaryExcel, whose response is returned as is. getMode is read on the request before
	 * any null check.
	 */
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
			// An empty variant result sets the list to null rather than keeping the UI's JPN list.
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
			// The internal call returns a complete response, so its status, code and data pass
			// through unchanged.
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
	
	
	/**
	 * Fills the BOM_Summary template with one row per summary DTO and returns it as Base64 text. A
	 * null list returns a response with default status fields and no data. The streaming workbook
	 * is written and disposed here; failures give status 500.
	 */
	@Override
	public ResponseDto getBOMSummaryExcel(List<BOMSummaryExcelDto> bomSummaryDtos, String customer) {
		MYLOGGER.info("Pricing | ExcelService | getBOMSummaryExcel | Begins");
		ResponseDto responseDto = new ResponseDto();
		
		String excel = null;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();		
		
		try {
			if(bomSummaryDtos != null) {
				//fetching the template name
				ExcelMasterConfigDto configDto = excelTemplateServiceLocal.getExcelTemplateData("BOM_Summary");
									
				//Fetching the base template - For Header
				XSSFWorkbook workbook = excelTemplateServiceLocal.getExcelBaseTemplate(configDto);
				SXSSFWorkbook workbookSXSSF = setDataToBOMSummaryExcel(workbook, bomSummaryDtos, customer);
				try {
					workbookSXSSF.write(outputStream);
				} finally {
					// dispose deletes the temporary files used for flushed rows; it runs even when
					// write throws.
					workbookSXSSF.dispose();
				}
				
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
	
	
	
	/**
	 * Puts the customer name into the template's {custName} placeholder on the XSSF template
	 * first, then wraps the template in a streaming workbook that keeps 100 rows in memory and
	 * appends one row per DTO from row 3, below the template's header rows. Each row has 22 text
	 * columns in a fixed order. On an exception the streaming workbook is disposed here and the
	 * error rethrown.
	 */
	public SXSSFWorkbook setDataToBOMSummaryExcel(XSSFWorkbook workbookXSSF, List<BOMSummaryExcelDto> bomSummaryDtos, String customerName) {
		MYLOGGER.info("Pricing | ExcelService | setDataToBOMSummaryExcel | Begins");
		int rowCount = 0;
		int columnCount = 0;		
		SXSSFRow row = null;
		SXSSFCell cell = null;
		
		XSSFSheet XSSFsheet = workbookXSSF.getSheetAt(0);
		XSSFRow XSSFrow = XSSFsheet.getRow(1);
		XSSFCell XSSFcell = XSSFrow.getCell(0);
		
		// The placeholder edit is made on the XSSF template before wrapping, because the streaming
		// wrapper only appends new rows.
		XSSFcell.setCellValue(customerName != null ? XSSFcell.getStringCellValue().replace("{custName}", customerName) :
										XSSFcell.getStringCellValue().replace("{custName}", "NA"));
		
		SXSSFWorkbook workbook = new SXSSFWorkbook(workbookXSSF, 100);		
		CellStyle lockedCellStyle = workbook.createCellStyle();
		lockedCellStyle.setLocked(true); 
		
		CellStyle unlockedStyle = workbook.createCellStyle();
		unlockedStyle.setLocked(false);
		
		CellStyle formulaCell = workbook.createCellStyle();
		formulaCell.setLocked(false);
		
		try {
			if(bomSummaryDtos != null && bomSummaryDtos.size() > 0) {
				rowCount = 3;
				SXSSFSheet sheet = workbook.getSheetAt(0);
				
				for(BOMSummaryExcelDto dto : bomSummaryDtos) {
					row = sheet.createRow(rowCount++);
					columnCount = 0;
					
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getAssembly());
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getSubAssembly());
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getAssemblyDesc());
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getUniquePartCount() != null ? String.valueOf(dto.getUniquePartCount()) : "");
					cell = row.createCell(columnCount++); cell.setCellValue(dto.getLevelCount() !=null ? String.valueOf(dto.getLevelCount()) : "");
					// Amounts use 7 decimals rounded up and percentages 5, with trailing zeros
					// stripped; a current standard of 3.14159265 is written as "3.1415927".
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
			// The temporary files are released here because the workbook never reaches the
			// caller's own dispose.
			workbook.dispose();
			throw new RuntimeException(e.getMessage(), e);
		}
		
		MYLOGGER.info("Pricing | ExcelService | setDataToBOMSummaryExcel | Completed Successfully");
		return workbook;
	}
	
	
	/**
	 * Exports one assembly's BOM detail. The node list is ordered by getPreOrderListForBomDto and
	 * written by createBomAssemExcel as a new workbook, which is encoded to Base64 and disposed.
	 * Missing assembly details give status 200 with the message "Send proper data"; failures give
	 * 500.
	 */
	@Override
	public ResponseDto generateBOMAssemExcel(BomAssemDetailsUiDto bomAssemDetailsUiDto) {
		MYLOGGER.info("Pricing | ExcelService | generateBOMAssemExcel | Begins");
		
		ResponseDto responseDto = new ResponseDto();
		
		try {
			if(bomAssemDetailsUiDto.getAssemDetails() != null) {
				List<BOMDetailNodeDtoNew> assemDetailsDtoList = billOfMaterialServicesLocal.getPreOrderListForBomDto(bomAssemDetailsUiDto.getAssemDetails());
				// isFirst true makes createBomAssemExcel build a new workbook and headers; the
				// null workbook, 0 row count and null map are only used when appending.
				BomSumWorkbookExcelDto bomSumWorkbookExcelDto =  createBomAssemExcel(assemDetailsDtoList, bomAssemDetailsUiDto.getAssembly(), bomAssemDetailsUiDto.getCustName(), bomAssemDetailsUiDto.getExtMaterialGroup(), true, null, 0 , null);
				
				SXSSFWorkbook workbook = bomSumWorkbookExcelDto.getWorkbook();
				String excel = null;
				
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				try {
					workbook.write(outputStream);
				} finally {
					workbook.dispose();
				}
				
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

	/**
	 * Writes BOM node rows into a streaming workbook. With isFirst true it creates the workbook,
	 * four merged yellow title rows, the header row 4 and the column map; otherwise it appends to
	 * existingWorkbook from existingRowCount using existingSquence. It returns the workbook, the
	 * last row index written and the column map, so a caller can pass them back in to add more
	 * rows.
	 */
	private BomSumWorkbookExcelDto createBomAssemExcel(List<BOMDetailNodeDtoNew> assemDetailsDtoList, String AssemName,
			String custName, String extMaterialGroup, Boolean isFirst, SXSSFWorkbook existingWorkbook,
			int existingRowCount, Map<String, Integer> existingSquence) {

		BomSumWorkbookExcelDto bomSumWorkbookExcelDto = new BomSumWorkbookExcelDto();

		Map<String, Integer> squenceMap = null;
		if (!isFirst)
			squenceMap = existingSquence;

		int columnSize = 0;
		SXSSFSheet sheet = null;

		SXSSFWorkbook workbook = null;
		if (isFirst) {
			squenceMap = new HashMap<String, Integer>();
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

			// Column order is fixed by the order of these puts; columnSize ends at 25, the number
			// of columns.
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

			// Headers are written by iterating the map's keys, but each label lands at its own
			// index, so iteration order does not matter.
			for (String key : squenceMap.keySet()) {
				getCellWithValueAndStyle(fifthHeaderRow, squenceMap.get(key), key, headerRowCellStyle);
			}
			// Styled empty cells fill columns 1 onward of the four title rows, so the merged
			// yellow band is coloured across the full width.
			for (int j = 1; j < columnSize; j++) {
				getCellWithValueAndStyle(firstHeaderRow, j, null, headerCellStyle);
				getCellWithValueAndStyle(secondHeaderRow, j, null, headerCellStyle);
				getCellWithValueAndStyle(thirdHeaderRow, j, null, headerCellStyle);
				getCellWithValueAndStyle(forthHeaderRow, j, null, headerCellStyle);
			}
			sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, columnSize - 1));
			sheet.addMergedRegion(new CellRangeAddress(1, 1, 0, columnSize - 1));
			sheet.addMergedRegion(new CellRangeAddress(2, 2, 0, columnSize - 1));
			sheet.addMergedRegion(new CellRangeAddress(3, 3, 0, columnSize - 1));
		} else {
			workbook = existingWorkbook;
		}
		int rowSize = 0;
		if (isFirst)
			rowSize = 4;
		else {
			rowSize = existingRowCount;
			sheet = existingWorkbook.getSheetAt(0);
		}
		if (!ServicesUtil.isEmpty(assemDetailsDtoList)) {
			for (BOMDetailNodeDtoNew assemDto : assemDetailsDtoList) {
				// rowSize is incremented before use: the first data row is 5 for a new sheet, or
				// existingRowCount + 1 when appending, so the returned count is the last row
				// written and can be passed straight back in.
				rowSize++;
				Row row = null;
				row = sheet.createRow(rowSize);
				XSSFCellStyle cellStyle = null;

				// All values are written with String.valueOf and no style; null values leave the
				// cell blank.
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

	/**
	 * Writes the BOM details of all assemblies in a workbook as CSV into a temporary file and
	 * returns the file's bytes as the response data. A header row is always written; with no
	 * detail rows the response carries "No Data Available" and no data. The temporary file is
	 * deleted and the writer closed in finally on every path.
	 */
	@Override
	public ResponseDto generateBOMAssemExcelForAllAssembliesPerWorkbookInCSV(
			BOMRequestDto bomAssemDetailsUiDto) {
		ResponseDto responseDto = new ResponseDto();
		File file = null;
		CSVWriter writer = null;
		try {
			// A temporary file holds the CSV while it is written; it is removed in finally.
			file = File.createTempFile("temp", null);
			
			FileWriter outputfile = new FileWriter(file);
			
			writer = new CSVWriter(outputfile);
					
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
					// Amount and percentage columns use the same rounding helpers as the BOM
					// summary, so null decimals become empty strings; other fields use
					// convertObjectData.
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
				
				// The file length after the flush sizes the buffer; the response data is the raw
				// CSV bytes, not Base64 text as in the Excel exports.
				byte[] bytesArray = new byte[(int) file.length()];
				FileInputStream fis = new FileInputStream(file);
				fis.read(bytesArray); 
				
				fis.close();
				writer.close();
				writer = null;
				responseDto.setData(bytesArray);
			} else {
				responseDto.setMessage("No Data Available");
			}
			responseDto.setStatus(true);
			responseDto.setStatusCode(200);
		} catch (Exception e) {
			MYLOGGER.error(
					"Pricing | ExcelService | generateBOMAssemExcelForAllAssembliesPerWorkbookInCSV | Message : "
							+ e.getMessage());
			e.getLocalizedMessage();
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
			responseDto.setMessage(e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					MYLOGGER.error(
							"Pricing | ExcelService | generateBOMAssemExcelForAllAssembliesPerWorkbookInCSV | close | Message : "
									+ e.getMessage());
				}
			}
			if (file != null) {
				file.delete();
			}
		}

		return responseDto;
	}

	/**
	 * True when the BigDecimal string constructor accepts the text, such as "12.5", "-3" or
	 * "1E+2". Surrounding spaces and grouping commas are rejected, so " 5" and "1,000" count as
	 * not numbers. A null argument would throw NullPointerException, which is not caught here.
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
		// Delegates to the price setting facade; the result is whatever customer id it returns for
		// the workbook.
		return jpnPriceSettingFacadeLocal.getCustIdByworkbookId(workbookId);
	}

	/**
	 * Rebuilds a price workbook export request from JSON stored under an id and then deletes the
	 * stored record, so each id can be used once. Missing keys give optString's empty string,
	 * optInt's 0 and optBoolean's false. The filter column ids are collected for
	 * generateWorkbookExcel's required-column check. Invalid JSON is logged and the DTO returned
	 * with whatever fields were set before the failure.
	 */
	@Override
	public WorkbookExcelExportDto getServiceRequestDataById(String id) {
		WorkbookExcelExportDto workbookExcelExportDto = new WorkbookExcelExportDto();
		List<String> filterColumnList = new ArrayList<>();
		ResponseDto responseDto = serviceTempDataServiceLocal.getTempDataById(id);
		if (responseDto != null && responseDto.getData() != null) {
			String data = (String) responseDto.getData();
			try {
				// An absent type becomes 0, which generateWorkbookExcel maps to no excel type and
				// answers "Excel type mandatory".
				JSONObject dataObj = new JSONObject(data);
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
						// Each filter's column id is collected in the same order as the
						// operations, so generateWorkbookExcel does not add those columns again.
						filterColumnList.add(variantOperationsDto.getColumnId());
						filterVariantOperationList.add(variantOperationsDto);
					}
					workbookExcelExportDto.setFilterVariantOperationList(filterVariantOperationList);
				}
			} catch (JSONException e) {
				MYLOGGER.error("[ExcelService][getServiceRequestDataById]" + e.getMessage());
			}
			try {
				// The record is deleted even when the JSON could not be parsed; delete failures
				// are only logged.
				serviceTempDataServiceLocal.deleteTempDataById(id);
			} catch (Exception e) {
				MYLOGGER.error("[ExcelService][getServiceRequestDataById][deleteTempDataById]" + e.getMessage());
			}
		}
		// Always a non-null list, possibly empty, which generateWorkbookExcel relies on when it
		// checks for required columns.
		workbookExcelExportDto.setFilterColumnList(filterColumnList);
		return workbookExcelExportDto;
	}

}
