package com.ixbenor.pricing.stubs.hana;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stands in for SAP HANA: a JDBC driver for URLs {@code jdbc:hana-h2:<rest of an H2 URL>} that opens H2 (Regular
 * mode) and hands every statement through {@link HanaSql#rewrite} first, so the program's HANA SQL runs on H2.
 */
public class HanaH2Driver implements Driver {

    static final String PREFIX = "jdbc:hana-h2:";

    private final Driver h2 = new org.h2.Driver();

    static {
        try {
            DriverManager.registerDriver(new HanaH2Driver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Connection connection = h2.connect("jdbc:h2:" + url.substring(PREFIX.length()), info);
        try (Statement s = connection.createStatement()) {
            // Unlike the HANA driver, every connection here is an H2 one. The alias lets the
            // HANA_ROUND calls that HanaSql.rewrite writes resolve to HanaSql.round. IF NOT EXISTS
            // lets later connections run the statement again.
            s.execute("CREATE ALIAS IF NOT EXISTS HANA_ROUND FOR \"" + HanaSql.class.getName() + ".round\"");
        }
        return proxy(Connection.class, connection);
    }

    /** Rewrites the SQL argument of prepareStatement / prepareCall and of a plain Statement's execute* / addBatch. */
    private static <T> T proxy(Class<T> type, Object target) {
        return type.cast(Proxy.newProxyInstance(HanaH2Driver.class.getClassLoader(), new Class<?>[] {type},
                (p, method, args) -> {
                    String name = method.getName();
                    if (args != null && args.length > 0 && args[0] instanceof String && (name.startsWith("prepare")
                            || name.startsWith("execute") || name.equals("addBatch") || name.equals("nativeSQL"))) {
                        args[0] = HanaSql.rewrite((String) args[0]);
                    }
                    Object result = invoke(method, target, args);
                    return name.equals("createStatement") ? proxy(Statement.class, result) : result;
                }));
    }

    private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
