/*
 * Single static helper: null maps to an empty string, and NO_WRAP keeps the Base64 output on one
 * line whatever the input length.
 */
package com.sobot.crm.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a password before it is sent in a request body (Base64 of its UTF-8 bytes).
 */
public class SobotEncryptionUtil {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
