package com.ixbenor.pricing.services;

import java.math.BigDecimal;
import java.util.*;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.ixbenor.pricing.PricingTestBase;
import com.ixbenor.pricing.margin.dto.*;
import com.ixbenor.pricing.model.config.ResponseDto;

class CustomerMarginFacadeTest extends PricingTestBase {

    @Autowired
    private CustomerMarginFacadeLocal facade;
    @Autowired
    private JdbcTemplate jdbc;

    @Test
    void explore() {
        jdbc.update("MERGE INTO UP_GROUPS (GROUP_ID, GROUP_NAME) KEY (GROUP_ID) VALUES ('business_admin', 'Business Admin')");
        jdbc.update("INSERT INTO UP_USERS (USER_ID, STATUS, GROUP_ID) VALUES ('JN_ADMIN', 'ACTIVE', 'business_admin')");
        jdbc.update("INSERT INTO MASTER_CUSTOMER_HIERARCHY (ID, PROFIT_CENTER, DIVISION_ID, DIVISION_NAME, SECTOR_ID, SECTOR_NAME, CUSTOMER_ID, CUSTOMER_NAME, DELETION_FLAG, UPDATED_AT) VALUES "
                + "(97101, 'JN_PC1', 'JN_DIV', 'JN Division', 'JN_SEC1', 'JN Sector 1', 'JN_CUST1', 'JN Customer 1', 'F', CURRENT_TIMESTAMP)");
        jdbc.update("INSERT INTO MASTER_CUSTOMER (CUSTOMER_ID, REVENUE, DELETION_FLAG) VALUES ('JN_CUST1', 5000000, 'F')");
        jdbc.update("INSERT INTO MASTER_PRODUCT (JPN, PLANT, PROFIT_CENTER, COMMODITY, SUB_COMMODITY, SOURCING_OWNER, SUPPLIER, DELETION_FLAG, IS_ACTIVE) VALUES "
                + "('JN_P1', 'JN1', 'JN_PC1', 'JN_C1', 'JN_S1', 'GCM', 'JN SUP A', 'F', 'T'),"
                + "('JN_P2', 'JN1', 'JN_PC1', 'JN_C1', 'JN_S2', 'CCM', 'JN SUP B', 'F', 'T'),"
                + "('JN_P3', 'JN1', 'JN_PC1', 'JN_C2', 'JN_S3', 'GCM', 'JN SUP A', 'F', 'T')");
        String yesterday = java.time.LocalDate.now().minusDays(1).toString();
        p("tiles0", facade.getScdmCustomerTileInfo("JN_ADMIN"));
        p("suppliers", facade.getAllSuppliers("JN_CUST1"));
        p("create", facade.createCustomerMargin("JN_CUST1", "JN_ADMIN", yesterday, new Date()));
        p("create2", facade.createCustomerMargin("JN_CUST1", "JN_ADMIN", yesterday, new Date()));
        ResponseDto vr = facade.getCustomerMarginVersions("JN_CUST1");
        p("versions", vr);
        String v1 = ((List<CustomerMarginVersionDto>) vr.getData()).get(0).getVersionId();
        ResponseDto g = facade.getCustomerMarginByVersionId("JN_CUST1", v1, "general", "JN_ADMIN", false);
        p("general", g);
        p("crp", facade.getCustomerMarginByVersionId("JN_CUST1", v1, "crp", "JN_ADMIN", true));
        p("supA", facade.getCustomerMarginByVersionId("JN_CUST1", v1, "JN SUP A", "JN_ADMIN", false));
        CustomerMarginUiDto ui = (CustomerMarginUiDto) g.getData();
        for (CustomerMarginDto c : ui.getCustomerMarginPerSupplierDtoList().get(0).getCustMarginMaintenanceDtoList())
            if (c.getCustomerMarginDtoList() != null) for (CustomerMarginDto s : c.getCustomerMarginDtoList())
                if ("JN_S1".equals(s.getNodeId())) { s.setGcmMargin(new BigDecimal("7")); s.setGcmInheritLevel(2); s.setGcmFlag(true); }
        ui.setLoggedInUser("JN_ADMIN"); ui.setStartDate(yesterday);
        p("update", facade.updateCustomerMargin(ui));
        p("supA2", facade.getCustomerMarginByVersionId("JN_CUST1", v1, "JN SUP A", "JN_ADMIN", false));
        p("excel", facade.makeInputForExcel(ui.getCustomerMarginPerSupplierDtoList().get(0)));
        ui = (CustomerMarginUiDto) facade.getCustomerMarginByVersionId("JN_CUST1", v1, "general", "JN_ADMIN", false).getData();
        ui.setLoggedInUser("JN_ADMIN"); ui.setStartDate(yesterday);
        p("submit", facade.submitCustMargin(ui));
        p("versions2", facade.getCustomerMarginVersions("JN_CUST1"));
        p("start", facade.getActiveMarginStartDate("JN_CUST1"));
        p("tiles", facade.getScdmCustomerTileInfo("JN_ADMIN"));
        p("sugg", facade.getScdmSuggMargin("JN_CUST1", "JN_C1", "JN_S1", "JN SUP A", "GCM"));
        p("suggGen", facade.getScdmSuggMargin("JN_CUST1", "JN_C1", "JN_S1", "JN SUP X", "GCM"));
        p("crpSugg", facade.getScdmSuggCRP("JN_CUST1", "JN_C1", "JN_S1", "GCM"));
        System.out.println("ROWS " + jdbc.queryForList("SELECT SUPPLIER, IS_CRP, NODE_ID, LEVEL, GCM_MARGIN, STATUS, START_DATE, END_DATE, VERSION_ID FROM MM_CUSTOMER_SUPPLIER_CRP WHERE CUSTOMER_ID='JN_CUST1'"));
        p("create3", facade.createCustomerMargin("JN_CUST1", "JN_ADMIN", java.time.LocalDate.now().plusDays(2).toString(), new Date()));
        vr = facade.getCustomerMarginVersions("JN_CUST1");
        p("versions3", vr);
        String v2 = ((List<CustomerMarginVersionDto>) vr.getData()).stream().filter(v -> v.getStatus().equals("Draft")).findFirst().get().getVersionId();
        g = facade.getCustomerMarginByVersionId("JN_CUST1", v2, "general", "JN_ADMIN", false);
        p("general2", g);
        ui = (CustomerMarginUiDto) g.getData();
        ui.setLoggedInUser("JN_ADMIN"); ui.setStartDate(java.time.LocalDate.now().plusDays(2).toString());
        p("submit2", facade.submitCustMargin(ui));
        p("versions4", facade.getCustomerMarginVersions("JN_CUST1"));
        p("deleteSup", facade.deleteCustomerMargin("JN_CUST1", v2, "JN SUP A", "JN_ADMIN"));
        p("delete", facade.deleteCustomerMargin("JN_CUST1", v2, null, "JN_ADMIN"));
        p("versions5", facade.getCustomerMarginVersions("JN_CUST1"));
        System.out.println("ROWS " + jdbc.queryForList("SELECT * FROM MM_BODS_CUSTOMER_MARGIN"));
    }

    private static void p(String what, Object o) {
        System.out.println("JMX " + what + " => " + o);
    }
}
