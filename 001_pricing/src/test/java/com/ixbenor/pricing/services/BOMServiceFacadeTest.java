/*
 * Exercises the BOM facade end to end on rows inserted once per class. It covers the summary list
 * in ALL, part-list and variant modes with search and paging, the tree of one assembly, comment
 * updates, and the active/inactive check. Current amounts are QPA times part price converted to
 * USD at 0.25 per JMBY and 2 per JMBZ. Workbook amounts come from the single JPN_PRICE_SETTING
 * row, which is for JMBP1.
 */
package com.ixbenor.pricing.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.ixbenor.pricing.PricingTestBase;
import com.ixbenor.pricing.model.config.ResponseDto;
import com.ixbenor.pricing.pricesetting.dto.AssemblyActiveInActiveDto;
import com.ixbenor.pricing.pricesetting.dto.BOMDetailNodeDtoNew;
import com.ixbenor.pricing.pricesetting.dto.BOMDetailsResponseDto;
import com.ixbenor.pricing.pricesetting.dto.BOMRequestDto;
import com.ixbenor.pricing.pricesetting.dto.BOMSummaryExcelDto;
import com.ixbenor.pricing.pricesetting.dto.BomSummaryDto;
import com.ixbenor.pricing.pricesetting.dto.BomSummaryResponseDto;
import com.ixbenor.pricing.uidto.BOMSummaryUIRequestDto;
import com.ixbenor.pricing.uidto.JpnPlantVariantUiDto;

/**
 * The BOM jobs over one customer's BOM (area j-master, ids JMB*): assembly JMBA1 holds part JMBP1 (QPA 2) and sub-assembly
 * JMBSA, which holds part JMBP2 (QPA 3); JMBA3 held JMBP1 until 2021; JMBA2 of another customer is inactive.
 */
class BOMServiceFacadeTest extends PricingTestBase {

    /**
     * JUnit builds a new instance for each test, so the static flag is what keeps the inserts from
     * running again before every test.
     */
    private static boolean loaded;

    @Autowired
    private BOMServiceFacadeLocal bom;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Pads a JPN to 21 characters with trailing spaces. The HIERARCHY paths below join the padded
     * JPN of each assembly on the path, then the child's JPN, which is padded only when the child
     * is itself an assembly.
     */
    private static String pad(String jpn) {
        return String.format("%-21s", jpn);
    }

    @BeforeEach
    void rows() {
        if (loaded) {
            return;
        }
        loaded = true;
        // Both customers sit in division JMBD1 and sector JMBS1. Profit centres JMBPC1 and JMBPC2
        // tie the products below to JMBC1 and JMBC2.
        String h = "insert into MASTER_CUSTOMER_HIERARCHY (ID, PROFIT_CENTER, DIVISION_ID, SECTOR_ID, CUSTOMER_ID, CUSTOMER_NAME,"
                + " DELETION_FLAG) values (?, ?, 'JMBD1', 'JMBS1', ?, ?, 'F')";
        jdbc.update(h, 9201, "JMBPC1", "JMBC1", "JMB Cust One");
        jdbc.update(h, 9202, "JMBPC2", "JMBC2", "JMB Cust Two");
        // These two rates, effective from 2024-01-01, convert the JMBY and JMBZ prices into the
        // USD sums asserted below.
        jdbc.update("insert into MASTER_EXCHANGE_RATES (EFFECTIVE_DATE, FROM_CURRENCY, TO_CURRENCY, RATE) values"
                + " ('2024-01-01', 'JMBY', 'USD', 0.25), ('2024-01-01', 'JMBZ', 'USD', 2)");
        // All products are in plant JB01 with external group JMBEXT. STD and PP2 are the per-unit
        // prices the summary sums, and IS_ACTIVE marks the active assemblies.
        String p = "insert into MASTER_PRODUCT (JPN, PLANT, PROFIT_CENTER, SAP_CURRENCY, STD, PP2, IS_ACTIVE, DELETION_FLAG, DESCRIPTION,"
                + " EXT_MATERIAL_GROUP) values (?, 'JB01', ?, ?, ?, ?, ?, 'F', ?, 'JMBEXT')";
        jdbc.update(p, "JMBA1", "JMBPC1", "JMBZ", 0, 0, "T", "JMB assembly 1");
        jdbc.update(p, "JMBSA", "JMBPC1", "JMBZ", 0, 0, "T", "JMB sub");
        jdbc.update(p, "JMBP1", "JMBPC1", "JMBY", 10, 12, "T", "JMB part 1");
        jdbc.update(p, "JMBP2", "JMBPC1", "JMBZ", 4, 5, "T", "JMB part 2");
        jdbc.update(p, "JMBA3", "JMBPC1", "JMBZ", 0, 0, "F", "JMB assembly 3");
        jdbc.update(p, "JMBA2", "JMBPC2", "JMBZ", 0, 0, "F", "JMB assembly 2");
        jdbc.update(p, "JMBP3", "JMBPC2", "JMBZ", 1, 1, "T", "JMB part 3");
        // Each exploded row carries its top assembly, parent, child, path, level, an assembly flag
        // of 1 or 0, and its QPA. All rows are effective from 2020-01-01.
        String b = "insert into MASTER_EXPLODED_BOM (ASSEMBLYJPN, PLANT, PARENTJPN, CHILDJPN, HIERARCHY, BOMLEVEL, ISASSEMBLY, QPA,"
                + " EFFECTIVEFROMDATE, EFFECTIVETODATE) values (?, 'JB01', ?, ?, ?, ?, ?, ?, '2020-01-01', ?)";
        String a1 = pad("JMBA1");
        // The root row of JMBA1 has no parent, level 0 and QPA 1.
        jdbc.update(b, "JMBA1", null, "JMBA1", a1, 0, 1, 1, "9999-12-31");
        jdbc.update(b, "JMBA1", "JMBA1", "JMBP1", a1 + "JMBP1", 1, 0, 2, "9999-12-31");
        jdbc.update(b, "JMBA1", "JMBA1", "JMBSA", a1 + pad("JMBSA"), 1, 1, 1, "9999-12-31");
        jdbc.update(b, "JMBA1", "JMBSA", "JMBP2", a1 + pad("JMBSA") + "JMBP2", 2, 0, 3, "9999-12-31");
        // JMBA3's only link to JMBP1 ended on 2021-01-01 and has no root row. The summary still
        // lists JMBA3, but the active/inactive check does not count it for JMBC1.
        jdbc.update(b, "JMBA3", "JMBA3", "JMBP1", pad("JMBA3") + "JMBP1", 1, 0, 1, "2021-01-01");
        // JMBA2 belongs to JMBC2 through profit centre JMBPC2. With IS_ACTIVE F and a link that is
        // still current, it sets JMBC2's inactive flag.
        jdbc.update(b, "JMBA2", "JMBA2", "JMBP3", pad("JMBA2") + "JMBP3", 1, 0, 1, "9999-12-31");
        // The only workbook prices are for JMBP1 in workbook JMBWB of JMBC1: forecast cost 4, new
        // price 7, agreed price 6 and comment cm1.
        jdbc.update("insert into JPN_PRICE_SETTING (WORKBOOK_ID, JPN_PLANT, JPN, PLANT, FINAL_FCST_COST, FINAL_PRICE_NEW,"
                + " CUSTOMER_AGREED_PRICE, CM_COMMENT) values ('JMBWB', 'JMBP1-JB01', 'JMBP1', 'JB01', 4, 7, 6, 'cm1')");
        jdbc.update("insert into JPN_PRICE_SETTING_WORKBOOK (WORKBOOK_ID, CUSTOMER_ID, PART_COUNT, STATUS, IS_DELETED)"
                + " values ('JMBWB', 'JMBC1', 1, 'Draft', false)");
        // The demand of 210 for JMBA1 reappears as the tree's assembly demand.
        jdbc.update("insert into MASTER_DEMAND_FORECAST (JPN, PLANT, TOTAL_GROSS_DEMAND) values ('JMBA1', 'JB01', 210)");
    }

    /**
     * Builds a summary request for JMBC1 and workbook JMBWB. The mode selects ALL, a JPN part
     * list, or VARIANT_JPNS, and jpns are given as "JPN-PLANT".
     */
    private BOMSummaryUIRequestDto summary(String mode, String search, Integer page, String... jpns) {
        BOMSummaryUIRequestDto request = new BOMSummaryUIRequestDto();
        request.setMode(mode);
        request.setCustomerId("JMBC1");
        request.setCustomername("JMB Cust One");
        request.setWorkbookId("JMBWB");
        request.setSearchParam(search);
        request.setPageNo(page);
        request.setJpnList(jpns);
        return request;
    }

    /**
     * Reduces a response to "assembly/subAssembly" labels. Assembly-level rows carry an empty
     * sub-assembly, so they appear as "JMBA1/".
     */
    private static List<String> rows(ResponseDto response) {
        return ((BomSummaryResponseDto) response.getData()).getBoms().stream()
                .map(r -> r.getAssembly() + "/" + r.getSubAssembly()).collect(Collectors.toList());
    }

    /**
     * The values are compared with compareTo, so results that differ only in scale, such as 29 and
     * 29.00, still match.
     */
    private static void same(String expected, BigDecimal actual) {
        assertEquals(0, new BigDecimal(expected).compareTo(actual), expected + " <> " + actual);
    }

    @Test
    void summaryOfAllAssemblies() {
        ResponseDto response = bom.getBOMSummaryForUI(summary("ALL", null, 1));
        assertEquals(200, response.getStatusCode());
        BomSummaryResponseDto data = (BomSummaryResponseDto) response.getData();
        assertEquals("JMB Cust One", data.getCustomerName());
        // The order is the assembly row, then its sub-assembly row, then JMBA3. JMBA2 is absent
        // because it belongs to the other customer.
        assertEquals(List.of("JMBA1/", "JMBA1/JMBSA", "JMBA3/"), rows(response));

        BOMSummaryExcelDto a1 = data.getBoms().get(0);
        assertEquals(List.of("T", "JB01", "JMB assembly 1"), List.of(a1.getIsAssembly(), a1.getPlant(), a1.getAssemblyDesc()));
        // There are two BOM levels below the root and two distinct parts, JMBP1 and JMBP2.
        assertEquals(2, a1.getLevelCount());
        assertEquals(BigInteger.TWO, a1.getUniquePartCount());
        // current prices at today's rates: 10 * 2 * 0.25 + 4 * 3 * 2 and 12 * 2 * 0.25 + 5 * 3 * 2
        same("29", a1.getCurrStd());
        same("36", a1.getCurrPP2());
        // workbook prices of JMBP1 only: 4 * 2, 7 * 2, 6 * 2
        same("8", a1.getFinalPP1());
        same("14", a1.getFinalPP2());
        same("12", a1.getCustomerAgreedPP2());
        // The delta is final PP2 minus current PP2: 14 - 36 = -22.
        same("-22", a1.getDelta());
        assertEquals(List.of(2, 2), List.of(a1.getPartsWithFrctCost(), a1.getPartsWithPP2Cst()));
        // percentages rounded up at the fifth decimal: 7/36, 6/14, 4/12
        same("19.44445", a1.getCurrSPVPercent());
        same("42.85715", a1.getNewSPVPercent());
        same("33.33334", a1.getAgreedSPVPercent());
        // With final PP2 (14) below current PP2 (36), the comment reads Proposed Decrease.
        assertEquals("Proposed Decrease", a1.getCommentPP2vsPP1());

        BOMSummaryExcelDto sub = data.getBoms().get(1);
        assertEquals("F", sub.getIsAssembly());
        // The sub-assembly row sums JMBP2 only: 4 * 3 * 2 = 24. It has no workbook price, so its
        // new SPV percent is 0.
        same("24", sub.getCurrStd());
        same("0", sub.getNewSPVPercent());
    }

    @Test
    void summarySearchPagingAndPartLists() {
        // Searching "JMBSA" keeps only the sub-assembly row.
        assertEquals(List.of("JMBA1/JMBSA"), rows(bom.getBOMSummaryForUI(summary("ALL", "JMBSA", 1))));
        // Page 2 lies beyond the three rows, so the answer has status false and a message.
        ResponseDto beyond = bom.getBOMSummaryForUI(summary("ALL", null, 2));
        assertFalse(beyond.isStatus());
        assertEquals("No data available", beyond.getMessage());

        // only the groups that hold JMBP2, with all their parts summed
        ResponseDto byPart = bom.getBOMSummaryForUI(summary("JPN", null, 1, "JMBP2-JB01"));
        assertEquals(List.of("JMBA1/", "JMBA1/JMBSA"), rows(byPart));
        same("29", ((BomSummaryResponseDto) byPart.getData()).getBoms().get(0).getCurrStd());
        // jpnCount counts the one requested part.
        assertEquals(1, ((BomSummaryResponseDto) byPart.getData()).getJpnCount());
        // The search "sub" matches JMBSA through its description "JMB sub", since the id does not
        // contain that text.
        assertEquals(List.of("JMBA1/JMBSA"), rows(bom.getBOMSummaryForUI(summary("JPN", "sub", 1, "JMBP2-JB01"))));

        // the parts of the workbook's variant: JMBP1 only
        BOMSummaryUIRequestDto byVariant = summary("VARIANT_JPNS", null, 1);
        JpnPlantVariantUiDto variant = new JpnPlantVariantUiDto();
        variant.setUserId("JMBUSER");
        variant.setWorkbookId("JMBWB");
        // The ALL_COLUMNS variant with display-all selects the workbook's parts (JMBP1 only). That
        // keeps JMBA1 and JMBA3 but drops the sub-assembly row, which holds only JMBP2.
        variant.setVariantId("ALL_COLUMNS");
        variant.setIsDisplayAll("Y");
        byVariant.setVariantDetail(variant);
        assertEquals(List.of("JMBA1/", "JMBA3/"), rows(bom.getBOMSummaryForUI(byVariant)));
    }

    @Test
    void treeOfOneAssembly() {
        BOMRequestDto request = new BOMRequestDto();
        request.setAssemblyId("JMBA1");
        request.setPlant("JB01");
        request.setWbId("JMBWB");
        request.setCustomerId("JMBC1");
        request.setCustomerName("JMB Cust One");
        // The active flag must match the assembly's product flag. Setting it to F below yields an
        // empty tree.
        request.setIsActive("T");
        ResponseDto response = bom.getBomSummaryDetails(request);
        assertEquals(200, response.getStatusCode());
        BOMDetailsResponseDto tree = (BOMDetailsResponseDto) response.getData();
        assertEquals(List.of("JMBA1", "JB01", "JMBEXT", "JMB Cust One"),
                List.of(tree.getAssyNumber(), tree.getSiteCode(), tree.getExternalMaterialGroup(), tree.getCustomer()));
        same("210", tree.getAssmDemand());
        assertEquals(1, tree.getDetailsList().size());
        BOMDetailNodeDtoNew root = tree.getDetailsList().get(0);
        assertTrue(root.getIsAssembly());
        // The root's amounts match the assembly row of the summary.
        same("29", root.getCurrStd());
        same("19.44445", root.getCurrSPVpercent());
        BOMDetailNodeDtoNew part = root.getChildren().stream().filter(n -> n.getNodeName().equals("JMBP1")).findFirst().get();
        BOMDetailNodeDtoNew sub = root.getChildren().stream().filter(n -> n.getNodeName().equals("JMBSA")).findFirst().get();
        assertEquals(2, root.getChildren().size());
        // a part is priced alone (12 * 2 * 0.25), with the workbook's comment
        same("6", part.getCurrPP2());
        same("14", part.getFinalPP2());
        assertEquals("cm1", part.getComment());
        same("24", sub.getCurrStd());
        assertEquals("JMBP2", sub.getChildren().get(0).getNodeName());
        // Node levels come from the exploded rows, so JMBP2 sits at level 2 under the
        // sub-assembly.
        assertEquals(2, sub.getChildren().get(0).getLevel());

        // the assembly is active: asking for inactive ones finds nothing
        request.setIsActive("F");
        assertNull(((BOMDetailsResponseDto) bom.getBomSummaryDetails(request).getData()).getAssyNumber());
    }

    @Test
    void commentOfAnAssemblyOrSubAssembly() {
        BomSummaryDto node = new BomSummaryDto();
        // With no sub-assembly set, the comment goes to the assembly's own product row. Once JMBSA
        // is set, it goes to JMBSA's row instead.
        node.setAssembly("JMBA3");
        node.setPlant("JB01");
        node.setComments("JMB note");
        assertTrue(bom.updateComment(node).isStatus());
        node.setSubAssembly("JMBSA");
        node.setComments("JMB sub note");
        assertTrue(bom.updateComment(node).isStatus());
        assertEquals(List.of("JMB note", "JMB sub note"), jdbc.queryForList(
                "select BOM_COMMENTS from MASTER_PRODUCT where JPN in ('JMBA3', 'JMBSA') order by JPN", String.class));
        // a comment longer than the column gets the facade's own failure answer
        node.setComments("x".repeat(1001));
        assertEquals(500, bom.updateComment(node).getStatusCode());
    }

    @Test
    void activeAndInactiveAssemblies() {
        // JMBA3 held the customer's part only until 2021
        AssemblyActiveInActiveDto one = bom.getActiveInActiveAssemblyCount("JMBC1");
        assertTrue(one.isActiveAvailable());
        assertFalse(one.isInActiveAvailable());
        // JMBA2 is an inactive product with a link that is still current, so JMBC2 has only
        // inactive assemblies.
        AssemblyActiveInActiveDto two = bom.getActiveInActiveAssemblyCount("JMBC2");
        assertFalse(two.isActiveAvailable());
        assertTrue(two.isInActiveAvailable());
    }
}
