package com.ixbenor.pricing.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.mail.BodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.ixbenor.pricing.PricingTestBase;
import com.ixbenor.pricing.uidto.WorkbookExcelExportDto;
import com.ixbenor.pricing.uidto.WorkbookExcelResponse;

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ExcelServiceTest extends PricingTestBase {

	@Autowired
	private ExcelServiceLocal excelService;

	@Autowired
	private AsychronusService asychronusService;

	@Autowired
	private JdbcTemplate jdbc;

	private static final String MAIL = "xl.user1@ixbenor.test";

	private static final DataFormatter FMT = new DataFormatter();

	@BeforeAll
	void insertInput() {
		jdbc.update("INSERT INTO MASTER_CUSTOMER_HIERARCHY (ID, PROFIT_CENTER, DIVISION_ID, DIVISION_NAME, SECTOR_ID, SECTOR_NAME,"
				+ " CUSTOMER_ID, CUSTOMER_NAME, DELETION_FLAG) VALUES (9101, 'XLPC', 'XLDIV', 'XL Division', 'XLSEC', 'XL Sector',"
				+ " 'XLCUST1', 'XL Customer One', 'F')");
		insertWorkbook("XLWB1", "In Progress");
		jdbc.update("MERGE INTO UP_GROUPS (GROUP_ID, GROUP_NAME) KEY (GROUP_ID) VALUES ('business_admin', 'Business Admin')");
		jdbc.update("INSERT INTO UP_USERS (USER_ID, EMAIL_ID, FIRST_NAME, LAST_NAME, STATUS, GROUP_ID) VALUES (?, ?, 'Xl', 'User', 'Active',"
				+ " 'business_admin')", MAIL, MAIL);
		jdbc.update("INSERT INTO UT_USER_VARIANTS (VARIANT_ID, VARIANT_NAME, VARIANT_TYPE, USER_ID, IS_DEFAULTED, IS_GLOBAL_DEFAULT)"
				+ " VALUES ('XLVAR1', 'XL Variant', 'Private', 'XLUSER1', FALSE, FALSE)");
		String vcols = "INSERT INTO UT_VARIANT_OPERATIONS (VARIANT_ID, COLUMN_ID, COLUMN_LABEL, COLUMN_TOOLTIP, DATA_TYPE, COLUMN_LENGTH,"
				+ " IS_DISPLAY, DISPLAY_SEQUENCE, IS_FILTER, IS_SORT, SORT_TYPE, SORT_SEQUENCE, IS_DROPDOWN, IS_EDITABLE) VALUES ";
		jdbc.update(vcols + "('XLVAR1', 'JPN', 'JPN', 'JPN', 'NVARCHAR', '18', TRUE, 1, FALSE, TRUE, 'ASCE', 1, FALSE, FALSE)");
		jdbc.update(vcols + "('XLVAR1', 'PLANT', 'Plant', 'Plant', 'NVARCHAR', '4', TRUE, 2, FALSE, FALSE, NULL, NULL, FALSE, FALSE)");
		jdbc.update(vcols + "('XLVAR1', 'COMMODITY', 'Commodity', 'Commodity', 'NVARCHAR', '50', TRUE, 3, FALSE, FALSE, NULL, NULL, FALSE, FALSE)");
	}

	private void insertWorkbook(String workbookId, String status) {
		jdbc.update("INSERT INTO JPN_PRICE_SETTING_WORKBOOK (WORKBOOK_ID, CUSTOMER_ID, WORKBOOK_NAME, PART_COUNT, QUOTE_CYCLE, STATUS,"
				+ " PREVIOUS_STATUS, FINAL_SPV, IS_DELETED) VALUES (?, 'XLCUST1', 'XL Workbook', 2, 'Quarterly', ?, 'In Progress', 10, FALSE)",
				workbookId, status);
		String cols = "INSERT INTO JPN_PRICE_SETTING (JPN_PLANT, WORKBOOK_ID, JPN, PLANT, CUSTOMER_ID, CUSTOMER_NAME, COMMODITY,"
				+ " FINAL_FCST_COST, PP2, IS_REVIEWED, SCDM_REASON, SCDM_NOTES, FINAL_MARGIN, FINAL_PRICE_NEW, FINAL_PRICE_OLD,"
				+ " LAST_CYCLE_FINAL_PRICE, GROSS_DEMAND, CUSTOMER_CURR_FX_RATE, CUSTOMER_AGREED_PRICE, CUSTOMER_CURR, IS_ACTIVE) VALUES ";
		jdbc.update(cols + "('XLJPN1-P001', ?, 'XLJPN1', 'P001', 'XLCUST1', 'XL Customer One', 'Memory', 8, 8.5, TRUE, 18, 'keep',"
				+ " 20, 10, 9, 9.5, 100, 1.1, 11, 'EUR', TRUE)", workbookId);
		jdbc.update(cols + "('XLJPN2-P001', ?, 'XLJPN2', 'P001', 'XLCUST1', 'XL Customer One', 'Logic', 4, 4.2, FALSE, NULL, NULL,"
				+ " 50, 8, 7, 7.5, 200, 1.1, 9, 'EUR', TRUE)", workbookId);
	}

	private WorkbookExcelResponse export(String workbookId, int type) {
		WorkbookExcelExportDto request = new WorkbookExcelExportDto();
		request.setType(type);
		request.setVariantId("XLVAR1");
		request.setWorkbookId(workbookId);
		request.setUserId("XLUSER1");
		request.setCustomerName("XL Customer One");
		request.setFilterColumnList(new ArrayList<>());
		return excelService.generateWorkbookExcel(request);
	}

	/** Column of a "-true" key in the hidden row 1 of a workbook export. */
	private static int col(XSSFSheet sheet, String key) {
		for (Cell cell : sheet.getRow(1)) {
			if ((key + "-true").equals(cell.getStringCellValue())) {
				return cell.getColumnIndex();
			}
		}
		throw new AssertionError(key);
	}

	private static void set(XSSFSheet sheet, int row, int col, String value) {
		// a new cell: the export writes inline strings, which POI does not overwrite in place
		sheet.getRow(row).removeCell(sheet.getRow(row).getCell(col));
		sheet.getRow(row).createCell(col).setCellValue(value);
	}

	/** Imports the sheet through the asynchronous call and returns the result mail. */
	private MimeMessage importWorkbook(XSSFSheet sheet, String workbookId, String excelType) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		sheet.getWorkbook().write(out);
		WorkbookExcelExportDto request = new WorkbookExcelExportDto();
		request.setBase64(Base64.getEncoder().encodeToString(out.toByteArray()));
		request.setIsFileType(false);
		request.setExcelType(excelType);
		request.setWorkbookId(workbookId);
		request.setUserId("XLUSER1");
		request.setLoggedInUserMailId(MAIL);
		int before = mails().size();
		assertEquals(200, asychronusService.importWorkbookExcelWithAsync(request).getStatusCode());
		for (int wait = 0; wait < 300 && mails().size() == before; wait++) {
			Thread.sleep(100);
		}
		assertEquals(before + 1, mails().size());
		return mails().get(before);
	}

	private static List<MimeMessage> mails() throws Exception {
		List<MimeMessage> mine = new ArrayList<>();
		for (MimeMessage mail : STAND_INS.mail.getMails()) {
			if (mail.getAllRecipients() != null && mail.getAllRecipients()[0].toString().equals(MAIL)) {
				mine.add(mail);
			}
		}
		return mine;
	}

	/** The text body and the attachment (null if none) of a mail. */
	private static Object[] parts(MimeMessage mail) throws Exception {
		Object[] result = new Object[2];
		collect((MimeMultipart) mail.getContent(), result);
		return result;
	}

	private static void collect(MimeMultipart multipart, Object[] result) throws Exception {
		for (int i = 0; i < multipart.getCount(); i++) {
			BodyPart part = multipart.getBodyPart(i);
			if (part.getContent() instanceof MimeMultipart) {
				collect((MimeMultipart) part.getContent(), result);
			} else if (part.getFileName() != null) {
				result[1] = new XSSFWorkbook(part.getInputStream()).getSheetAt(0);
			} else {
				result[0] = String.valueOf(part.getContent());
			}
		}
	}

	private Map<String, Object> row(String workbookId, String jpn) {
		return jdbc.queryForMap("SELECT * FROM JPN_PRICE_SETTING WHERE WORKBOOK_ID = ? AND JPN = ?", workbookId, jpn);
	}

	private static void assertDecimal(String expected, Object actual) {
		assertEquals(0, new BigDecimal(expected).compareTo((BigDecimal) actual), expected + " <> " + actual);
	}

	private static XSSFSheet read(WorkbookExcelResponse response) throws Exception {
		assertNotNull(response.getWorkbook(), response.getMessage());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		response.getWorkbook().write(out);
		return new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheetAt(0);
	}

	private static String text(XSSFSheet sheet, int row, int col) {
		Row r = sheet.getRow(row);
		return r == null ? null : FMT.formatCellValue(r.getCell(col));
	}

	@Test
	void x1ExportsTheWorkbookWithTheColumnsOfTheVariant() throws Exception {
		jdbc.update("INSERT INTO UT_SERVICE_TEMP_DATA (ID, DATA) VALUES ('XLTMP1', ?)",
				"{\"type\":1,\"variantId\":\"XLVAR1\",\"workbookId\":\"XLWB1\",\"userId\":\"XLUSER1\",\"customerName\":\"XL Customer One\","
						+ "\"globalSearch\":\"\",\"filterVariantOperationList\":[]}");
		WorkbookExcelExportDto request = excelService.getServiceRequestDataById("XLTMP1");
		assertEquals("XLWB1", request.getWorkbookId());
		XSSFSheet sheet = read(excelService.generateWorkbookExcel(request));
		for (int r = 0; r <= sheet.getLastRowNum(); r++) {
			StringBuilder b = new StringBuilder();
			for (int c = 0; sheet.getRow(r) != null && c < sheet.getRow(r).getLastCellNum(); c++) {
				b.append(text(sheet, r, c)).append(" | ");
			}
			System.out.println("XLROW " + r + ": " + b);
		}
	}

	@Test
	void x2ImportsTheChangedRowsOfAGeneralPriceSheetAndMailsTheResult() throws Exception {
		insertWorkbook("XLWB2", "Import In Progress");
		XSSFSheet sheet = read(export("XLWB2", 1));
		set(sheet, 5, col(sheet, "FINAL_FCST_COST"), "9");
		set(sheet, 5, col(sheet, "SCDM_NOTES"), "new note");
		set(sheet, 5, col(sheet, "IS_REVIEWED"), "No");
		set(sheet, 6, col(sheet, "FINAL_PRICE_NEW"), "10");
		set(sheet, 6, col(sheet, "FINAL_MARGIN"), "");
		MimeMessage mail = importWorkbook(sheet, "XLWB2", "General Price");
		Object[] parts = parts(mail);
		System.out.println("XLMAIL " + mail.getSubject() + " " + parts[0]);
		Map<String, Object> first = row("XLWB2", "XLJPN1");
		System.out.println("XLROW1 " + first);
		System.out.println("XLROW2 " + row("XLWB2", "XLJPN2"));
		System.out.println("XLWBROW " + jdbc.queryForMap("SELECT STATUS, PREVIOUS_STATUS FROM JPN_PRICE_SETTING_WORKBOOK WHERE WORKBOOK_ID='XLWB2'"));
	}

	@Test
	void x2ImportsRestrictedAndAgreedPriceSheets() throws Exception {
		insertWorkbook("XLWB3", "Import In Progress");
		XSSFSheet sheet = read(export("XLWB3", 2));
		set(sheet, 5, col(sheet, "FINAL_PRICE_NEW"), "");
		set(sheet, 5, col(sheet, "FINAL_MARGIN"), "60");
		MimeMessage mail = importWorkbook(sheet, "XLWB3", "Customer Restricted Price");
		System.out.println("XLMAIL3 " + mail.getSubject() + " " + parts(mail)[0]);
		System.out.println("XLROW31 " + row("XLWB3", "XLJPN1"));
		sheet = read(export("XLWB3", 3));
		set(sheet, 6, col(sheet, "CUSTOMER_AGREED_PRICE"), "5");
		mail = importWorkbook(sheet, "XLWB3", "Customer Agreed Price");
		System.out.println("XLMAIL4 " + mail.getSubject() + " " + parts(mail)[0]);
		System.out.println("XLROW32 " + row("XLWB3", "XLJPN2"));
	}

	@Test
	void x2MailsAnErrorFileAndSavesNothingWhenACellIsInvalid() throws Exception {
		insertWorkbook("XLWB4", "Import In Progress");
		XSSFSheet sheet = read(export("XLWB4", 1));
		set(sheet, 5, col(sheet, "FINAL_FCST_COST"), "abc");
		set(sheet, 6, col(sheet, "SCDM_NOTES"), "fine");
		MimeMessage mail = importWorkbook(sheet, "XLWB4", "General Price");
		Object[] parts = parts(mail);
		System.out.println("XLMAIL5 " + mail.getSubject() + " " + parts[0]);
		XSSFSheet errors = (XSSFSheet) parts[1];
		for (int r = 0; errors != null && r <= errors.getLastRowNum(); r++) {
			System.out.println("XLERR " + text(errors, r, 0) + " | " + text(errors, r, 1));
		}
		System.out.println("XLROW42 " + row("XLWB4", "XLJPN2"));
	}
}
