/*
 * Drives the commodity margin facade through tiles, pick lists, draft creation, sector and
 * customer margin trees, save and submit, expiry, deletion and export. Master data is inserted
 * once. It holds an admin, a DCM user granted division JM_DIV and commodity JM_C1, and an expired
 * user. It adds two customers in sectors JM_SEC1 and JM_SEC2, revenue class bounds for JM_SEC1,
 * and for each of three commodities two sub-commodity relations and three parts. Each version test
 * uses its own commodity, so one test's drafts never change the versions another reads. The submit
 * test deletes its versions at the end.
 */
package com.ixbenor.pricing.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.ixbenor.pricing.PricingTestBase;
import com.ixbenor.pricing.margin.helpers.CommodityActiveCountDto;
import com.ixbenor.pricing.margin.helpers.CommodityCustomerMarginDetailsDto;
import com.ixbenor.pricing.margin.helpers.CommodityCustomerMarginNodeDto;
import com.ixbenor.pricing.margin.helpers.CommodityDetailsUiDto;
import com.ixbenor.pricing.margin.helpers.CommoditySaveSubmitUiDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginDetailsDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginNodeDto;
import com.ixbenor.pricing.margin.helpers.CommoditySectorMarginPerSectorAndOwnerDto;
import com.ixbenor.pricing.margin.helpers.CommodityTilesDto;
import com.ixbenor.pricing.margin.helpers.CommodityVersionDto;
import com.ixbenor.pricing.margin.helpers.SourcingOwnerNameDto;
import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.master.dto.SectorDto;
import com.ixbenor.pricing.model.config.ResponseDto;

/** Commodity margins: users, hierarchy, customers, attribute relations and parts are the input. */
class CommodityMarginFacadeTest extends PricingTestBase {

    /**
     * TODAY and YESTERDAY are fixed as ISO dates when the class loads, in the JVM's default time
     * zone.
     */
    private static final String TODAY = LocalDate.now().toString();
    private static final String YESTERDAY = LocalDate.now().minusDays(1).toString();
    /**
     * A new instance is built for every test, so this static flag is what makes the inserts run
     * only once.
     */
    private static boolean masterData;

    @Autowired
    private CommodityMarginFacadeLocal facade;
    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void masterData() {
        if (masterData) {
            return;
        }
        masterData = true;
        // JM_DCM's ACTIVE_REQUEST_ID links to the associations below, and JM_GONE's EXPIRED status
        // produces the inactive-user message.
        jdbc.update("INSERT INTO UP_USERS (USER_ID, STATUS, GROUP_ID, ACTIVE_REQUEST_ID) VALUES ('JM_ADMIN', 'ACTIVE', 'business_admin', NULL),"
                + " ('JM_DCM', 'ACTIVE', 'dcm', 'JM_RQ1'), ('JM_GONE', 'EXPIRED', 'dcm', NULL)");
        // Request JM_RQ1 grants division JM_DIV and commodity JM_C1, which is why JM_DCM sees a
        // single tile that carries the division.
        jdbc.update("INSERT INTO UP_USER_ASSOCIATIONS (REQUEST_ID, ASSOCIATION_ID, ASSOCIATION_TYPE, DELETION_FLAG) VALUES"
                + " ('JM_RQ1', 'JM_DIV', 'DIV', FALSE), ('JM_RQ1', 'JM_C1', 'COMM', FALSE)");
        jdbc.update("INSERT INTO MASTER_CUSTOMER_HIERARCHY (ID, PROFIT_CENTER, DIVISION_ID, DIVISION_NAME, SECTOR_ID, SECTOR_NAME,"
                + " CUSTOMER_ID, CUSTOMER_NAME, DELETION_FLAG, UPDATED_AT) VALUES"
                + " (61001, 'JM_PC1', 'JM_DIV', 'JM Division', 'JM_SEC1', 'JM Sector 1', 'JM_CUST1', 'JM Customer 1', 'F', CURRENT_TIMESTAMP),"
                + " (61002, 'JM_PC2', 'JM_DIV', 'JM Division', 'JM_SEC2', 'JM Sector 2', 'JM_CUST2', 'JM Customer 2', 'F', CURRENT_TIMESTAMP)");
        // A revenue of 5,000,000 puts JM_CUST1 in class A of JM_SEC1. JM_CUST2's sector JM_SEC2
        // has no class rows.
        jdbc.update("INSERT INTO MASTER_CUSTOMER (CUSTOMER_ID, REVENUE, DELETION_FLAG) VALUES ('JM_CUST1', 5000000, 'F'), ('JM_CUST2', 100, 'F')");
        // Classes are chosen by minimum revenue: A from 1,000,000, B from 1,000 and C from 0.
        jdbc.update("INSERT INTO MASTER_REVENUE_CLASS_RANGE (SECTOR_ID, REV_CLASS, MIN_REVENUE) VALUES"
                + " ('JM_SEC1', 'A', 1000000), ('JM_SEC1', 'B', 1000), ('JM_SEC1', 'C', 0)");
        for (String commodity : new String[] { "JM_C1", "JM_C2", "JM_C3" }) {
            // Ids are derived from the commodity number. For example, "JM_C2".substring(4) is "2",
            // which gives 61020 and 61021 for its two relation rows.
            int id = 61000 + 10 * Integer.parseInt(commodity.substring(4));
            // Sub-commodity JM_S1 has one attribute, Size with group BIG, and JM_S2 has none.
            jdbc.update("INSERT INTO MASTER_ATTRIBUTE_RELATIONSHIPS (ID, COMMODITY, COMMODITY_OWNER, SUB_COMMODITY, ATTRIBUTE1_NAME,"
                    + " ATTRIBUTE1_GROUP_VALUE, DELETION_FLAG) VALUES (?, ?, 'DCM', 'JM_S1', 'Size', 'BIG', 'F'),"
                    + " (?, ?, 'DCM', 'JM_S2', NULL, NULL, 'F')", id, commodity, id + 1, commodity);
            // Each commodity gets three active parts. Two are in JM_PC1, one per sub-commodity,
            // with owners JM_SO1 and JM_SO2. The third is a JM_S1 part in JM_PC2.
            jdbc.update("INSERT INTO MASTER_PRODUCT (JPN, PLANT, PROFIT_CENTER, COMMODITY, SUB_COMMODITY, ATTRIBUTE1_GROUP_VALUE,"
                    + " SOURCING_OWNER, SUPPLIER, DELETION_FLAG, IS_ACTIVE) VALUES (?, 'JM1', 'JM_PC1', ?, 'JM_S1', 'BIG', 'JM_SO1', 'JM Sup', 'F', 'T'),"
                    + " (?, 'JM1', 'JM_PC1', ?, 'JM_S2', NULL, 'JM_SO2', 'JM Sup', 'F', 'T'),"
                    + " (?, 'JM1', 'JM_PC2', ?, 'JM_S1', 'BIG', 'JM_SO1', 'JM Sup', 'F', 'T')",
                    commodity + "P1", commodity, commodity + "P2", commodity, commodity + "P3", commodity);
        }
    }

    @Test
    void tilesAndActiveCountFollowTheUsersGroup() {
        // The admin tile counts all three parts across both profit centres and carries no
        // division.
        CommodityTilesDto tile = tile(facade.getCommodityTiles("JM_ADMIN"), "JM_C1");
        assertEquals(3L, tile.getPartCount());
        assertEquals("DCM", tile.getCommodityOwner());
        assertNull(tile.getDivisionId());

        // The DCM user sees only the commodity its association grants.
        List<?> dcmTiles = (List<?>) facade.getCommodityTiles("JM_DCM").getData();
        assertEquals(1, dcmTiles.size());
        tile = tile(facade.getCommodityTiles("JM_DCM"), "JM_C1");
        assertEquals("JM_DIV", tile.getDivisionId());
        assertEquals("JM Division", tile.getDivisionName());

        // A temporary Active row with a known update time is inserted. It is deleted right after
        // the read and before the assertions, so a failing assertion cannot leave it behind for
        // other tests.
        Timestamp updated = Timestamp.valueOf(YESTERDAY + " 10:00:00");
        jdbc.update("INSERT INTO MM_COMMODITY_SECTOR_SO (COMMODITY_SECTOR_MARGIN_MAINTENANCE_ID, COMMODITY_ID, DIVISION_ID, STATUS, UPDATED_ON)"
                + " VALUES ('JM_TILE', 'JM_C1', 'JM_DIV', 'Active', ?)", updated);
        tile = tile(facade.getTilesForSingleCommodity("JM_ADMIN", "JM_C1"), "JM_C1");
        jdbc.update("DELETE FROM MM_COMMODITY_SECTOR_SO WHERE COMMODITY_SECTOR_MARGIN_MAINTENANCE_ID = 'JM_TILE'");
        assertEquals("JM_DIV", tile.getDivisionId());
        assertEquals(3L, tile.getPartCount());
        assertEquals(updated, tile.getUpdatedAt());
        assertEquals("User is not a Business Admin ", facade.getTilesForSingleCommodity("JM_DCM", "JM_C1").getMessage());

        // The DCM user's active count is 1, matching its one granted commodity.
        assertEquals(1L, ((CommodityActiveCountDto) facade.getActiveCommodityCount("JM_DCM").getData()).getCount());
        ResponseDto inactive = facade.getActiveCommodityCount("JM_GONE");
        assertEquals("User is Not active so data cant be displayed", inactive.getMessage());
        assertNull(inactive.getData());
        assertEquals("No such user is there please check your user id", facade.getCommodityTiles("JM_NOBODY").getMessage());
    }

    @Test
    void pickListsLeadWithTheirAllEntry() {
        // ALL SECTORS comes first, then both sectors. The DCM user gets the same three entries.
        List<SectorDto> sectors = (List<SectorDto>) facade.getAllSectors("JM_C1", null, "JM_ADMIN").getData();
        assertEquals(List.of("ALL SECTORS", "JM_SEC1", "JM_SEC2"), sectors.stream().map(SectorDto::getSectorId).collect(Collectors.toList()));
        sectors = (List<SectorDto>) facade.getAllSectors("JM_C1", null, "JM_DCM").getData();
        assertEquals(3, sectors.size());

        List<CustomerDto> customers = (List<CustomerDto>) facade.getAllCustomers("JM_C1", null, "JM_ADMIN").getData();
        // Customers come back by name, with no leading all entry.
        assertEquals(List.of("JM Customer 1", "JM Customer 2"), customers.stream().map(CustomerDto::getCustomerName).collect(Collectors.toList()));

        // Owners start with ALL and a null id. containsAll is used because the order of the rest
        // is not asserted.
        List<SourcingOwnerNameDto> owners = (List<SourcingOwnerNameDto>) facade.getAllSourcingOwners("JM_C1", null).getData();
        assertEquals("ALL", owners.get(0).getSourcingOwnerName());
        assertNull(owners.get(0).getSourcingOwnerId());
        List<String> ids = owners.stream().map(SourcingOwnerNameDto::getSourcingOwnerId).collect(Collectors.toList());
        assertTrue(ids.containsAll(List.of("JM_SO1", "JM_SO2")));
    }

    @Test
    void aDraftIsCreatedFromTheAttributeRelationsOnlyOnce() {
        CommodityDetailsUiDto draft = newDraft("JM_C1", TODAY);
        // The first create succeeds. A second create for the same commodity is refused while its
        // draft exists. Note the spaces inside the success message.
        assertEquals(" DRAFT VERSION CREATED SUCCESSFULLY ", facade.createNewDraftVersion(draft).getMessage());
        assertEquals("DRAFT VERSION IS ALREADY THERE", facade.createNewDraftVersion(newDraft("JM_C1", TODAY)).getMessage());

        List<CommodityVersionDto> versions = versions("JM_C1");
        assertEquals(1, versions.size());
        assertEquals("Draft", versions.get(0).getStatus());
        assertEquals(TODAY, versions.get(0).getStartDate());
        // A new draft is open-ended, running to 9999-12-31.
        assertEquals("9999-12-31", versions.get(0).getEndDate());
        assertEquals("JM_ADMIN", versions.get(0).getCreatedBy());
        // the whole tree for ALL SECTORS: global node, two sub-commodities, their attribute levels 2 to 5
        assertEquals(11, jdbc.queryForObject("SELECT COUNT(*) FROM MM_COMMODITY_SECTOR_SO WHERE VERSION_ID = ? AND SECTOR_ID = 'ALL SECTORS'",
                Integer.class, versions.get(0).getVersionId()));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM MM_BODS_COMMODITY_MARGIN WHERE VERSION_ID = ?", Integer.class,
                versions.get(0).getVersionId()));

        CommodityDetailsUiDto none = newDraft("JM_NONE", TODAY);
        // A commodity with no attribute relations gets the no-data message.
        assertEquals("NO DATA AVAILABLE FOR THESE COMMODITY", facade.createNewDraftVersion(none).getMessage());
    }

    @Test
    void marginTreesForSectorAndCustomerInheritFromAllSectors() {
        // Commodity JM_C2 gets a draft starting yesterday, with ALL SECTORS margins set.
        String version = draftWithMargins("JM_C2", YESTERDAY);
        CommodityDetailsUiDto read = read("JM_C2", version, "Draft");

        read.setSectorId("JM_SEC1");
        CommoditySectorMarginNodeDto node = sectorNode(facade.getCommodityMarginDetailsforSector(read), "JM_S1");
        // JM_SEC1 has no value of its own, so class A shows the ALL SECTORS value 10 with the
        // inherit level -2 reported for it.
        assertEquals(0, new BigDecimal("10").compareTo(node.getRevClassAMargin()));
        assertEquals(-2, node.getRevClassAMarginInheritLevel());
        // The child node id joins the attribute group value and the sub-commodity, "BIG" plus
        // "JM_S1".
        assertEquals("BIGJM_S1", node.getCommoditySectorMarginNodeDtoList().get(0).getNodeId());

        read.setSectorId(null);
        read.setCustomerId("JM_CUST1");
        // JM_CUST1's revenue puts it in class A of its sector
        assertEquals(0, new BigDecimal("10").compareTo(customerNode(facade.getCommodityMarginDetailsForCust(read), "JM_S1").getCustomerMargin()));

        // An empty sector id with no sourcing owner is refused with this message.
        read.setSectorId("");
        assertEquals("Give proper sectorId or sourcingOwner", facade.getCommodityMarginDetailsforSector(read).getMessage());
    }

    @Test
    void submitActivatesTheDraftAndExpiresTheActiveVersion() {
        String first = draftWithMargins("JM_C3", YESTERDAY);
        CommodityDetailsUiDto read = read("JM_C3", first, "Draft");
        read.setCustomerId("JM_CUST1");
        CommodityCustomerMarginDetailsDto customerTree = (CommodityCustomerMarginDetailsDto) facade.getCommodityMarginDetailsForCust(read).getData();
        CommodityCustomerMarginNodeDto node = customerNode(customerTree, "JM_S1");
        // A customer override of 15 at inherit level 1, with the change flag set, is saved for
        // JM_CUST1.
        node.setCustomerMargin(new BigDecimal("15"));
        node.setCustomerMarginInheritLevel(1);
        node.setChangeFlag(true);
        assertEquals("saved successfully", facade.saveOrSubmitCommodityMarginVersion(save(read, "SAVE", YESTERDAY, null, customerTree)).getMessage());
        read.setCustomerId(null);
        read.setSectorId("JM_SEC2");
        CommoditySectorMarginDetailsDto sectorTree = (CommoditySectorMarginDetailsDto) facade.getCommodityMarginDetailsforSector(read).getData();
        // JM_SEC2 gets its own class A margin of 11.
        sectorNode(sectorTree, "JM_S1").setRevClassAMargin(new BigDecimal("11"));
        sectorNode(sectorTree, "JM_S1").setRevClassAMarginInheritLevel(1);
        facade.saveOrSubmitCommodityMarginVersion(save(read, "SAVE", YESTERDAY, sectorTree, null));
        assertEquals(0, new BigDecimal("11").compareTo(sectorNode(facade.getCommodityMarginDetailsforSector(read), "JM_S1").getRevClassAMargin()));
        // SUBMIT without trees only changes the version status, which turns the draft Active.
        assertEquals("saved successfully", facade.saveOrSubmitCommodityMarginVersion(save(read, "SUBMIT", YESTERDAY, null, null)).getMessage());

        assertEquals("Active", versions("JM_C3").get(0).getStatus());
        assertEquals(YESTERDAY, ((CommodityDetailsUiDto) facade.getStartDate(read).getData()).getStartDate());
        // The default customer is JM_CUST1, the one with a saved margin.
        assertEquals("JM_CUST1", ((CommodityDetailsUiDto) facade.getDefaultCustomerForCommodity("JM_C3", first, null).getData()).getCustomerId());
        // Once submitted, the version is no longer a draft, so SAVE is refused.
        assertEquals("only draft version can be editable", facade.saveOrSubmitCommodityMarginVersion(save(read, "SAVE", YESTERDAY, null, null)).getMessage());

        // suggested margin: customer first, then the sector, then ALL SECTORS, nothing for an unset node
        assertEquals(0, new BigDecimal("15").compareTo(suggested("JM_CUST1", "JM_SEC1", "JM_S1")));
        // JM_CUST2 has no override, so JM_SEC2's own 11 applies.
        assertEquals(0, new BigDecimal("11").compareTo(suggested("JM_CUST2", "JM_SEC2", "JM_S1")));
        // Neither JM_CUST2 nor JM_SEC1 has a value of its own, so the ALL SECTORS 10 applies.
        assertEquals(0, new BigDecimal("10").compareTo(suggested("JM_CUST2", "JM_SEC1", "JM_S1")));
        // JM_S2 never got a margin at any level.
        assertNull(suggested("JM_CUST2", "JM_SEC2", "JM_S2"));

        // The second draft starts three days ahead while the first version is Active.
        String start = LocalDate.now().plusDays(3).toString();
        assertEquals(" DRAFT VERSION CREATED SUCCESSFULLY ", facade.createNewDraftVersion(newDraft("JM_C3", start)).getMessage());
        String second = versions("JM_C3").stream().filter(v -> "Draft".equals(v.getStatus())).findFirst().get().getVersionId();
        CommodityDetailsUiDto secondRead = read("JM_C3", second, "Draft");
        secondRead.setSectorId("ALL SECTORS");
        // the new Draft carries the Active version's margins
        assertEquals(0, new BigDecimal("10").compareTo(sectorNode(facade.getCommodityMarginDetailsforSector(secondRead), "JM_S1").getRevClassAMargin()));
        // Submitting the second draft expires the first, ending it the day before the new start,
        // today plus 2.
        facade.saveOrSubmitCommodityMarginVersion(save(secondRead, "SUBMIT", start, null, null));

        List<CommodityVersionDto> versions = versions("JM_C3");
        // Versions come back newest first.
        assertEquals(List.of("Active", "Expired"), versions.stream().map(CommodityVersionDto::getStatus).collect(Collectors.toList()));
        assertEquals(second, versions.get(0).getVersionId());
        assertEquals(LocalDate.now().plusDays(2).toString(), versions.get(1).getEndDate());

        // The first version is now Expired, so deleting it is refused.
        assertEquals("only draft  OR  active can be delete ", facade.deleteDraftVersion(read).getMessage());
        // Deleting the Active second version restores the first to Active and open-ended.
        assertEquals("deleted successfully", facade.deleteDraftVersion(secondRead).getMessage());
        versions = versions("JM_C3");
        assertEquals(1, versions.size());
        assertEquals(first, versions.get(0).getVersionId());
        assertEquals("Active", versions.get(0).getStatus());
        assertEquals("9999-12-31", versions.get(0).getEndDate());
        // no Active margins are left for the margin views other test classes read
        facade.deleteDraftVersion(read);
        // With no versions left, the version list comes back as null.
        assertNull(versions("JM_C3"));
    }

    @Test
    void exportFlattensTheTreeWithTheGlobalNodeFirst() {
        // The global node is placed last in the input but is expected first in the export.
        CommoditySectorMarginNodeDto global = node("globalNode", "ALL SECTORS");
        CommoditySectorMarginNodeDto sub = node("JM_S1", null);
        sub.getCommoditySectorMarginNodeDtoList().add(node("BIGJM_S1", null));
        CommoditySectorMarginPerSectorAndOwnerDto sector = new CommoditySectorMarginPerSectorAndOwnerDto();
        sector.setSectorId("JM_SEC1");
        sector.setSourcingOwnerId("JM_SO1");
        sector.setCommoditySectorMarginNodeDtoList(new ArrayList<>(List.of(sub, global)));

        List<CommoditySectorMarginNodeDto> rows = facade.exportCommodityDetailsForSector(sector).getCommoditySectorMarginNodeDtoList();
        assertEquals(List.of("globalNode", "JM_S1", "BIGJM_S1"), rows.stream().map(CommoditySectorMarginNodeDto::getNodeId).collect(Collectors.toList()));
        assertEquals("ALL SECTORS", rows.get(0).getSectorId());
        // The nested BIGJM_S1 follows its parent in the export and takes its sector and owner from
        // the enclosing entry.
        assertEquals("JM_SEC1", rows.get(2).getSectorId());
        assertEquals("JM_SO1", rows.get(2).getSourcingOwner());
    }

    /** A Draft whose ALL SECTORS tree has class A margin 10 and margin 12 on sub-commodity JM_S1. */
    private String draftWithMargins(String commodity, String start) {
        // get(0) assumes the commodity had no versions before, so this draft is the only one.
        facade.createNewDraftVersion(newDraft(commodity, start));
        String version = versions(commodity).get(0).getVersionId();
        CommodityDetailsUiDto read = read(commodity, version, "Draft");
        read.setSectorId("ALL SECTORS");
        CommoditySectorMarginDetailsDto tree = (CommoditySectorMarginDetailsDto) facade.getCommodityMarginDetailsforSector(read).getData();
        CommoditySectorMarginNodeDto node = sectorNode(tree, "JM_S1");
        node.setRevClassAMargin(new BigDecimal("10"));
        node.setRevClassAMarginInheritLevel(1);
        node.setRevClassAMarginCF(true);
        node.setMargin(new BigDecimal("12"));
        node.setMarginInheritLevel(1);
        assertEquals("saved successfully", facade.saveOrSubmitCommodityMarginVersion(save(read, "SAVE", start, tree, null)).getMessage());
        // Reading the tree again confirms that the margin of 12 was stored.
        assertEquals(0, new BigDecimal("12").compareTo(sectorNode(facade.getCommodityMarginDetailsforSector(read), "JM_S1").getMargin()));
        return version;
    }

    /**
     * Status New marks a creation request, and createdBy becomes the version's creator.
     */
    private CommodityDetailsUiDto newDraft(String commodity, String start) {
        CommodityDetailsUiDto dto = new CommodityDetailsUiDto();
        dto.setCommodityId(commodity);
        dto.setStatus("New");
        dto.setCreatedBy("JM_ADMIN");
        dto.setStartDate(start);
        return dto;
    }

    /**
     * Builds a read request for one version with its status and updater. The tests then set a
     * sector or a customer on it.
     */
    private CommodityDetailsUiDto read(String commodity, String version, String status) {
        CommodityDetailsUiDto dto = new CommodityDetailsUiDto();
        dto.setCommodityId(commodity);
        dto.setVersionId(version);
        dto.setStatus(status);
        dto.setUpdatedBy("JM_ADMIN");
        dto.setUpdatedOn(new Date());
        return dto;
    }

    /**
     * The mode is written into the caller's read object itself. A null tree saves nothing for that
     * side.
     */
    private CommoditySaveSubmitUiDto save(CommodityDetailsUiDto read, String mode, String start, CommoditySectorMarginDetailsDto sectors,
            CommodityCustomerMarginDetailsDto customers) {
        read.setMode(mode);
        CommoditySaveSubmitUiDto dto = new CommoditySaveSubmitUiDto();
        dto.setCommodityDetailsUiDto(read);
        dto.setUpdatedBy("JM_ADMIN");
        dto.setUpdatedOn(new Date());
        dto.setStartDate(start);
        dto.setCommoditySectorMarginDetailsDto(sectors);
        dto.setCommodityCustomerMarginDetailsDto(customers);
        return dto;
    }

    private BigDecimal suggested(String customer, String sector, String node) {
        // The commodity is fixed to JM_C3, class A and a null sourcing owner, and the node id
        // fills both node arguments.
        return facade.getCmSuggPriceFromMarginMaintainance(customer, "JM_C3", node, sector, null, "A", node);
    }

    private List<CommodityVersionDto> versions(String commodity) {
        // Reads page 1 with no filter. The list is null when the commodity has no versions.
        return (List<CommodityVersionDto>) facade.getCommodityMarginVersions(commodity, 1, null).getData();
    }

    private static CommodityTilesDto tile(ResponseDto response, String commodity) {
        // findFirst().get() throws when the commodity is missing, which fails the calling test.
        return ((List<CommodityTilesDto>) response.getData()).stream().filter(t -> commodity.equals(t.getCommodityId())).findFirst().get();
    }

    private static CommoditySectorMarginNodeDto sectorNode(ResponseDto response, String nodeId) {
        return sectorNode((CommoditySectorMarginDetailsDto) response.getData(), nodeId);
    }

    private static CommoditySectorMarginNodeDto sectorNode(CommoditySectorMarginDetailsDto tree, String nodeId) {
        // Only the first sector and owner group is searched.
        return tree.getCommoditySectorMarginPerSectorAndOwnerDtoList().get(0).getCommoditySectorMarginNodeDtoList().stream()
                .filter(n -> nodeId.equals(n.getNodeId())).findFirst().get();
    }

    private static CommodityCustomerMarginNodeDto customerNode(ResponseDto response, String nodeId) {
        return customerNode((CommodityCustomerMarginDetailsDto) response.getData(), nodeId);
    }

    private static CommodityCustomerMarginNodeDto customerNode(CommodityCustomerMarginDetailsDto tree, String nodeId) {
        return tree.getCommodityCustomerMarginPerCustomerDtoList().get(0).getCommodityCustomerMarginNodeDtoList().stream()
                .filter(n -> nodeId.equals(n.getNodeId())).findFirst().get();
    }

    /**
     * The child list is empty and mutable so callers can add nested nodes.
     */
    private static CommoditySectorMarginNodeDto node(String nodeId, String sector) {
        CommoditySectorMarginNodeDto node = new CommoditySectorMarginNodeDto();
        node.setNodeId(nodeId);
        node.setSectorId(sector);
        node.setCommoditySectorMarginNodeDtoList(new ArrayList<>());
        return node;
    }
}
