package com.ixbenor.pricing.stubs.hana;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** Part of the SAP HANA stand-in: rewrites the HANA constructs that H2 cannot run into SQL that it can. */
public final class HanaSql {

    private static final Pattern VIEW = Pattern.compile("\"_SYS_BIC\"\\s*\\.\\s*\"([^\"]+)\"\\s*\\(");
    private static final Pattern PLACEHOLDER = Pattern.compile(
            "'PLACEHOLDER'\\s*=\\s*\\(\\s*'\\$\\$(\\w+)\\$\\$'\\s*,\\s*('(?:[^']|'')*')\\s*\\)", Pattern.CASE_INSENSITIVE);
    private static final Pattern UPDATE_FROM = Pattern.compile("\\s*UPDATE\\s+(\\S+)\\s+(\\w+)\\s+SET\\s+(.+?)\\s+FROM\\s+"
            + "\\1\\s+\\2\\s+(?:INNER\\s+)?JOIN\\s+(\\S+)\\s+(\\w+)\\s+ON\\s+(.+?)(?:\\s+WHERE\\s+(.+?))?\\s*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern STAR_JOIN = Pattern.compile("\\(\\s*SELECT\\s+\\*\\s+FROM\\s+(\\w+)\\s+(\\w+)\\s+INNER\\s+JOIN\\s",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern NULL_COLUMN = Pattern.compile("(?<=,|SELECT)(\\s*)NULL(\\s+\\w+\\s*,)", Pattern.CASE_INSENSITIVE);
    private static final Map<String, String> VIEWS = new ConcurrentHashMap<>();

    private HanaSql() {
    }

    public static String rewrite(String sql) {
        String upper = sql.toUpperCase(Locale.ROOT);
        if (upper.contains("_SYS_BIC")) {
            sql = views(sql);
        }
        if (upper.contains("ROUND_")) {
            // ROUND(x, n, ROUND_CEILING) -> CAST(HANA_ROUND(x, n, 'CEILING') AS DECIMAL(38, n)): a bounded type, as
            // H2 cannot divide the unbounded NUMERIC that the function returns
            sql = calls(sql, "ROUND", a -> a.size() == 3 && a.get(2).toUpperCase(Locale.ROOT).matches("ROUND_[A-Z_]+")
                    ? "CAST(HANA_ROUND(" + a.get(0) + ", " + a.get(1) + ", '" + a.get(2).substring(6).toUpperCase(Locale.ROOT)
                            + "') AS DECIMAL(38, " + a.get(1).trim() + "))"
                    : null);
        }
        if (upper.contains("CONTAINS")) {
            // CONTAINS((c1, c2), '%v%', EXACT) -> (UPPER(c1) LIKE UPPER('%v%') OR UPPER(c2) LIKE UPPER('%v%'))
            sql = calls(sql, "CONTAINS", a -> {
                String cols = a.get(0).startsWith("(") ? a.get(0) : "(" + a.get(0) + ")";
                return args(cols, 0, close(cols, 0)).stream()
                        .map(c -> "UPPER(" + c + ") LIKE UPPER(" + a.get(1) + ")")
                        .collect(Collectors.joining(" OR ", "(", ")"));
            });
        }
        if (upper.contains("DAYS_BETWEEN")) {
            sql = calls(sql, "DAYS_BETWEEN", a -> "DATEDIFF(DAY, " + a.get(0) + ", " + a.get(1) + ")");
        }
        if (upper.contains("JOIN")) {
            // (SELECT * FROM t a INNER JOIN ..) -> (SELECT a.* FROM t a INNER JOIN ..): H2 refuses the join's duplicate
            // column names in a derived table; the first table's columns are kept
            sql = STAR_JOIN.matcher(sql).replaceAll("(SELECT $2.* FROM $1 $2 INNER JOIN ");
        }
        // SELECT .., NULL alias, .. -> CAST(NULL AS VARCHAR) alias: H2 gives a bare NULL column the type NULL, which
        // Hibernate cannot map
        sql = NULL_COLUMN.matcher(sql).replaceAll("$1CAST(NULL AS VARCHAR)$2");
        Matcher m = UPDATE_FROM.matcher(sql);
        if (upper.trim().startsWith("UPDATE") && upper.contains("JOIN") && m.matches()) {
            // UPDATE t w SET .. FROM t w JOIN s m ON c WHERE f -> MERGE INTO t w USING s m ON (c AND (f)) WHEN MATCHED THEN
            // UPDATE SET .. (parameters of the SET list would move behind those of ON and WHERE)
            sql = "MERGE INTO " + m.group(1) + " " + m.group(2) + " USING " + m.group(4) + " " + m.group(5) + " ON ("
                    + m.group(6) + (m.group(7) == null ? "" : " AND (" + m.group(7) + ")") + ") WHEN MATCHED THEN UPDATE SET "
                    + m.group(3);
        }
        return sql;
    }

    /** {@code "_SYS_BIC"."pkg/name"('PLACEHOLDER' = ('$$P$$', 'v'), ..)} -> the view's SQL file, values put in. */
    private static String views(String sql) {
        for (Matcher m = VIEW.matcher(sql); m.find(); m = VIEW.matcher(sql)) {
            int close = close(sql, m.end() - 1);
            String view = VIEWS.computeIfAbsent(m.group(1), HanaSql::load);
            Matcher p = PLACEHOLDER.matcher(sql.substring(m.end(), close));
            while (p.find()) {
                // not where quoted: '$$P$$' names a placeholder of a view that this view calls
                view = Pattern.compile("(?<!')" + Pattern.quote("$$" + p.group(1) + "$$"), Pattern.CASE_INSENSITIVE).matcher(view)
                        .replaceAll(Matcher.quoteReplacement(p.group(2)));
            }
            sql = sql.substring(0, m.start()) + "(" + rewrite(view) + "\n)" + sql.substring(close + 1);
        }
        return sql;
    }

    private static String load(String name) {
        try (InputStream in = HanaSql.class.getClassLoader().getResourceAsStream(name + ".sql")) {
            if (in == null) {
                throw new IllegalStateException("no calculation view " + name + ".sql on the classpath");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Replaces each call {@code name(args)} by what {@code f} makes of its arguments (null keeps the call). */
    private static String calls(String sql, String name, Function<List<String>, String> f) {
        List<Integer> starts = new ArrayList<>();
        Matcher m = Pattern.compile("\\b" + name + "\\s*\\(", Pattern.CASE_INSENSITIVE).matcher(sql);
        while (m.find()) {
            starts.add(m.start());
        }
        for (int i = starts.size() - 1; i >= 0; i--) {
            int open = sql.indexOf('(', starts.get(i));
            int close = close(sql, open);
            String call = f.apply(args(sql, open, close));
            if (call != null) {
                sql = sql.substring(0, starts.get(i)) + call + sql.substring(close + 1);
            }
        }
        return sql;
    }

    private static int close(String s, int open) {
        int depth = 0;
        for (int i = open; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'' || c == '"') {
                i = s.indexOf(c, i + 1);
                if (i < 0) {
                    break;
                }
            } else if (c == '(') {
                depth++;
            } else if (c == ')' && --depth == 0) {
                return i;
            }
        }
        throw new IllegalArgumentException("unbalanced parenthesis at " + open + " in " + s);
    }

    /** The top-level, comma-separated arguments between the parentheses at open and close. */
    private static List<String> args(String s, int open, int close) {
        List<String> args = new ArrayList<>();
        int depth = 0;
        int start = open + 1;
        for (int i = start; i < close; i++) {
            char c = s.charAt(i);
            if (c == '\'' || c == '"') {
                i = s.indexOf(c, i + 1);
            } else if (c == '(') {
                depth++;
            } else if (c == ')') {
                depth--;
            } else if (c == ',' && depth == 0) {
                args.add(s.substring(start, i).trim());
                start = i + 1;
            }
        }
        args.add(s.substring(start, close).trim());
        return args;
    }

    /** HANA's three-argument ROUND, e.g. mode CEILING for ROUND_CEILING. */
    public static BigDecimal round(BigDecimal value, int scale, String mode) {
        return value == null ? null : value.setScale(scale, RoundingMode.valueOf(mode));
    }
}
