/*
 * Formats a byte count in the largest unit it reaches, stepping by powers of 1024 and keeping two
 * decimals above plain bytes.
 */
package com.sobot.custom.utils;

import java.text.DecimalFormat;

/**
 * File sizes in bytes shown as B / KB / MB / GB.
 */
public class SobotFileSizeUtil {

    private SobotFileSizeUtil() {
    }

    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.00");
        // Zero and negative sizes both read "0B".
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            // e.g. 1536 gives 1.5, which "#.00" formats as "1.50KB"; 1000 stays "1000B".
            return df.format(size / 1024d) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576d) + "MB";
        }
        return df.format(size / 1073741824d) + "GB";
    }

    /** The same for a size given as text; text that is not a number is shown as it is. */
    public static String FormetFileSize(String size) {
        try {
            // Surrounding spaces are trimmed, so " 2048 " gives "2.00KB"; null throws inside the
            // try and yields "".
            return FormetFileSize(Long.parseLong(size.trim()));
        } catch (Exception e) {
            return size == null ? "" : size;
        }
    }
}
