package com.ixbenor.pricing.services;
import com.ixbenor.pricing.margin.dto.CustomerMarginDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginPerSectorAndOwnerDto;
import com.ixbenor.pricing.margin.services.CommodityMarginServiceLocal;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.uidto.ExcelParseResponseDto;
import com.ixbenor.pricing.utilities.dto.ExcelMasterConfigDto;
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

@Service
@Transactional
public class ExcelService implements ExcelServiceLocal {

	private final Logger MYLOGGER = LoggerFactory.getLogger(getClass());

	@Autowired
	private ExcelTemplateServiceLocal excelTemplateServiceLocal;
	
	@Autowired
	private CommodityMarginServiceLocal commodityMarginServiceLocal;
	
	/**
	 * Maps each spreadsheet row to one CustomerMarginDto by fixed column position, so the column
	 * order of the template and of this method must stay in step. Each row must hold at least 66
	 * entries (indices 0 to 65). A shorter row throws IndexOutOfBoundsException. An empty cell is
	 * expected as a null entry. Bad margin cells are collected in the error map rather than
	 * thrown, but bad numbers, booleans or dates in the later columns still throw.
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
		// Offset added to the zero-based data row index to give the sheet row number used in error
		// keys. The CRP layout starts one row earlier than the other layout.
		int headerCount = 0;
		if (isCrp)
			headerCount = 5;
		else
			headerCount = 6;

		List<CustomerMarginDto> customerMarginDtos = new ArrayList<CustomerMarginDto>();
		// With null or empty input, the result holds an empty list and an empty error map.
		if (excelOuputDto != null && excelOuputDto.getData() != null && excelOuputDto.getData().size() > 0) {
			for (List<String> rowData : excelOuputDto.getData()) {
				colCount = 0;
				customerMarginDto = new CustomerMarginDto();

				// Layout: 0 commodity, 1 sub-commodity, 2 to 11 the ten margins, 30 to 38 the nine
				// flags, then identity, node and status columns, inherit levels at 52 to 62, and
				// audit columns up to 65.
				customerMarginDto.setCommodityName(rowData.get(colCount++));

				customerMarginDto.setSubCommodityName(rowData.get(colCount++));
				// Every margin cell advances colCount on every branch, including the error
				// branches, so one bad cell never shifts the columns read after it.
				if (rowData.get(colCount) == null) {
					customerMarginDto.setMargin(null);
					colCount++;
				} else if (!isNumber(rowData.get(colCount))) {
					// The key is the cell address. For example, colCount 2 on the first non-CRP
					// data row gives "C" + (0 + 6) = "C6".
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
				// Boolean.parseBoolean yields true only for "true" in any letter case. Any other
				// non-null text becomes false, and null stays null.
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

				// Columns 39 to 42 hold the version id, customer id, supplier and CRP marker.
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
				// Level is trimmed before parsing, but the inherit-level columns below are not, so
				// surrounding spaces there raise NumberFormatException.
				customerMarginDto
						.setLevel(rowData.get(colCount) != null ? Integer.parseInt(rowData.get(colCount).trim()) : null);
				colCount++;
				customerMarginDto.setStatus(rowData.get(colCount++));
				// A text that does not match MM-dd-yyyy throws ParseException, which ends the
				// whole parse. SimpleDateFormat is lenient by default, so an out-of-range month or
				// day rolls over into a later date.
				customerMarginDto
						.setStartDate(rowData.get(colCount) != null ? dateFormat.parse(rowData.get(colCount)) : null);
				colCount++;
				customerMarginDto
						.setEndDate(rowData.get(colCount) != null ? dateFormat.parse(rowData.get(colCount)) : null);
				colCount++;

				// Column 51 is skipped without being read.
				colCount++;
				customerMarginDto.setMarginFlag(
						rowData.get(colCount) != null ? Boolean.parseBoolean(rowData.get(colCount)) : null);
				colCount++;
				// Inherit levels for the overall margin and the nine margin types occupy columns
				// 53 to 62, in the same type order as the margins and flags.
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
				customerMarginDto.setUpdatedBy(loggedinUser);
				// Formatting and re-parsing keeps only the date, so the stored update time is
				// midnight of the current day in the default time zone.
				customerMarginDto.setUpdatedOn(dateFormat.parse(dateFormat.format(new Date())));

				// The row is kept even when its margins produced errors. Such margins stay unset,
				// so callers must check the error map before using the parsed data.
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
	 * Accepts anything Double.parseDouble accepts, which includes surrounding whitespace, exponent
	 * forms such as "1e2", and "NaN" or "Infinity". A null argument throws NullPointerException,
	 * which is not caught, so callers check for null first.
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
	 * Builds the commodity sector margin workbook from the "Comm_Margin_General" template and
	 * returns it Base64-encoded in the response data.
	 */
	@Override
	public ResponseDto getCommoditySectormarginExcel(CommoditySectorMarginPerSectorAndOwnerDto marginPerSectorAndOwnerDto) {
		MYLOGGER.info("Pricing | ExcelService | getCommoditySectormarginExcel | Begins");
		ResponseDto responseDto = new ResponseDto();
		String excel = null;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			// With a null argument, the response is returned without status, code or data being
			// set.
			if (marginPerSectorAndOwnerDto != null) {
				ExcelMasterConfigDto configDto = excelTemplateServiceLocal
						.getExcelTemplateData("Comm_Margin_General");
				XSSFWorkbook workbook = excelTemplateServiceLocal.getExcelBaseTemplate(configDto);
				workbook = setDataToCommoditySectorMarginExcel(workbook, commodityMarginServiceLocal.exportCommodityDetailsForSector(marginPerSectorAndOwnerDto));
				workbook.write(outputStream);
				// Base64 lets the binary workbook travel as a string inside ResponseDto.
				byte[] bytes = outputStream.toByteArray();
				if (bytes != null)
					excel = Base64.getEncoder().encodeToString(bytes);
				
				responseDto.setStatus(true);
				responseDto.setStatusCode(200);
				responseDto.setData(excel);
			}
		} 
		catch (Exception e) {
			// Any failure in template loading, data export or writing is reported as status false
			// with code 500 and the exception message. No partial file is returned.
			MYLOGGER.error("ExcelService | getCommoditySectormarginExcel | Error " + e.getMessage());
			e.printStackTrace();
			responseDto.setMessage(e.getLocalizedMessage());
			responseDto.setStatus(false);
			responseDto.setStatusCode(500);
		}
		MYLOGGER.info("Pricing | ExcelService | getCommoditySectormarginExcel | Completed Successfully");
		return responseDto;
	}
}
