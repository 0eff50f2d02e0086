/*
 * Integration tests for ExcelServiceLocal open each export with Apache POI and check it cell by
 * cell, then send edited sheets back through the imports. The workbook, summary, BOM, customer
 * profile and margin exports are all covered. insertInput seeds, once per class, two customers,
 * price-setting workbooks with two parts each, an Active customer profile, margin trees, a small
 * BOM and a three-column user variant; insertWorkbook adds further workbooks so that each import
 * test writes to its own. The workbook import runs on asyncExecutor and reports only by mail, so
 * importWorkbook polls the captured mails, then waits for the executor to go idle before the
 * database is read. The other helpers move sheets in and out of Base64 and compare cells as
 * displayed text or as decimals.
 */
package com.ixbenor.pricing.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

import com.ixbenor.pricing.PricingTestBase;
import com.ixbenor.pricing.margin.dto.CustomerMarginPerSupplierDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginUiDto;
import com.ixbenor.pricing.margin.helpers.CommodityCustomerMarginDetailsDto;
import com.ixbenor.pricing.margin.helpers.CommodityCustomerMarginPerCustomerDto;
import com.ixbenor.pricing.margin.helpers.CommodityDetailsUiDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginDetailsDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginPerSectorAndOwnerDto;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.pricesetting.dto.BOMDetailsResponseDto;
import com.ixbenor.pricing.pricesetting.dto.BOMRequestDto;
import com.ixbenor.pricing.services.helpers.CustomerProfileExportRequestDto;
import com.ixbenor.pricing.uidto.BOMSummaryUIRequestDto;
import com.ixbenor.pricing.uidto.BomAssemDetailsUiDto;
import com.ixbenor.pricing.uidto.CommodityCustomerMarginExcelImportRequestDto;
import com.ixbenor.pricing.uidto.CommoditySectorMarginExcelImportRequestDto;
import com.ixbenor.pricing.uidto.CustomerMarginExcelImportRequestDto;
import com.ixbenor.pricing.uidto.ExcelImportResponseDto;
import com.ixbenor.pricing.uidto.SummaryExcelUiDto;
import com.ixbenor.pricing.uidto.WorkbookExcelExportDto;
import com.ixbenor.pricing.uidto.WorkbookExcelResponse;

@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ExcelServiceTest extends PricingTestBase {

	@Autowired
	private ExcelServiceLocal excelService;

	@Autowired
	private AsychronusService asychronusService;

	@Autowired
	private BOMServiceFacadeLocal bomServiceFacade;

	@Autowired
	private CustomerMarginFacadeLocal customerMarginFacade;

	@Autowired
	private CommodityMarginFacadeLocal commodityMarginFacade;

	@Autowired
	private JdbcTemplate jdbc;

	/**
	 * The executor the asynchronous import runs on; its active count tells importWorkbook when the
	 * import's work has finished.
	 */
	@Autowired
	private ThreadPoolTaskExecutor asyncExecutor;

	/**
	 * Serves as both user id and email of the seeded user, and is the only recipient whose mails
	 * the tests read.
	 */
	private static final String MAIL = "xl.user1@ixbenor.test";

	/**
	 * Renders cells as the text a user would see, so numbers and booleans can be compared as
	 * strings.
	 */
	private static final DataFormatter FMT = new DataFormatter();

	/**
	 * Seeds the data shared by every test; the import tests insert their own workbooks so their
	 * saved changes never reach the export tests.
	 */
	@BeforeAll
	void insertInput() {
		// XLCUST1 belongs to XLDIV1 and XLSEC1, XLCUST2 to XLDIV and XLSEC; the division summary
		// reads XLDIV, which therefore covers only XLCUST2's workbook XLWB5.
		jdbc.update("INSERT INTO MASTER_CUSTOMER_HIERARCHY (ID, PROFIT_CENTER, DIVISION_ID, DIVISION_NAME, SECTOR_ID, SECTOR_NAME,"
				+ " CUSTOMER_ID, CUSTOMER_NAME, DELETION_FLAG, UPDATED_AT) VALUES (9701, 'XLPC', 'XLDIV1', 'XL Division 1', 'XLSEC1',"
				+ " 'XL Sector 1', 'XLCUST1', 'XL Customer One', 'F', CURRENT_TIMESTAMP)");
		jdbc.update("INSERT INTO MASTER_CUSTOMER_HIERARCHY (ID, PROFIT_CENTER, DIVISION_ID, DIVISION_NAME, SECTOR_ID, SECTOR_NAME,"
				+ " CUSTOMER_ID, CUSTOMER_NAME, DELETION_FLAG, UPDATED_AT) VALUES (9702, 'XLPC2', 'XLDIV', 'XL Division', 'XLSEC',"
				+ " 'XL Sector', 'XLCUST2', 'XL Customer Two', 'F', CURRENT_TIMESTAMP)");
		// Only XLCUST1 has master revenue and manufacturing locations; the profile export shows
		// these, 5000 and Penang, next to the profile's own revenue.
		jdbc.update("INSERT INTO MASTER_CUSTOMER (CUSTOMER_ID, REVENUE, JB_MFG_LOCS, DELETION_FLAG) VALUES ('XLCUST1', 5000, 'Penang', 'F')");
		insertWorkbook("XLWB1", "In Progress");
		insertWorkbook("XLWB5", "XLCUST2", "In Progress");
		// customer profile of XLCUST1
		jdbc.update("INSERT INTO CP_CUSTOMER_PROFILES (VERSION_ID, CUSTOMER_ID, STATUS, OWNER) VALUES ('XLCPV1', 'XLCUST1', 'Active', ?)", MAIL);
		jdbc.update("INSERT INTO CP_CUSTOMER_GENERAL_DATA (CUST_GENERAL_DATA_ID, VERSION_ID, CUSTOMER_NAME, CUSTOMER_HQ_LOCATION, REVENUE,"
				+ " CUSTOMER_PRODUCTS, CUSTOMER_MANAGER, CUST_REV_CLAS, RECOUP_REASON, CURRENCY, PRICE_IN_USD, BU_REVEAL_QTR)"
				+ " VALUES ('XLCPG1', 'XLCPV1', 'XL Customer One', 'Osaka', 120000, 'Routers', 'Xl Manager', 'A', '10', 'EUR', FALSE, TRUE)");
		jdbc.update("INSERT INTO CP_CUSTOMER_PRICING_CYCLES (CUSTOMER_PRICING_CYCLE_ID, VERSION_ID, QUOTE_CYCLE, BEGIN_DATE, END_DATE,"
				+ " QUOTE_DEADLINE, DAYS_BEFORE_DEADLINE, JPN_TO_INCLUDE, WORKBOOK_GENERATED_FLAG) VALUES ('XLCPC1', 'XLCPV1', '2', DATE '2026-10-01',"
				+ " DATE '2026-12-31', DATE '2026-09-20', 10, '6', FALSE)");
		jdbc.update("INSERT INTO CP_IXBENOR_BOM_OWNERSHIP (IXBENOR_BOM_OWNERSHIP_ID, VERSION_ID, BU, GCM, CR, SINGLE_SOURCE_DEVICE)"
				+ " VALUES ('XLCPB1', 'XLCPV1', 40, 35, 25, 'None')");
		jdbc.update("INSERT INTO CP_CUSTOMER_BUSINESS_QUOTE (CUST_BUSINESS_QUOTE_ID, VERSION_ID, QUOTE_INITIATION, TOOL_USED,"
				+ " IXBENOR_COORDINATOR, IS_PENANG_GROUP) VALUES ('XLCPQ1', 'XLCPV1', '13', '16', 'Xl Coordinator', TRUE)");
		jdbc.update("INSERT INTO CP_CUSTOMER_SUPPLY_CHAIN_STRENGTH (CUSTOMER_SUPPLY_CHAIN_STRENGTH_ID, VERSION_ID, COMMODITY, PART_COUNT,"
				+ " STRENGTH) VALUES ('XLCPS1', 'XLCPV1', 'Memory', 12, 'High')");
		jdbc.update("INSERT INTO CP_CUSTOMER_VALUE_CHAIN_ACTIVITIES (CUSTOMER_VALUE_CHAIN_ACTIVITY_ID, VERSION_ID, ACTIVITY_TYPE,"
				+ " SERVICE_NAME, ACTIVITY_VALUE, SERVICE_DATE, COMMENTS) VALUES ('XLCPA1', 'XLCPV1', 'Design', 'Layout', '300',"
				+ " DATE '2026-05-04', 'done')");
		jdbc.update("INSERT INTO CP_CUSTOMER_EXCHANGE_RATES (CUSTOMER_EXCHANGE_RATE_ID, VERSION_ID, FROM_CURRENCY, FROM_DATE, TO_DATE, RATE)"
				+ " VALUES ('XLCPR1', 'XLCPV1', 'EUR', DATE '2026-01-01', DATE '2027-12-31', 1.1)");
		jdbc.update("INSERT INTO CP_CUSTOMER_MISCELLANEOUS (MISCELLANEOUS_ID, VERSION_ID, SECTION, MISC_KEY, MISC_VALUE, VALUE_DESC)"
				+ " VALUES ('XLCPM1', 'XLCPV1', 'Notes', 'k1', 'v1', 'first note')");
		// customer margins of XLCUST1 (general supplier), commodity margins of XLCOM (sector XLSEC1, customer XLCUST1)
		String cm = "INSERT INTO MM_CUSTOMER_SUPPLIER_CRP (CUSTOMER_MARGIN_ID, VERSION_ID, CUSTOMER_ID, SUPPLIER, IS_CRP, NODE_ID, NODE_NAME,"
				+ " PARENT, TYPE, LEVEL, STATUS, START_DATE, MARGIN, MARGIN_FLAG, MARGIN_LEVEL, MARGIN_INHERIT_LEVEL, CCGB_MARGIN, CCM_MARGIN,"
				+ " CCSITE_MARGIN, CR_MARGIN, CS_MARGIN, GB_MARGIN, GCM_MARGIN, MSG_MARGIN, SITE_MARGIN, CCGB_FLAG, CCM_FLAG, CCSITE_FLAG,"
				+ " CR_FLAG, CS_FLAG, GB_FLAG, GCM_FLAG, MSG_FLAG, SITE_FLAG, CCGB_INHERIT_LEVEL, CCM_INHERIT_LEVEL, CCSITE_INHERIT_LEVEL,"
				+ " CR_INHERIT_LEVEL, CS_INHERIT_LEVEL, GB_INHERIT_LEVEL, GCM_INHERIT_LEVEL, MSG_INHERIT_LEVEL, SITE_INHERIT_LEVEL)"
				+ " VALUES (?, 'XLCMV1', 'XLCUST1', 'general', FALSE, ?, ?, ?, ?, ?, 'Draft', DATE '2026-01-01', ?, FALSE, ?, ?, ?, ?, ?, ?, ?,"
				+ " ?, ?, ?, ?, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		// A Global root, Memory under it at level 1 and DRAM under Memory at level 2; the exported
		// sheet shows Memory with margin 10 and DRAM with 20, 21 and 22.
		jdbc.update(cm, "XLCM0", "global", "global", null, "Global", 0, 5, -2, -2, 5, 5, 5, 5, 5, 5, 5, 5, 5, -2, -2, -2, -2, -2, -2, -2, -2, -2);
		jdbc.update(cm, "XLCM1", "Memory", "Memory", null, "Commodity", 1, 10, 1, 1, 11, 12, 13, 14, 15, 16, 17, 18, 19, 1, 1, 1, 1, 1, 1, 1, 1, 1);
		jdbc.update(cm, "XLCM2", "DRAM", "DRAM", "Memory", "SubCommodity", 2, 20, 2, 2, 21, 22, 23, 24, 25, 26, 27, 28, 29, 2, 2, 2, 2, 2,
				2, 2, 2, 2);
		// Arguments are id, node id, node name, parent, type, level, margin, margin level, margin
		// inherit level, the A, B and C margins, then their three inherit levels.
		String sm = "INSERT INTO MM_COMMODITY_SECTOR_SO (COMMODITY_SECTOR_MARGIN_MAINTENANCE_ID, VERSION_ID, NODE_ID, NODE_NAME, PARENT, TYPE,"
				+ " COMMODITY_ID, SECTOR_ID, SOURCING_OWNER, DIVISION_ID, LEVEL, STATUS, START_DATE, MARGIN, MARGIN_LEVEL, MARGIN_INHERIT_LEVEL,"
				+ " REV_CLASS_A_MARGIN, REV_CLASS_B_MARGIN, REV_CLASS_C_MARGIN, REV_CLASS_A_MARGIN_CF, REV_CLASS_B_MARGIN_CF, REV_CLASS_C_MARGIN_CF,"
				+ " REV_CLASS_A_SECTOR_CF, REV_CLASS_B_SECTOR_CF, REV_CLASS_C_SECTOR_CF, REV_CLASS_A_MARGIN_INHERIT_LEVEL,"
				+ " REV_CLASS_B_MARGIN_INHERIT_LEVEL, REV_CLASS_C_MARGIN_INHERIT_LEVEL) VALUES (?, 'XLCSV1', ?, ?, ?, ?, 'XLCOM', 'XLSEC1', 'XLSO',"
				+ " 'XLDIV1', ?, 'Draft', DATE '2026-01-01', ?, ?, ?, ?, ?, ?, FALSE, FALSE, FALSE, FALSE, FALSE, FALSE, ?, ?, ?)";
		// A global node and one sub-commodity, XLSUB, whose A margin of 11 is the cell the sector
		// import changes.
		jdbc.update(sm, "XLCS0", "globalNode", "globalNode", null, "Global", 0, 5, 0, 0, 6, 7, 8, 0, 0, 0);
		jdbc.update(sm, "XLCS1", "XLSUB", "XLSUB", "globalNode", "SubCommodity", 1, 10, 1, 1, 11, 12, 13, 1, 1, 1);
		String ccm = "INSERT INTO MM_COMMODITY_CUSTOMER_SO (COMMODITY_CUSTOMER_MARGIN_ID, VERSION_ID, NODE_ID, NODE_NAME, PARENT, TYPE,"
				+ " COMMODITY_ID, CUSTOMER_ID, SOURCING_OWNER, DIVISION_ID, LEVEL, STATUS, START_DATE, CUSTOMER_MARGIN, CUSTOMER_MARGIN_CF,"
				+ " CUSTOMER_MARGIN_INHERIT_LEVEL) VALUES (?, 'XLCSV1', ?, ?, ?, ?, 'XLCOM', 'XLCUST1', 'XLSO', 'XLDIV1', ?, 'Draft',"
				+ " DATE '2026-01-01', ?, FALSE, ?)";
		// The same tree shape on the customer side; XLSUB's customer margin is 15.
		jdbc.update(ccm, "XLCC0", "globalNode", "globalNode", null, "Global", 0, 5, 0);
		jdbc.update(ccm, "XLCC1", "XLSUB", "XLSUB", "globalNode", "SubCommodity", 1, 15, 1);
		// BOM of assembly XLASM1 (parts XLJPN1 x2, XLJPN2 x3) for XLCUST2
		String product = "INSERT INTO MASTER_PRODUCT (JPN, PLANT, PROFIT_CENTER, DESCRIPTION, COMMODITY, PRODUCT_TYPE, ABC_CODE, BASE_UOM,"
				+ " STD, PP2, SAP_CURRENCY, EXT_MATERIAL_GROUP, IS_ACTIVE, DELETION_FLAG, BOM_COMMENTS) VALUES ";
		jdbc.update(product + "('XLASM1', 'P001', 'XLPC2', 'XL Assembly', NULL, 'FERT', 'A', 'EA', NULL, NULL, 'USD', 'XLEMG', 'T', 'F', 'asm note')");
		jdbc.update(product + "('XLJPN1', 'P001', 'XLPC2', 'XL Part 1', 'Memory', 'ROH', 'B', 'EA', 7, 9, 'USD', NULL, 'T', 'F', NULL)");
		jdbc.update(product + "('XLJPN2', 'P001', 'XLPC2', 'XL Part 2', 'Logic', 'ROH', 'C', 'EA', 3, 5, 'USD', NULL, 'T', 'F', NULL)");
		// The exploded BOM lists the assembly itself at level 0 with quantity 1, and under it
		// XLJPN1 with quantity 2 and XLJPN2 with quantity 3; these quantities multiply the part
		// costs in the BOM exports.
		String bom = "INSERT INTO MASTER_EXPLODED_BOM (ASSEMBLYJPN, PLANT, PARENTJPN, CHILDJPN, HIERARCHY, BOMLEVEL, ISASSEMBLY, QPA) VALUES ";
		jdbc.update(bom + "('XLASM1', 'P001', NULL, 'XLASM1', 'XLASM1/', 0, 1, 1)");
		jdbc.update(bom + "('XLASM1', 'P001', 'XLASM1', 'XLJPN1', 'XLASM1/XLJPN1', 1, 0, 2)");
		jdbc.update(bom + "('XLASM1', 'P001', 'XLASM1', 'XLJPN2', 'XLASM1/XLJPN2', 1, 0, 3)");
		// MERGE by GROUP_ID, so a group already seeded by another class causes no duplicate key.
		jdbc.update("MERGE INTO UP_GROUPS (GROUP_ID, GROUP_NAME) KEY (GROUP_ID) VALUES ('business_admin', 'Business Admin')");
		jdbc.update("INSERT INTO UP_USERS (USER_ID, EMAIL_ID, FIRST_NAME, LAST_NAME, STATUS, GROUP_ID) VALUES (?, ?, 'Xl', 'User', 'Active',"
				+ " 'business_admin')", MAIL, MAIL);
		// The variant belongs to XLUSER1, the user id each export request passes, and shows JPN,
		// Plant and Commodity in that order, sorted by JPN.
		jdbc.update("INSERT INTO UT_USER_VARIANTS (VARIANT_ID, VARIANT_NAME, VARIANT_TYPE, USER_ID, IS_DEFAULTED, IS_GLOBAL_DEFAULT)"
				+ " VALUES ('XLVAR1', 'XL Variant', 'Private', 'XLUSER1', FALSE, FALSE)");
		String vcols = "INSERT INTO UT_VARIANT_OPERATIONS (VARIANT_ID, COLUMN_ID, COLUMN_LABEL, COLUMN_TOOLTIP, DATA_TYPE, COLUMN_LENGTH,"
				+ " IS_DISPLAY, DISPLAY_SEQUENCE, IS_FILTER, IS_SORT, SORT_TYPE, SORT_SEQUENCE, IS_DROPDOWN, IS_EDITABLE) VALUES ";
		jdbc.update(vcols + "('XLVAR1', 'JPN', 'JPN', 'JPN', 'NVARCHAR', '18', TRUE, 1, FALSE, TRUE, 'ASCE', 1, FALSE, FALSE)");
		jdbc.update(vcols + "('XLVAR1', 'PLANT', 'Plant', 'Plant', 'NVARCHAR', '4', TRUE, 2, FALSE, FALSE, NULL, NULL, FALSE, FALSE)");
		jdbc.update(vcols + "('XLVAR1', 'COMMODITY', 'Commodity', 'Commodity', 'NVARCHAR', '50', TRUE, 3, FALSE, FALSE, NULL, NULL, FALSE, FALSE)");
	}

	private void insertWorkbook(String workbookId, String status) {
		// Workbooks without a given customer go to XLCUST1.
		insertWorkbook(workbookId, "XLCUST1", status);
	}

	private void insertWorkbook(String workbookId, String customerId, String status) {
		// Builds a workbook header with the given status and its two part rows. XLCUST1 gets
		// XLDIV1 and XLSEC1, any other customer XLDIV and XLSEC, and the names are the ids with "
		// name" appended.
		String division = customerId.equals("XLCUST1") ? "XLDIV1" : "XLDIV";
		String sector = customerId.equals("XLCUST1") ? "XLSEC1" : "XLSEC";
		jdbc.update("INSERT INTO JPN_PRICE_SETTING_WORKBOOK (WORKBOOK_ID, CUSTOMER_ID, WORKBOOK_NAME, PART_COUNT, QUOTE_CYCLE, STATUS,"
				+ " PREVIOUS_STATUS, FINAL_SPV, IS_DELETED, UPDATED_ON) VALUES (?, ?, 'XL Workbook', 2, '2', ?, 'In Progress', 10, FALSE,"
				+ " CURRENT_TIMESTAMP)",
				workbookId, customerId, status);
		// These values feed what the tests compute: XLJPN1 has cost 8, gross demand 100, last
		// cycle price 9.5 and FX rate 1.1, while XLJPN2 has cost 4, demand 200 and last price 7.5.
		String cols = "INSERT INTO JPN_PRICE_SETTING (JPN_PLANT, WORKBOOK_ID, JPN, PLANT, CUSTOMER_ID, CUSTOMER_NAME, COMMODITY,"
				+ " FINAL_FCST_COST, PP2, IS_REVIEWED, SCDM_REASON, SCDM_NOTES, FINAL_MARGIN, FINAL_PRICE_NEW, FINAL_PRICE_OLD,"
				+ " LAST_CYCLE_FINAL_PRICE, GROSS_DEMAND, CUSTOMER_CURR_FX_RATE, CUSTOMER_AGREED_PRICE, CUSTOMER_CURR, IS_ACTIVE, DIVISION_ID, SECTOR_ID, DIVISION_NAME, SECTOR_NAME, STD) VALUES ";
		jdbc.update(cols + "('XLJPN1-P001', ?, 'XLJPN1', 'P001', ?, 'XL Customer', 'Memory', 8, 8.5, TRUE, 18, 'keep',"
				+ " 20, 10, 9, 9.5, 100, 1.1, 11, 'EUR', TRUE, ?, ?, ?, ?, 7)", workbookId, customerId, division, sector,
				division + " name", sector + " name");
		// XLJPN2 has no reason or notes and is not reviewed, which the export shows as blank cells
		// and No.
		jdbc.update(cols + "('XLJPN2-P001', ?, 'XLJPN2', 'P001', ?, 'XL Customer', 'Logic', 4, 4.2, FALSE, NULL, NULL,"
				+ " 50, 8, 7, 7.5, 200, 1.1, 9, 'EUR', TRUE, ?, ?, ?, ?, 3)", workbookId, customerId, division, sector,
				division + " name", sector + " name");
	}

	/**
	 * Exports a workbook with the seeded variant and no filters; the type number picks the sheet
	 * kind, with 1 giving General Price and 3 giving Customer Agreed Price.
	 */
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
		// Throws an AssertionError naming the key when no column matches, so a renamed column
		// fails at the lookup instead of pointing at a wrong cell.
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
		// Mails to MAIL are counted first so the new result mail can be told apart from those of
		// earlier tests.
		int before = mails().size();
		assertEquals(200, asychronusService.importWorkbookExcelWithAsync(request).getStatusCode());
		// Polls every 100 ms for up to 300 tries, about 30 seconds, until a new mail arrives.
		for (int wait = 0; wait < 300 && mails().size() == before; wait++) {
			Thread.sleep(100);
		}
		// the mail goes out before the import's transaction commits
		for (int wait = 0; wait < 300 && asyncExecutor.getActiveCount() > 0; wait++) {
			Thread.sleep(100);
		}
		// Exactly one new mail is expected, and that one is returned.
		assertEquals(before + 1, mails().size());
		return mails().get(before);
	}

	private static List<MimeMessage> mails() throws Exception {
		// Keeps the mails from STAND_INS.mail whose first recipient is MAIL, in the order they
		// were captured, and skips mails with no recipients.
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
		// The mail content is taken to be multipart; nested multiparts are walked by collect.
		collect((MimeMultipart) mail.getContent(), result);
		return result;
	}

	private static void collect(MimeMultipart multipart, Object[] result) throws Exception {
		// Walks the parts depth first: a part with a file name is read as an xlsx and its first
		// sheet kept, any other leaf becomes the text, and when several parts match, the last one
		// wins.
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
		// Reads the stored row of one part; queryForMap fails unless exactly one row matches.
		return jdbc.queryForMap("SELECT * FROM JPN_PRICE_SETTING WHERE WORKBOOK_ID = ? AND JPN = ?", workbookId, jpn);
	}

	private static void assertDecimal(String expected, Object actual) {
		// compareTo ignores scale, so a stored 9.0000000 equals 9; String.valueOf and trim let
		// both cell text and database numbers be compared.
		assertEquals(0, new BigDecimal(expected).compareTo(new BigDecimal(String.valueOf(actual).trim())), expected + " <> " + actual);
	}

	private static void assertRow(XSSFSheet sheet, int row, int firstCol, String... values) {
		// Compares consecutive cells of one row from firstCol on, naming the cell in the failure
		// message.
		for (int i = 0; i < values.length; i++) {
			assertEquals(values[i], text(sheet, row, firstCol + i), "row " + row + " col " + (firstCol + i));
		}
	}

	private static String base64(XSSFSheet sheet) throws Exception {
		// Serializes the whole workbook of the sheet, since the imports take Base64 of a complete
		// xlsx file.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		sheet.getWorkbook().write(out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	private static XSSFSheet decode(ResponseDto response) throws Exception {
		// These services return the file as Base64 text in the data; null data fails with the
		// service's message.
		assertNotNull(response.getData(), response.getMessage());
		return new XSSFWorkbook(new ByteArrayInputStream(Base64.getDecoder().decode((String) response.getData()))).getSheetAt(0);
	}

	private static XSSFSheet read(WorkbookExcelResponse response) throws Exception {
		assertNotNull(response.getWorkbook(), response.getMessage());
		// Writes out the returned workbook and opens it again, so the checks see what a saved file
		// contains.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		response.getWorkbook().write(out);
		return new XSSFWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheetAt(0);
	}

	private static String text(XSSFSheet sheet, int row, int col) {
		// Gives null when the row does not exist; a missing cell comes out as an empty string from
		// DataFormatter.
		Row r = sheet.getRow(row);
		return r == null ? null : FMT.formatCellValue(r.getCell(col));
	}

	@Test
	void exportsTheWorkbookWithTheColumnsOfTheVariant() throws Exception {
		// The request is stored as JSON in UT_SERVICE_TEMP_DATA and read back by id, and reading
		// it deletes the row.
		jdbc.update("INSERT INTO UT_SERVICE_TEMP_DATA (ID, DATA) VALUES ('XLTMP1', ?)", "{\"type\":1,\"variantId\":\"XLVAR1\","
				+ "\"workbookId\":\"XLWB1\",\"userId\":\"XLUSER1\",\"customerName\":\"XL Customer One\",\"globalSearch\":\"\","
				+ "\"filterVariantOperationList\":[]}");
		WorkbookExcelExportDto request = excelService.getServiceRequestDataById("XLTMP1");
		assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM UT_SERVICE_TEMP_DATA WHERE ID = 'XLTMP1'", Integer.class));

		XSSFSheet sheet = read(excelService.generateWorkbookExcel(request));
		// Row 0 holds the user, the workbook id and the sheet kind, and row 1 the hidden column
		// keys; data starts at row 5, under the headers in row 4.
		assertRow(sheet, 0, 0, "XLUSER1", "XLWB1", "General Price");
		assertRow(sheet, 3, 0, "Customer - XL Customer One");
		// After S.No come the variant's JPN, Plant and Commodity, then the price columns.
		assertRow(sheet, 4, 0, "S.No", "JPN", "Plant", "Commodity", "Final Fcst Cost (PP1)", "Tag/Watch", "SCDM Reason", "SCDM Notes",
				"Final Margin %", "Final Price");
		// IS_REVIEWED TRUE shows as Yes and the stored reason code as its text, while XLJPN2's
		// missing reason and notes show as a single space.
		assertRow(sheet, 5, 0, "1", "XLJPN1", "P001", "Memory", "8", "Yes", "Customer Negotiation", "keep", "20", "10");
		assertRow(sheet, 6, 0, "2", "XLJPN2", "P001", "Logic", "4", "No", " ", " ", "50", "8");
		// Columns beyond the variant are found by their hidden key.
		assertEquals("9.5", text(sheet, 5, col(sheet, "LAST_CYCLE_FINAL_PRICE")));
		assertEquals("XLJPN2", text(sheet, 6, col(sheet, "JPN")));
		// The hidden FINAL_PRICE_NEW:OLD column sits beside a visible FINAL_PRICE_NEW.
		assertTrue(sheet.isColumnHidden(col(sheet, "FINAL_PRICE_NEW:OLD")));
		assertFalse(sheet.isColumnHidden(col(sheet, "FINAL_PRICE_NEW")));
	}

	@Test
	void importsTheChangedRowsOfAGeneralPriceSheetAndMailsTheResult() throws Exception {
		// The workbook starts in Import In Progress, and after the import it is In Progress again.
		insertWorkbook("XLWB2", "Import In Progress");
		XSSFSheet sheet = read(export("XLWB2", 1));
		set(sheet, 5, col(sheet, "FINAL_FCST_COST"), "9");
		set(sheet, 5, col(sheet, "SCDM_NOTES"), "new note");
		set(sheet, 5, col(sheet, "IS_REVIEWED"), "No");
		set(sheet, 6, col(sheet, "FINAL_PRICE_NEW"), "10");
		set(sheet, 6, col(sheet, "FINAL_MARGIN"), "");
		set(sheet, 6, col(sheet, "IS_REVIEWED"), ""); // an emptied Tag/Watch is stored as no value
		MimeMessage mail = importWorkbook(sheet, "XLWB2", "General Price");

		Object[] parts = parts(mail);
		assertTrue(((String) parts[0]).contains("General Price excel imported successfully"), (String) parts[0]);
		assertNull(parts[1]);
		Map<String, Object> first = row("XLWB2", "XLJPN1");
		assertDecimal("9", first.get("FINAL_FCST_COST"));
		// Projected spend is the new cost times gross demand: 9 x 100 = 900.
		assertDecimal("900", first.get("PROJECTED_SPEND"));
		assertEquals("new note", first.get("SCDM_NOTES"));
		// Answering No stores false.
		assertEquals(false, first.get("IS_REVIEWED"));
		Map<String, Object> second = row("XLWB2", "XLJPN2");
		// margin from price and cost: 100 - 4 / 10 * 100
		assertDecimal("10", second.get("FINAL_PRICE_NEW"));
		assertDecimal("60", second.get("FINAL_MARGIN"));
		// The delta is the new price against the last cycle price: 10 - 7.5 = 2.5.
		assertDecimal("2.5", second.get("FINAL_PRICE_DELTA"));
		// The customer currency price is the price times the FX rate: 10 x 1.1 = 11.
		assertDecimal("11", second.get("CUSTOMER_CURR_FINAL_JPN_PRICE"));
		assertEquals("In Progress", jdbc.queryForObject("SELECT STATUS FROM JPN_PRICE_SETTING_WORKBOOK WHERE WORKBOOK_ID = 'XLWB2'", String.class));
		// Two audit rows for XLJPN1, one per changed column, named by its header; the Tag/Watch
		// change is outside this count.
		assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM UT_AUDIT_LOGS WHERE WORKBOOK_ID = 'XLWB2' AND JPN = 'XLJPN1'"
				+ " AND COLUMN_NAME IN ('SCDM Notes', 'Final Fcst Cost (PP1)')", Integer.class));
	}

	@Test
	void importsRestrictedAndAgreedPriceSheets() throws Exception {
		insertWorkbook("XLWB3", "Import In Progress");
		// Type 2 is the restricted price sheet, edited by clearing the price and giving a margin;
		// type 3 below is the agreed price sheet.
		XSSFSheet sheet = read(export("XLWB3", 2));
		set(sheet, 5, col(sheet, "FINAL_PRICE_NEW"), "");
		set(sheet, 5, col(sheet, "FINAL_MARGIN"), "60");
		assertTrue(parts(importWorkbook(sheet, "XLWB3", "Customer Restricted Price"))[0].toString()
				.contains("Customer Restricted Price excel imported successfully"));
		// price from margin and cost: 8 / (1 - 0.6)
		Map<String, Object> first = row("XLWB3", "XLJPN1");
		assertDecimal("20", first.get("FINAL_PRICE_NEW"));
		// In customer currency the derived price is 20 x 1.1 = 22.
		assertDecimal("22", first.get("CUSTOMER_CURR_FINAL_JPN_PRICE"));
		// XLJPN2 was not edited and keeps its agreed price of 9.
		assertDecimal("9", row("XLWB3", "XLJPN2").get("CUSTOMER_AGREED_PRICE"));

		// A new export of the same workbook, taken after the restricted price import.
		sheet = read(export("XLWB3", 3));
		assertEquals("Customer Agreed Price", text(sheet, 0, 2));
		set(sheet, 6, col(sheet, "CUSTOMER_AGREED_PRICE"), "5");
		importWorkbook(sheet, "XLWB3", "Customer Agreed Price");
		Map<String, Object> second = row("XLWB3", "XLJPN2");
		assertDecimal("5", second.get("CUSTOMER_AGREED_PRICE"));
		// From agreed price 5 and cost 4: margin percent (5 - 4) / 5 x 100 = 20, margin in USD (5
		// - 4) x 200 demand = 200, customer currency 5 x 1.1 = 5.5.
		assertDecimal("20", second.get("CUSTOMER_AGREED_MARGIN_PER"));
		assertDecimal("200", second.get("CUSTOMER_AGREED_MARGIN_USD"));
		assertDecimal("5.5", second.get("CUSTOMER_CURR_AGREED_PRICE"));
		// The agreed price import leaves the price set by the earlier import untouched.
		assertDecimal("20", row("XLWB3", "XLJPN1").get("FINAL_PRICE_NEW"));
	}

	@Test
	void mailsAnErrorFileAndSavesNothingWhenACellIsInvalid() throws Exception {
		insertWorkbook("XLWB4", "Import In Progress");
		// One bad cell rejects the whole sheet, including the valid change on the other row.
		XSSFSheet sheet = read(export("XLWB4", 1));
		set(sheet, 5, col(sheet, "FINAL_FCST_COST"), "abc");
		set(sheet, 6, col(sheet, "SCDM_NOTES"), "fine");
		Object[] parts = parts(importWorkbook(sheet, "XLWB4", "General Price"));
		assertTrue(((String) parts[0]).contains("Error in General Price excel importing"));
		XSSFSheet errors = (XSSFSheet) parts[1];
		assertRow(errors, 0, 0, "Pricing Workbook - General Price");
		// The error file names the cell as a spreadsheet would: sheet row 5 is row 6, and
		// FINAL_FCST_COST sits at index 4, the fifth column, E.
		assertRow(errors, 2, 0, "E6", "Invalid Data Type: Should be number");
		// The valid note on XLJPN2 was not saved.
		assertNull(row("XLWB4", "XLJPN2").get("SCDM_NOTES"));

		// a sheet of another workbook is refused as a whole
		set(sheet, 5, col(sheet, "FINAL_FCST_COST"), "9");
		// XLWB9 is not a seeded workbook while the sheet still carries XLWB4 in its first row; the
		// import is refused, and the pattern allows one or more spaces before the customer name.
		parts = parts(importWorkbook(sheet, "XLWB9", "General Price"));
		assertTrue(((String) parts[0]).matches("(?s).*import happens only on +XL Customer One workbook.*"), (String) parts[0]);
		assertNull(row("XLWB4", "XLJPN2").get("SCDM_NOTES"));
	}

	@Test
	void exportsWithoutAnExcelTypeAreRefused() {
		WorkbookExcelExportDto workbook = new WorkbookExcelExportDto();
		workbook.setWorkbookId("XLWB1");
		// With no type set, both exports answer with a message and no file.
		WorkbookExcelResponse response = excelService.generateWorkbookExcel(workbook);
		assertEquals("Excel type mandatory", response.getMessage());
		assertNull(response.getWorkbook());
		SummaryExcelUiDto summary = new SummaryExcelUiDto();
		summary.setId("XLDIV");
		ResponseDto result = excelService.exportSummaries(summary);
		assertEquals("Excel type mandatory", result.getMessage());
		assertNull(result.getData());
	}

	@Test
	void exportsTheDivisionSummary() throws Exception {
		// XLDIV holds only XLCUST2, whose only workbook is XLWB5.
		SummaryExcelUiDto request = new SummaryExcelUiDto();
		request.setExcelType("Division Summary");
		request.setId("XLDIV");
		request.setUserId(MAIL);
		XSSFSheet sheet = decode(excelService.exportSummaries(request));
		assertRow(sheet, 0, 0, "Division Summary");
		assertRow(sheet, 2, 0, "Division", "Lead", "Part Count", "Forecast Cost Change", "Extd STD Cost", "Extd PP2");
		assertRow(sheet, 3, 0, "XLDIV name", "", "2", "0");
		// sums over the rows of the customer's latest workbook: STD, PP2, final and agreed price times gross demand
		assertDecimal("1300", text(sheet, 3, 4));
		// 1690 is PP2 8.5 x 100 + 4.2 x 200.
		assertDecimal("1690", text(sheet, 3, 5));
		// 390 is 1690 less 1300.
		assertDecimal("390", text(sheet, 3, 7));
		// 2600 is final price 10 x 100 + 8 x 200.
		assertDecimal("2600", text(sheet, 3, 14));
		// 2900 is agreed price 11 x 100 + 9 x 200.
		assertDecimal("2900", text(sheet, 3, 17));
		assertRow(sheet, 4, 0, "Sector");
		assertRow(sheet, 5, 0, "XLSEC name", "", "2");
	}

	@Test
	void exportsTheBomSummaryTheAssemblyAndTheCsv() throws Exception {
		// Covers the whole-workbook summary, one assembly's exploded BOM, and the CSV of every
		// assembly of the workbook.
		BOMSummaryUIRequestDto summary = new BOMSummaryUIRequestDto();
		summary.setWorkbookId("XLWB5");
		summary.setCustomerId("XLCUST2");
		summary.setCustomername("XL Customer Two");
		summary.setMode("ALL");
		summary.setForExcel(true);
		XSSFSheet sheet = decode(excelService.getBOMSummaryExcelForWholeWorkbook(summary));
		assertRow(sheet, 1, 0, "Customer - XL Customer Two");
		// STD 7x2 + 3x3, PP2 9x2 + 5x3, final cost 8x2 + 4x3, final price 10x2 + 8x3
		assertRow(sheet, 3, 0, "XLASM1", "", "XL Assembly", "2", "1", "23", "33", "28", "44", "30.30304", "10", "36.36364", "16", "11",
				"49");
		// The assembly's BOM_COMMENTS appear in column 21.
		assertRow(sheet, 3, 21, "asm note");

		BOMRequestDto tree = new BOMRequestDto();
		tree.setWbId("XLWB5");
		tree.setCustomerId("XLCUST2");
		tree.setAssemblyId("XLASM1");
		tree.setPlant("P001");
		BomAssemDetailsUiDto assembly = new BomAssemDetailsUiDto();
		// The assembly sheet is built from the first detail the BOM facade returns for this
		// assembly and plant.
		assembly.setAssemDetails(((BOMDetailsResponseDto) bomServiceFacade.getBomSummaryDetails(tree).getData()).getDetailsList().get(0));
		assembly.setAssembly("XLASM1");
		assembly.setCustName("XL Customer Two");
		assembly.setExtMaterialGroup("XLEMG");
		sheet = decode(excelService.generateBOMAssemExcel(assembly));
		assertRow(sheet, 1, 0, "Assembly - XLASM1");
		assertRow(sheet, 5, 1, "XLASM1", "XLASM1/", "P001", "0");
		// XLJPN1 with quantity 2 gives STD 7 x 2 = 14 and PP2 9 x 2 = 18.
		assertRow(sheet, 6, 0, "XLASM1", "XLJPN1", "XLASM1/XLJPN1", "P001", "1", "Memory", "ROH", "B", "2.0000000", "0", "EA", "14.00000",
				"18.00000");
		assertRow(sheet, 7, 1, "XLJPN2");

		BOMRequestDto all = new BOMRequestDto();
		all.setWbId("XLWB5");
		all.setCustomerId("XLCUST2");
		// The CSV comes back as bytes; split on newlines it has a header and one line per BOM row,
		// for the assembly and its two parts.
		String[] csv = new String((byte[]) excelService.generateBOMAssemExcelForAllAssembliesPerWorkbookInCSV(all).getData()).split("\n");
		assertEquals(4, csv.length);
		assertTrue(csv[0].startsWith("\"Is Assembly\",\"Assembly\",\"Sub Assembly\",\"Part JPN\""));
		// The assembly's own line has an empty sub assembly.
		assertTrue(csv[1].startsWith("\"1\",\"XLASM1\",,\"XLASM1\",\"P001\",\"0\""), csv[1]);
		// For XLJPN2 with quantity 3: STD 3 x 3 = 9, PP2 5 x 3 = 15, 6 is 15 less 9 and 40 is 6 /
		// 15 in percent, final cost 4 x 3 = 12 and final price 8 x 3 = 24.
		assertTrue(csv[3].startsWith("\"0\",\"XLASM1\",\"XLASM1\",\"XLJPN2\",\"P001\",\"1\",\"Logic\",\"ROH\",\"C\",\"3.0000000\",\"0\","
				+ "\"EA\",\"XLEMG\",\"9\",\"15\",\"6\",\"40\",\"12\",\"24\""), csv[3]);
	}

	@Test
	void exportsOneCustomerProfileAndAllCustomers() throws Exception {
		// The profile export yields eight sheets, one per section, each data row starting with the
		// customer name.
		CustomerProfileExportRequestDto request = new CustomerProfileExportRequestDto();
		request.setExcelName("Customer_Profile");
		request.setMode("Single");
		request.setVersionId("XLCPV1");
		XSSFWorkbook workbook = decode(excelService.getCustomerProfileExcel(request)).getWorkbook();
		// Decimals show seven places and dates month, day, year; 5000 and Penang come from the
		// MASTER_CUSTOMER row, not from the profile, and code values appear as their lookup text.
		assertRow(workbook.getSheetAt(0), 1, 0, "XL Customer One", "Osaka", "120000.0000000", "Routers", "", "Xl Manager", "5000.0000000",
				"A", "Penang", "", "XL Sector 1", "", "Yes", "Lump Sum Payment");
		assertRow(workbook.getSheetAt(1), 1, 0, "XL Customer One", "Quarterly", "10/01/2026", "12/31/2026", "09/20/2026", "10");
		assertRow(workbook.getSheetAt(1), 1, 10, "All");
		assertRow(workbook.getSheetAt(2), 1, 0, "XL Customer One", "40.0000000", "35.0000000", "25.0000000", "None");
		assertRow(workbook.getSheetAt(3), 1, 0, "XL Customer One", "Ixbenor Initiated", "Xl Coordinator", "Email", "Yes");
		assertRow(workbook.getSheetAt(4), 1, 0, "XL Customer One", "Memory", "12", "High");
		assertRow(workbook.getSheetAt(5), 1, 0, "XL Customer One", "Design", "Layout", "300", "05/04/2026", "done");
		assertRow(workbook.getSheetAt(6), 1, 0, "XL Customer One", "No", "EUR", "", "01/01/2026", "12/31/2027", "1.1000000");
		assertRow(workbook.getSheetAt(7), 1, 0, "XL Customer One", "Notes", "v1", "first note", "k1");

		// ALL Customers mode takes a customer list instead of a version and gives the same sheets.
		request.setMode("ALL Customers");
		request.setCustomers(List.of("XLCUST1"));
		workbook = decode(excelService.getCustomerProfileExcel(request)).getWorkbook();
		assertRow(workbook.getSheetAt(0), 1, 0, "XL Customer One", "Osaka");
		assertRow(workbook.getSheetAt(7), 1, 0, "XL Customer One", "Notes");

		// An excel name with no template answers 500.
		request.setExcelName("XL_No_Template");
		assertEquals(500, excelService.getCustomerProfileExcel(request).getStatusCode());
	}

	@Test
	void exportsAndImportsCustomerMargins() throws Exception {
		// Exports the general supplier's margin tree of XLCUST1, imports an edited sheet, then an
		// invalid one.
		CustomerMarginPerSupplierDto perSupplier = ((CustomerMarginUiDto) customerMarginFacade
				.getCustomerMarginByVersionId("XLCUST1", "XLCMV1", "general", MAIL, false).getData()).getCustomerMarginPerSupplierDtoList().get(0);
		XSSFSheet sheet = decode(excelService.getCustomerMarginExcel(perSupplier));
		assertRow(sheet, 1, 0, "Customer - XL Customer One");
		// Memory as a commodity row shows * for the sub-commodity, and columns from 39 on hold
		// version, customer and supplier.
		assertRow(sheet, 6, 0, "Memory", "*", "10.0000000", "11.0000000");
		assertRow(sheet, 7, 0, "Memory", "DRAM", "20.0000000", "21.0000000", "22.0000000");
		assertRow(sheet, 7, 39, "XLCMV1", "XLCUST1", "general");

		CustomerMarginExcelImportRequestDto request = new CustomerMarginExcelImportRequestDto();
		request.setCustomerId("XLCUST1");
		request.setSupplier("general");
		request.setIsCrp(false);
		request.setLoggedInUser(MAIL);
		set(sheet, 7, 2, "25");
		// Column 2 of row 7 is DRAM's margin, 20 before this edit.
		request.setBase64(base64(sheet));
		ResponseDto response = excelService.importCustomerMarginExcel(request);
		assertEquals("Excel Imported Successfully", ((ExcelImportResponseDto) response.getData()).getSuccessMessage());
		String margin = "SELECT MARGIN FROM MM_CUSTOMER_SUPPLIER_CRP WHERE CUSTOMER_MARGIN_ID = 'XLCM2'";
		assertDecimal("25", jdbc.queryForObject(margin, BigDecimal.class));

		// a margin that is not a number comes back in an error file, and nothing is saved
		set(sheet, 7, 2, "abc");
		set(sheet, 6, 2, "30");
		// Row 6, Memory, is changed as well, so the check below shows that a rejected file saves
		// no row.
		request.setBase64(base64(sheet));
		String errors = ((ExcelImportResponseDto) excelService.importCustomerMarginExcel(request).getData()).getErrorExcelBase64();
		XSSFSheet errorSheet = new XSSFWorkbook(new ByteArrayInputStream(Base64.getDecoder().decode(errors))).getSheetAt(0);
		// The error file names C8: sheet row 7 is spreadsheet row 8 and index 2 is column C.
		assertRow(errorSheet, 2, 0, "C8");
		assertDecimal("25", jdbc.queryForObject(margin, BigDecimal.class));
		assertDecimal("10", jdbc.queryForObject("SELECT MARGIN FROM MM_CUSTOMER_SUPPLIER_CRP WHERE CUSTOMER_MARGIN_ID = 'XLCM1'", BigDecimal.class));
	}

	@Test
	void exportsAndImportsCommodityMarginsForASectorAndACustomer() throws Exception {
		// Sector margins are exported and imported for XLSEC1, then customer margins for XLCUST1,
		// both in version XLCSV1.
		CommodityDetailsUiDto details = new CommodityDetailsUiDto();
		details.setCommodityId("XLCOM");
		details.setVersionId("XLCSV1");
		details.setSectorId("XLSEC1");
		details.setSourcingOwnerId("XLSO");
		details.setDivisionId("XLDIV1");
		details.setStatus("Draft");
		CommoditySectorMarginPerSectorAndOwnerDto sector = ((CommoditySectorMarginDetailsDto) commodityMarginFacade
				.getCommodityMarginDetailsforSector(details).getData()).getCommoditySectorMarginPerSectorAndOwnerDtoList().get(0);
		XSSFSheet sheet = decode(excelService.getCommoditySectormarginExcel(sector));
		assertRow(sheet, 2, 0, "Sector - XL Sector 1");
		// XLSUB's row holds margin 10 in column 5, then the A, B and C margins 11, 12 and 13; the
		// edit below changes the A margin.
		assertRow(sheet, 7, 0, "XLSUB", "*", "*", "*", "*", "10.0000000", "11.0000000", "12.0000000", "13.0000000");
		set(sheet, 7, 6, "14");
		CommoditySectorMarginExcelImportRequestDto sectorImport = new CommoditySectorMarginExcelImportRequestDto();
		sectorImport.setCommodityId("XLCOM");
		sectorImport.setSectorId("XLSEC1");
		sectorImport.setBase64(base64(sheet));
		sectorImport.setLoggedInUser(MAIL);
		assertTrue(excelService.importCommodityMarginForSectorExcel(sectorImport).isStatus());
		assertDecimal("14", jdbc.queryForObject("SELECT REV_CLASS_A_MARGIN FROM MM_COMMODITY_SECTOR_SO"
				+ " WHERE COMMODITY_SECTOR_MARGIN_MAINTENANCE_ID = 'XLCS1'", BigDecimal.class));

		details.setCustomerId("XLCUST1");
		CommodityCustomerMarginPerCustomerDto customer = ((CommodityCustomerMarginDetailsDto) commodityMarginFacade
				.getCommodityMarginDetailsForCust(details).getData()).getCommodityCustomerMarginPerCustomerDtoList().get(0);
		customer.setVersionId("XLCSV1");
		sheet = decode(excelService.getCommodityCustomerMarginExcel(customer));
		assertRow(sheet, 3, 0, "Customer - XL Customer One");
		// XLSUB's customer margin of 15 is in column 5, and the edit below changes it to 18.
		assertRow(sheet, 7, 0, "XLSUB", "*", "*", "*", "*", "15.0000000");
		set(sheet, 7, 5, "18");
		CommodityCustomerMarginExcelImportRequestDto customerImport = new CommodityCustomerMarginExcelImportRequestDto();
		customerImport.setCommodityId("XLCOM");
		customerImport.setCustomerId("XLCUST1");
		customerImport.setBase64(base64(sheet));
		customerImport.setLoggedInUser(MAIL);
		assertTrue(excelService.importCommodityMarginForCustomerExcel(customerImport).isStatus());
		assertDecimal("18", jdbc.queryForObject("SELECT CUSTOMER_MARGIN FROM MM_COMMODITY_CUSTOMER_SO"
				+ " WHERE COMMODITY_CUSTOMER_MARGIN_ID = 'XLCC1'", BigDecimal.class));
	}
}
