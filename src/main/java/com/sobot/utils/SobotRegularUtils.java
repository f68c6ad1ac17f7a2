/*
 * Checks a whole string against a simple email pattern.
 */
package com.sobot.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class SobotRegularUtils {
    /**
     * Requires a final label of two or more letters, so a domain without a dot or with a
     * one-letter ending fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
