package com.ixbenor.pricing.services;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.config.ServicesUtil;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingWorkbookDao;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingDto;
import com.ixbenor.pricing.pricesetting.entities.JpnPriceSettingDoPk;
import com.ixbenor.pricing.pricesetting.services.helpers.FinalPriceCalulationDto;
import com.ixbenor.pricing.pricesetting.services.helpers.JpnPlantUpdateUiDto;
import com.ixbenor.pricing.uidto.WorkbookExcelExportDto;
import com.ixbenor.pricing.userprofile.helpers.EmailSenderUtil;
import com.ixbenor.pricing.userprofile.helpers.MailRequestDto;
import com.ixbenor.pricing.utilities.dto.ActivityLogDto;
import com.ixbenor.pricing.utilities.dto.AuditLogDto;
import com.ixbenor.pricing.utilities.services.ExcelTemplateServiceLocal;
import com.ixbenor.pricing.utilities.services.LookUpConfigServiceLocal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.NoResultException;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Imports a price-setting workbook excel. It validates each row against the columns flagged in the
 * header row, detects changed values, recalculates derived prices, and then updates rows and audit
 * logs. The result is reported by email.
 */
@Service
@Transactional
public class ExcelService implements ExcelServiceLocal {

	private final Logger MYLOGGER = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private ExcelTemplateServiceLocal excelTemplateServiceLocal;

	@Autowired
	private LookUpConfigServiceLocal lookUpConfigServiceLocal;

	@Autowired
	private JpnPriceSettingFacadeLocal jpnPriceSettingFacadeLocal;

	@Autowired
	private UtilitiesFacadeLocal utilitiesFacadeLocal;

	@Autowired
	private UserProfileFacadeLocal userProfileFacadeLocal;

	@Autowired
	private EmailSenderUtil emailSenderUtil;

	@Autowired
	private JpnPriceSettingWorkbookDao jpnPriceSettingWorkbookDao;

	/**
	 * Runs asynchronously and returns nothing. The caller never sees responseDto; the outcome
	 * reaches the user only through the notification email and the activity logs. Rows 0 to 4 are
	 * header rows. Row 0 holds the workbook id at index 1 and the excel type at index 2. Row 1
	 * holds the column flags, and row 3 holds the customer text. Data starts at row index 5.
	 */
	@Override
	@Async("asyncExecutor")
	public void importWorkbookExcel(WorkbookExcelExportDto workbookExcelExportDto) {
		MYLOGGER.info(" Pricing | ExcelService | importWorkbookExcel | Execution start input "
				+ workbookExcelExportDto);
		ResponseDto responseDto = new ResponseDto();
		String customerName = "", updatedBy = " ";
		OPCPackage pkg = null;
		// The logged-in user is taken from the mail id. It is the key used to look up the display
		// name for updatedBy.
		workbookExcelExportDto.setLoggedInUser(workbookExcelExportDto.getLoggedInUserMailId());
		try {

			ActivityLogDto activityLogDtoStart = new ActivityLogDto();
			activityLogDtoStart.setActivityName("Import started");
			activityLogDtoStart.setActivityType("USER");
			activityLogDtoStart.setModuleName("jpn_price_setting");
			// updatedBy is still " " at this point, because the user's name is resolved further
			// down. The start log therefore always has owner " ".
			activityLogDtoStart.setOwner(updatedBy);
			activityLogDtoStart.setCreatedAt(new Date());
			activityLogDtoStart.setVersionId(workbookExcelExportDto.getWorkbookId());
			activityLogDtoStart.setComments(workbookExcelExportDto.getExcelType() + " excel import started");
			utilitiesFacadeLocal.persistActivityLog(activityLogDtoStart);

			responseDto.setStatusCode(200);
			responseDto.setStatus(true);
			responseDto.setMessage(workbookExcelExportDto.getExcelType() + " excel imported successfully");

			// Either base64 content or a file must be present. Otherwise no sheet is read and the
			// user gets "Upload proper excel".
			if (workbookExcelExportDto.getBase64() != null || workbookExcelExportDto.getFile() != null) {

				HashMap<String, String> errorMap = new HashMap<>();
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
					// The package opened from the file path is closed in the finally block. The
					// base64 path reads from memory and opens no package.
					pkg = OPCPackage.open(workbookExcelExportDto.getFile().getAbsolutePath());
					workbook = new XSSFWorkbook(pkg);
				} else {
					byte[] decodedString = Base64.getDecoder().decode(workbookExcelExportDto.getBase64());
					ByteArrayInputStream inputStream = new ByteArrayInputStream(decodedString);
					workbook = new XSSFWorkbook(inputStream);
				}

				XSSFSheet sheet = workbook.getSheetAt(0);
				Row firstRow = sheet.getRow(0);
				// The id and type read from the file are compared with the request below. The file
				// must belong to the same workbook and be of the requested type.
				workbookId = dataFormatter.formatCellValue(firstRow.getCell(1));
				excelType = dataFormatter.formatCellValue(firstRow.getCell(2));

				Row forthRow = sheet.getRow(3);
				String customerData = dataFormatter.formatCellValue(forthRow.getCell(0));
				if (!ServicesUtil.isEmpty(customerData)) {
					// The customer name is the text between the first and second "-". For example,
					// "X-ACME-Y" gives "ACME". Text with no "-" throws. The name is read before
					// the checks below, so the mismatch message can use it.
					customerName = customerData.split("-")[1];
				}

				if (workbookExcelExportDto.getExcelType() != null
						&& workbookExcelExportDto.getExcelType().equals(excelType)) {
					if (workbookExcelExportDto.getWorkbookId() != null
							&& workbookExcelExportDto.getWorkbookId().equals(workbookId)) {

						HashMap<String, Integer> scdmValueMap = new HashMap<>();

						if (workbookExcelExportDto.getExcelType().equals("General Price")) {
							Map<Integer, String> scdmMap = lookUpConfigServiceLocal
									.getDropDownById("SCDM Reason");
							if (scdmValueMap != null) {
								// The lookup returns id to label. Inverting it lets the sheet's
								// label text be mapped back to its id. If two ids share a label,
								// which id survives is not defined.
								scdmMap.forEach((k, v) -> scdmValueMap.put(v, k));
							}
						}

						/***
						 * Finding cell position of cell need to be get value
						 */
						Row secondRow = sheet.getRow(1);
						int lastCellNum = secondRow.getLastCellNum();
						for (int i = 0; i < lastCellNum; i++) {
							Cell cell = secondRow.getCell(i);
							String cellValue = dataFormatter.formatCellValue(cell);
							String[] array = cellValue.split("-");
							// Row 2 holds one header per column as "NAME-flag". Only columns whose
							// flag is "true" go into squenceMap, keyed by NAME and mapped to their
							// zero-based column index. A header cell with no "-" throws here and
							// ends the whole import through the outer catch.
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
								// The name is set only when both name parts are non-null;
								// otherwise updatedBy stays " ". A missing user is only logged,
								// and the import continues.
								if (objectArray[0] != null && objectArray[1] != null) {
									updatedBy = (String) objectArray[0] + " " + (String) objectArray[1];
								}
							} catch (NoResultException e) {
								MYLOGGER.error(
										"ExcelService | importWorkbookExcel | getUserName | Error : " + e.getMessage());
							}
						}

						// getLastRowNum is the zero-based index of the last row, hence the <=
						// below. Every row from 5 to that index must exist. A missing physical row
						// makes row.getCell throw and aborts the import.
						int rowSize = sheet.getLastRowNum();
						for (int i = 5; i <= rowSize; i++) {
							Row row = sheet.getRow(i);

							JpnPlantUpdateUiDto jpnPlantUpdateUiDto = new JpnPlantUpdateUiDto();
							// Every column read for the chosen excel type, including the ":OLD"
							// ones, must be flagged true in row 2. Otherwise squenceMap.get
							// returns null, unboxing it throws, and the import ends with a
							// technical error.
							String plant = dataFormatter.formatCellValue(row.getCell(squenceMap.get("PLANT")));
							String jpn = dataFormatter.formatCellValue(row.getCell(squenceMap.get("JPN")));

							jpnPlantUpdateUiDto.setPlant(plant);
							jpnPlantUpdateUiDto.setJpn(jpn);
							jpnPlantUpdateUiDto.setWorkbookId(workbookId);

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

									if (isBigDecimal(final_fcst_cost)) {
										// Numbers are normalised in three steps. DecimalFormat
										// rounds to at most 7 fraction digits and inserts grouping
										// commas, the commas are stripped, and the result is
										// scaled to 5 places rounding up. For example,
										// "1234.123456789" becomes "1,234.1234568", then
										// 1234.1234568, then 1234.12346.
										jpnPlantUpdateUiDto
												.setNewFinalFcstCost(new BigDecimal(deciFormat
														.format(new BigDecimal(final_fcst_cost)).replaceAll(",", ""))
																.setScale(5, RoundingMode.CEILING));
										// The sign check runs after scaling, so tiny negatives
										// pass. For example, "-0.000001" scales with CEILING to
										// 0.00000, which compares equal to zero and is accepted.
										if (jpnPlantUpdateUiDto.getNewFinalFcstCost() != null && jpnPlantUpdateUiDto
												.getNewFinalFcstCost().compareTo(new BigDecimal("0")) == -1) {
											// Positions are 1-based in the error file, hence i +
											// 1. Since messages are keyed by cell, a cell carries
											// at most one message.
											errorMap.put(getCellPosition(squenceMap.get("FINAL_FCST_COST"), i + 1),
													"Invalid Data : Price should be positive ");
											validateFlag = false;
											// The rejected price is cleared so it cannot count as
											// a change or feed the calculation.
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
									if (is_reviewed.trim().equalsIgnoreCase("No")
											|| is_reviewed.trim().equalsIgnoreCase("Yes")) {
										// The new value is case-insensitive, so " yes " is stored
										// as TRUE.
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
									// After trimming, the notes may be at most 99 characters.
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
									if (isBigDecimal(final_margin)) {
										// The margin is scaled to 5 places rounding up. It does
										// not go through DecimalFormat, so there is no 7-digit
										// pre-rounding. For example, "12.3456789" becomes
										// 12.34568.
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

									// compareTo ignores scale, so an unscaled old 1.5 and a scaled
									// new 1.50000 count as unchanged. A value present on only one
									// side counts as a change.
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

									// For reason, notes and reviewed, a present old value counts
									// as a change whenever it differs from the new value,
									// including a new value of null. With no old value, any new
									// value counts as a change.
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
									// The calculated price and margin overwrite the values read
									// from the sheet. The audit entries below therefore record the
									// calculated values, not the typed ones.
									jpnPlantUpdateUiDto.setNewFinalPrice(output.getFinalPrice());
									jpnPlantUpdateUiDto.setNewFinalMargin(output.getFinalMargin());
									jpnPlantUpdateUiDto.setFinalPriceDelta(output.getFinalPriceDelta());
									jpnPlantUpdateUiDto.setFinalPriceEffect(output.getFinalPriceEffect());
									jpnPlantUpdateUiDto.setFinalSPVPercentage(output.getFinalSPVPercentage());
									jpnPlantUpdateUiDto.setFinalSPVAmount(output.getFinalSPVAmount());
									jpnPlantUpdateUiDto.setCustCurrFinalJPNPrice(output.getCustCurrFinalJPNPrice());

								}

								// Audit entries are collected only for valid, changed rows. They
								// are saved only if the whole file has no errors.
								if (validateFlag && isChangedFlag) {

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

											// When only one side has a value, the missing side is
											// logged as "".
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
												// The new Tag/Watch value is the raw cell text as
												// typed, for example " yes ". The old value is
												// normalised to "Yes" or "No".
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

								
									// Margin changes are audited only when the sheet's margin cell
									// holds a number below 100. A margin of 100 or more is still
									// saved, but it leaves no audit entry.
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

									// The FCST cost, last-cycle price, demand and FX rate are
									// passed to the calculation without an isBigDecimal check.
									// Non-numeric text in these cells aborts the import through
									// the outer catch.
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
										row.getCell(squenceMap.get("FINAL_FCST_COST")));

								/***
								 * Customer Agreed Price Validation
								 */

								if (!ServicesUtil.isEmpty(customer_agreed_price)) {
									if (isBigDecimal(customer_agreed_price)) {
										// The agreed price is trimmed before parsing and then
										// normalised in the same way as the final price.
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
									// Unlike the other branches, a non-numeric old agreed price is
									// skipped silently and treated as absent. The row then counts
									// as changed whenever a new price is present.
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

									// The flags are the reverse of the final-price branches, false
									// and true. Only the customer-agreed outputs are copied back.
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

							// A row is kept only if it is valid and at least one tracked field
							// changed. The FCST map is filled only for General Price rows whose
							// FCST cost changed. It is keyed "jpn-plant", so a repeated jpn and
							// plant pair keeps only the last row in the map, while both rows stay
							// in the list.
							if (validateFlag && isChangedFlag) {

								jpnPlantUpdateExcelDtoList.add(jpnPlantUpdateUiDto);
								if (excelType.equals("General Price") && isFcstCalChanged) {
									JpnPriceSettingDto jpnPriceSettingDto = new JpnPriceSettingDto();
									jpnPriceSettingDto.setJpn(jpnPlantUpdateUiDto.getJpn());
									jpnPriceSettingDto.setPlant(jpnPlantUpdateUiDto.getPlant());
									jpnPriceSettingDto.setFinalFcstCost(jpnPlantUpdateUiDto.getNewFinalFcstCost());
									JpnPriceSettingDoPk jpnPriceSettingDoPk = new JpnPriceSettingDoPk();
									jpnPriceSettingDoPk.setJpnPlant(
											jpnPlantUpdateUiDto.getJpn() + "-" + jpnPlantUpdateUiDto.getPlant());
									jpnPriceSettingDoPk.setWorkbookId(jpnPlantUpdateUiDto.getWorkbookId());
									jpnPriceSettingDto.setJpnPriceSettingDoPk(jpnPriceSettingDoPk);
									jpnPriceSettingDtoMap.put(jpnPlantUpdateUiDto.getJpn() + "-" + jpnPlantUpdateUiDto.getPlant(),
											jpnPriceSettingDto);
								}
							}
						}

						// An error in any row fails the whole file. The error workbook is built
						// from every collected cell message, and the update and audit block below
						// is skipped. No row is written, even the valid ones.
						if (!errorMap.isEmpty()) {
							String errorExcelbase64 = null;
							ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
							// The error template is built from the cell-position to message map
							// and titled with the excel type found in the file.
							XSSFWorkbook errorWorkbook = excelTemplateServiceLocal.generateErrorFileTemplate(errorMap,
									"Pricing Workbook - " + excelType);
							// A failed write is ignored. The attachment is then whatever bytes
							// reached the stream, possibly none.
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
							// The base64 error workbook placed here becomes the email attachment
							// below.
							responseDto.setData(errorExcelbase64);
						}

						/**
						 * Updating and calculation fields
						 */

						if (errorMap != null && errorMap.isEmpty()) {

							if (excelType.equals("General Price") && jpnPriceSettingDtoMap != null
									&& !jpnPriceSettingDtoMap.isEmpty()) {
								String customerId = jpnPriceSettingWorkbookDao
										.getCustIdByworkbookId(workbookExcelExportDto.getWorkbookId());

								// The recalculated map replaces the local one. Its results are
								// merged back into the update list by the same "jpn-plant" key
								// before anything is written.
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

							// If no row changed, nothing is written and the success message set at
							// the start stands.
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

							if (!ServicesUtil.isEmpty(auditLogDtoList)) {
								// Audit logs are saved after the table update and only for an
								// error-free file.
								utilitiesFacadeLocal.saveListOfChangedLogs(auditLogDtoList);
							}
						}
					} else {
						// The type matched but the workbook id did not, so nothing is read or
						// written.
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
			// The package is closed whatever the outcome, including after a technical error.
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
		emailBody.append("Dear User,").append("<br><br>");
		emailBody.append("<b>Submitted " + workbookExcelExportDto.getExcelType() + " excel import request Status : </b>  ");
		emailBody.append(responseDto.getMessage());
		emailBody.append("<br><br><br>").append(" This is an automated email, please do not reply.").append("<br><br>")
				.append("Thank You.");

		MailRequestDto mailRequestDto = new MailRequestDto();
		mailRequestDto.setTo(workbookExcelExportDto.getLoggedInUserMailId());
		mailRequestDto.setSubject(
				"Pricing workbook" + workbookExcelExportDto.getExcelType() + "excel import request for " + customerName);
		// The attachment is non-null only when an error workbook was produced. The data is always
		// a base64 string or null.
		mailRequestDto.setAttachment((String) responseDto.getData());
		mailRequestDto.setBody(emailBody.toString());

		// The completion activity log is persisted only after the mail is sent. A mail failure
		// skips that log and replaces the message, which then reaches only the final log line.
		try {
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

		MYLOGGER.info("Pricing | ExcelService | importWorkbookExcel | Execution end output " + responseDto.getMessage());
	}
}
