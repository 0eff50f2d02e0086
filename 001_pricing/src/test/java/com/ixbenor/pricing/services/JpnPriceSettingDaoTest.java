/*
 * Seeds one product-master row and two price-setting rows that share a JPN-plant but belong to
 * different workbooks, both holding placeholder prices of 9. It then runs the DAO's master-price
 * update for one workbook and reads the rows back with plain JDBC, checking that only that
 * workbook takes the master's values.
 */
package com.ixbenor.pricing.services;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

import com.ixbenor.pricing.PricingTestBase;
import com.ixbenor.pricing.pricesetting.dao.JpnPriceSettingDao;

/** The one native statement no facade reaches: HANA's UPDATE ... FROM ... JOIN, run by the program's own DAO. */
class JpnPriceSettingDaoTest extends PricingTestBase {

    @Autowired
    private JpnPriceSettingDao jpnPriceSettingDao;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private TransactionTemplate transaction;

    @Test
    void pricesOfAWorkbookAreTakenFromTheProductMaster() {
        jdbc.update("INSERT INTO MASTER_PRODUCT (JPN, PLANT, STD, PP1, PP2, PP3) VALUES ('DAO-A', 'P1', 1.5, 2.5, 3.5, 4.5)");
        jdbc.update("INSERT INTO JPN_PRICE_SETTING (WORKBOOK_ID, JPN_PLANT, JPN, PLANT, STD, PP2) VALUES"
                + " ('DAO-WB1', 'DAO-A-P1', 'DAO-A', 'P1', 9, 9), ('DAO-WB2', 'DAO-A-P1', 'DAO-A', 'P1', 9, 9)");

        // The transaction template commits when the lambda returns, so the JdbcTemplate reads
        // below see the updated rows.
        transaction.executeWithoutResult(status -> jpnPriceSettingDao.updatePriceValuesFromMaster("DAO-WB1"));

        Map<String, Object> updated = jdbc.queryForMap("SELECT STD, PP1, PP2, PP3 FROM JPN_PRICE_SETTING WHERE WORKBOOK_ID = 'DAO-WB1'");
        // compareTo is used instead of equals because BigDecimal.equals also compares scale, and
        // the column may come back with more decimals.
        assertEquals(0, new BigDecimal("1.5").compareTo((BigDecimal) updated.get("STD")));
        assertEquals(0, new BigDecimal("4.5").compareTo((BigDecimal) updated.get("PP3")));
        // DAO-WB2 keeps its seeded 9, showing the update touches only the workbook id passed in.
        assertEquals(0, new BigDecimal("9").compareTo(
                jdbc.queryForObject("SELECT PP2 FROM JPN_PRICE_SETTING WHERE WORKBOOK_ID = 'DAO-WB2'", BigDecimal.class)));
    }
}
