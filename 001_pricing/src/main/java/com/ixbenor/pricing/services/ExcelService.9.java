package com.ixbenor.pricing.services;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginNodeDto;
import com.ixbenor.pricing.margin.services.CommodityMarginServiceLocal;
import com.ixbenor.pricing.master.services.CustomerDetailsFacadeLocal;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.uidto.CommodityCustomerMarginExcelImportRequestDto;
import com.ixbenor.pricing.uidto.ExcelImportResponseDto;
import com.ixbenor.pricing.uidto.ExcelParseResponseDto;
import com.ixbenor.pricing.utilities.dto.ExcelOuputDto;
import com.ixbenor.pricing.utilities.services.ExcelTemplateServiceLocal;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Reads uploaded margin workbooks into node DTOs and imports customer-specific commodity margins,
 * reporting cell-level errors as a returned error workbook.
 */
@Service
@Transactional
public class ExcelService implements ExcelServiceLocal {
	private final Logger MYLOGGER = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private ExcelTemplateServiceLocal excelTemplateServiceLocal;

	@Autowired
	private CustomerDetailsFacadeLocal customerDetailsFacadeLocal;
	
	@Autowired
	private CommodityMarginServiceLocal commodityMarginServiceLocal;

	/**
	 * Maps each data row by fixed column position into a CommoditySectorMarginNodeDto, collecting
	 * validation errors keyed by sheet cell; a null input or empty data gives an empty list and
	 * error map.
	 */
	public ExcelParseResponseDto parseCommodityMarginPerSectorExcel(ExcelOuputDto excelOuputDto, String loggedinUser)
			throws ParseException {
		MYLOGGER.info("Pricing | ExcelService | parseCommodityMarginPerSectorExcel | Begins");
		int rowCount = 0;
		int colCount = 0;
		HashMap<String, String> errorMap = new HashMap<>();
		ExcelParseResponseDto excelParseResponseDto = new ExcelParseResponseDto();
		CommoditySectorMarginNodeDto marginNodeDto = null;
		
		// SimpleDateFormat holds mutable parse state, so it is created per call rather than
		// shared. Unparsable dates throw ParseException out of this method.
		DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");

		List<CommoditySectorMarginNodeDto> commoditySectorMarginNodeDtoList = new ArrayList<>();
		if (excelOuputDto != null) {
			if (excelOuputDto.getData() != null && excelOuputDto.getData().size() > 0) {
				// Each row must hold at least 41 entries (indexes 0 to 40, the last being column
				// AO); a shorter row throws IndexOutOfBoundsException.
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

					// Boolean.parseBoolean yields true only for "true" in any case; any other
					// non-null text becomes false.
					marginNodeDto.setRevClassAMarginCF(
							rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount)) : null);
					colCount++;
					marginNodeDto.setRevClassBMarginCF(
							rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount)) : null);
					colCount++;
					marginNodeDto.setRevClassCMarginCF(
							rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount)) : null);
					colCount++;
					// Integer.parseInt throws NumberFormatException on non-numeric text, and
					// nothing here catches it; unlike the margin columns, no cell error is
					// recorded.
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
					colCount++;
					// The format-then-parse round trip drops the time of day, so a call at 14:35
					// stores midnight of the current date.
					marginNodeDto.setUpdatedOn(dateFormat.parse(dateFormat.format(new Date())));
					colCount++;
					// Columns 26 to 28 are stepped over without reading; the sheet's updatedBy and
					// updatedOn are replaced by the values set above, so marginLevel comes from
					// index 29.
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
					// The header count must equal the 6 passed to getExcelData; any other count
					// marks the file invalid.
					if (excelOuputDto.getHeaders().size() == 6) {
						fileName = excelOuputDto.getHeaders().get(0).get(0);
						// A header cell gives its value only when it splits on " - " into exactly
						// two parts, so "Commodity - C100" gives "C100" and "a - b - c" gives
						// null.
						commodityIdFromExcel = excelOuputDto.getHeaders().get(1).get(0).split(" - ").length == 2
								? excelOuputDto.getHeaders().get(1).get(0).split(" - ")[1]
								: null;
						sourcingOwnerFromExcel = excelOuputDto.getHeaders().get(2).get(0).split(" - ").length == 2
								? excelOuputDto.getHeaders().get(2).get(0).split(" - ")[1]
								: null;
						customerFromExcel = excelOuputDto.getHeaders().get(3).get(0).split(" - ").length == 2
								? excelOuputDto.getHeaders().get(3).get(0).split(" - ")[1]
								: null;
						// With no customer id in the request "NA" is compared instead, and with no
						// sourcing owner "ALL".
						customerFromUI = excelImportRequestDto.getCustomerId() != null ? customerDetailsFacadeLocal
								.getCustomerByCustomerId(excelImportRequestDto.getCustomerId()).getCustomerName()
								: "NA";
						sourcingOwnerFromUI = excelImportRequestDto.getSourcingOwnerName() != null
								? excelImportRequestDto.getSourcingOwnerName()
								: "ALL";
						// The title in the first header cell must match this text, ignoring case,
						// and the commodity in the sheet must match the request before any parsing
						// happens.
						if (fileName != null
								&& fileName.equalsIgnoreCase("Commodity Margin Maintainance - Customer Specific")) {
							if (commodityIdFromExcel != null && excelImportRequestDto.getCommodityId() != null
									&& commodityIdFromExcel.equalsIgnoreCase(excelImportRequestDto.getCommodityId())) {
								excelParseResponseDto = parseCommodityMarginPerCustomerExcel(excelOuputDto,excelImportRequestDto.getLoggedInUser());
								if (excelParseResponseDto != null) {
									// Data is imported only when parsing found no cell errors;
									// otherwise an error workbook built from the error map is
									// returned as base64 and nothing is imported.
									if (excelParseResponseDto.getErrorMap().isEmpty()) {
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
									// A customer or sourcing owner mismatch only produces a
									// warning and does not block the import; the check is skipped
									// when the sheet has no customer value.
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
			// Every failed check above leads here and yields status 500 with "Invalid Excel
			// Uploaded", carrying the error workbook when one was built.
			if (isInvalidExcel) {
				excelImportResponseDto = new ExcelImportResponseDto();
				responseDto = new ResponseDto();
				excelImportResponseDto.setErrorExcelBase64(base64);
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

}
