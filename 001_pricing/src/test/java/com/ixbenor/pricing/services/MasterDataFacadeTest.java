/*
 * Integration tests of the master-data, commodity and customer-detail facades against rows whose
 * ids start with JM, inserted once per class. ids() reduces any result list to its JM ids in their
 * original order, so rows from other test classes don't disturb the assertions. The tests cover
 * the organisation hierarchy, lookups that find nothing, commodity and customer details, customer
 * master counts, currencies, per-part workbook inputs and the SAT view. customerMaster adds one
 * hierarchy row that stays in place for the tests that run after it.
 */
package com.ixbenor.pricing.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.NoResultException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.ixbenor.pricing.PricingTestBase;
import com.ixbenor.pricing.master.dto.CommodityDto;
import com.ixbenor.pricing.master.dto.CustomerDto;
import com.ixbenor.pricing.master.dto.CustomerMasterDto;
import com.ixbenor.pricing.master.dto.DemandInventoryMasterDto;
import com.ixbenor.pricing.master.dto.DivisionDto;
import com.ixbenor.pricing.master.dto.SectorDto;
import com.ixbenor.pricing.master.services.CommodityDetailsFacadeLocal;
import com.ixbenor.pricing.master.services.CustomerDetailsFacadeLocal;
import com.ixbenor.pricing.master.utils.CommodityAndPartCountUiDto;
import com.ixbenor.pricing.master.utils.CurrenciesPair;
import com.ixbenor.pricing.master.utils.DivisionMasterDataDto;
import com.ixbenor.pricing.master.utils.ProfitCenterUiDto;
import com.ixbenor.pricing.master.utils.SatViewMainUiDto;
import com.ixbenor.pricing.master.utils.SatViewUiDto;
import com.ixbenor.pricing.master.utils.SectorMasterDataDto;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.model.constants.ApplicationConstants;
import com.ixbenor.pricing.services.helpers.CustomerDetailsDto;
import com.ixbenor.pricing.services.helpers.LookUpResponseDto;
import com.ixbenor.pricing.services.helpers.SectorListDto;

/** Master data lookups over rows of area j-master (ids JM*). */
class MasterDataFacadeTest extends PricingTestBase {

    /**
     * Static because each test runs on a new instance while the database keeps the rows.
     */
    private static boolean loaded;

    @Autowired
    private MasterDataFacadeLocal master;
    @Autowired
    private CommodityDetailsFacadeLocal commodities;
    @Autowired
    private CustomerDetailsFacadeLocal customers;
    @Autowired
    private JdbcTemplate jdbc;

    @BeforeEach
    void rows() {
        if (loaded) {
            return;
        }
        loaded = true;
        String h = "insert into MASTER_CUSTOMER_HIERARCHY (ID, PROFIT_CENTER, DIVISION_ID, DIVISION_NAME, SECTOR_ID, SECTOR_NAME,"
                + " CUSTOMER_ID, CUSTOMER_NAME, DELETION_FLAG, UPDATED_AT) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // JMC1 appears twice (JMPC1 and an older JMPC5 row), and JMC3's hierarchy row is marked
        // deleted.
        jdbc.update(h, 9101, "JMPC1", "JMD1", "JM Div One", "JMS1", "JM Sec One", "JMC1", "JM Cust One", "F", "2024-01-01");
        jdbc.update(h, 9102, "JMPC2", "JMD1", "JM Div One", "JMS2", "JM Sec Two", "JMC2", "JM Cust Two", "F", "2024-01-01");
        jdbc.update(h, 9103, "JMPC3", "JMD1", "JM Div One", "JMS2", "JM Sec Two", "JMC3", "JM Cust Three", "T", "2024-01-01");
        jdbc.update(h, 9104, "JMPC4", "JMD2", "JM Div Two", "JMS3", "JM Sec Three", "JMC4", "JM Cust Four", "F", "2024-01-01");
        jdbc.update(h, 9105, "JMPC5", "JMD1", "JM Div One", "JMS1", "JM Sec One", "JMC1", "JM Cust One", "F", "2023-01-01");
        // JMC3 has no master row, JMC4 is deleted in the master, and JMC5 has no hierarchy row
        // yet.
        String c = "insert into MASTER_CUSTOMER (CUSTOMER_ID, REVENUE, JB_MFG_LOCS, DELETION_FLAG) values (?, ?, ?, ?)";
        jdbc.update(c, "JMC1", 150, "Loc1", "F");
        jdbc.update(c, "JMC2", 50, "Loc2", "F");
        jdbc.update(c, "JMC4", 10, "Loc4", "T");
        jdbc.update(c, "JMC5", 5, "Loc5", "F");
        // JMS1 revenue from 0 is class B and from 100 is class A; JMS2 has no ranges.
        jdbc.update("insert into MASTER_REVENUE_CLASS_RANGE (SECTOR_ID, REV_CLASS, MIN_REVENUE) values ('JMS1', 'B', 0), ('JMS1', 'A', 100)");
        // Two JMY rates; the later one, 0.25, is the current one.
        jdbc.update("insert into MASTER_EXCHANGE_RATES (EFFECTIVE_DATE, FROM_CURRENCY, TO_CURRENCY, RATE) values"
                + " ('2024-01-01', 'JMY', 'USD', 0.5), ('2024-06-01', 'JMY', 'USD', 0.25)");
        String p = "insert into MASTER_PRODUCT (JPN, PLANT, PROFIT_CENTER, COMMODITY, SUB_COMMODITY, SUPPLIER, SAP_CURRENCY, STD, PP2,"
                + " MAKE_BUY, IS_ACTIVE, DELETION_FLAG, DESCRIPTION) values (?, 'JM01', ?, ?, ?, 'JMSUP', ?, ?, ?, ?, ?, 'F', ?)";
        // JMP2 is inactive, and JMA1 is a Make part without a commodity.
        jdbc.update(p, "JMP1", "JMPC1", "JMCOM", "JMSUB", "JMY", 10, 12, "Buy", "T", "JM part 1");
        jdbc.update(p, "JMP2", "JMPC1", "JMCOM", "JMSUB", "USD", 4, 5, "Buy", "F", "JM part 2");
        jdbc.update(p, "JMP3", "JMPC2", "JMCOM2", "JMSUB2", "USD", 1, 1, "Buy", "T", "JM part 3");
        jdbc.update(p, "JMA1", "JMPC1", null, null, "USD", 0, 0, "Make", "T", "JM assembly");
        jdbc.update("insert into MASTER_ATTRIBUTE_RELATIONSHIPS (ID, COMMODITY, COMMODITY_OWNER, SUB_COMMODITY, DELETION_FLAG) values"
                + " (9101, 'JMCOM', 'JMO', 'JMSUB', 'F'), (9102, 'JMCOM2', 'JMO', 'JMSUB2', 'F')");
        String s = "insert into MASTER_PRODUCT_SOURCING (JPN, PLANT, MPN, MFR, SOURCED_DATE, QUOTE_ITEM_NO, SUPPLIER_QUOTED_PRICE,"
                + " QUOTED_CURR, SAT_PCT, SAP_PCT, SUPPLIER, QUOTE_UPLOAD_DATE, DISPUTED_FLAG, PACKAGE_TYPE, PRIOR_QUOTED_CURR)"
                + " values ('JMP1', 'JM01', ?, ?, ?, ?, ?, 'JMY', ?, ?, ?, ?, 'F', 'Reel', 'EUR')";
        // Three JMP1 quotes: JMSUPA's 10 and 12 at SAT 60 and 40 on 2024-03-01, and JMSUPB's older
        // 99 at SAT 100.
        jdbc.update(s, "MPN1", "MFR1", "2024-03-01", 1, 10, 60, 0, "JMSUPA", "2024-03-01");
        jdbc.update(s, "MPN2", "MFR2", "2024-03-01", 2, 12, 40, 0, "JMSUPA", "2024-03-02");
        jdbc.update(s, "MPN1", "MFR1", "2023-01-01", 3, 99, 100, 5, "JMSUPB", "2023-01-01");
        // Only the Active version JMV1 has general data, a cycle and a customer rate of 0.5.
        jdbc.update("insert into CP_CUSTOMER_PROFILES (VERSION_ID, CUSTOMER_ID, STATUS) values ('JMV1', 'JMC1', 'Active'), ('JMV0', 'JMC1', 'Draft')");
        jdbc.update("insert into CP_CUSTOMER_GENERAL_DATA (CUST_GENERAL_DATA_ID, VERSION_ID, CURRENCY, CUST_REV_CLAS, RECOUP_REASON)"
                + " values ('JMG1', 'JMV1', 'JMY', 'A', 'JMR')");
        jdbc.update("insert into CP_CUSTOMER_PRICING_CYCLES (CUSTOMER_PRICING_CYCLE_ID, VERSION_ID, QUOTE_CYCLE, JPN_TO_INCLUDE,"
                + " WORKBOOK_GENERATED_FLAG) values ('JMY1', 'JMV1', 'Quarterly', 'All', false)");
        jdbc.update("insert into CP_CUSTOMER_EXCHANGE_RATES (CUSTOMER_EXCHANGE_RATE_ID, VERSION_ID, FROM_CURRENCY, FROM_DATE, TO_DATE, RATE)"
                + " values ('JMX1', 'JMV1', 'JMY', '2020-01-01', '9999-12-31', 0.5)");
        jdbc.update("insert into MASTER_DEMAND_FORECAST (JPN, PLANT, INITIAL_DATE, GROSS_DEMAND1, GROSS_DEMAND2, GROSS_DEMAND3,"
                + " GROSS_DEMAND4, GROSS_DEMAND5, GROSS_DEMAND6, TOTAL_GROSS_DEMAND) values ('JMP1', 'JM01', '2024-01-01', 10, 20, 30, 40, 50, 60, 210)");
        // Two open orders (9 × 100 and 11 × 300) and one closed order at 50.
        String o = "insert into MASTER_OPEN_ORDERS (POKEY, JPN, PLANT, MPN, MFR, PRICE, CURRENCY, QTY, DELIVERY_DATE, IS_OPEN)"
                + " values (?, 'JMP1', 'JM01', 'MPN1', 'MFR1', ?, 'USD', ?, ?, ?)";
        jdbc.update(o, "JMPO1", 9, 100, "2024-04-01", "T");
        jdbc.update(o, "JMPO2", 11, 300, "2024-05-01", "T");
        jdbc.update(o, "JMPO3", 50, 1, "2024-06-01", "F");
        jdbc.update("insert into MASTER_MARKET_CONDITIONS (MARKET_ATTRIBUTE, SUB_COMMODITY, MARKET_CONDITION, DELETION_FLAG)"
                + " values ('Dynamics', 'JMSUB', 'Tight', 'F')");
        // The workbook row the SAT view reads for customer, sector and gross demand 7.
        jdbc.update("insert into JPN_PRICE_SETTING (WORKBOOK_ID, JPN_PLANT, JPN, PLANT, CUSTOMER_NAME, SECTOR_NAME, GROSS_DEMAND)"
                + " values ('JMWB1', 'JMP1-JM01', 'JMP1', 'JM01', 'JM Cust One', 'JM Sec One', 7)");
    }

    /**
     * Any element that is not a customer, sector or division DTO is cast to CommodityDto; null ids
     * and non-JM ids are dropped.
     */
    private static List<String> ids(List<?> dtos) {
        return dtos.stream().map(d -> d instanceof CustomerDto ? ((CustomerDto) d).getCustomerId()
                : d instanceof SectorDto ? ((SectorDto) d).getSectorId()
                : d instanceof DivisionDto ? ((DivisionDto) d).getDivisionId() : ((CommodityDto) d).getCommodityId())
                .filter(id -> id != null && id.startsWith("JM")).collect(Collectors.toList());
    }

    /**
     * Parsed at midnight in the default time zone.
     */
    private static Date day(String yyyyMMdd) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(yyyyMMdd);
    }

    @Test
    void organisationHierarchy() {
        ResponseDto divisions = master.getAllDivisions();
        assertEquals(200, divisions.getStatusCode());
        assertEquals(List.of("JMD1", "JMD2"), ids((List<?>) divisions.getData()));
        assertEquals(List.of("JMS1", "JMS3", "JMS2"), ids((List<?>) master.getAllSectors().getData()));
        assertEquals(List.of("JMS1", "JMS2"), ids((List<?>) master.getSectorsByDivisionId("JMD1").getData()));

        SectorListDto sectors = new SectorListDto();
        sectors.setSectorIds(List.of("JMS1", "JMS2"));
        // the deleted hierarchy row of JMC3 is left out
        assertEquals(List.of("JMC1", "JMC2"), ids((List<?>) ((LookUpResponseDto) master.getCustomersBySectorIdList(sectors).getData()).getList()));
        assertEquals(List.of("JMC1", "JMC2"), ids(master.getCustomersBySectorIds(List.of("JMS1", "JMS2"))));
        // JMC4 is listed although its master row is deleted, since its hierarchy row is not.
        assertEquals(List.of("JMC4", "JMC1", "JMC2"), ids(master.getCustomersByDivisionIds(List.of("JMD1", "JMD2"))));
        // Sorted before comparing because the lookup's order is not asserted; JMC1 has two profit
        // centers.
        assertEquals(List.of("JMPC1", "JMPC5"), ((List<?>) master.getProfitCenterbyCustomerId("JMC1").getData()).stream().sorted().collect(Collectors.toList()));
        assertEquals("JMPC4", master.getProfitCenterbySectorId("JMS3").getData());
        Map<String, ProfitCenterUiDto> byProfitCenter = master.getCustAndSecByProfitCenter(List.of("JMPC2", "JMPC4"));
        assertEquals("JM Cust Four", byProfitCenter.get("JMPC4").getCustomerName());
        assertEquals(2, byProfitCenter.size());

        Object[] sector = master.getSectorDetailsByCustomerId("JMC1");
        assertEquals(List.of("JMS1", "JM Sec One"), Arrays.asList(sector[0], sector[1]));
        SectorMasterDataDto sec = master.getMasterDataForSector("JMS2");
        assertEquals("JM Sec Two", sec.getSectorName());
        // JMC3's deleted row leaves JMC2 as JMS2's only customer.
        assertEquals(List.of("JMC2"), ids(sec.getCustomerList()));
        DivisionMasterDataDto div = master.getMasterDataForDivision("JMD1");
        assertEquals("JM Div One", div.getDivisionName());
        assertEquals(List.of("JMS1", "JMS2"), ids(div.getSectorList()));
        assertEquals(List.of("JMC1", "JMC2"), ids(div.getCustomerList()));

        // JMCOM parts carry profit center JMPC1, which leads to JMC1.
        assertEquals(List.of("JMC1"), ids(master.getCustomersByCommodityId(List.of("JMCOM"), "F")));
        // Both commodities lead to profit centers in division JMD1, which is listed once.
        assertEquals(List.of("JMD1"), ids(master.getDivisionsByCommodityId(List.of("JMCOM", "JMCOM2"), "F")));
    }

    @Test
    void hierarchyLookupsThatFindNothing() {
        assertNull(master.getSectorDetailsByCustomerId("JMNONE"));
        assertNull(master.getMasterDataForSector("JMNONE"));
        assertTrue(master.getCustomersByDivisionIds(List.of("JMNONE")).isEmpty());
        // sector look-ups give one blank entry; the profit-center look-up of an unknown sector fails with 500
        assertEquals(1, ((List<?>) master.getSectorsByDivisionId("JMNONE").getData()).size());
        assertEquals(500, master.getProfitCenterbySectorId("JMNONE").getStatusCode());
        assertTrue(master.getCustAndSecByProfitCenter(List.of("JMNONE")).containsKey("No Data"));
        // a null sector list is reported, not thrown
        assertEquals(500, master.getCustomersBySectorIdList(null).getStatusCode());
    }

    @Test
    void commodityAndCustomerDetailLookups() {
        assertEquals(List.of("JMCOM", "JMCOM2"), ids(commodities.getAllCommodities("JMO", "JMD1", "F")));
        assertEquals(List.of("JMCOM"), ids(commodities.getCommodity(null, List.of("JMS1"), null, "JMO")));
        assertEquals(List.of("JMCOM2"), ids(commodities.getCommodityListByCommodityId(List.of("JMCOM2", "JMX"), "F")));
        // JMX is unknown, so only two ids count.
        assertEquals(2L, commodities.getCountOfActiveCommodity(List.of("JMCOM", "JMCOM2", "JMX")));
        assertEquals("JMCOM", commodities.getCommodityNameById("JMCOM"));
        Object[] tile = commodities.getCommodityTiles(List.of("JMCOM"), "F", "JMD1").get(0);
        // The part count 2 covers JMP1 and the inactive JMP2.
        assertEquals(List.of("JMCOM", "JMCOM", "JMD1", "JM Div One", 2L), Arrays.asList(tile));
        assertEquals(List.of("JMS1"), ids(commodities.getSectors(List.of("JMCOM"), null, "F")));
        assertEquals(List.of("JMC2"), ids(commodities.getCustomers(List.of("JMCOM2"), List.of("JMC2"), "F")));
        assertEquals("JMO", commodities.getCommodityOwnersByCommodity(List.of("JMCOM"), "F").get("JMCOM"));

        assertEquals("JM Cust Two", customers.getCustomerByCustomerId("JMC2").getCustomerName());
        assertEquals("JM Sec Three", customers.getSectorBySectorId("JMS3").getSectorName());
        assertEquals("JMS1", customers.getSectorRevClass("JMC1").getSectorId());
        // JMC1 sits in JMS1 with revenue 150 ≥ 100, giving class A.
        assertEquals("A", customers.getSectorRevClass("JMC1").getRevClass());
        // JMS2 has no revenue ranges, so no class is found.
        assertNull(customers.getSectorRevClass("JMC2").getRevClass());
        assertEquals("JM Div Two", customers.getDivisionByDivisionId("JMD2", "F").getDivisionName());
        assertEquals("JMD1", customers.getDivisionBySectorId("JMS2").getDivisionId());
        CustomerDto four = customers.getCustomerListByCustomerIds(List.of("JMC4"), "F").get(0);
        assertEquals(List.of("JMS3", "JMD2"), List.of(four.getSectorId(), four.getDivisionId()));
        assertEquals("JMD1", customers.getSecorListBySectorIds(List.of("JMS2"), "F").get(0).getDivisionId());
        assertEquals(List.of("JMS1", "JMS2"), customers.getSectorCustomerDataByDivisionId("JMD1").keySet().stream().collect(Collectors.toList()));
        // An empty currency gives 1 here, whereas master.getRateForCurrency gives 0 for an unknown
        // one.
        assertEquals(BigDecimal.ONE, customers.getRateForCurrency(""));
    }

    @Test
    void customerMaster() throws Exception {
        CustomerMasterDto one = master.getCustomerDataByCustomerId("JMC1");
        assertEquals("JM Cust One", one.getCustomerName());
        assertEquals(0, new BigDecimal(150).compareTo(one.getRevenue()));
        // A customer deleted in the master throws NoResultException instead of returning null.
        assertThrows(NoResultException.class, () -> master.getCustomerDataByCustomerId("JMC4"));

        List<?> all = (List<?>) master.getAllCustomerIds().getData();
        assertTrue(all.containsAll(List.of("JMC1", "JMC2", "JMC5")) && !all.contains("JMC4"));
        List<CustomerMasterDto> data = master.getAllCustomerMasterData();
        CustomerMasterDto five = data.stream().filter(d -> d.getCustomerId().equals("JMC5")).findFirst().get();
        // Master data is returned even without a hierarchy row; only the name is then missing.
        assertEquals("Loc5", five.getIxbenorMfgLocation());
        assertNull(five.getCustomerName());

        // JMC4 is deleted in the master, JMC5 has no hierarchy row
        assertEquals(2L, master.getActiveCustomerCount(List.of("JMC1", "JMC2", "JMC4", "JMC5")));
        long before = master.getAllActiveCustomerCount("F");
        long any = master.getAllActiveCustomerCount(null);
        // Giving JMC5 a hierarchy row adds one to the count both with the "F" filter and with
        // null.
        jdbc.update("insert into MASTER_CUSTOMER_HIERARCHY (ID, PROFIT_CENTER, CUSTOMER_ID, CUSTOMER_NAME, DELETION_FLAG)"
                + " values (9109, 'JMPC9', 'JMC5', 'JM Cust Five', 'F')");
        assertEquals(before + 1, master.getAllActiveCustomerCount("F"));
        assertEquals(any + 1, master.getAllActiveCustomerCount(null));

        // 150 reaches JMS1's A threshold of 100, while 50 only reaches B's 0.
        assertEquals("A", master.getRevenueClassification("JMS1", new BigDecimal(150)));
        assertEquals("B", master.getRevenueClassification("JMS1", new BigDecimal(50)));
        assertNull(master.getRevenueClassification("JMS1", null));

        Map<String, CustomerDetailsDto> details = master.getCustomerDetailByCustomerId(List.of("JMC1", "JMC2"));
        // JMC2 has no customer profile, so only JMC1 is returned.
        assertEquals(1, details.size());
        CustomerDetailsDto d = details.get("JMC1");
        assertEquals(List.of("JMY", "Quarterly", "A", "JMR", "JM Cust One", "JMV1", "All"), List.of(d.getCustomerCurrency(),
                d.getQuoteCycle(), d.getRevenueClassification(), d.getRecoupReason(), d.getCustomerName(), d.getVersionId(), d.getJpnToInclude()));
    }

    @Test
    void currencies() {
        List<?> list = (List<?>) master.getListOfCurrencies().getData();
        List<String> codes = list.stream().map(c -> ((CurrenciesPair) c).getValue()).collect(Collectors.toList());
        assertTrue(codes.containsAll(List.of("JMY", "USD")));
        // the rate of the latest effective date; none gives 0
        assertEquals(0, new BigDecimal("0.25").compareTo(master.getRateForCurrency("JMY")));
        assertEquals(0, BigDecimal.ZERO.compareTo(master.getRateForCurrency("JMNONE")));
    }

    @Test
    void perPartWorkbookInputs() throws Exception {
        List<Object[]> active = master.getJpnMasterByCustomerId("JMC1", "JMV1", ApplicationConstants.ACTIVE_ONLY);
        // ACTIVE_ONLY leaves out the inactive JMP2, which ALL adds below; JMA1 appears in neither.
        assertEquals(1, active.size());
        Object[] row = active.get(0);
        // The row is positional, and the test reads it by index.
        assertEquals(97, row.length);
        assertEquals(List.of("JMPC1", "JM Div One", "JMP1", "JM01", "T", "JMCOM"), Arrays.asList(row[0], row[2], row[7], row[8], row[25], row[26]));
        // open orders: average weighted by quantity, last by delivery date; market dynamics of the sub-commodity
        assertEquals(0, new BigDecimal("10.5").compareTo((BigDecimal) row[46]));
        // 11 is the open order with the latest delivery date; the later closed one does not count.
        assertEquals(0, new BigDecimal(11).compareTo((BigDecimal) row[47]));
        assertEquals("Tight", row[48]);
        assertEquals(0, new BigDecimal(30).compareTo((BigDecimal) row[68]));
        assertEquals(2, master.getJpnMasterByCustomerId("JMC1", "JMV1", ApplicationConstants.ALL).size());

        assertEquals(3, master.getJpnSourcingDtoByJpnPlant("JMP1", "JM01").size());
        // 10 * 0.5 * 60% + 12 * 0.5 * 40%, at the rate of the customer profile version
        assertEquals(0, new BigDecimal("5.4").compareTo(master.getWeightedAvgQuotedCost("JMP1", "JM01", day("2024-03-01"), "JMV1")));
        // without a profile rate the latest master rate 0.25 applies
        assertEquals(0, new BigDecimal("2.7").compareTo(master.getWeightedAvgQuotedCost("JMP1", "JM01", day("2024-03-01"), "JMNONE")));

        List<CommodityAndPartCountUiDto> counts = (List<CommodityAndPartCountUiDto>) master.getCommodityAndPartCountByCustomerId("JMC1").getData();
        assertEquals(1, counts.size());
        // The count 2 covers JMP1 and JMP2 under commodity JMCOM.
        assertEquals(List.of("JMCOM", 2L), List.of(counts.get(0).getCommodityId(), counts.get(0).getPartCount()));

        DemandInventoryMasterDto demand = master.getDemandInventoryMasterByJpnPlant("JMP1", "JM01");
        assertEquals(0, new BigDecimal(210).compareTo(demand.getTotalGrossDemand()));
        assertNull(master.getDemandInventoryMasterByJpnPlant("JMNONE", "JM01"));
        // quarterly cycle starting in February: buckets 2 to 4 of a forecast that starts in January
        assertEquals(0, new BigDecimal(90).compareTo(master.getAssemblyDemandByJpnPlant("Quarterly", "02/01/2024", "JMP1", "JM01")));
        // a day/month/year date is not read as a later month/day/year one
        assertNull(master.getAssemblyDemandByJpnPlant("Quarterly", "13/02/2024", "JMP1", "JM01"));

        Object[] lastPo = master.getCalculatedLastPoCost("JMP1", "JM01");
        assertEquals(0, new BigDecimal(11).compareTo((BigDecimal) lastPo[0]));
        assertNull(master.getCalculatedLastPoCost("JMNONE", "JM01"));
        assertEquals(2, master.getCalculatedPoAvgCost("JMP1", "JM01").size());
        assertEquals("Tight", master.getMarketConditionBySubcommodity("JMSUB", "Dynamics"));
        // JMSUB has no Supply attribute, so the result is null.
        assertNull(master.getMarketConditionBySubcommodity("JMSUB", "Supply"));

        // JMSUPA quotes 60 % and 40 %, JMSUPB only one
        assertEquals(1, master.getSatPctStatusBySupplier("JMSUPA"));
        // JMSUPB has only one quote.
        assertEquals(0, master.getSatPctStatusBySupplier("JMSUPB"));
        // unshared quotes uploaded since the date: 12 above 10
        assertEquals(1, master.getQuoteItemStatusByJpnPlant("JMP1", "JM01", day("2024-02-01")));
    }

    @Test
    void satView() {
        ResponseDto response = master.getSatViewByJpnPlantFromJpnSourcing("JMWB1", "JMV1", "JMP1", "JM01");
        assertTrue(response.isStatus());
        SatViewMainUiDto view = (SatViewMainUiDto) response.getData();
        // One record per JMP1 quote, with two distinct suppliers, JMSUPA and JMSUPB.
        assertEquals(3, view.getRecords());
        assertEquals(BigInteger.ONE, view.getCustomers());
        assertEquals(2L, view.getSuppliers());
        SatViewUiDto second = view.getSatViewUiDtoList().stream().filter(r -> "MPN2".equals(r.getMpn())).findFirst().get();
        // The sourced date comes back as MM/dd/yyyy and disputed flag F as "False".
        assertEquals(List.of("JM Cust One", "JM Sec One", "03/01/2024", "False", "Reel"),
                List.of(second.getCustomer(), second.getSector(), second.getSourcedDate(), second.getDisputedFlag(), second.getPaymentTerms()));
        assertEquals(2, second.getQuoteItemNumber());
        // 12 JMY at the profile rate 0.5 = 6 USD.
        assertEquals(0, new BigDecimal(6).compareTo(second.getQuotedCostUsd()));
        // Taken from the JMWB1 workbook row seeded with gross demand 7.
        assertEquals(0, new BigDecimal(7).compareTo(second.getGrossDemand()));
        assertEquals(0, new BigDecimal(2).compareTo(second.getAml()));

        ResponseDto none = master.getSatViewByJpnPlantFromJpnSourcing("JMWB1", "JMV1", "JMNONE", "JM01");
        // An unknown part gives status false with the message "No data", not an exception.
        assertFalse(none.isStatus());
        assertEquals("No data", none.getMessage());
    }
}
