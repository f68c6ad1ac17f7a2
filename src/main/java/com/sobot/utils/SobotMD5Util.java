/*
 * Hashes text as UTF-8 with MD5 and returns the digest as hex, or an empty string for null input.
 */
package com.sobot.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5，32 位小写十六进制
 */
public class SobotMD5Util {

    public static String encode(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives its high nibble then its low nibble, each as a lowercase digit,
                // so a byte of 0x0A becomes 0a and the result always has 32 characters.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
