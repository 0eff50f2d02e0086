/*
 * Integration tests that call the price-setting facade against tables seeded once by input(), then
 * assert either stored cells or the returned DTOs, with worked arithmetic beside the expected
 * numbers. The first customer's workbooks WB_OLD and WB feed the grid, look-up, analytics and
 * summary tests. The edit tests write to the second customer's GRD-WE workbooks instead, so their
 * changes do not move those totals. Small helpers build grid variant requests and save payloads,
 * and read back a single cell or the audit and activity log rows written by an edit.
 */
package com.ixbenor.pricing.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.ixbenor.pricing.PricingTestBase;
import com.ixbenor.pricing.master.dto.DemandInventoryMasterDto;
import com.ixbenor.pricing.master.utils.SatViewMainUiDto;
import com.ixbenor.pricing.master.utils.SatViewUiDto;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingDto;
import com.ixbenor.pricing.pricesetting.dto.JpnPriceSettingWorkbookDto;
import com.ixbenor.pricing.pricesetting.entities.JpnPriceSettingDoPk;
import com.ixbenor.pricing.pricesetting.services.helpers.CompleteSummaryReportDto;
import com.ixbenor.pricing.pricesetting.services.helpers.FinalPriceCalulationDto;
import com.ixbenor.pricing.pricesetting.services.helpers.JpnPlantDto;
import com.ixbenor.pricing.pricesetting.services.helpers.JpnPlantUpdateUiDto;
import com.ixbenor.pricing.pricesetting.services.helpers.MassEditUiDto;
import com.ixbenor.pricing.pricesetting.services.helpers.SpvTrendsDto;
import com.ixbenor.pricing.pricesetting.services.helpers.SummaryDataDto;
import com.ixbenor.pricing.pricesetting.services.helpers.Top15CommoditySpvSummaryDto;
import com.ixbenor.pricing.pricesetting.services.helpers.WorkBookSummaryDto;
import com.ixbenor.pricing.services.helpers.DropDownListDto;
import com.ixbenor.pricing.services.helpers.SaveOrSubmitUiDto;
import com.ixbenor.pricing.uidto.CommMarginCalDto;
import com.ixbenor.pricing.uidto.CustMarginCalDto;
import com.ixbenor.pricing.uidto.JpnPriceSettingWorkbookUIDto;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.uidto.JpnPlantVariantUiDto;
import com.ixbenor.pricing.utilities.dto.VariantOperationsDto;
import com.ixbenor.pricing.utilities.helpers.VariantDetailsUiDto;

/** The workbook grid, edits, analytics, management summaries and calculation helpers. */
class JpnPriceSettingGridTest extends PricingTestBase {

    /**
     * CUST owns the read-only grid and analytics workbooks, CUST2 owns the edited GRD-WE workbooks
     * and the margin records, and USER is the scdm lead whose associations scope the summaries.
     */
    static final String CUST = "GRD-C1", CUST2 = "GRD-C2", WB = "GRD-WB1", WB_OLD = "GRD-WB0", USER = "GRD-U1";
    /**
     * Static because JUnit builds a new test instance for each method, so an instance field would
     * not stop input() from seeding again before every test.
     */
    static boolean ready;

    @Autowired
    JpnPriceSettingFacadeLocal facade;

    @Autowired
    JdbcTemplate jdbc;

    @BeforeEach
    void input() {
        // The seed rows share fixed keys, so they are inserted only before the first test; later
        // tests see the same rows, plus whatever earlier tests changed.
        if (ready) {
            return;
        }
        ready = true;
        // Each id also yields the profit center: 1800001 gives GRD-P1, which the product master in
        // satViewOfAPart refers to.
        hierarchy(1800001, CUST, "Grid Customer", "GRD-S1", "GRD-D1");
        hierarchy(1800002, CUST2, "Edit Customer", "GRD-S2", "GRD-D2");
        // WB_OLD is completed and older than the open WB, which makes it the previous workbook in
        // the trend and summary comparisons.
        workbook(WB_OLD, CUST, "Completed", "2024-01-02 10:00:00");
        workbook(WB, CUST, "In Progress", "2024-04-02 10:00:00");
        // GRD-V1 is the profile whose EUR exchange rate satViewOfAPart inserts, so the sat view
        // converts through it.
        jdbc.update("UPDATE JPN_PRICE_SETTING_WORKBOOK SET CUSTOMER_PROFILE_ID = 'GRD-V1' WHERE WORKBOOK_ID = ?", WB);
        // wb, jpn, plant, commodity, std, pp2, final fcst cost, gross demand, final price, final margin, projected spend,
        // last cycle final price, last cycle final fcst cost
        part(WB_OLD, "GA", "P1", "Caps", 8, 10, 8, 100, 10, 20, 800, 9, 8);
        // Totals of WB used by the analytics tests: STD × demand 800 + 800 + 300 = 1900, PP2 ×
        // demand 1000 + 1000 + 300 = 2300, final price × demand 1200 + 300 = 1500, and projected
        // spend 900 + 800 + 300 = 2000.
        part(WB_OLD, "GB", "P1", "Diodes", 4, 5, 4, 200, 5, 20, 800, 4, 4);
        part(WB, "GA", "P1", "Caps", 8, 10, 9, 100, 12, 25, 900, 9, 8);
        // A final price and margin of 0 are stored as null by part(), which makes GB the one row
        // counted by countOfJpnWithZeroFinalPrice.
        part(WB, "GB", "P1", "Diodes", 4, 5, 4, 200, 0, 0, 800, 4, 4);
        part(WB, "GC", "P2", "Caps", 6, 6, 6, 50, 6, 0, 300, 6, 6);
        // the edited workbooks of the second customer
        workbook("GRD-WE0", CUST2, "Completed", "2024-01-02 10:00:00");
        workbook("GRD-WE1", CUST2, "New", "2024-04-02 10:00:00");
        workbook("GRD-WE2", CUST2, "In Progress", "2024-04-02 11:00:00");
        workbook("GRD-WE3", CUST2, "New", "2024-04-02 12:00:00");
        // The last two values are the last cycle's final price and forecast cost. They feed the
        // final price delta and effect, for example 12 − 9 = 3 for EA.
        part("GRD-WE1", "EA", "P1", "Caps", 8, 10, 9, 100, 0, 0, 900, 9, 8);
        part("GRD-WE2", "EB", "P1", "Diodes", 4, 5, 4, 200, 0, 0, 800, 4, 4);
        part("GRD-WE2", "EC", "P1", "Caps", 5, 9, 6, 10, 0, 0, 60, 8, 5);
        part("GRD-WE2", "ED", "P1", "Caps", 5, 9, 6, 10, 0, 0, 60, 8, 5);
        // EF is Resistors with a last-cycle price and cost of 0;
        // forecastCostCalculationForTheExcelImport reports it as a New Part.
        part("GRD-WE2", "EF", "P1", "Resistors", 5, 9, 6, 10, 0, 0, 60, 0, 0);
        part("GRD-WE3", "MA", "P1", "Caps", 7, 10, 8, 10, 0, 0, 80, 9, 8);
        part("GRD-WE3", "MB", "P1", "Caps", 7, 10, 8, 10, 0, 0, 80, 9, 8);
        part("GRD-WE3", "MC", "P1", "Diodes", 7, 10, 8, 10, 0, 0, 80, 9, 8);
        // Every GRD-WE2 row gets a last-cycle CM suggested price of 6, so a new CM suggested price
        // of 8.75 gives a CM price delta of 2.75.
        jdbc.update("UPDATE JPN_PRICE_SETTING SET LAST_CYCLE_CM_SUGG_PRICE = 6 WHERE WORKBOOK_ID = 'GRD-WE2'");
        // an active customer profile of the second customer, its margins
        jdbc.update("INSERT INTO CP_CUSTOMER_PROFILES (VERSION_ID, CUSTOMER_ID, STATUS) VALUES ('GRD-V2', ?, 'Active')", CUST2);
        jdbc.update("INSERT INTO CP_CUSTOMER_GENERAL_DATA (CUST_GENERAL_DATA_ID, VERSION_ID, CUST_REV_CLAS, RECOUP_REASON,"
                + " CURRENCY) VALUES ('GRD-G2', 'GRD-V2', 'A', 'Next Cycle Price', 'EUR')");
        jdbc.update("INSERT INTO CP_CUSTOMER_PRICING_CYCLES (CUSTOMER_PRICING_CYCLE_ID, VERSION_ID, QUOTE_CYCLE,"
                + " JPN_TO_INCLUDE, WORKBOOK_GENERATED_FLAG) VALUES ('GRD-PC2', 'GRD-V2', '2', '5', FALSE)");
        // A sector margin for Caps in GRD-S2: a margin of 20 and a revenue class A margin of 25.
        // The 25 appears as the CM suggested price 8.75, which is the forecast cost 7 raised by 25
        // %.
        jdbc.update("INSERT INTO MM_COMMODITY_SECTOR_SO (COMMODITY_SECTOR_MARGIN_MAINTENANCE_ID, NODE_ID, COMMODITY_ID,"
                + " SECTOR_ID, SOURCING_OWNER, MARGIN, REV_CLASS_A_MARGIN, STATUS, START_DATE, END_DATE) VALUES ('GRD-MS1',"
                + " 'globalNode', 'Caps', 'GRD-S2', 'ALL', 20, 25, 'Active', DATE '2020-01-01', DATE '2099-12-31')");
        // A customer margin on node N1, returned by getCommodityMarginRecords under the key N1Caps
        // with sourcing owner CCM.
        jdbc.update("INSERT INTO MM_COMMODITY_CUSTOMER_SO (COMMODITY_CUSTOMER_MARGIN_ID, NODE_ID, COMMODITY_ID, CUSTOMER_ID,"
                + " SOURCING_OWNER, CUSTOMER_MARGIN, STATUS, START_DATE, END_DATE) VALUES ('GRD-MC1', 'N1', 'Caps', ?, 'CCM',"
                + " 15, 'Active', DATE '2020-01-01', DATE '2099-12-31')", CUST2);
        // The CRP margin 10 on Caps gives the SCDM suggested price 7 / (1 − 0.10) = 7.77778. The
        // general margin 20 on Resistors gives EF 8.75. The draft record does not appear among the
        // customer margin keys.
        crp("GRD-CM1", "crp", 1, "Caps", 10, "Active");
        crp("GRD-CM2", "general", 0, "Resistors", 20, "Active");
        crp("GRD-CM3", "general", 0, "Caps", 99, "Draft");
        // a scdm lead of the first customer's division, sector and customer
        jdbc.update("INSERT INTO UP_USERS (USER_ID, EMAIL_ID, FIRST_NAME, LAST_NAME, STATUS, ACTIVE_REQUEST_ID, GROUP_ID)"
                + " VALUES (?, 'grid@example.com', 'Grid', 'User', 'ACTIVE', 'GRD-R1', 'scdm_lead')", USER);
        for (String[] a : new String[][] { { "GRD-D1", "DIV" }, { "GRD-S1", "SEC" }, { CUST, "CUST" } }) {
            jdbc.update("INSERT INTO UP_USER_ASSOCIATIONS (REQUEST_ID, ASSOCIATION_ID, ASSOCIATION_TYPE, DELETION_FLAG)"
                    + " VALUES ('GRD-R1', ?, ?, FALSE)", a[0], a[1]);
        }
    }

    /**
     * Inserts one active hierarchy row; the division and sector names are their ids prefixed with
     * "Division " and "Sector ", as the summary names show.
     */
    void hierarchy(int id, String customer, String name, String sector, String division) {
        jdbc.update("INSERT INTO MASTER_CUSTOMER_HIERARCHY (ID, PROFIT_CENTER, DIVISION_ID, DIVISION_NAME, SECTOR_ID,"
                + " SECTOR_NAME, CUSTOMER_ID, CUSTOMER_NAME, DELETION_FLAG) VALUES (?, ?, ?, ?, ?, ?, ?, ?, 'F')", id,
                "GRD-P" + (id - 1800000), division, "Division " + division, sector, "Sector " + sector, customer, name);
    }

    /**
     * Creation and update times come from the same timestamp. The quote start date is its first
     * eight characters plus "01", the first day of that month, which lookUpsOfTheWorkbook reads
     * back.
     */
    void workbook(String id, String customer, String status, String updated) {
        jdbc.update("INSERT INTO JPN_PRICE_SETTING_WORKBOOK (WORKBOOK_ID, CUSTOMER_ID, WORKBOOK_NAME, PART_COUNT, QUOTE_CYCLE,"
                + " QUOTE_START_DATE, FINAL_SPV, STATUS, IS_DELETED, CREATED_ON, UPDATED_ON) VALUES (?, ?, ?, 3, '2', ?, 12.5,"
                + " ?, FALSE, ?, ?)", id, customer, "Workbook " + id, java.sql.Date.valueOf(updated.substring(0, 8) + "01"),
                status, java.sql.Timestamp.valueOf(updated), java.sql.Timestamp.valueOf(updated));
    }

    /**
     * Inserts one grid row for any workbook. Customer, sector and division come from the workbook
     * id prefix: ids starting GRD-WE get CUST2's hierarchy, all others CUST's. The FX rate is
     * fixed at 2, so a final price of 12 becomes 24 in customer currency. FCST_STD_CHANGED is 1
     * only when the forecast cost differs from STD, and the notes "note <jpn>" are the old values
     * seen in the audit log.
     */
    void part(String wb, String jpn, String plant, String commodity, double std, double pp2, double fcst, double gross,
            double finalPrice, double finalMargin, double spend, double lastPrice, double lastFcst) {
        boolean first = !wb.startsWith("GRD-WE");
        jdbc.update("INSERT INTO JPN_PRICE_SETTING (WORKBOOK_ID, JPN_PLANT, JPN, PLANT, CUSTOMER_ID, CUSTOMER_NAME, SECTOR_ID,"
                + " SECTOR_NAME, DIVISION_ID, DIVISION_NAME, COMMODITY, STD, PP2, FINAL_FCST_COST, GROSS_DEMAND,"
                + " FINAL_PRICE_NEW, FINAL_MARGIN, PROJECTED_SPEND, LAST_CYCLE_FINAL_PRICE, LAST_CYCLE_FINAL_FCST_COST,"
                + " CUSTOMER_CURR_FX_RATE, FCST_STD_CHANGED, IS_REVIEWED, SCDM_NOTES) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
                + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 2, ?, FALSE, ?)", wb, jpn + "-" + plant, jpn, plant, first ? CUST : CUST2,
                first ? "Grid Customer" : "Edit Customer", first ? "GRD-S1" : "GRD-S2", first ? "Sector GRD-S1" : "Sector GRD-S2",
                first ? "GRD-D1" : "GRD-D2", first ? "Division GRD-D1" : "Division GRD-D2", commodity, std, pp2, fcst, gross,
                finalPrice == 0 ? null : finalPrice, finalMargin == 0 ? null : finalMargin, spend, lastPrice, lastFcst,
                fcst == std ? 0 : 1, "note " + jpn);
    }

    void crp(String id, String supplier, int isCrp, String node, double margin, String status) {
        jdbc.update("INSERT INTO MM_CUSTOMER_SUPPLIER_CRP (CUSTOMER_MARGIN_ID, CUSTOMER_ID, SUPPLIER, IS_CRP, NODE_ID, MARGIN,"
                + " STATUS, START_DATE, END_DATE) VALUES (?, ?, ?, ?, ?, ?, ?, DATE '2020-01-01', DATE '2099-12-31')", id,
                CUST2, supplier, isCrp, node, margin, status);
    }

    /**
     * The column name is concatenated into the SQL, so only the constant names used by the tests
     * are passed. The result type varies by column: numbers, strings or Booleans. A NULL cell
     * returns null.
     */
    Object cell(String column, String wb, String jpnPlant) {
        return jdbc.queryForObject("SELECT " + column + " FROM JPN_PRICE_SETTING WHERE WORKBOOK_ID = ? AND JPN_PLANT = ?",
                Object.class, wb, jpnPlant);
    }

    static BigDecimal dec(String value) {
        return new BigDecimal(value);
    }

    /**
     * The actual value is turned into a BigDecimal through its string form, so Integer, Double and
     * BigDecimal results all compare. compareTo ignores scale, so 5.0000000 equals 5. A null
     * actual throws NumberFormatException instead of failing the assertion.
     */
    static void same(String expected, Object actual) {
        assertEquals(0, dec(expected).compareTo(new BigDecimal(String.valueOf(actual))), expected + " <> " + actual);
    }

    /**
     * A null sequence means a hidden column that can still filter, as the commodity filter of the
     * mass edit does.
     */
    static VariantOperationsDto column(String id, String type, Integer sequence) {
        VariantOperationsDto dto = new VariantOperationsDto();
        dto.setColumnId(id);
        dto.setDataType(type);
        dto.setIsDisplay(sequence != null);
        dto.setDisplaySequence(sequence);
        return dto;
    }

    /**
     * Builds a request for WB on behalf of USER with the ALL_COLUMNS variant; callers change the
     * workbook id when they target another one.
     */
    static JpnPlantVariantUiDto grid(String displayAll, VariantOperationsDto... columns) {
        JpnPlantVariantUiDto dto = new JpnPlantVariantUiDto();
        dto.setUserId(USER);
        dto.setWorkbookId(WB);
        dto.setVariantId("ALL_COLUMNS");
        dto.setIsDisplayAll(displayAll);
        dto.setFilterVariantOperationList(new ArrayList<>(Arrays.asList(columns)));
        return dto;
    }

    // ---- grid and look-ups

    @Test
    void gridFiltersSortsSearchesAndPages() {
        // Filtering on the lower-case "caps" still matches the two Caps rows, GA and GC, which the
        // total of 2 shows.
        VariantOperationsDto commodity = column("COMMODITY", "NVARCHAR", 3);
        commodity.setIsFilter(true);
        commodity.setFilterOperation("23"); // Equals
        commodity.setFilterValue("caps");
        VariantOperationsDto pp2 = column("PP2", "DECIMAL", 4);
        pp2.setIsSort(true);
        // Sorting PP2 descending puts GA (PP2 10) before GC (PP2 6).
        pp2.setSortType("DESC");
        pp2.setSortSequence(1);
        ResponseDto response = facade.triggerQuery(
                grid("N", column("JPN", "NVARCHAR", 1), column("PLANT", "NVARCHAR", 2), commodity, pp2), 1, null, false);
        VariantDetailsUiDto grid = (VariantDetailsUiDto) response.getData();
        assertEquals("Grid Customer", grid.getCustomerName());
        assertEquals(2, grid.getTotalRowsByquery().intValue());
        // The JPN total counts all three rows of the workbook regardless of the filter, while the
        // query total counts only the filtered two.
        assertEquals(3L, grid.getTotalJpns());
        assertEquals("In Progress", grid.getWorkbookStatus());
        assertEquals(Arrays.asList("GA", "GC"), Arrays.asList(grid.getValues().get(0).get("JPN"), grid.getValues().get(1).get("JPN")));
        // ROW_COUNT is the serial number of the row within the result.
        assertEquals(1, grid.getValues().get(0).get("ROW_COUNT"));

        JpnPlantVariantUiDto search = grid("N", column("JPN", "NVARCHAR", 1), column("PLANT", "NVARCHAR", 2));
        // The global search is case-insensitive here as well, and the method returns JPN-plant
        // keys rather than rows.
        search.setGlobalSearch("p2");
        assertEquals(Arrays.asList("GC-P2"), facade.getListOfJpnPlantByVariant(search));

        // page 2 of the all-columns variant is empty; its serial numbers would start at 101
        grid = (VariantDetailsUiDto) facade.triggerQuery(grid("O"), 2, null, false).getData();
        assertEquals(3, grid.getTotalRowsByquery().intValue());
        assertTrue(grid.getValues().isEmpty());
        // The all-columns variant describes every column even when the page has no rows.
        assertTrue(grid.getProperty().size() > 100);
    }

    @Test
    void lookUpsOfTheWorkbook() {
        assertEquals(3L, ((Number) facade.getTotalJpnsByWorkbookId(WB).getData()).longValue());
        assertEquals(new HashSet<>(Arrays.asList("GA", "GB", "GC")),
                new HashSet<>((List<?>) facade.getAllJpnByWorkbookId(WB).getData()));
        assertEquals(new HashSet<>(Arrays.asList("P1", "P2")),
                new HashSet<>((List<?>) facade.getAllPlantByWorkbookId(WB).getData()));
        // Only GB has a null final price among the three rows.
        assertEquals(1L, ((Number) facade.countOfJpnWithZeroFinalPrice(WB).getData()).longValue());
        // The method returns the customer name, not the id.
        assertEquals("Grid Customer", facade.getCustIdByworkbookId(WB));
        Object[] cycle = facade.getCycleAndStartDateByWorkookId(WB);
        assertEquals("2", cycle[0]);
        // The start date is the first of the month of WB's timestamp, as built by workbook().
        assertEquals(java.sql.Date.valueOf("2024-04-01").getTime(), ((java.util.Date) cycle[1]).getTime());
        // An unknown workbook id yields null rather than an empty array.
        assertNull(facade.getCycleAndStartDateByWorkookId("GRD-NONE"));
        Map<String, ?> previous = facade.getPreviousWorkbookDetails(CUST);
        // The keys are the three rows of WB, including GC-P2, which WB_OLD lacks.
        assertEquals(new HashSet<>(Arrays.asList("GA-P1", "GB-P1", "GC-P2")), previous.keySet());
    }

    // ---- edits

    static JpnPlantUpdateUiDto edit(String jpn) {
        JpnPlantUpdateUiDto dto = new JpnPlantUpdateUiDto();
        dto.setJpn(jpn);
        dto.setPlant("P1");
        return dto;
    }

    /**
     * Save payloads always name CUST2 and USER; only the workbook id and rows vary.
     */
    static SaveOrSubmitUiDto save(String wb, JpnPlantUpdateUiDto... rows) {
        SaveOrSubmitUiDto dto = new SaveOrSubmitUiDto();
        dto.setUserId(USER);
        dto.setWorkbookId(wb);
        dto.setCustomerId(CUST2);
        dto.setJpnPlantUpdateUiDtoList(Arrays.asList(rows));
        return dto;
    }

    /**
     * Each audit row is flattened to "column:old>new" and sorted by column name, so an unset old
     * value shows as nothing or a space before ">".
     */
    List<String> audit(String wb, String jpn) {
        return jdbc.queryForList("SELECT CONCAT(COLUMN_NAME, ':', OLD_VALUE, '>', NEW_VALUE) FROM UT_AUDIT_LOGS WHERE"
                + " WORKBOOK_ID = ? AND JPN = ? ORDER BY COLUMN_NAME", String.class, wb, jpn);
    }

    List<String> activity(String wb) {
        return jdbc.queryForList("SELECT COMMENTS FROM UT_ACTIVITY_LOGS WHERE VERSION_ID = ?", String.class, wb);
    }

    String status(String wb) {
        return jdbc.queryForObject("SELECT STATUS FROM JPN_PRICE_SETTING_WORKBOOK WHERE WORKBOOK_ID = ?", String.class, wb);
    }

    /**
     * EA has forecast cost 9, last-cycle price 9, demand 100 and FX rate 2, which gives the
     * derived values below.
     */
    @Test
    void saveRecalculatesTheFinalFieldsAndLogsTheChanges() {
        JpnPlantUpdateUiDto row = edit("EA");
        row.setNewFinalPrice(dec("12"));
        row.setOldScdmNotes("note EA");
        row.setNewScdmNotes("it's checked");
        ResponseDto response = facade.saveSubmitCompleteJpnPriceSetting(save("GRD-WE1", row), "SAVE");
        assertEquals("SAVE done successfully", response.getMessage());
        same("12", cell("FINAL_PRICE_NEW", "GRD-WE1", "EA-P1"));
        same("25", cell("FINAL_MARGIN", "GRD-WE1", "EA-P1")); // 100 - 9 / 12 * 100
        same("3", cell("FINAL_PRICE_DELTA", "GRD-WE1", "EA-P1")); // 12 - 9
        // The price effect is the delta 3 times the demand 100.
        same("300", cell("FINAL_PRICE_EFFECT", "GRD-WE1", "EA-P1"));
        // The customer-currency price is 12 times the FX rate 2.
        same("24", cell("CUSTOMER_CURR_FINAL_JPN_PRICE", "GRD-WE1", "EA-P1"));
        assertEquals("it's checked", cell("SCDM_NOTES", "GRD-WE1", "EA-P1"));
        // The dto sets no old price, so the price entry has an empty old value, while the notes
        // entry shows the seeded "note EA".
        assertEquals(Arrays.asList("Final Price: >12", "SCDM Notes:note EA >it's checked"), audit("GRD-WE1", "EA"));
        assertEquals("In Progress", status("GRD-WE1"));
        // The first save moves a New workbook to In Progress and writes a single activity entry.
        assertEquals(Arrays.asList("Status changed from New to In Progress"), activity("GRD-WE1"));

        // a second save of the same workbook changes no status and logs no activity; HOLD PP2 on the row, which now
        // has a final margin, holds the final price at PP2
        JpnPlantUpdateUiDto hold = edit("EA");
        // Reason 17 is the one the audit log shows as HOLD PP2; with it, the save sets the final
        // price to EA's PP2 of 10.
        hold.setNewScdmReason(17);
        facade.saveSubmitCompleteJpnPriceSetting(save("GRD-WE1", hold), null);
        assertEquals(1, activity("GRD-WE1").size());
        same("10", cell("FINAL_PRICE_NEW", "GRD-WE1", "EA-P1"));
        same("10", cell("FINAL_MARGIN", "GRD-WE1", "EA-P1")); // 100 - 9 / 10 * 100
        assertEquals("Payload empty while doing SAVE", facade.saveSubmitCompleteJpnPriceSetting(null, "SAVE").getMessage());
    }

    /**
     * GRD-WE2 rows have STD 5, PP2 9, forecast cost 6 and demand 10; EB instead has STD 4, PP2 5
     * and demand 200.
     */
    @Test
    void submitHoldsPp2AndRunsTheRulesForAChangedForecastCost() {
        JpnPlantUpdateUiDto hold = edit("EB");
        hold.setNewScdmReason(17); // HOLD PP2
        JpnPlantUpdateUiDto cost = edit("EC");
        cost.setOldFinalFcstCost(dec("6"));
        cost.setNewFinalFcstCost(dec("7"));
        // rows with a stored final price 8 and margin 25: a typed price alone, and a margin alone, each derive the other
        part("GRD-WE2", "EG", "P1", "Caps", 5, 9, 6, 10, 8, 25, 60, 8, 5);
        part("GRD-WE2", "EH", "P1", "Caps", 5, 9, 6, 10, 8, 25, 60, 8, 5);
        JpnPlantUpdateUiDto price = edit("EG");
        price.setOldFinalPrice(dec("8"));
        price.setNewFinalPrice(dec("10"));
        JpnPlantUpdateUiDto margin = edit("EH");
        margin.setOldFinalMargin(dec("25"));
        margin.setNewFinalMargin(dec("40"));
        ResponseDto response = facade.saveSubmitCompleteJpnPriceSettingNew(save("GRD-WE2", hold, cost, price, margin), "SUBMIT");
        assertEquals("SUBMIT done successfully", response.getMessage());
        // EB's held price is its PP2 5. Its margin is 100 − 4 / 5 × 100 = 20, and its effect is (5
        // − 4) × 200 = 200, using the last-cycle price 4.
        same("5", cell("FINAL_PRICE_NEW", "GRD-WE2", "EB-P1"));
        same("20", cell("FINAL_MARGIN", "GRD-WE2", "EB-P1"));
        same("200", cell("FINAL_PRICE_EFFECT", "GRD-WE2", "EB-P1"));
        // EG gets its margin from the typed price, and EH gets its price from the typed margin: 6
        // / (1 − 0.40) = 10.
        for (String row : new String[] { "EG-P1", "EH-P1" }) {
            same("10", cell("FINAL_PRICE_NEW", "GRD-WE2", row));
            same("40", cell("FINAL_MARGIN", "GRD-WE2", row)); // 100 - 6 / 10 * 100
        }
        same("7", cell("FINAL_FCST_COST", "GRD-WE2", "EC-P1"));
        same("20", cell("COST_EFFECT", "GRD-WE2", "EC-P1")); // (7 - 5) * 10
        // The projected spend is the new forecast cost 7 times the demand 10.
        same("70", cell("PROJECTED_SPEND", "GRD-WE2", "EC-P1"));
        same("8.75", cell("CM_SUGG_PRICE", "GRD-WE2", "EC-P1")); // rev class A margin 25 %
        // 8.75 minus the seeded last-cycle CM suggested price 6.
        same("2.75", cell("CM_PRICE_DELTA", "GRD-WE2", "EC-P1"));
        assertEquals("Risk", cell("CM_RISK_OPPR", "GRD-WE2", "EC-P1"));
        assertEquals("Quote Increase", cell("TOP_REVIEW_REASON", "GRD-WE2", "EC-P1"));
        assertEquals("5 Step Logic", cell("SCDM_SUGG_PRICE_RULE", "GRD-WE2", "EC-P1"));
        same("7.77778", cell("SCDM_SUGG_PRICE", "GRD-WE2", "EC-P1")); // 7 / (1 - CRP 10 %)
        assertEquals(Arrays.asList("Final Fcst Cost (PP1):6>7"), audit("GRD-WE2", "EC"));
        // Values written by the rules carry the column's scale, so the audit shows 20.00000 and
        // 5.0000000.
        assertEquals(Arrays.asList("Final Margin %: >20.00000", "Final Price: >5.0000000", "SCDM Reason:>HOLD PP2"),
                audit("GRD-WE2", "EB"));
        assertEquals("Submitted", status("GRD-WE2"));
        // Submitting GRD-WE2 turns CUST2's completed workbook GRD-WE0 to Expired.
        assertEquals("Expired", status("GRD-WE0"));
        assertEquals(Arrays.asList("Status changed from In Progress to Submited"), activity("GRD-WE2"));
    }

    @Test
    void massEditOfTheFilteredRowsAndOfAList() {
        // The commodity column is hidden (no sequence) but still filters, selecting MA and MB and
        // leaving the Diodes row MC.
        VariantOperationsDto commodity = column("COMMODITY", "NVARCHAR", null);
        commodity.setIsFilter(true);
        commodity.setFilterOperation("23");
        commodity.setFilterValue("Caps");
        JpnPlantVariantUiDto dto = grid("N", column("JPN", "NVARCHAR", 1), commodity);
        dto.setWorkbookId("GRD-WE3");
        MassEditUiDto edit = new MassEditUiDto();
        edit.setScdmReason(17); // HOLD PP2: final price = PP2
        edit.setScdmNotes("held");
        dto.setMassEditUiDto(edit);
        assertEquals("JPN Price Setting Workbook Mass Edit Completed", facade.massEditJpnPriceSettingForWorkbook(dto).getMessage());
        for (String row : new String[] { "MA-P1", "MB-P1" }) {
            same("10", cell("FINAL_PRICE_NEW", "GRD-WE3", row));
            same("20", cell("FINAL_MARGIN", "GRD-WE3", row)); // 100 - 8 / 10 * 100
            // MA and MB have forecast cost 8, PP2 10, last-cycle price 9 and demand 10.
            same("10", cell("FINAL_PRICE_EFFECT", "GRD-WE3", row)); // (10 - 9) * 10
            assertEquals(17, ((Number) cell("SCDM_REASON", "GRD-WE3", row)).intValue());
        }
        // MC fell outside the filter, so its seeded null price is untouched.
        assertNull(cell("FINAL_PRICE_NEW", "GRD-WE3", "MC-P1"));
        assertEquals(Arrays.asList("SCDM Notes:note MA>held", "SCDM Reason: >HOLD PP2"), audit("GRD-WE3", "MA"));
        // The mass edit also moves the New workbook to In Progress.
        assertEquals("In Progress", status("GRD-WE3"));

        // an explicit list: only the tag of MC
        JpnPlantDto mc = new JpnPlantDto();
        mc.setJpn("MC");
        mc.setPlant("P1");
        edit = new MassEditUiDto();
        edit.setIsReviewed(true);
        edit.setJpnPlantDto(Arrays.asList(mc));
        dto.setMassEditUiDto(edit);
        facade.massEditJpnPriceSettingForWorkbook(dto);
        // Only MC is tagged; MA keeps the seeded FALSE, and the audit shows the tag as No>Yes.
        assertEquals(Boolean.TRUE, cell("IS_REVIEWED", "GRD-WE3", "MC-P1"));
        assertEquals(Boolean.FALSE, cell("IS_REVIEWED", "GRD-WE3", "MA-P1"));
        assertEquals(Arrays.asList("Tag/Watch:No>Yes"), audit("GRD-WE3", "MC"));
        // an explicit list holding PP2 on a row with a stored margin: price PP2 and its margin, the stored reason logged
        JpnPlantDto ma = new JpnPlantDto();
        ma.setJpn("MA");
        ma.setPlant("P1");
        edit = new MassEditUiDto();
        edit.setScdmReason(17);
        edit.setJpnPlantDto(Arrays.asList(ma));
        dto.setMassEditUiDto(edit);
        facade.massEditJpnPriceSettingForWorkbook(dto);
        same("10", cell("FINAL_PRICE_NEW", "GRD-WE3", "MA-P1"));
        same("20", cell("FINAL_MARGIN", "GRD-WE3", "MA-P1"));
        // MA already holds reason 17 from the first mass edit, so its audit entry repeats HOLD PP2
        // as both the old and the new value.
        assertTrue(audit("GRD-WE3", "MA").contains("SCDM Reason:HOLD PP2>HOLD PP2"), audit("GRD-WE3", "MA").toString());

        // nothing to change: nothing written
        dto.setMassEditUiDto(new MassEditUiDto());
        // An edit with no fields set writes nothing and returns no message.
        assertNull(facade.massEditJpnPriceSettingForWorkbook(dto).getMessage());
    }

    @Test
    void saveOrUpdateStoresTheWorkbookAndItsRows() {
        // A fresh New workbook, so this test's writes stay apart from the other edit tests.
        workbook("GRD-WE4", CUST2, "New", "2024-04-02 13:00:00");
        part("GRD-WE4", "SA", "P1", "Caps", 8, 10, 9, 100, 0, 0, 900, 9, 8);
        JpnPriceSettingDto row = new JpnPriceSettingDto();
        // The DTO's key holds the JPN-plant, which identifies the row updated within the workbook.
        row.setJpnPriceSettingDoPk(new JpnPriceSettingDoPk());
        row.getJpnPriceSettingDoPk().setJpnPlant("SA-P1");
        row.setJpn("SA");
        row.setPlant("P1");
        row.setFinalPriceNew(dec("11"));
        row.setCmComment("reviewed");
        JpnPriceSettingWorkbookDto workbook = new JpnPriceSettingWorkbookDto();
        workbook.setWorkbookId("GRD-WE4");
        workbook.setCustomerId(CUST2);
        workbook.setStatus("In Progress");
        workbook.setOwner("GRD-OWNER");
        workbook.setJpnPriceSettingDtoList(Arrays.asList(row));
        JpnPriceSettingWorkbookUIDto dto = new JpnPriceSettingWorkbookUIDto();
        dto.setJpnPriceSettingWorkbookDto(workbook);
        // The confirmation text comes back as the data, not the message.
        assertEquals("Data Created/Updated Successfully for Id : GRD-WE4", facade.saveOrUpdateJpnPriceDetails(dto).getData());
        assertEquals("reviewed", cell("CM_COMMENT", "GRD-WE4", "SA-P1"));
        same("11", cell("FINAL_PRICE_NEW", "GRD-WE4", "SA-P1"));
        assertEquals("In Progress", status("GRD-WE4"));
        // An empty UI DTO has no workbook, and the facade answers with status code 500.
        assertEquals(500, facade.saveOrUpdateJpnPriceDetails(new JpnPriceSettingWorkbookUIDto()).getStatusCode());
    }

    // ---- analytics

    @Test
    void summaryAndTrendsOfTheLastTwoWorkbooks() {
        WorkBookSummaryDto summary = (WorkBookSummaryDto) facade.getWorkBookSummaryByCustomerId(CUST, WB).getData();
        assertEquals(3, summary.getLastupdated().getJpnCount().intValue());
        same("2000", summary.getLastupdated().getProjectedSpend());
        // WB's values (see input): system SPV (2300 − 1900) / 2300 ≈ 17.39 %.
        same("17.40", summary.getLastupdated().getSystemSpv()); // (2300 - 1900) / 2300, rounded up
        same("-26.66", summary.getLastupdated().getFinalMargin()); // (1500 - 1900) / 1500
        // No CM suggested prices are seeded on WB, so there is no CM suggested margin.
        assertNull(summary.getLastupdated().getCmSuggestedMargin());
        // Only GA has a positive final margin (25), while both rows of WB_OLD have 20.
        assertEquals(1L, summary.getLastupdated().getPositiveMarginJpns());
        // WB_OLD: STD total 800 + 800 = 1600 and PP2 total 1000 + 1000 = 2000, giving (2000 −
        // 1600) / 2000 = 20 %.
        same("20", summary.getSeconlastUpdated().getSystemSpv());
        assertEquals(2L, summary.getSeconlastUpdated().getPositiveMarginJpns());

        SpvTrendsDto trend = (SpvTrendsDto) facade.getSpvTrendByCustomerId(CUST, WB).getData();
        assertEquals(Arrays.asList("Caps", "Diodes"), Arrays.asList(trend.getCurrentWorkbookTrend().get(0).getCommodity(),
                trend.getCurrentWorkbookTrend().get(1).getCommodity())); // by projected spend 1200, 800
        same("15.39", trend.getCurrentWorkbookTrend().get(0).getSystemfinalSpv()); // (1300 - 1100) / 1300
        same("26.67", trend.getCurrentWorkbookTrend().get(0).getScdmFinalSpv()); // (1500 - 1100) / 1500, by final price
        same("20", trend.getPreviousWorkbooktrend().get(0).getSystemfinalSpv());

        @SuppressWarnings("unchecked")
        List<Top15CommoditySpvSummaryDto> top = (List<Top15CommoditySpvSummaryDto>) facade.getTop15CommoditySpvTrend(CUST, WB)
                .getData();
        assertEquals("Caps", top.get(0).getCommodity());
        assertEquals(2, top.get(0).getJpnCount().intValue());
        same("15.39", top.get(0).getCurrentSpvUSd());
        same("20", top.get(0).getPerviousSpvUsd());
        // The second commodity, Diodes (GB), has STD 800 and PP2 1000, giving 20 %.
        same("20", top.get(1).getCurrentSpvUSd());

        // the first workbook of a customer has no previous one
        summary = (WorkBookSummaryDto) facade.getWorkBookSummaryByCustomerId(CUST, WB_OLD).getData();
        // WB_OLD is the older workbook of CUST, so no second-last summary exists.
        assertNull(summary.getSeconlastUpdated());
    }

    @Test
    void satViewOfAPart() {
        jdbc.update("INSERT INTO MASTER_PRODUCT (JPN, PLANT, SOURCING_OWNER, STD, PP1, PP2, PP3, PROFIT_CENTER, DELETION_FLAG)"
                + " VALUES ('GA', 'P1', 'CCM', 8, 9, 10, 11, 'GRD-P1', 'F')");
        // Columns: MPN, manufacturer, supplier, currency, quoted price, quote item number. The
        // bind order below reorders these indexes to match the column list.
        for (Object[] quote : new Object[][] { { "M1", "Mfr A", "Sup A", "EUR", 2, 1 }, { "M2", "Mfr B", "Sup B", "USD", 3, 2 } }) {
            jdbc.update("INSERT INTO MASTER_PRODUCT_SOURCING (JPN, PLANT, MPN, MFR, SOURCED_DATE, QUOTE_ITEM_NO, SUPPLIER,"
                    + " QUOTED_CURR, SUPPLIER_QUOTED_PRICE, PACKAGE_TYPE, SRC_90_DAYS) VALUES ('GA', 'P1', ?, ?, DATE '2024-03-01',"
                    + " ?, ?, ?, ?, 'Reel', 'F')", quote[0], quote[1], quote[5], quote[2], quote[3], quote[4]);
        }
        jdbc.update("INSERT INTO CP_CUSTOMER_PROFILES (VERSION_ID, CUSTOMER_ID, STATUS) VALUES ('GRD-V1', ?, 'Active')", CUST);
        // EUR at rate 1.5 on profile GRD-V1, the profile set on WB in input().
        jdbc.update("INSERT INTO CP_CUSTOMER_EXCHANGE_RATES (CUSTOMER_EXCHANGE_RATE_ID, VERSION_ID, FROM_CURRENCY, FROM_DATE,"
                + " TO_DATE, RATE) VALUES ('GRD-X1', 'GRD-V1', 'EUR', DATE '2020-01-01', DATE '2099-12-31', 1.5)");
        // Each row is POKEY, price and quantity, passed as the varargs array itself. Price 4 for
        // 100 and 1.5 for 300 become the highest price, the lowest price and the lowest price's
        // quantity.
        for (Object[] order : new Object[][] { { "GRD-PO1", 4, 100 }, { "GRD-PO2", 1.5, 300 } }) {
            jdbc.update("INSERT INTO MASTER_OPEN_ORDERS (POKEY, JPN, PLANT, MPN, MFR, PRICE, QTY, IS_OPEN) VALUES (?, 'GA', 'P1',"
                    + " 'M1', 'Mfr A', ?, ?, 'T')", order);
        }
        SatViewMainUiDto sat = (SatViewMainUiDto) facade.getSatViewByJpnPlantFromJpnSourcing(WB, "GA", "P1").getData();
        assertEquals(2, sat.getRecords());
        assertEquals(2L, sat.getSuppliers());
        assertEquals(1, sat.getCustomers().intValue());
        SatViewUiDto a = sat.getSatViewUiDtoList().stream().filter(d -> d.getMpn().equals("M1")).findFirst().get();
        same("3", a.getQuotedCostUsd()); // 2 EUR at 1.5
        same("100", a.getGrossDemand());
        same("10", a.getPp2());
        assertEquals("Grid Customer", a.getCustomer());
        assertEquals(1, a.getQuoteItemNumber());
        same("4", a.getHighestPrice());
        same("1.5", a.getLowestPrice());
        same("300", a.getLowestPriceQty());
        // The stored flag 'F' is shown as "False", and the sourced date is formatted
        // month/day/year.
        assertEquals("False", a.getSrc90Days());
        assertEquals("03/01/2024", a.getSourcedDate());

        // GB has no sourcing rows, so the facade returns a "No data" message.
        ResponseDto none = facade.getSatViewByJpnPlantFromJpnSourcing(WB, "GB", "P1");
        assertEquals("No data", none.getMessage());
    }

    // ---- management summaries

    @Test
    void sectorAndDivisionSummariesOfTheUsersCustomers() {
        CompleteSummaryReportDto sector = (CompleteSummaryReportDto) facade.getSectorSummary(USER, "GRD-S1").getData();
        // The first summary row is the total and the second is the one customer; both come from
        // WB.
        SummaryDataDto total = sector.getSummaryDataDto().get(0);
        SummaryDataDto customer = sector.getSummaryDataDto().get(1);
        assertEquals(2, sector.getSummaryDataDto().size());
        assertEquals(1L, sector.getSummaryOverviewDto().getCustomerCount());
        assertEquals(3L, total.getPartcount());
        same("1900", total.getSystemExtdStdCost());
        same("2300", total.getSystemExtdPP2());
        same("400", total.getSystemDeltaPrice());
        // The delta 400 as a percentage of the PP2 total 2300.
        same("17.391310", total.getSystemDeltaPercentage());
        same("1500", total.getCustomerSuggPrice()); // final prices of the open workbook
        assertEquals(1L, total.getNoOfForeCastCostsChanged()); // GA: forecast cost other than standard
        assertEquals("Grid Customer", customer.getName());
        assertEquals("Quarterly", customer.getPricingCycleFreq());
        assertEquals("NO", customer.getWbReOpened());
        // The scdm name is built from the user's first and last names with two spaces between
        // them.
        assertEquals("Grid  User", customer.getScdm());
        same("1500", customer.getCustomerSuggPrice());

        CompleteSummaryReportDto division = (CompleteSummaryReportDto) facade.getDivisionSummary(USER, "GRD-D1").getData();
        // The division summary lists the division row first, then its one sector.
        assertEquals(Arrays.asList("Division GRD-D1", "Sector GRD-S1"), Arrays.asList(
                division.getSummaryDataDto().get(0).getName(), division.getSummaryDataDto().get(1).getName()));
        assertEquals(1L, division.getSummaryOverviewDto().getSectorCount());
        same("2300", division.getSummaryDataDto().get(1).getSystemExtdPP2());

        // An empty sector id yields only a message.
        assertEquals(" Select some proper Sector ", facade.getSectorSummary(USER, "").getMessage());
        // a sector outside the user's customers
        assertNull(facade.getSectorSummary(USER, "GRD-S2").getData());
    }

    @Test
    void commoditySummariesAndTheListsOfTheUser() {
        CompleteSummaryReportDto divisions = (CompleteSummaryReportDto) facade
                .getGcmSummaryForDivisionLevel(USER, Arrays.asList("Caps")).getData();
        assertEquals(1, divisions.getSummaryDataDto().size());
        // Only WB's Caps rows count: PP2 1000 + 300 = 1300. WB_OLD's Caps row GA would add another
        // 1000.
        assertEquals(2L, divisions.getSummaryDataDto().get(0).getPartcount()); // GA and GC
        same("1300", divisions.getSummaryDataDto().get(0).getSystemExtdPP2());
        CompleteSummaryReportDto customers = (CompleteSummaryReportDto) facade
                .getGcmSummaryForCustomerLevel(USER, "GRD-D1", Arrays.asList("Caps")).getData();
        assertEquals(2L, customers.getSummaryDataDto().get(0).getPartcount());
        // STD × demand of GA and GC: 800 + 300.
        same("1100", customers.getSummaryDataDto().get(0).getSystemExtdStdCost());

        @SuppressWarnings("unchecked")
        List<DropDownListDto> sectors = (List<DropDownListDto>) facade.getSectorListForSummary(USER).getData();
        assertEquals("GRD-S1", sectors.get(0).getId());
        assertEquals(1, sectors.size());
        @SuppressWarnings("unchecked")
        List<DropDownListDto> divisionList = (List<DropDownListDto>) facade.getDivisionListForSummary(USER, false).getData();
        assertEquals("Division GRD-D1", divisionList.get(0).getName());
        assertEquals(1, facade.getSectorCountForSummary(USER).getData());
        assertEquals(1, facade.getDivisionCountForSummary(USER, false).getData());
        // scdm leads have no division summary
        assertEquals(" This user dont have a access to division summary ", facade.getDivisionListForSummary(USER, true).getMessage());
    }

    // ---- calculation helpers

    @Test
    void grossDemandOfTheCycle() {
        DemandInventoryMasterDto demand = new DemandInventoryMasterDto();
        // The reference month lies three months after the initial date, so the quarterly window
        // sums gross demands 4, 5 and 6.
        demand.setInitialDate(java.sql.Date.valueOf("2024-11-01"));
        demand.setGrossDemand1(dec("1"));
        demand.setGrossDemand4(dec("4"));
        demand.setGrossDemand5(dec("5"));
        demand.setGrossDemand6(dec("6"));
        java.util.Date february = java.sql.Date.valueOf("2025-02-01");
        same("15", facade.calculateGrossDemand("Quarterly", february, demand)); // months 4 to 6
        same("4", facade.calculateGrossDemand("Monthly", february, demand));
        same("32", facade.calculateGrossDemand("Annually", february, demand));
        // An unrecognised frequency gives null.
        assertNull(facade.calculateGrossDemand("Weekly", february, demand));
    }

    @Test
    void finalAndCustomerFields() {
        FinalPriceCalulationDto dto = new FinalPriceCalulationDto();
        dto.setFinalMargin(dec("20"));
        dto.setFinalFcstCost(dec("80"));
        dto.setLastCycleFinalPrice(dec("90"));
        dto.setGrossDmd(dec("500"));
        dto.setCustomerCurrFXRate(dec("2"));
        dto.setCustAgreedPrice(dec("160"));
        dto = facade.calculateFinalAndCustomerFields(dto, true, true);
        same("100", dto.getFinalPrice()); // 80 / (1 - 20 %)
        // Delta: 100 minus the last-cycle price 90. Its effect is 10 × demand 500.
        same("10", dto.getFinalPriceDelta());
        same("5000", dto.getFinalPriceEffect());
        same("20", dto.getFinalSPVPercentage());
        // SPV: (100 − 80) / 100 = 20 %, and as an amount (100 − 80) × 500.
        same("10000", dto.getFinalSPVAmount());
        // The final price times the FX rate 2; the agreed price in customer currency below is 160
        // × 2 = 320.
        same("200", dto.getCustCurrFinalJPNPrice());
        same("50", dto.getCustAgreedMargin()); // 100 - 80 / 160
        // The agreed price's spread over cost times demand: (160 − 80) × 500.
        same("40000", dto.getCustAgreedPriceEffect());
        same("320", dto.getCustCurrCustAgreedPrice());

        // a price and a margin together: both are reset
        dto = new FinalPriceCalulationDto();
        dto.setFinalPrice(dec("100"));
        dto.setFinalMargin(dec("10"));
        dto = facade.calculateFinalAndCustomerFields(dto, true, false);
        same("0", dto.getFinalPrice());
        same("0", dto.getFinalMargin());
    }

    @Test
    void marginRecordsOfTheCustomer() {
        Map<String, List<CommMarginCalDto>> commodity = facade.getCommodityMarginRecords(CUST2, "T", false, null);
        // The sector margin is keyed by commodity alone, and the customer margin by node plus
        // commodity.
        assertEquals(new HashSet<>(Arrays.asList("Caps", "N1Caps")), commodity.keySet());
        same("25", commodity.get("Caps").get(0).getRevClassAMargin());
        assertEquals("CCM", commodity.get("N1Caps").get(0).getSourcingOwner());
        // Asking by workbook instead of by customer returns the same two keys for CUST2.
        assertEquals(commodity.keySet(), facade.getCommodityMarginRecords(CUST2, null, true, "GRD-WE2").keySet());

        Map<String, List<CustMarginCalDto>> customer = facade.getCustomerMarginRecords(CUST2);
        // Keys join node, commodity, supplier and the CRP flag; the first part is null for these
        // records, and the draft Caps record is left out.
        assertEquals(new HashSet<>(Arrays.asList("null:Caps:crp:true", "null:Resistors:general:false")), customer.keySet());
        same("10", customer.get("null:Caps:crp:true").get(0).getMargin());
    }

    @Test
    void forecastCostCalculationForTheExcelImport() {
        // Keyed by JPN-plant; only the forecast cost 7 is set, and the facade fills in the rest
        // from the stored rows and CUST2's margins.
        Map<String, JpnPriceSettingDto> rows = new HashMap<>();
        for (String jpnPlant : new String[] { "ED-P1", "EF-P1" }) {
            JpnPriceSettingDto row = new JpnPriceSettingDto();
            row.setJpnPriceSettingDoPk(new JpnPriceSettingDoPk());
            row.getJpnPriceSettingDoPk().setJpnPlant(jpnPlant);
            row.setFinalFcstCost(dec("7"));
            rows.put(jpnPlant, row);
        }
        rows = facade.fcstCalForExcel(rows, CUST2, "GRD-WE2");
        JpnPriceSettingDto d = rows.get("ED-P1");
        // ED matches EC of the submit test: demand 10, Caps, and last-cycle values 8 and 5, so it
        // gets the same derived values.
        same("70", d.getProjectedSpend());
        same("8.75", d.getCmSuggPrice());
        assertEquals("Quote Increase", d.getTopReviewReason());
        same("7.77778", d.getScdmSuggPrice());
        JpnPriceSettingDto f = rows.get("EF-P1");
        // EF's last-cycle price and cost are 0, and the SCDM suggested price uses the margin
        // matrix rule.
        assertEquals("New Part", f.getTopReviewReason());
        assertEquals("Margin Matrix", f.getScdmSuggPriceRule());
        same("20", f.getScdmSuggMargin()); // the general customer margin of Resistors
        same("8.75", f.getScdmSuggPrice()); // 7 / (1 - 20 %)
        assertNull(f.getCmSuggPriceRule()); // no commodity margin for Resistors
    }
}
