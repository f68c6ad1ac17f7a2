/*
 * Small null-tolerant string checks.
 */
package com.sobot.utils;

/**
 * 字符串工具
 */
public class SobotStringUtils {

    /**
     * null、空串或只有空白时为空；其他对象按 toString() 判断
     */
    public static boolean isEmpty(Object str) {
        // Any object is judged by its text, so an Integer 0 is not empty but a string of spaces
        // is.
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isNoEmpty(Object str) {
        return !isEmpty(str);
    }

    /**
     * null 返回 ""，否则原样返回
     */
    public static String checkStringIsNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * 是否全部由数字组成（可带一个前导负号）
     */
    public static boolean isNumber(String str) {
        if (isEmpty(str)) {
            return false;
        }
        // The string is trimmed first: -12 and " 7 " pass, +3 fails. Length is not limited, so a
        // passing string may not fit in an int.
        return str.trim().matches("-?\\d+");
    }
}
