/*
 * Formats and parses dates with SimpleDateFormat in the default locale and time zone, using the
 * pattern constants below.
 */
package com.sobot.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class SobotDateUtil {
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT2 = "yyyy-MM-dd";
    public static final String DATE_FORMAT3 = "yyyy-MM-dd HH:mm";

    /**
     * 毫秒时间戳按 pattern 格式化
     */
    public static String toDate(long time, String pattern) {
        // A new format is made per call, so nothing is shared between threads.
        return toDate(time, new SimpleDateFormat(pattern, Locale.getDefault()));
    }

    public static String toDate(long time, SimpleDateFormat format) {
        // The caller's format is used as is; SimpleDateFormat is not thread-safe, so a shared
        // instance needs the caller's own guarding.
        return format.format(new Date(time));
    }

    /**
     * 按 pattern 解析，解析不了返回 null
     */
    public static Date parse(String str, String pattern) {
        try {
            // Only a ParseException is turned into null.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 当前时间，DATE_FORMAT 格式
     */
    public static String getCurrentTime() {
        return toDate(System.currentTimeMillis(), DATE_FORMAT);
    }
}
