/*
 * Small string helpers in which null and whitespace-only text count as empty, plus a fixed
 * two-decimal money format.
 */
package com.sobot.chat.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Null-safe string checks and the amount format of goods cards.
 */
public class StringUtils {

    public static boolean isEmpty(Object str) {
        // Works on any object through toString(), so "  " counts as empty while "0" and the number
        // 0 do not.
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isNoEmpty(Object str) {
        return !isEmpty(str);
    }

    /** The text itself, or "" for null. */
    public static String checkStringIsNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * An amount as money text with two decimal places ("12.5" gives "12.50"); text that is no
     * number is returned unchanged.
     */
    public static String getMoney(String money) {
        if (isEmpty(money)) {
            return "";
        }
        try {
            // BigDecimal keeps the digits exact before rounding half-up. "2.345" gives "2.35", and
            // "1e3" gives "1000.00" because toPlainString avoids scientific notation.
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            // Returned as given, without trimming.
            return money;
        }
    }
}
