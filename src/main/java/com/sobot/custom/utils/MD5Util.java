/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the lowercase hex form, or an empty string
 * for null input or any failure.
 */
package com.sobot.custom.utils;

import java.security.MessageDigest;

/**
 * Hex MD5 of a string.
 */
public class MD5Util {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff passes the byte as an int from 0 to 255, e.g. -1 becomes 255 and prints
                // as ff; %02x pads to two digits, so 16 bytes always give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
