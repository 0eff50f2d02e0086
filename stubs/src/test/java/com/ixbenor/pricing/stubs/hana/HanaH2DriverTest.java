package com.ixbenor.pricing.stubs.hana;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HanaH2DriverTest {

    private Connection connection;

    @BeforeEach
    void open() throws SQLException {
        connection = DriverManager.getConnection("jdbc:hana-h2:mem:hana");
        try (Statement s = connection.createStatement()) {
            s.execute("CREATE TABLE PART(JPN VARCHAR(10) PRIMARY KEY, OWNER VARCHAR(20), PRICE DECIMAL(10, 5), SINCE DATE)");
            s.execute("INSERT INTO PART VALUES ('J1', 'O''Neil', 1.23456, DATE '2024-01-01'), ('J2', 'Ann', 2, DATE '2024-03-01')");
        }
    }

    @AfterEach
    void close() throws SQLException {
        connection.close();
    }

    @Test
    void calculationViewCallBecomesTheViewSqlWithTheValuesPutIn() throws SQLException {
        // placeholder names match whatever their case; a view may call another view
        try (PreparedStatement ps = connection.prepareStatement("SELECT JPN, PRICE FROM \"_SYS_BIC\".\"test.views/owner_parts\""
                + "('PLACEHOLDER' = ('$$owner$$', 'O''Neil'), 'PLACEHOLDER' = ('$$Factor$$', '2')) WHERE PRICE > ?")) {
            ps.setInt(1, 1);
            try (ResultSet rs = ps.executeQuery()) {
                assertTrue(rs.next());
                assertEquals("J1", rs.getString(1));
                assertEquals(0, new BigDecimal("2.46912").compareTo(rs.getBigDecimal(2)));
                assertFalse(rs.next());
            }
        }
    }

    @Test
    void roundCeilingContainsAndDaysBetweenRunOnAPlainStatement() throws SQLException {
        try (Statement s = connection.createStatement(); ResultSet rs = s.executeQuery("SELECT ROUND(PRICE * 1, 2, ROUND_CEILING),"
                + " DAYS_BETWEEN(SINCE, DATE '2024-03-02') FROM PART WHERE CONTAINS((JPN, OWNER), '%neil%', EXACT)")) {
            assertTrue(rs.next());
            assertEquals(new BigDecimal("1.24"), rs.getBigDecimal(1));
            assertEquals(61, rs.getInt(2));
            assertFalse(rs.next());
        }
    }

    @Test
    void updateFromJoinUpdatesTheJoinedRows() throws SQLException {
        try (Statement s = connection.createStatement()) {
            s.execute("CREATE TABLE MASTER(JPN VARCHAR(10), PRICE DECIMAL(10, 5))");
            s.execute("INSERT INTO MASTER VALUES ('J1', 9), ('J2', 8)");
        }
        try (PreparedStatement ps = connection.prepareStatement("update PART w set w.price=m.price "
                + "from PART w inner join MASTER m on m.jpn = w.jpn where w.owner = ?")) {
            ps.setString(1, "Ann");
            assertEquals(1, ps.executeUpdate());
        }
        try (Statement s = connection.createStatement(); ResultSet rs = s.executeQuery("SELECT PRICE FROM PART ORDER BY JPN")) {
            assertTrue(rs.next());
            assertEquals(0, new BigDecimal("1.23456").compareTo(rs.getBigDecimal(1)));
            assertTrue(rs.next());
            assertEquals(0, new BigDecimal(8).compareTo(rs.getBigDecimal(1)));
        }
    }
}
