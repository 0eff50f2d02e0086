/*
 * Integration tests that drive the price-setting facade against a database filled once per class
 * with rows whose ids start with WB. The flows covered are generating workbooks for due customers,
 * listing tiles and workbooks, regenerating, repricing and moving a workbook through its statuses.
 * seed() runs before each test but inserts only on the first run, so every test shares and changes
 * the same rows. For that reason each test works on its own customers and workbooks. insert()
 * turns alternating column/value pairs into one parameterised INSERT, and product, demand, part,
 * workbook and customer add default columns on top of it. row() and assertDecimal() read back and
 * compare the stored results.
 */
package com.ixbenor.pricing.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.ixbenor.pricing.PricingTestBase;
import com.ixbenor.pricing.services.helpers.CustomerDetailsDto;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.pricesetting.services.helpers.CustomerWorkbooksUiDto;
import com.ixbenor.pricing.pricesetting.services.helpers.JpnPriceSettingCustomerTileDto;

/** The workbook jobs on customers, products, margins and users of their own (ids prefixed WB). */
class JpnPriceSettingWorkbookTest extends PricingTestBase {

    /**
     * Taken once when the class loads, so every seeded date is relative to the run day and no
     * assertion depends on the calendar. BEGIN, the first of the month, serves as cycle begin,
     * demand start and quote start.
     */
    private static final LocalDate TODAY = LocalDate.now();
    private static final LocalDate BEGIN = TODAY.withDayOfMonth(1);

    @Autowired
    private JpnPriceSettingFacadeLocal facade;

    /**
     * Used both to seed rows and to read back the tables the facade writes, bypassing the facade's
     * own read paths.
     */
    @Autowired
    private JdbcTemplate jdbc;


    /**
     * One call generates for every due customer, not only WB ones, so messages are checked with
     * contains and rows are selected by customer id.
     */
    @Test
    void generatesTheWorkbookOfEachDueCustomerFromItsPartsRulesAndMargins() {
        ResponseDto response = facade.generatePricingWorkbook();

        assertEquals(200, response.getStatusCode(), response.getMessage());
        List<?> messages = (List<?>) response.getData();
        assertTrue(messages.contains("WB-C1: workbook generation success"), messages.toString());
        // WB-C0's profit center WB-PC0 is carried by no seeded product, which is the case this
        // message reports; the text is matched exactly, spacing included.
        assertTrue(messages.contains("WB-C0:  workbook generation failed (No JPN-Plants associated)"), messages.toString());
        // WB-C6 includes parts with gross demand only, and its one part has none: an empty workbook
        assertTrue(messages.contains("WB-C6: workbook generation success"), messages.toString());
        assertEquals(0, jdbc.queryForObject("SELECT PART_COUNT FROM JPN_PRICE_SETTING_WORKBOOK WHERE CUSTOMER_ID = 'WB-C6'",
                Integer.class));

        // STATUS New picks the freshly generated workbook rather than the Completed WB-W1;
        // queryForMap fails unless exactly one such row exists.
        Map<String, Object> workbook = jdbc.queryForMap(
                "SELECT * FROM JPN_PRICE_SETTING_WORKBOOK WHERE CUSTOMER_ID = 'WB-C1' AND STATUS = 'New'");
        // WB-J1, WB-J2 and WB-J3 are active in profit center WB-PC; WB-J4 is inactive, and WB-J6
        // to WB-J9 are moved to other profit centers.
        assertEquals(3, workbook.get("PART_COUNT"));
        assertEquals("WB-C1-V", workbook.get("CUSTOMER_PROFILE_ID"));
        String id = (String) workbook.get("WORKBOOK_ID");
        // PP1 effective before the cycle begins; commodity margin 15 (rev class A); CCM margin 25 of the general row
        Map<String, Object> j1 = row(id, "WB-J1");
        assertEquals("PP1", j1.get("SUGG_FCST_COST_RULE"));
        // The cost is WB-J1's PP1 value 10, since PP1_EFF_DATE lies the day before BEGIN.
        assertDecimal("10", j1.get("FINAL_FCST_COST"));
        assertEquals(1, j1.get("FCST_STD_CHANGED")); // forecast cost 10 differs from STD 8
        // 100 + 50 + 30 from the first three monthly buckets of the quarterly cycle; the fourth
        // bucket's 999 is not counted.
        assertDecimal("180", j1.get("GROSS_DEMAND"));
        // Gross demand times forecast cost: 180 × 10 = 1800.
        assertDecimal("1800", j1.get("PROJECTED_SPEND"));
        // Forecast cost marked up by the rev-class-A commodity margin: 10 × 1.15 = 11.5.
        assertDecimal("11.5", j1.get("CM_SUGG_PRICE"));
        // The XWB-to-USD master rate seeded five days ago; every seeded customer has currency XWB.
        assertDecimal("1.1", j1.get("CUSTOMER_CURR_FX_RATE"));
        // WB-C1's last workbook WB-W1 holds only WB-J2, so WB-J1 has no previous cycle.
        assertEquals("New Part", j1.get("TOP_REVIEW_REASON"));
        assertEquals("Margin Matrix", j1.get("SCDM_SUGG_PRICE_RULE"));
        // 25 is CCM_MARGIN of the general margin row, which applies because WB-J1's sourcing owner
        // is CCM.
        assertDecimal("25", j1.get("SCDM_SUGG_MARGIN"));
        // 10 / (1 − 0.25) = 13.3333…, expected here at five decimals with the last digit rounded
        // up.
        assertDecimal("13.33334", j1.get("SCDM_SUGG_PRICE"));
        // open orders 5 x 10 and 7 x 30; the forecast cost rose from 5 last cycle: five-step logic on CRP 30
        Map<String, Object> j2 = row(id, "WB-J2");
        assertEquals("Weighted Avg. PO Cost", j2.get("SUGG_FCST_COST_RULE"));
        // Quantity-weighted open-order price: (5 × 10 + 7 × 30) / 40 = 260 / 40 = 6.5.
        assertDecimal("6.5", j2.get("FINAL_FCST_COST"));
        assertDecimal("30", j2.get("GROSS_DEMAND"));
        // Cost rise times demand: (6.5 − 5) × 30 = 45, where 5 is the final forecast cost on
        // WB-W1's WB-J2 row.
        assertDecimal("45", j2.get("COST_EFFECT"));
        assertEquals("Margin Erosion", j2.get("TOP_REVIEW_REASON"));
        assertEquals("5 Step Logic", j2.get("SCDM_SUGG_PRICE_RULE"));
        // 6.5 / (1 − 0.30) = 9.285714…, stored as 9.28571; 30 is the margin of the crp row.
        assertDecimal("9.28571", j2.get("SCDM_SUGG_PRICE"));
        assertDecimal("30", j2.get("SCDM_SUGG_MARGIN"));
        // quote 4 XWB at rate 1.1; plain margin 20 of the general row
        Map<String, Object> j3 = row(id, "WB-J3");
        assertEquals("Weighted Avg. Quoted Cost", j3.get("SUGG_FCST_COST_RULE"));
        // The single 100 % quote of 4 XWB converted at 1.1: 4 × 1.1 = 4.4.
        assertDecimal("4.4", j3.get("FINAL_FCST_COST"));
        // 4.4 / (1 − 0.20) = 5.5, using the general row's margin 20.
        assertDecimal("5.5", j3.get("SCDM_SUGG_PRICE"));

        // Generation flags the cycle it used and adds the next one, which starts three months
        // after BEGIN and has no workbook yet.
        List<Map<String, Object>> cycles = jdbc.queryForList("SELECT BEGIN_DATE, WORKBOOK_GENERATED_FLAG FROM "
                + "CP_CUSTOMER_PRICING_CYCLES WHERE VERSION_ID = 'WB-C1-V' ORDER BY BEGIN_DATE");
        assertEquals(2, cycles.size());
        assertEquals(Boolean.TRUE, cycles.get(0).get("WORKBOOK_GENERATED_FLAG"));
        assertEquals(Date.valueOf(BEGIN.plusMonths(3)), cycles.get(1).get("BEGIN_DATE"));
        assertEquals(Boolean.FALSE, cycles.get(1).get("WORKBOOK_GENERATED_FLAG"));
    }

    /**
     * Reads the customer tiles for an admin and for a scoped user, a customer's workbooks and the
     * map of customers due for generation.
     */
    @Test
    @SuppressWarnings("unchecked")
    void listsCustomerTilesWorkbooksAndTheCustomersDueForGeneration() {
        // wb.admin belongs to business_admin and gets tiles for customers of other test classes
        // too, so the WB-C0 tile is picked out by id.
        List<JpnPriceSettingCustomerTileDto> all = (List<JpnPriceSettingCustomerTileDto>) facade
                .getCustomersForJpnPriceSetting("wb.admin").getData();
        JpnPriceSettingCustomerTileDto tile = all.stream().filter(t -> "WB-C0".equals(t.getCustomerId())).findFirst().get();
        assertEquals("Name WB-C0", tile.getCustomerName());
        // The cycle is stored as code "2" and comes back as the label Quarterly.
        assertEquals("Quarterly", tile.getQuoteCycle());
        // Matches the status of WB-C0's only workbook, WB-W0.
        assertEquals("Expired", tile.getStatus());
        assertEquals("WB Manager", tile.getCustomerManager());
        // wb.scdm sees only the customers in UP_USER_ASSOCIATIONS under its ACTIVE_REQUEST_ID
        // WB-R1, in this order.
        List<JpnPriceSettingCustomerTileDto> own = (List<JpnPriceSettingCustomerTileDto>) facade
                .getCustomersForJpnPriceSetting("wb.scdm").getData();
        assertEquals(List.of("WB-C3", "WB-C4"), own.stream().map(JpnPriceSettingCustomerTileDto::getCustomerId).toList());

        List<CustomerWorkbooksUiDto> books = (List<CustomerWorkbooksUiDto>) facade.getWorkbooksForCustomer("WB-C0", 1).getData();
        assertEquals(1, books.size());
        assertEquals("WB-W0", books.get(0).getWorkbookId());
        assertEquals("Quarterly", books.get(0).getQuoteCycle());
        // An unknown customer gives null data rather than an empty list.
        assertNull(facade.getWorkbooksForCustomer("WB-NONE", 1).getData());

        Map<String, CustomerDetailsDto> due = (Map<String, CustomerDetailsDto>) facade.getValidCustomersForWorkbookGeneration()
                .getData();
        // The due map is keyed by customer id; WB-C0 is due because its deadline is today and its
        // cycle has no workbook, even though it has no parts.
        assertEquals("WB-C0-V", due.get("WB-C0").getVersionId());
        assertEquals("XWB", due.get("WB-C0").getCustomerCurrency());
        // WB-C3's cycle has its workbook, WB-C4's deadline is 60 days away
        assertFalse(due.containsKey("WB-C3"));
        assertFalse(due.containsKey("WB-C4"));
    }

    /**
     * Regenerates for a customer with a deleted workbook, then for one without, and counts the
     * mails sent.
     */
    @Test
    void regeneratesTheDeletedWorkbookAndMailsTheOwners() throws Exception {
        // Mails already recorded, possibly by other tests, so that only this test's mails are
        // counted at the end.
        int mails = STAND_INS.mail.getMails().size();
        ResponseDto response = facade.regenerateWorkbook("wb.scdm", "WB-C3");

        assertEquals("Re-generation Completed for Customer Name: Name WB-C3", response.getMessage());
        // The query excludes the deleted WB-W3 so that it finds the one new workbook.
        Map<String, Object> workbook = jdbc.queryForMap(
                "SELECT * FROM JPN_PRICE_SETTING_WORKBOOK WHERE CUSTOMER_ID = 'WB-C3' AND WORKBOOK_ID <> 'WB-W3'");
        assertEquals(Boolean.TRUE, workbook.get("IS_REGENERATED"));
        assertEquals("New", workbook.get("STATUS"));
        // Same three parts and the same prices as the WB-C1 generation, since customer() gives
        // every customer identical margin rows.
        assertEquals(3, workbook.get("PART_COUNT"));
        Map<String, Object> j1 = row((String) workbook.get("WORKBOOK_ID"), "WB-J1");
        assertDecimal("10", j1.get("FINAL_FCST_COST"));
        assertDecimal("13.33334", j1.get("SCDM_SUGG_PRICE"));
        MimeMessage mail = lastMail();
        assertEquals("P360 Re-generation request", mail.getSubject());
        // The mail goes to the requesting user's address from UP_USERS.
        assertEquals("wb.scdm@wb.test", mail.getAllRecipients()[0].toString());

        // WB-C4 has no deleted workbook: nothing is generated, the owners are told why
        response = facade.regenerateWorkbook("wb.scdm", "WB-C4");
        // The refusal is still reported with status 200, and its reason appears at the end of the
        // message.
        assertEquals(200, response.getStatusCode());
        assertTrue(response.getMessage().endsWith("No workbook is eligible for Regeneration"), response.getMessage());
        // The count grows by exactly two over both calls.
        assertEquals(mails + 2, STAND_INS.mail.getMails().size());
    }

    /**
     * Repricing rewrites WB-W4's seeded costs from today's master data without creating a new
     * workbook.
     */
    @Test
    void repricesTheWorkbookWithTodaysMasterDataAndMailsTheOwners() throws Exception {
        ResponseDto response = facade.repriceWorkbookByWorkbookId("wb.scdm", "WB-W4");

        assertEquals("Re-pricing Completed for Customer Name: Name WB-C4", response.getMessage());
        Map<String, Object> workbook = jdbc.queryForMap("SELECT * FROM JPN_PRICE_SETTING_WORKBOOK WHERE WORKBOOK_ID = 'WB-W4'");
        // The workbook stays In Progress and is flagged as repriced.
        assertEquals("In Progress", workbook.get("STATUS"));
        assertEquals(Boolean.TRUE, workbook.get("IS_REPRICE"));
        Map<String, Object> j1 = row("WB-W4", "WB-J1");
        assertEquals("PP1", j1.get("SUGG_FCST_COST_RULE"));
        // The seeded forecast cost 9 is replaced by PP1's 10.
        assertDecimal("10", j1.get("FINAL_FCST_COST"));
        assertDecimal("180", j1.get("GROSS_DEMAND"));
        assertDecimal("13.33334", j1.get("SCDM_SUGG_PRICE"));
        Map<String, Object> j2 = row("WB-W4", "WB-J2");
        // The seeded 9 becomes the open-order average 6.5, and the LAST_CYCLE_FINAL_FCST_COST of 5
        // seeded on the part leads to the five-step rule.
        assertDecimal("6.5", j2.get("FINAL_FCST_COST"));
        assertEquals("5 Step Logic", j2.get("SCDM_SUGG_PRICE_RULE"));
        assertDecimal("9.28571", j2.get("SCDM_SUGG_PRICE"));
        MimeMessage mail = lastMail();
        assertEquals("P360 Re-price request", mail.getSubject());
        assertEquals("wb.scdm@wb.test", mail.getAllRecipients()[0].toString());

        // An unknown workbook id is also answered with 200, with the reason in the message.
        response = facade.repriceWorkbookByWorkbookId("wb.scdm", "WB-NONE");
        assertEquals(200, response.getStatusCode());
        assertTrue(response.getMessage().endsWith("Reason: Invalid Workbook Id in Input"), response.getMessage());
    }

    /**
     * Uses a customer of its own, WB-C7, whose deadline is 60 days away, so it is not among the
     * due customers.
     */
    @Test
    void repriceGivesEachPartTheReviewReasonOfItsOwnSourcing() {
        customer("WB-C7", "WB-PC7", 97107, false, TODAY.plusDays(60), "5");
        workbook("WB-W7", "WB-C7", "In Progress", TODAY.minusDays(1));
        for (String jpn : new String[] { "WB-J7", "WB-J8", "WB-J9" }) {
            product(jpn, "T", "STD", 3, "PP2", 5);
            // Moving the parts to WB-PC7 keeps them out of the WB-PC parts that other tests count.
            jdbc.update("UPDATE MASTER_PRODUCT SET PROFIT_CENTER = 'WB-PC7' WHERE JPN = ?", jpn);
            part("WB-W7", "WB-C7", jpn, "LAST_CYCLE_FINAL_PRICE", 50, "LAST_CYCLE_FINAL_FCST_COST", 50);
        }
        // WB-J7: the supplier's satisfaction fell from 100 to 80; WB-J9: it stayed at 90; WB-J8 has no sourcing
        int[][] satPcts = { { 100, 80, 80 }, { 90, 90, 90 } };
        String[] jpns = { "WB-J7", "WB-J9" };
        // Three quotes per part, q = 0..2, sourced 30, 29 and 28 days ago, so q = 2 is the latest;
        // each part's SAT_PCT values follow its row of satPcts.
        for (int p = 0; p < 2; p++) {
            for (int q = 0; q < 3; q++) {
                insert("MASTER_PRODUCT_SOURCING", "JPN", jpns[p], "PLANT", "WB-P", "MFR", "WB-M", "MPN", "WB-MPN" + q,
                        "QUOTE_ITEM_NO", q, "SOURCED_DATE", Timestamp.valueOf(TODAY.minusDays(30 - q).atStartOfDay()),
                        "DISPUTED_FLAG", "F", "SAT_PCT", satPcts[p][q], "SUPPLIER_QUOTED_PRICE", 4, "QUOTED_CURR", "XWB",
                        "SUPPLIER", "WB Sup7", "DELETION_FLAG", "F");
            }
        }

        facade.repriceWorkbookByWorkbookId("wb.scdm", "WB-W7");

        assertEquals("Src Dec Change", row("WB-W7", "WB-J7").get("TOP_REVIEW_REASON"));
        assertNull(row("WB-W7", "WB-J8").get("TOP_REVIEW_REASON"));
        assertNull(row("WB-W7", "WB-J9").get("TOP_REVIEW_REASON"));
    }

    @Test
    void movesAWorkbookThroughItsStatuses() {
        // SAVE on a New workbook moves it to In Progress.
        assertEquals("Status changed successfully !", facade.updateStatusOfWorkbook("wb.scdm", "WB-W5", "SAVE", null).getData());
        assertEquals("In Progress", status());
        facade.updateStatusOfWorkbook("wb.scdm", "WB-W5", "Import", "New");
        assertEquals("Import In Progress", status());
        // The swap brings back In Progress, the status held before the import.
        facade.swapStatusAndPrevStatus("wb.scdm", "WB-W5");
        assertEquals("In Progress", status());
        facade.updateStatusOfWorkbook("wb.scdm", "WB-W5", "SUBMIT", null);
        assertEquals("Submitted", status());
        facade.updateStatusOfWorkbook("wb.scdm", "WB-W5", "SAVE", null);
        // SAVE leaves a Submitted workbook unchanged.
        assertEquals("Submitted", status());
        assertEquals("Price Setting Workbook Revoked", facade.revokeWorkbook("wb.scdm", "WB-W5").getData());
        assertEquals("Revoked", status());
        // The part's seeded FINAL_PRICE_NEW of 12 is now found in FINAL_PRICE_OLD.
        assertDecimal("12", row("WB-W5", "WB-J1").get("FINAL_PRICE_OLD"));
        facade.updateStatusOfWorkbook("wb.scdm", "WB-W5", "COMPLETED", null);
        assertEquals("Completed", status());
        facade.updateStatusOfWorkbook("wb.scdm", "WB-W5", "Reprice", "Completed");
        assertEquals("Re-Pricing", status());
        facade.updateStatusOfWorkbook("wb.scdm", "WB-W5", "Regenerate", null);
        assertEquals("Locked for Regeneration", status());
        facade.updateStatusOfWorkbook("wb.scdm", "WB-W5", "EXPIRE", null);
        assertEquals("Expired", status());
        // The REGENERATE and DELETE steps both set flags, which the query below reads as one UNION
        // ALL list.
        facade.updateStatusOfWorkbook("wb.scdm", "WB-W5", "REGENERATE", null);
        facade.updateStatusOfWorkbook("wb.scdm", "WB-W5", "DELETE", null);
        assertEquals("Deleted", status());
        assertEquals(List.of(true, true), jdbc.queryForList("SELECT IS_REGENERATED FROM JPN_PRICE_SETTING_WORKBOOK WHERE "
                + "WORKBOOK_ID = 'WB-W5' UNION ALL SELECT IS_DELETED FROM JPN_PRICE_SETTING_WORKBOOK WHERE WORKBOOK_ID = 'WB-W5'",
                Boolean.class));
        // Puts the workbook back to Expired and undeleted by direct SQL, so
        // updateIsDeletedWorkbookId has something to delete.
        jdbc.update("UPDATE JPN_PRICE_SETTING_WORKBOOK SET STATUS = 'Expired', IS_DELETED = FALSE WHERE WORKBOOK_ID = 'WB-W5'");
        assertEquals("Price Setting Workbook Deleted", facade.updateIsDeletedWorkbookId("WB-W5").getData());
        assertEquals("Deleted", status());
        // Removes the workbook's part rows from JPN_PRICE_SETTING; the message is matched
        // verbatim.
        assertEquals("Data deleted successfuly", facade.deleteJpnPriceSettingByWorkbookId("WB-W5").getData());
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM JPN_PRICE_SETTING WHERE WORKBOOK_ID = 'WB-W5'", Integer.class));
        // nothing left to delete, no such workbook
        assertNull(facade.deleteJpnPriceSettingByWorkbookId("WB-W5").getData());
        assertNull(facade.updateIsDeletedWorkbookId("WB-NONE").getData());
        // Unlike the null data above, revoking an unknown workbook answers 500.
        assertEquals(500, facade.revokeWorkbook("wb.scdm", "WB-NONE").getStatusCode());
    }

    private String status() {
        return jdbc.queryForObject("SELECT STATUS FROM JPN_PRICE_SETTING_WORKBOOK WHERE WORKBOOK_ID = 'WB-W5'", String.class);
    }

    /**
     * Returns the newest recorded mail; it throws if no mail has been recorded.
     */
    private static MimeMessage lastMail() {
        List<MimeMessage> mails = STAND_INS.mail.getMails();
        return mails.get(mails.size() - 1);
    }

    /**
     * Static because JUnit makes a new instance for each test, while the inserted rows stay in the
     * shared database.
     */
    private static boolean seeded;

    /**
     * Once for the class: products of profit center WB-PC (WB-J1 priced by PP1, WB-J2 by its open orders, WB-J3 by
     * its quote in currency XWB, WB-J4 inactive), their demand, the commodity margin of WBCOM/WBSUB, users, and the
     * customers: WB-C0 due for generation without parts, WB-C1 due with a Completed last cycle, WB-C3 with a deleted
     * workbook, WB-C4 with a workbook to reprice (not yet due), WB-C5 with a workbook for the status changes.
     */
    @BeforeEach
    void seed() {
        if (seeded) {
            return;
        }
        seeded = true;
        // The only XWB rate, dated before today, so it is the effective one for every customer.
        insert("MASTER_EXCHANGE_RATES", "EFFECTIVE_DATE", TODAY.minusDays(5), "FROM_CURRENCY", "XWB", "TO_CURRENCY", "USD",
                "RATE", new BigDecimal("1.1"));
        // The pairs after the active flag are extra columns, not only prices, and they add PP1's
        // effective date, supplier and sourcing owner.
        product("WB-J1", "T", "PP1", 10, "PP1_EFF_DATE", BEGIN.minusDays(1), "STD", 8, "PP2", 12, "SUPPLIER", "WBSUP",
                "SOURCING_OWNER", "CCM");
        product("WB-J2", "T", "STD", 6, "PP2", 8);
        product("WB-J3", "T", "STD", 3, "PP2", 5);
        // Inactive, so no workbook includes it.
        product("WB-J4", "F", "STD", 1, "PP2", 2);
        // Only the first three buckets fall in a quarterly cycle.
        demand("WB-J1", 100, 50, 30, 999);
        demand("WB-J2", 10, 10, 10, 10);
        // Two open orders on WB-J2 feed the weighted average PO cost: 5 × 10 and 7 × 30.
        insert("MASTER_OPEN_ORDERS", "POKEY", "WB-O1", "JPN", "WB-J2", "PLANT", "WB-P", "IS_OPEN", "T", "PRICE", 5, "QTY", 10,
                "DELIVERY_DATE", Timestamp.valueOf(TODAY.minusDays(3).atStartOfDay()));
        insert("MASTER_OPEN_ORDERS", "POKEY", "WB-O2", "JPN", "WB-J2", "PLANT", "WB-P", "IS_OPEN", "T", "PRICE", 7, "QTY", 30,
                "DELIVERY_DATE", Timestamp.valueOf(TODAY.minusDays(2).atStartOfDay()));
        insert("MASTER_PRODUCT_SOURCING", "JPN", "WB-J3", "PLANT", "WB-P", "MFR", "WB-M", "MPN", "WB-MPN3", "QUOTE_ITEM_NO", 1,
                "SOURCED_DATE", Timestamp.valueOf(TODAY.minusDays(10).atStartOfDay()), "DISPUTED_FLAG", "F", "SAT_PCT", 100,
                "SUPPLIER_QUOTED_PRICE", 4, "QUOTED_CURR", "XWB", "SUPPLIER", "WB Supplier", "DELETION_FLAG", "F");
        // The commodity margin row: 10 in general, 15 for rev class A, which is the class every
        // seeded customer has.
        insert("MM_COMMODITY_SECTOR_SO", "COMMODITY_SECTOR_MARGIN_MAINTENANCE_ID", "WB-CM", "NODE_ID", "WBSUB",
                "COMMODITY_ID", "WBCOM", "SECTOR_ID", "WB-S", "SOURCING_OWNER", "ALL", "MARGIN", 10, "REV_CLASS_A_MARGIN", 15,
                "STATUS", "Active", "START_DATE", TODAY.minusDays(10), "END_DATE", TODAY.plusDays(365));
        // MERGE ... KEY inserts the group only when it is missing, so the statement also works
        // when other classes created it.
        jdbc.update("MERGE INTO UP_GROUPS (GROUP_ID, GROUP_NAME) KEY (GROUP_ID) VALUES ('business_admin', 'Business Admin')");
        jdbc.update("MERGE INTO UP_GROUPS (GROUP_ID, GROUP_NAME) KEY (GROUP_ID) VALUES ('scdm', 'SCDM')");
        // not ACTIVE, so that the mails of other test classes don't go to this business admin
        insert("UP_USERS", "USER_ID", "wb.admin", "GROUP_ID", "business_admin", "STATUS", "EXPIRED", "EMAIL_ID", "wb.admin@wb.test");
        // ACTIVE_REQUEST_ID WB-R1 links this user to the associations below.
        insert("UP_USERS", "USER_ID", "wb.scdm", "GROUP_ID", "scdm", "STATUS", "ACTIVE", "EMAIL_ID", "wb.scdm@wb.test",
                "ACTIVE_REQUEST_ID", "WB-R1");
        for (String owned : new String[] { "WB-C3", "WB-C4" }) {
            insert("UP_USER_ASSOCIATIONS", "ASSOCIATION_ID", owned, "ASSOCIATION_TYPE", "CUST", "REQUEST_ID", "WB-R1",
                    "DELETION_FLAG", false);
        }
        // Due: the deadline is today and the cycle has no workbook yet.
        customer("WB-C0", "WB-PC0", 97100, false, TODAY, "5");
        workbook("WB-W0", "WB-C0", "Expired", TODAY.minusDays(100));
        customer("WB-C1", "WB-PC", 97101, false, TODAY, "5");
        workbook("WB-W1", "WB-C1", "Completed", TODAY.minusDays(40));
        // COMPLETED_ON makes WB-W1 the completed last cycle whose WB-J2 values (cost 5, price 7,
        // margin 28) serve as last-cycle figures.
        jdbc.update("UPDATE JPN_PRICE_SETTING_WORKBOOK SET COMPLETED_ON = ? WHERE WORKBOOK_ID = 'WB-W1'",
                Timestamp.valueOf(TODAY.minusDays(40).atStartOfDay()));
        part("WB-W1", "WB-C1", "WB-J2", "FINAL_FCST_COST", 5, "FINAL_PRICE_NEW", 7, "FINAL_MARGIN", 28);
        // The cycle is flagged as generated, so WB-C3 is never due; its deleted WB-W3 is what
        // regeneration looks for.
        customer("WB-C3", "WB-PC", 97103, true, TODAY, "5");
        workbook("WB-W3", "WB-C3", "Deleted", TODAY.minusDays(1));
        jdbc.update("UPDATE JPN_PRICE_SETTING_WORKBOOK SET IS_DELETED = TRUE WHERE WORKBOOK_ID = 'WB-W3'");
        // The deadline is 60 days away, so WB-C4 is not due; WB-W4 holds stale costs of 9 for
        // repricing to replace.
        customer("WB-C4", "WB-PC", 97104, false, TODAY.plusDays(60), "5");
        workbook("WB-W4", "WB-C4", "In Progress", TODAY.minusDays(1));
        part("WB-W4", "WB-C4", "WB-J1", "FINAL_FCST_COST", 9, "SUPPLIER", "WBSUP", "SOURCING_OWNER", "CCM");
        part("WB-W4", "WB-C4", "WB-J2", "FINAL_FCST_COST", 9, "LAST_CYCLE_FINAL_FCST_COST", 5, "LAST_CYCLE_FINAL_PRICE", 7);
        // JPN_TO_INCLUDE is "7" here, unlike "5" elsewhere, and its only part WB-J6 has no demand
        // row.
        customer("WB-C6", "WB-PC6", 97106, false, TODAY, "7");
        product("WB-J6", "T", "STD", 1, "PP2", 2);
        jdbc.update("UPDATE MASTER_PRODUCT SET PROFIT_CENTER = 'WB-PC6' WHERE JPN = 'WB-J6'");
        customer("WB-C5", "WB-PC5", 97105, true, TODAY, "5");
        workbook("WB-W5", "WB-C5", "New", TODAY.minusDays(1));
        // The price 12 is what revoking later shows as FINAL_PRICE_OLD.
        part("WB-W5", "WB-C5", "WB-J1", "FINAL_PRICE_NEW", 12);
    }

    /**
     * Every product gets plant WB-P, profit center WB-PC and commodity WBCOM/WBSUB; the trailing
     * pairs are appended after these defaults.
     */
    private void product(String jpn, String active, Object... prices) {
        insert("MASTER_PRODUCT", join(new Object[] { "JPN", jpn, "PLANT", "WB-P", "PROFIT_CENTER", "WB-PC", "IS_ACTIVE", active,
                "MAKE_BUY", "Buy", "DELETION_FLAG", "F", "DESCRIPTION", "Part " + jpn, "PRICE_UNIT", 1, "COMMODITY", "WBCOM",
                "SUB_COMMODITY", "WBSUB" }, prices));
    }

    /**
     * Needs at least four values; buckets 1 to 4 are stored with inventory 4, starting at BEGIN.
     */
    private void demand(String jpn, int... gross) {
        insert("MASTER_DEMAND_FORECAST", "JPN", jpn, "PLANT", "WB-P", "INITIAL_DATE", BEGIN, "INVENTORY", 4,
                "GROSS_DEMAND1", gross[0], "GROSS_DEMAND2", gross[1], "GROSS_DEMAND3", gross[2], "GROSS_DEMAND4", gross[3]);
    }

    /**
     * The profile id follows customer()'s id + "-V" rule, and QUOTE_CYCLE "2" is the same code the
     * cycles use.
     */
    private void workbook(String id, String customerId, String status, LocalDate updated) {
        insert("JPN_PRICE_SETTING_WORKBOOK", "WORKBOOK_ID", id, "CUSTOMER_ID", customerId, "CUSTOMER_PROFILE_ID",
                customerId + "-V", "STATUS", status, "IS_DELETED", false, "QUOTE_CYCLE", "2", "QUOTE_START_DATE", BEGIN,
                "WORKBOOK_NAME", "Book " + id, "UPDATED_ON", Timestamp.valueOf(updated.atStartOfDay()));
    }

    /**
     * JPN_PLANT is built as jpn + "-WB-P", matching the plant product() uses; the trailing pairs
     * add or override columns after the defaults.
     */
    private void part(String workbookId, String customerId, String jpn, Object... values) {
        insert("JPN_PRICE_SETTING", join(new Object[] { "WORKBOOK_ID", workbookId, "JPN_PLANT", jpn + "-WB-P", "JPN", jpn,
                "PLANT", "WB-P", "CUSTOMER_ID", customerId, "CUSTOMER_NAME", "Name " + customerId, "SECTOR_ID", "WB-S",
                "COMMODITY", "WBCOM", "SUB_COMMODITY", "WBSUB", "IS_ACTIVE", true, "IS_REVIEWED", false, "SOURCED", false },
                values));
    }

    /**
     * copyOf pads with nulls up to the combined length, and arraycopy then fills that tail with
     * the second array.
     */
    private static Object[] join(Object[] first, Object[] second) {
        Object[] all = java.util.Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    /**
     * queryForMap requires exactly one matching row and throws on none or several.
     */
    private Map<String, Object> row(String workbookId, String jpn) {
        return jdbc.queryForMap("SELECT * FROM JPN_PRICE_SETTING WHERE WORKBOOK_ID = ? AND JPN = ?", workbookId, jpn);
    }

    /**
     * compareTo ignores scale, so "10" matches a stored 10.00000; a non-BigDecimal or null value
     * throws instead of failing the assert.
     */
    private static void assertDecimal(String expected, Object actual) {
        assertEquals(0, new BigDecimal(expected).compareTo((BigDecimal) actual), expected + " <> " + actual);
    }

    /**
     * Names are concatenated into the SQL while values are bound as parameters; the arguments must
     * come in pairs, since an odd count indexes past the end.
     */
    private void insert(String table, Object... columnsAndValues) {
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        Object[] values = new Object[columnsAndValues.length / 2];
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            columns.append(i == 0 ? "" : ",").append(columnsAndValues[i]);
            marks.append(i == 0 ? "?" : ",?");
            // A LocalDate is turned into java.sql.Date so that the JDBC driver gets a date type it
            // binds directly.
            values[i / 2] = columnsAndValues[i + 1] instanceof LocalDate ? Date.valueOf((LocalDate) columnsAndValues[i + 1])
                    : columnsAndValues[i + 1];
        }
        jdbc.update("INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")", values);
    }

    /** Customer in the hierarchy, Active profile (currency XWB, rev class A), a quarterly cycle from BEGIN. */
    private void customer(String id, String profitCenter, int hierarchyId, boolean generated, LocalDate deadline, String jpnToInclude) {
        insert("MASTER_CUSTOMER", "CUSTOMER_ID", id, "DELETION_FLAG", "F");
        insert("MASTER_CUSTOMER_HIERARCHY", "ID", hierarchyId, "CUSTOMER_ID", id, "CUSTOMER_NAME", "Name " + id,
                "DELETION_FLAG", "F", "DIVISION_ID", "WB-D", "DIVISION_NAME", "WB Division", "PROFIT_CENTER", profitCenter,
                "SECTOR_ID", "WB-S", "SECTOR_NAME", "WB Sector");
        insert("CP_CUSTOMER_PROFILES", "VERSION_ID", id + "-V", "CUSTOMER_ID", id, "STATUS", "Active", "OWNER", "wb.scdm",
                "CREATED_AT", Timestamp.valueOf(TODAY.minusDays(30).atStartOfDay()));
        insert("CP_CUSTOMER_GENERAL_DATA", "CUST_GENERAL_DATA_ID", id + "-G", "VERSION_ID", id + "-V", "CURRENCY", "XWB",
                "CUST_REV_CLAS", "A", "RECOUP_REASON", "9", "CUSTOMER_MANAGER", "WB Manager", "CUSTOMER_HQ_LOCATION", "Lyon");
        // The cycle runs from BEGIN to the last day before BEGIN plus three months; `generated`
        // and `deadline` decide whether the customer is due.
        insert("CP_CUSTOMER_PRICING_CYCLES", "CUSTOMER_PRICING_CYCLE_ID", id + "-Y", "VERSION_ID", id + "-V",
                "BEGIN_DATE", BEGIN, "END_DATE", BEGIN.plusMonths(3).minusDays(1), "QUOTE_DEADLINE", deadline,
                "DAYS_BEFORE_DEADLINE", 5, "QUOTE_CYCLE", "2", "JPN_TO_INCLUDE", jpnToInclude,
                "WORKBOOK_GENERATED_FLAG", generated, "UPDATED_AT", Timestamp.valueOf(TODAY.atStartOfDay()));
        // Two margin rows: general with margin 20 and crp with margin 30, both with CCM margin 25;
        // SUPPLIER holds the literal "general" or "crp".
        for (Object[] margin : new Object[][] { { "general", 0, 20 }, { "crp", 1, 30 } }) {
            insert("MM_CUSTOMER_SUPPLIER_CRP", "CUSTOMER_MARGIN_ID", id + "-" + margin[0], "CUSTOMER_ID", id, "SUPPLIER",
                    margin[0], "PARENT", "WBCOM", "NODE_ID", "WBSUB", "IS_CRP", margin[1], "MARGIN", margin[2], "CCM_MARGIN", 25,
                    "STATUS", "Active", "START_DATE", TODAY.minusDays(10), "END_DATE", TODAY.plusDays(365));
        }
    }
}
