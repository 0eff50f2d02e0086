/*
 * Integration test of the utilities facade against the Spring context and database supplied by
 * PricingTestBase, covering grid variants, the grid SQL builder, drop-downs, activity and audit
 * logs, entity locks and environment settings. Shared seed rows are written once with JdbcTemplate
 * and then read by every test, so each test uses its own ids (UT_CP1, UT_WB_LOG and so on) to
 * avoid clashing with the others. The query-builder tests run the SQL that createQuerry returns
 * through JpnPriceSettingDao inside a TransactionTemplate, in the same way the grid consumes it.
 */
package com.ixbenor.pricing.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

import com.ixbenor.pricing.PricingTestBase;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingDao;
import com.ixbenor.pricing.utilities.dto.ActivityLogDto;
import com.ixbenor.pricing.utilities.dto.AuditLogDto;
import com.ixbenor.pricing.utilities.dto.CreateVariantUiDto;
import com.ixbenor.pricing.utilities.dto.EntityLockerDto;
import com.ixbenor.pricing.utilities.dto.EntityLockerUiDto;
import com.ixbenor.pricing.utilities.dto.LookUpDto;
import com.ixbenor.pricing.utilities.dto.UILookUpDto;
import com.ixbenor.pricing.utilities.dto.UserVariantDto;
import com.ixbenor.pricing.utilities.dto.VariantOperationsDto;

class UtilitiesFacadeTest extends PricingTestBase {

    /**
     * Workbook that three of the four seeded price-setting rows belong to; UTJ4 is stored under
     * UT_WB2, so its absence from every expected result shows that queries stay within one
     * workbook.
     */
    private static final String WB = "UT_WB1";
    // filter-operation drop-down keys of data.sql
    private static final String CONTAINS = "22", EQUALS = "23", NOT_EQUALS = "24", IN = "25", EQUALS_TRUE = "27",
            BETWEEN = "29", GREATER_OR_EQUAL = "33";
    /**
     * Static because JUnit builds a new instance for each test method; the flag makes the seed
     * inserts run once per class load, and those rows stay for all later tests.
     */
    private static boolean inserted;

    @Autowired
    private UtilitiesFacadeLocal facade;
    @Autowired
    private JpnPriceSettingDao jpnPriceSettingDao;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private TransactionTemplate tx;

    @BeforeEach
    void insertRows() {
        if (inserted) {
            return;
        }
        // Set before the inserts run, so if one of them throws, later tests do not retry and see
        // only part of the seed data.
        inserted = true;
        // Every log and lock test expects this user's name to come back as Ada and Lovelace.
        jdbc.update("INSERT INTO UP_USERS (USER_ID, FIRST_NAME, LAST_NAME) VALUES ('UT_U1', 'Ada', 'Lovelace')");
        String sql = "INSERT INTO JPN_PRICE_SETTING (JPN_PLANT, WORKBOOK_ID, JPN, PLANT, CUSTOMER_NAME, GROSS_DEMAND, "
                + "IS_REVIEWED, SCDM_REASON, STD_EFF_DATE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // Demands of 10, 50 and 100, reviewed flags true, false and true, and SCDM reasons 17, 18
        // and null let each filter case pick a different subset; for example, BETWEEN 20|100 keeps
        // UTJ2 and UTJ3.
        jdbc.update(sql, "UTJ1P1", WB, "UTJ1", "P1", "Acme Alpha", 10, true, 17, "2024-01-15");
        jdbc.update(sql, "UTJ2P1", WB, "UTJ2", "P1", "Acme Beta", 50, false, 18, "2024-03-01");
        jdbc.update(sql, "UTJ3P2", WB, "UTJ3", "P2", "Zenith", 100, true, null, "2024-06-30");
        jdbc.update(sql, "UTJ4P1", "UT_WB2", "UTJ4", "P1", "Acme Gamma", 75, true, 17, "2024-03-01");
        // Two "UT Size" values share the screen, and Small has sort order 1, so the screen lookup
        // lists Small before Large and Small is the default.
        jdbc.update("INSERT INTO UT_DROPDOWN_VALUES (DROPDOWN_KEY, MODULE_NAME, DROPDOWN_NAME, DROPDOWN_VALUE, IS_DEFAULT, "
                + "SORT_ORDER) VALUES (9001, 'ut_screen', 'UT Size', 'Large', FALSE, 2), (9002, 'ut_screen', 'UT Size', "
                + "'Small', TRUE, 1), (9003, 'ut_screen', 'UT Colour', 'Red', TRUE, 1)");
        jdbc.update("INSERT INTO UT_ENVIRONMENT_VARIABLES (VARIABLE_KEY, VARIABLE_VALUE) VALUES ('UT_KEY', 'ut value')");
    }

    // ---- grid variants

    @Test
    void createVariantMakesThePrivateDefaultOfItsUserWithItsDisplayedColumns() {
        // PLANT is passed hidden, and the assertion below expects only JPN to be stored, so the
        // facade keeps displayed columns only.
        ResponseDto created = facade.createVariant(variant(null, "UT Mine", "Private", "UT_U1", true,
                col("JPN", "NVARCHAR", null, null), hidden(col("PLANT", "NVARCHAR", null, null))));
        assertEquals("Variant UT Mine created", created.getMessage());

        String id = (String) facade.getDefaultVariant("UT_U1").getData();
        UserVariantDto stored = facade.getUserVariantByVariantId(id);
        assertEquals("UT Mine", stored.getVariantName());
        assertNotNull(stored.getCreatedOn());
        List<VariantOperationsDto> columns = facade.getAllVariantsByVariantId(id);
        assertEquals(List.of("JPN"), columns.stream().map(VariantOperationsDto::getColumnId).collect(Collectors.toList()));
        // Fails with UnsupportedOperationException if the facade hands back an immutable list,
        // since the grid appends to it.
        columns.add(new VariantOperationsDto()); // the grid adds its row-count column

        @SuppressWarnings("unchecked")
        List<UserVariantDto> seen = (List<UserVariantDto>) facade.getUserVariantByUserId("UT_U1").getData();
        assertTrue(seen.stream().map(UserVariantDto::getVariantName).collect(Collectors.toList()).containsAll(List.of("All Columns", "UT Mine")));
        assertTrue(seen.stream().filter(v -> v.getVariantId().equals(id)).findFirst().get().getIsDefaulted());
        // A user with no variant of their own falls back to ALL_COLUMNS, provided no global
        // default exists; the global-default test deletes its variant for this reason.
        assertEquals("ALL_COLUMNS", facade.getDefaultVariant("UT_OTHER").getData());

        // Sending the existing id updates the variant instead of creating one, and its column set
        // is replaced: two columns remain, not three, while createdOn keeps its first value.
        ResponseDto updated = facade.createVariant(variant(id, "UT Mine", "Private", "UT_U1", true,
                col("PLANT", "NVARCHAR", null, null), col("CUSTOMER_NAME", "NVARCHAR", null, null)));
        assertEquals("Variant UT Mine updated", updated.getMessage());
        assertEquals(2, facade.getAllVariantsByVariantId(id).size());
        assertEquals(stored.getCreatedOn(), facade.getUserVariantByVariantId(id).getCreatedOn());

        // A name that differs only in case, even for another user, is rejected with status false.
        ResponseDto duplicate = facade.createVariant(variant(null, "ut mine", "Private", "UT_U2", false));
        assertFalse(duplicate.isStatus());
        assertEquals("Variant name 'ut mine' already exists!", duplicate.getMessage());
    }

    @Test
    void aGlobalDefaultVariantIsTheDefaultOfUsersWithoutAnOwn() {
        facade.createVariant(variant(null, "UT Global", "Global", "UT_U3", true, col("JPN", "NVARCHAR", null, null)));
        String id = (String) facade.getDefaultVariant("UT_NOBODY").getData();
        try {
            UserVariantDto global = facade.getUserVariantByVariantId(id);
            assertEquals("UT Global", global.getVariantName());
            // Owner default is false but global default is true, so a user with no variant of
            // their own resolves to this variant.
            assertFalse(global.getIsDefaulted());
            assertTrue(global.getIsGlobalDefault());
        } finally {
            // the other test classes keep the all-columns variant as the default
            String ofIt = " WHERE VARIANT_ID IN (SELECT VARIANT_ID FROM UT_USER_VARIANTS WHERE VARIANT_NAME = 'UT Global')";
            // Column rows are deleted first because both deletes find the variant through a
            // subquery on UT_USER_VARIANTS; deleting the variant first would leave its columns
            // unmatched.
            jdbc.update("DELETE FROM UT_VARIANT_OPERATIONS" + ofIt);
            jdbc.update("DELETE FROM UT_USER_VARIANTS" + ofIt);
        }
    }

    @Test
    void theAllColumnsVariantListsEveryColumnOfThePriceSettingTable() {
        List<VariantOperationsDto> all = facade.getAllColumnsVariant();
        // Pins the exact column count of the all-columns variant, so adding or dropping a
        // price-setting column must change this number.
        assertEquals(109, all.size());
        assertEquals("JPN", all.get(0).getColumnId());
        assertEquals("SCDM Reason", all.stream().filter(c -> c.getColumnId().equals("SCDM_REASON")).findFirst().get()
                .getDropDownName());
    }

    // ---- grid query builder

    @Test
    void createQuerrySelectsFiltersAndSortsTheRowsOfTheWorkbook() {
        // ">= 10" keeps all three rows and CONTAINS "acme" drops Zenith, so the match ignores
        // case; sorting on demand descending then gives UTJ2 (50) before UTJ1 (10).
        VariantOperationsDto demand = col("GROSS_DEMAND", "DECIMAL", GREATER_OR_EQUAL, "10");
        demand.setIsSort(true);
        demand.setSortType("desc");
        List<VariantOperationsDto> columns = columns(col("JPN", "NVARCHAR", null, null),
                col("CUSTOMER_NAME", "NVARCHAR", CONTAINS, "acme"), demand);
        Map<String, List<String>> built = facade.createQuerry(columns, WB, null, null);

        // The map's single value lists only the three given columns, so the ROW_COUNT column that
        // columns() prepends is left out.
        assertEquals(List.of("JPN", "CUSTOMER_NAME", "GROSS_DEMAND"), built.values().iterator().next());
        List<Object[]> rows = run(built);
        assertEquals(List.of("UTJ2", "UTJ1"), rows.stream().map(r -> r[0]).collect(Collectors.toList()));
        assertEquals("Acme Beta", rows.get(0)[1]);
        // The count is taken from the same condition as the rows, giving 2 after both filters.
        assertEquals(BigInteger.valueOf(2), count(built));
    }

    @Test
    void aGlobalSearchLooksInEveryDisplayedColumnButTheBooleanOnes() {
        // Only "Acme Beta" contains "beta", so the search reaches CUSTOMER_NAME without matching
        // anything in the other columns.
        Map<String, List<String>> built = facade.createQuerry(columns(col("JPN", "NVARCHAR", null, null),
                col("CUSTOMER_NAME", "NVARCHAR", null, null), col("GROSS_DEMAND", "DECIMAL", null, null),
                col("STD_EFF_DATE", "DATE", null, null), col("IS_REVIEWED", "BOOLEAN", null, null)), WB, "beta", null);
        assertEquals(List.of("UTJ2"), jpns(run(built)));
        assertEquals(BigInteger.ONE, count(built));
    }

    @Test
    void eachFilterOperationSelectsItsRows() {
        // Each pair holds a filter and its expected JPNs in sorted order. IN "utj1|utj3" matches
        // upper-case values, BETWEEN includes its upper bound (100 keeps UTJ3), the drop-down IN
        // on 17 and 18 skips UTJ3's null reason, and dates are given as MM/dd/yyyy, so 02/01 to
        // 12/31 picks March 1 and June 30.
        Object[][] cases = {
                { col("JPN", "NVARCHAR", IN, "utj1|utj3"), "UTJ1,UTJ3" },
                { col("JPN", "NVARCHAR", NOT_EQUALS, "utj1"), "UTJ2,UTJ3" },
                { col("GROSS_DEMAND", "DECIMAL", BETWEEN, "20|100"), "UTJ2,UTJ3" },
                { col("IS_REVIEWED", "BOOLEAN", EQUALS_TRUE, ""), "UTJ1,UTJ3" },
                { dropDown(col("SCDM_REASON", "INTEGER", IN, "17|18")), "UTJ1,UTJ2" },
                { col("STD_EFF_DATE", "DATE", BETWEEN, "02/01/2024|12/31/2024"), "UTJ2,UTJ3" },
                { col("STD_EFF_DATE", "DATE", EQUALS, "01/15/2024"), "UTJ1" } };
        for (Object[] c : cases) {
            VariantOperationsDto filter = (VariantOperationsDto) c[0];
            // JPN stays the first selected column in both branches because jpns() reads the first
            // field of each row.
            List<VariantOperationsDto> cols = filter.getColumnId().equals("JPN") ? columns(filter, col("PLANT", "NVARCHAR", null, null))
                    : columns(col("JPN", "NVARCHAR", null, null), filter);
            List<String> got = jpns(run(facade.createQuerry(cols, WB, null, null)));
            // The message names the failing case, since all cases share one test.
            assertEquals(Arrays.asList(((String) c[1]).split(",")), got, filter.getColumnId() + " " + filter.getFilterValue());
        }
    }

    @Test
    void aFilterWithAQuoteOrANonNumberIsLeftOut() {
        // The quoted name and the non-numeric decimal are expected to drop their filter, so all
        // three workbook rows come back.
        for (VariantOperationsDto filter : List.of(col("CUSTOMER_NAME", "NVARCHAR", EQUALS, "O'Brien"),
                col("GROSS_DEMAND", "DECIMAL", EQUALS, "ten"))) {
            Map<String, List<String>> built = facade.createQuerry(columns(col("JPN", "NVARCHAR", null, null), filter), WB, null, null);
            assertEquals(List.of("UTJ1", "UTJ2", "UTJ3"), jpns(run(built)));
        }
    }

    // ---- drop-downs

    @Test
    void dropDownsAreReadByKeyNameAndScreen() {
        assertEquals("Large", facade.getDropDownValueByKey(9001));
        // An unknown key yields null, not an exception.
        assertNull(facade.getDropDownValueByKey(-1));
        // Maps each key of the named drop-down to its value.
        assertEquals(Map.of(9001, "Large", 9002, "Small"), facade.getDropDownById("UT Size"));
        // Maps each drop-down name on the screen to the key of its default value.
        assertEquals(Map.of("UT Size", 9002, "UT Colour", 9003), facade.getDropDownDefaulltValue("ut_screen"));

        UILookUpDto screen = (UILookUpDto) facade.getDropDownsByModuleName("ut_screen").getData();
        List<LookUpDto> sizes = screen.getLookUps().get("UT Size");
        // Values come in SORT_ORDER, not in key order.
        assertEquals(List.of("Small", "Large"), sizes.stream().map(LookUpDto::getValue).collect(Collectors.toList()));
        assertTrue(sizes.get(0).getIsDefaut());
        assertEquals("UT Size", sizes.get(0).getType());
        assertEquals(2, screen.getLookUps().size());
    }

    // ---- activity log

    @Test
    void theActivityLogOfAWorkbookComesNewestFirstWithOwnerNames() {
        // Dated a minute in the past, so the entry saved next sorts ahead of it.
        facade.persistActivityLog(activity("Generated", "UT_U1", new Date(System.currentTimeMillis() - 60000)));
        // Saved without a time; the later non-null check shows that the facade supplies one. The
        // blank owner is kept as given, while UT_U1 is resolved to a full name.
        ResponseDto saved = facade.persistActivityLog(activity("Import started", " ", null));
        assertEquals(200, saved.getStatusCode());

        ResponseDto read = facade.getActivityLogByModuleNameAndVersionId("jpn_price_setting", "UT_WB_LOG");
        assertEquals(200, read.getStatusCode());
        @SuppressWarnings("unchecked")
        List<ActivityLogDto> log = (List<ActivityLogDto>) read.getData();
        assertEquals(List.of("Import started", "Generated"), log.stream().map(ActivityLogDto::getActivityName).collect(Collectors.toList()));
        assertEquals(" ", log.get(0).getOwner());
        assertEquals("Ada Lovelace", log.get(1).getOwner());
        assertNotNull(log.get(0).getCreatedAt());

        // An unknown version gives null data plus a message, not an empty list.
        ResponseDto none = facade.getActivityLogByModuleNameAndVersionId("jpn_price_setting", "UT_WB_NONE");
        assertNull(none.getData());
        assertEquals("No data for this combination of module name and versionId", none.getMessage());
    }

    // ---- audit log

    @Test
    void theAuditLogOfAJpnPlantListsItsChangedCellsWithTheChangerName() {
        // Two changes belong to UTA1 in P1 and one to UTA2, so the UTA1 read expects two entries.
        ResponseDto saved = facade.saveListOfChangedLogs(List.of(audit("UTA1", "Final Price", "1.5", "2"),
                audit("UTA1", "SCDM Notes", null, "checked"), audit("UTA2", "Final Price", "3", "4")));
        assertTrue(saved.isStatus());

        @SuppressWarnings("unchecked")
        List<AuditLogDto> log = (List<AuditLogDto>) facade.getAuditLogDtoByJpnPlantAndWorkbookId("UTA1", "P1", "UT_WB_AUDIT").getData();
        assertEquals(2, log.size());
        assertEquals("SCDM Notes", log.get(0).getColumnName());
        assertEquals("Ada Lovelace", log.get(0).getChangedBy());
        assertEquals("1.5", log.get(1).getOldValue());
        assertNotNull(log.get(1).getChangedOn());

        // The same JPN under another plant finds nothing.
        assertEquals("No Data", facade.getAuditLogDtoByJpnPlantAndWorkbookId("UTA1", "P2", "UT_WB_AUDIT").getMessage());
        // An empty list still reports success.
        assertEquals("Data added successfully", facade.saveListOfChangedLogs(new ArrayList<>()).getData());
    }

    // ---- entity locks

    @Test
    void aLockIsTakenReadWithTheHoldersNameAndReleased() {
        // Saving a lock returns a status text as data; reading it back fills in the holder's name
        // from UP_USERS.
        assertEquals("Screen is locked", facade.saveEntityLocker(lock("UT_CP1", "locked", new Date())).getData());
        EntityLockerUiDto held = (EntityLockerUiDto) facade.getEntityLocker("UT_CP1", "customer_profile").getData();
        assertEquals("locked", held.getStatus());
        assertEquals("Ada", held.getFirstName());
        assertEquals("Lovelace", held.getLastName());
        assertNotNull(held.getId());

        // Reuses the held lock's lockedAt; the equal ids read afterwards show that the release
        // updates the same record instead of adding one.
        EntityLockerDto release = lock("UT_CP1", "released", held.getLockedAt());
        release.setReleasedAt(new Date());
        release.setReleaseReason("UT_U1");
        assertEquals("Screen is released", facade.saveEntityLocker(release).getData());
        EntityLockerUiDto released = (EntityLockerUiDto) facade.getEntityLocker("UT_CP1", "customer_profile").getData();
        assertEquals("released", released.getStatus());
        assertEquals(held.getId(), released.getId());

        // Rejected without storing anything, yet the read still returns a DTO, only with a null
        // status.
        ResponseDto noTime = facade.saveEntityLocker(lock("UT_CP2", "locked", null));
        assertEquals("LockedAt date is mandatory", noTime.getMessage());
        assertNull(((EntityLockerUiDto) facade.getEntityLocker("UT_CP2", "customer_profile").getData()).getStatus());
    }

    @Test
    void aLockHeldForMoreThanSixHoursIsReleasedByTheSystemOnRead() {
        // Locked eight hours ago, which is past the six-hour limit, so the read itself releases
        // the lock with reason "system".
        facade.saveEntityLocker(lock("UT_CP3", "locked", new Date(System.currentTimeMillis() - 8 * 3600_000L)));
        EntityLockerUiDto read = (EntityLockerUiDto) facade.getEntityLocker("UT_CP3", "customer_profile").getData();
        assertEquals("released", read.getStatus());
        assertEquals("system", read.getReleaseReason());
        assertNotNull(read.getReleasedAt());
    }

    // ---- environment settings

    @Test
    void anEnvironmentSettingIsReadByItsKey() {
        assertEquals("ut value", facade.getEnvironmentVariableById("UT_KEY"));
        // A missing key yields null.
        assertNull(facade.getEnvironmentVariableById("UT_MISSING"));
    }

    // ---- input builders and the grid's use of the built query

    private static VariantOperationsDto col(String id, String type, String op, String value) {
        VariantOperationsDto dto = new VariantOperationsDto();
        dto.setColumnId(id);
        dto.setColumnLabel(id);
        dto.setDataType(type);
        dto.setIsDisplay(true);
        // A column counts as filtered only when an operation is given; the label simply repeats
        // the id.
        dto.setIsFilter(op != null);
        dto.setFilterOperation(op);
        dto.setFilterValue(value);
        dto.setIsSort(false);
        return dto;
    }

    private static VariantOperationsDto hidden(VariantOperationsDto dto) {
        dto.setIsDisplay(false);
        return dto;
    }

    private static VariantOperationsDto dropDown(VariantOperationsDto dto) {
        dto.setIsDropDown(true);
        // Matches the drop-down name that the all-columns variant reports for SCDM_REASON.
        dto.setDropDownName("SCDM Reason");
        return dto;
    }

    /** Columns in display order, ending with the row-count column that the grid adds. */
    private static List<VariantOperationsDto> columns(VariantOperationsDto... cols) {
        // Copied into an ArrayList because Arrays.asList is fixed-size and the row-count column is
        // inserted below; both hold the same DTOs, so the sequences set next show up in the list.
        List<VariantOperationsDto> list = new ArrayList<>(Arrays.asList(cols));
        for (int i = 0; i < cols.length; i++) {
            cols[i].setDisplaySequence(i + 1);
        }
        // Put first with sequence 0 while the real columns run from 1 to n; for example, three
        // columns give ROW_COUNT(0), then 1, 2, 3.
        VariantOperationsDto rowCount = col("ROW_COUNT", "INTEGER", null, null);
        rowCount.setDisplaySequence(0);
        list.add(0, rowCount);
        return list;
    }

    private static CreateVariantUiDto variant(String id, String name, String type, String user, boolean isDefault,
            VariantOperationsDto... cols) {
        // A null id asks the facade to create the variant; an existing id asks it to update that
        // variant.
        UserVariantDto dto = new UserVariantDto();
        dto.setVariantId(id);
        dto.setVariantName(name);
        dto.setVariantType(type);
        dto.setUserId(user);
        dto.setIsDefaulted(isDefault);
        CreateVariantUiDto ui = new CreateVariantUiDto();
        ui.setUserVariantDto(dto);
        ui.setVariantOperationDtoList(Arrays.asList(cols));
        return ui;
    }

    private List<Object[]> run(Map<String, List<String>> built) {
        // The map's only key is the SQL text; it runs inside a transaction together with the
        // workbook id.
        List<Object[]> rows = tx.execute(s -> jpnPriceSettingDao.triggerQuery(built.keySet().iterator().next(), WB, null, null));
        // Uses the SQL as the failure message, so a null result shows which query was built.
        assertNotNull(rows, built.keySet().iterator().next());
        return rows;
    }

    /** The count as the grid takes it: the condition between "where" and "ORDER BY". */
    private BigInteger count(Map<String, List<String>> built) {
        // Takes the text after the first lowercase "where" and before "ORDER BY"; for "select …
        // where A and B ORDER BY X" it passes " A and B " to the count query.
        String condition = built.keySet().iterator().next().split("where")[1].split("ORDER BY")[0];
        return tx.execute(s -> jpnPriceSettingDao.getTotalQuerryDataSize(condition, WB));
    }

    private static List<String> jpns(List<Object[]> rows) {
        // Sorted so that the comparisons do not depend on the query's own row order.
        return rows.stream().map(r -> (String) r[0]).sorted().collect(Collectors.toList());
    }

    /**
     * The module and version are fixed to match the read in the activity-log test.
     */
    private static ActivityLogDto activity(String name, String owner, Date at) {
        ActivityLogDto dto = new ActivityLogDto();
        dto.setModuleName("jpn_price_setting");
        dto.setVersionId("UT_WB_LOG");
        dto.setActivityName(name);
        dto.setActivityType("USER");
        dto.setOwner(owner);
        dto.setCreatedAt(at);
        return dto;
    }

    /**
     * Every entry uses plant P1 and changer UT_U1, whose name the read resolves to Ada Lovelace.
     */
    private static AuditLogDto audit(String jpn, String column, String oldValue, String newValue) {
        AuditLogDto dto = new AuditLogDto();
        dto.setTableName("jpn_price_setting");
        dto.setWorkbookId("UT_WB_AUDIT");
        dto.setJpn(jpn);
        dto.setPlant("P1");
        dto.setColumnName(column);
        dto.setOldValue(oldValue);
        dto.setNewValue(newValue);
        dto.setChangedBy("UT_U1");
        return dto;
    }

    private static EntityLockerDto lock(String id, String status, Date at) {
        EntityLockerDto dto = new EntityLockerDto();
        dto.setLockableId(id);
        // Same lockable type that every getEntityLocker call in the tests passes.
        dto.setLockableType("customer_profile");
        dto.setLockedBy("UT_U1");
        dto.setLockedAt(at);
        dto.setStatus(status);
        return dto;
    }
}
