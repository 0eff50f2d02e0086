/*
 * Exercises the customer margin facade against a database that each test seeds through
 * JdbcTemplate. customer() inserts a customer's hierarchy, master and part rows. Each test then
 * drives the facade through creating, reading, updating, submitting and deleting margin versions,
 * and checks the returned DTOs or counts rows in MM_BODS_CUSTOMER_MARGIN directly. The helpers
 * share the autowired facade and jdbc. A version must be created before it is read, and trees are
 * fetched again after each submit so that assertions see the stored state rather than the object
 * that was sent.
 */
package com.ixbenor.pricing.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.ixbenor.pricing.PricingTestBase;
import com.ixbenor.pricing.margin.dto.CustomerMarginDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginPerSupplierDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginUiDto;
import com.ixbenor.pricing.margin.dto.CustomerMarginVersionDto;
import com.ixbenor.pricing.margin.dto.ScdmCustomerTileDto;
import com.ixbenor.pricing.margin.dto.SupplierDto;
import com.ixbenor.pricing.model.config.ResponseDto;

/**
 * Customer margins per supplier: each test has customers of its own, whose parts (commodity JN_C1 with JN_S1 from
 * supplier A and JN_S2 from supplier B, JN_C2 with JN_S3 from supplier A) are the input.
 */
class CustomerMarginFacadeTest extends PricingTestBase {

    /**
     * ISO dates such as 2024-05-01, so they compare as strings with the DTO start and end dates;
     * versions submitted with YESTERDAY are listed as Active.
     */
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();
    /**
     * Three days ahead; when a second version starting on this date is submitted, the first one's
     * end date becomes the day before, today plus two.
     */
    private static final String LATER = LocalDate.now().plusDays(3).toString();

    @Autowired
    private CustomerMarginFacadeLocal facade;
    /**
     * Used to seed rows and to count stored margin rows behind the facade's back.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Runs once for the class and, being static, gets its JdbcTemplate as a parameter; every
     * facade call below passes this user's id.
     */
    @BeforeAll
    static void users(@Autowired JdbcTemplate jdbc) {
        jdbc.update("INSERT INTO UP_USERS (USER_ID, STATUS, GROUP_ID) VALUES ('JN_ADMIN', 'ACTIVE', 'business_admin')");
    }

    @Test
    void scdmTilesCountTheSuppliersOfTheActiveVersion() {
        String customer = customer("JN_T1", true);
        // The start date is given as an ISO string and the Date argument is the current time.
        facade.createCustomerMargin(customer, "JN_ADMIN", YESTERDAY, new Date());
        String version = versions(customer).get(0).getVersionId();
        // Opening a supplier's tree is what adds that supplier to the version, so the tile counts
        // one supplier although the parts have two.
        facade.getCustomerMarginByVersionId(customer, version, "JN SUP A", "JN_ADMIN", false);
        submit(general(customer, version), YESTERDAY);
        customer("JN_T2", true);

        // The response data is untyped and is cast to a tile list; an unexpected element type
        // would only surface when elements are read.
        List<ScdmCustomerTileDto> tiles = (List<ScdmCustomerTileDto>) facade.getScdmCustomerTileInfo("JN_ADMIN").getData();
        // get() throws if the customer has no tile, which fails the test rather than the
        // assertion.
        ScdmCustomerTileDto tile = tiles.stream().filter(t -> "JN_T1".equals(t.getCustomerId())).findFirst().get();
        assertEquals("JN_T1 name", tile.getCustomerName());
        assertEquals(1L, tile.getSupplierCount());
        assertNotNull(tile.getLastUpdated());
        // This customer has parts but no margin version, so its count is zero and it has no
        // last-update time.
        tile = tiles.stream().filter(t -> "JN_T2".equals(t.getCustomerId())).findFirst().get();
        assertEquals(0L, tile.getSupplierCount());
        assertNull(tile.getLastUpdated());
    }

    @Test
    void versionsCarryTheirStatusAndDates() {
        String customer = customer("JN_V1", true);
        facade.createCustomerMargin(customer, "JN_ADMIN", YESTERDAY, new Date());
        List<CustomerMarginVersionDto> versions = versions(customer);
        assertEquals(1, versions.size());
        assertEquals("Draft", versions.get(0).getStatus());
        assertEquals("JN_V1 name", versions.get(0).getCustomerName());
        assertEquals(YESTERDAY, versions.get(0).getStartDate());
        // A new draft has an open-ended end date.
        assertEquals("9999-12-31", versions.get(0).getEndDate());
        assertEquals("JN_ADMIN", versions.get(0).getCreatedBy());

        submit(general(customer, versions.get(0).getVersionId()), YESTERDAY);
        assertEquals("Active", versions(customer).get(0).getStatus());
        assertEquals(YESTERDAY, String.valueOf(facade.getActiveMarginStartDate(customer).getData()));

        // An unknown customer yields a failed response carrying the query's message instead of an
        // empty list.
        ResponseDto unknown = facade.getCustomerMarginVersions("JN_NOBODY");
        assertFalse(unknown.isStatus());
        assertEquals("No entity found for query", unknown.getMessage());
    }

    @Test
    void treesForGeneralCrpAndOneSupplier() {
        String customer = customer("JN_R1", true);
        // a part with a commodity but no sub-commodity adds no node
        jdbc.update("INSERT INTO MASTER_PRODUCT (JPN, PLANT, PROFIT_CENTER, COMMODITY, SUPPLIER, DELETION_FLAG, IS_ACTIVE)"
                + " VALUES ('JN_R1P4', 'JN1', 'JN_R1', 'JN_C3', 'JN SUP A', 'F', 'T')");
        // Inserted just before creation so the part exists when the version's nodes are built.
        facade.createCustomerMargin(customer, "JN_ADMIN", YESTERDAY, new Date());
        String version = versions(customer).get(0).getVersionId();
        // The extra JN_C3 part is also from supplier A, yet A is listed once; the list holds A
        // then B.
        assertEquals(List.of("JN SUP A", "JN SUP B"),
                ((List<SupplierDto>) facade.getAllSuppliers(customer).getData()).stream().map(SupplierDto::getSupplierId).collect(Collectors.toList()));

        CustomerMarginUiDto general = general(customer, version);
        List<CustomerMarginDto> nodes = general.getCustomerMarginPerSupplierDtoList().get(0).getCustMarginMaintenanceDtoList();
        // JN_C3 is missing because its part has no sub-commodity; global comes first, then
        // commodities in order.
        assertEquals(List.of("global", "JN_C1", "JN_C2"), nodes.stream().map(CustomerMarginDto::getNodeId).collect(Collectors.toList()));
        assertEquals(List.of("JN_S1", "JN_S2"), nodes.get(1).getCustomerMarginDtoList().stream().map(CustomerMarginDto::getNodeId).collect(Collectors.toList()));
        // JN_C1 covers parts P1 and P2.
        assertEquals(2L, nodes.get(1).getCommodityPartCount());
        // Rows stored for the version all carry a customer id.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM MM_BODS_CUSTOMER_MARGIN WHERE VERSION_ID = ? AND CUSTOMER_ID IS NULL", Integer.class, version));
        assertEquals(YESTERDAY, general.getStartDate());
        setGcm(general, "JN_S1", "7");
        assertTrue(facade.updateCustomerMargin(general).isStatus());

        // The last argument selects the CRP tree, which has the same three nodes as the general
        // one.
        CustomerMarginUiDto crp = (CustomerMarginUiDto) facade.getCustomerMarginByVersionId(customer, version, "crp", "JN_ADMIN", true).getData();
        assertTrue(crp.getCustomerMarginPerSupplierDtoList().get(0).getIsCrp());
        assertEquals(3, crp.getCustomerMarginPerSupplierDtoList().get(0).getCustMarginMaintenanceDtoList().size());

        // a supplier's tree is built from the version's snapshot on first opening and takes the general values
        CustomerMarginUiDto supplier = (CustomerMarginUiDto) facade.getCustomerMarginByVersionId(customer, version, "JN SUP A", "JN_ADMIN", false).getData();
        nodes = supplier.getCustomerMarginPerSupplierDtoList().get(0).getCustMarginMaintenanceDtoList();
        assertEquals(List.of("global", "JN_C1", "JN_C2"), nodes.stream().map(CustomerMarginDto::getNodeId).collect(Collectors.toList()));
        // Compared with compareTo, so a stored 7.00 still matches 7.
        assertEquals(0, new BigDecimal("7").compareTo(gcm(supplier, "JN_S1")));
        // The general tree now lists supplier A, the one that has been opened.
        assertEquals(List.of("JN SUP A"), general(customer, version).getSuppliers());

        // A supplier with no parts for this customer fails with a message naming it.
        ResponseDto none = facade.getCustomerMarginByVersionId(customer, version, "JN SUP Z", "JN_ADMIN", false);
        assertFalse(none.isStatus());
        assertEquals("No commodities associated with JN SUP Z", none.getMessage());
    }

    @Test
    void draftIsUpdatedSubmittedReplacedAndDeleted() {
        String customer = customer("JN_L1", true);
        assertEquals("success", facade.createCustomerMargin(customer, "JN_ADMIN", YESTERDAY, new Date()).getMessage());
        // A second create while a draft exists is refused.
        assertEquals("Draft already exists", facade.createCustomerMargin(customer, "JN_ADMIN", YESTERDAY, new Date()).getMessage());
        // A customer without parts cannot get a version, even with a null start date.
        assertEquals("No commodities are assigned for this customer",
                facade.createCustomerMargin(customer("JN_L2", false), "JN_ADMIN", null, new Date()).getMessage());
        String first = versions(customer).get(0).getVersionId();
        CustomerMarginUiDto general = general(customer, first);
        setGcm(general, "JN_S1", "7");
        facade.updateCustomerMargin(general);
        // Opened before submit so supplier A belongs to the version that becomes active.
        facade.getCustomerMarginByVersionId(customer, first, "JN SUP A", "JN_ADMIN", false);
        submit(general(customer, first), YESTERDAY);
        general = general(customer, first);
        // Once submitted, the version no longer accepts updates.
        assertEquals("Draft only updatable", facade.updateCustomerMargin(general).getMessage());

        facade.createCustomerMargin(customer, "JN_ADMIN", LATER, new Date());
        // The list now holds the active version and the new draft; the draft is picked by status.
        String second = versions(customer).stream().filter(v -> "Draft".equals(v.getStatus())).findFirst().get().getVersionId();
        general = general(customer, second);
        // The new draft copies the active version's values and suppliers.
        assertEquals(0, new BigDecimal("7").compareTo(gcm(general, "JN_S1")));
        assertEquals(List.of("JN SUP A"), general.getSuppliers());
        submit(general, LATER);
        List<CustomerMarginVersionDto> versions = versions(customer);
        // After the second submit the first version is listed second, as Expired, with its end
        // date moved to the day before LATER.
        assertEquals(List.of("Active", "Expired"), versions.stream().map(CustomerMarginVersionDto::getStatus).collect(Collectors.toList()));
        assertEquals(LocalDate.now().plusDays(2).toString(), versions.get(1).getEndDate());

        // Deleting with a supplier removes only that supplier from the version.
        facade.deleteCustomerMargin(customer, second, "JN SUP A", "JN_ADMIN");
        assertEquals(List.of(), general(customer, second).getSuppliers());
        // A null supplier deletes the whole version; the earlier version becomes Active again with
        // its open end date restored.
        assertTrue(facade.deleteCustomerMargin(customer, second, null, "JN_ADMIN").isStatus());
        versions = versions(customer);
        assertEquals(1, versions.size());
        assertEquals(first, versions.get(0).getVersionId());
        assertEquals("Active", versions.get(0).getStatus());
        assertEquals("9999-12-31", versions.get(0).getEndDate());
        // No margin rows remain for the deleted version.
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM MM_BODS_CUSTOMER_MARGIN WHERE VERSION_ID = ?", Integer.class, second));
    }

    @Test
    void excelInputIsFlatWithEachCommodityBeforeItsSubCommodities() {
        String customer = customer("JN_X1", true);
        facade.createCustomerMargin(customer, "JN_ADMIN", YESTERDAY, new Date());
        CustomerMarginPerSupplierDto tree = general(customer, versions(customer).get(0).getVersionId()).getCustomerMarginPerSupplierDtoList().get(0);

        // Flattens the nested tree into one row list: each commodity is followed by its
        // sub-commodities.
        List<CustomerMarginDto> rows = facade.makeInputForExcel(tree).getCustMarginMaintenanceDtoList();
        assertEquals(List.of("global", "JN_C1", "JN_S1", "JN_S2", "JN_C2", "JN_S3"), rows.stream().map(CustomerMarginDto::getNodeId).collect(Collectors.toList()));
        // A commodity row uses * as its sub-commodity name.
        assertEquals(List.of("JN_C1", "*"), List.of(rows.get(1).getCommodityName(), rows.get(1).getSubCommodityName()));
        assertEquals(List.of("JN_C1", "JN_S2"), List.of(rows.get(3).getCommodityName(), rows.get(3).getSubCommodityName()));
        // Flattened rows carry no child list.
        assertNull(rows.get(1).getCustomerMarginDtoList());
    }

    @Test
    void suggestedMarginBySupplierThenGeneralAndCrp() {
        String customer = customer("JN_G1", true);
        facade.createCustomerMargin(customer, "JN_ADMIN", YESTERDAY, new Date());
        String version = versions(customer).get(0).getVersionId();
        CustomerMarginUiDto general = general(customer, version);
        // Three layers for JN_S1: general 7, supplier A 8 and CRP 9.
        setGcm(general, "JN_S1", "7");
        facade.updateCustomerMargin(general);
        CustomerMarginUiDto tree = (CustomerMarginUiDto) facade.getCustomerMarginByVersionId(customer, version, "JN SUP A", "JN_ADMIN", false).getData();
        setGcm(tree, "JN_S1", "8");
        facade.updateCustomerMargin(tree);
        tree = (CustomerMarginUiDto) facade.getCustomerMarginByVersionId(customer, version, "crp", "JN_ADMIN", true).getData();
        setGcm(tree, "JN_S1", "9");
        facade.updateCustomerMargin(tree);
        // While the version is still a draft, the suggested margin is zero; assertEquals with
        // BigDecimal.ZERO also requires a scale of zero.
        assertEquals(BigDecimal.ZERO, facade.getScdmSuggMargin(customer, "JN_C1", "JN_S1", "JN SUP A", "GCM"));
        submit(general(customer, version), YESTERDAY);

        // After submit, a supplier with its own tree gets its own value.
        assertEquals(0, new BigDecimal("8").compareTo(facade.getScdmSuggMargin(customer, "JN_C1", "JN_S1", "JN SUP A", "GCM")));
        // A supplier without a tree falls back to the general value.
        assertEquals(0, new BigDecimal("7").compareTo(facade.getScdmSuggMargin(customer, "JN_C1", "JN_S1", "JN SUP Z", "GCM")));
        assertEquals(0, new BigDecimal("9").compareTo(facade.getScdmSuggCRP(customer, "JN_C1", "JN_S1", "GCM")));
        // Asking for CCM, which was never set on JN_S1, gives zero.
        assertEquals(BigDecimal.ZERO, facade.getScdmSuggMargin(customer, "JN_C1", "JN_S1", "JN SUP A", "CCM"));
        // JN_S2 has no CRP value set, so the CRP suggestion is zero.
        assertEquals(BigDecimal.ZERO, facade.getScdmSuggCRP(customer, "JN_C1", "JN_S2", "GCM"));
    }

    /** A customer of its own profit center; with parts, they are those of the class comment. */
    private String customer(String id, boolean parts) {
        // Counts the rows already in the 61100 to 61199 range to pick the next id: the first
        // customer gets 61100, the second 61101.
        int row = jdbc.queryForObject("SELECT COUNT(*) FROM MASTER_CUSTOMER_HIERARCHY WHERE ID >= 61100 AND ID < 61200", Integer.class);
        // The id serves as both profit center and customer id, and the name is the id plus "
        // name", which the tests assert on.
        jdbc.update("INSERT INTO MASTER_CUSTOMER_HIERARCHY (ID, PROFIT_CENTER, DIVISION_ID, DIVISION_NAME, SECTOR_ID, SECTOR_NAME,"
                + " CUSTOMER_ID, CUSTOMER_NAME, DELETION_FLAG, UPDATED_AT) VALUES (?, ?, 'JN_DIV', 'JN Division', 'JN_SEC', 'JN Sector',"
                + " ?, ?, 'F', CURRENT_TIMESTAMP)", 61100 + row, id, id, id + " name");
        jdbc.update("INSERT INTO MASTER_CUSTOMER (CUSTOMER_ID, REVENUE, DELETION_FLAG) VALUES (?, 1000, 'F')", id);
        // Three parts, P1 to P3, all under the customer's own profit center, so customers in
        // different tests do not share parts.
        if (parts) {
            jdbc.update("INSERT INTO MASTER_PRODUCT (JPN, PLANT, PROFIT_CENTER, COMMODITY, SUB_COMMODITY, SOURCING_OWNER, SUPPLIER,"
                    + " DELETION_FLAG, IS_ACTIVE) VALUES (?, 'JN1', ?, 'JN_C1', 'JN_S1', 'GCM', 'JN SUP A', 'F', 'T'),"
                    + " (?, 'JN1', ?, 'JN_C1', 'JN_S2', 'CCM', 'JN SUP B', 'F', 'T'), (?, 'JN1', ?, 'JN_C2', 'JN_S3', 'GCM', 'JN SUP A', 'F', 'T')",
                    id + "P1", id, id + "P2", id, id + "P3", id);
        }
        return id;
    }

    private void submit(CustomerMarginUiDto tree, String start) {
        tree.setStartDate(start);
        // Asserting here makes a failed submit fail the calling test at once.
        assertTrue(facade.submitCustMargin(tree).isStatus());
    }

    private List<CustomerMarginVersionDto> versions(String customer) {
        // Unchecked cast of the untyped response data.
        return (List<CustomerMarginVersionDto>) facade.getCustomerMarginVersions(customer).getData();
    }

    private CustomerMarginUiDto general(String customer, String version) {
        CustomerMarginUiDto tree = (CustomerMarginUiDto) facade.getCustomerMarginByVersionId(customer, version, "general", "JN_ADMIN", false).getData();
        // Set on every fetched general tree so that it can be sent straight back to update or
        // submit.
        tree.setLoggedInUser("JN_ADMIN");
        return tree;
    }

    private static CustomerMarginDto subCommodity(CustomerMarginUiDto tree, String nodeId) {
        // Searches only the first per-supplier entry, skipping nodes whose child list is null;
        // get() throws if the sub-commodity is absent.
        return tree.getCustomerMarginPerSupplierDtoList().get(0).getCustMarginMaintenanceDtoList().stream()
                .filter(c -> c.getCustomerMarginDtoList() != null).flatMap(c -> c.getCustomerMarginDtoList().stream())
                .filter(s -> nodeId.equals(s.getNodeId())).findFirst().get();
    }

    private static BigDecimal gcm(CustomerMarginUiDto tree, String nodeId) {
        return subCommodity(tree, nodeId).getGcmMargin();
    }

    private static void setGcm(CustomerMarginUiDto tree, String nodeId, String margin) {
        CustomerMarginDto node = subCommodity(tree, nodeId);
        // The margin, inherit level and flag are always set together before a tree is sent back to
        // update.
        node.setGcmMargin(new BigDecimal(margin));
        node.setGcmInheritLevel(2);
        node.setGcmFlag(true);
        tree.setLoggedInUser("JN_ADMIN");
    }
}
