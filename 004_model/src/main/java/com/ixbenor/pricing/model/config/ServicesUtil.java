package com.ixbenor.pricing.model.config;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class ServicesUtil {

    private static final int PAGE_SIZE = 100;

    private ServicesUtil() {
    }

    public static boolean isEmpty(Object o) {
        return o == null;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static Date convertStringToDate(String date) {
        return convertStringToDate(date, new SimpleDateFormat("yyyy-MM-dd"));
    }

    public static Date convertStringToDate(String date, SimpleDateFormat format) {
        if (isEmpty(date)) {
            return null;
        }
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date addMonth(Date date, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    public static Date convertDate(Date date) {
        return date;
    }

    public static LocalDateTime convertDateToLocalDateTime(Date date) {
        return date == null ? null : LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }

    public static PaginationHelperDto getIndexByPage(Integer page) {
        PaginationHelperDto dto = new PaginationHelperDto();
        if (page != null) {
            dto.setStartIndex((page - 1) * PAGE_SIZE);
            dto.setBatchSize(PAGE_SIZE);
        } else {
            dto.setStartIndex(-1);
            dto.setBatchSize(0);
        }
        return dto;
    }

    public static String getBasicAuth(String user, String password) {
        return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
    }
}
