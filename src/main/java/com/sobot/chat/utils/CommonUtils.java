/*
 * Percent-encodes an address one character at a time. Printable ASCII is left as is, and each
 * non-ASCII character or surrogate pair goes through URLEncoder.
 */
package com.sobot.chat.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Makes an address loadable: characters outside ASCII and spaces are percent-encoded (UTF-8),
 * the address's own structure (scheme, slashes, query) is kept.
 */
public class CommonUtils {

    public static String encode(String url) {
        if (url == null || url.length() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            // Spaces become %20 here rather than the '+' that URLEncoder would give.
            if (c == ' ') {
                sb.append("%20");
            } else if (c > 0x7f) {
                int end = i + 1;
                // A character above U+FFFF spans two chars. Both go to the encoder together, so it
                // sees one code point and writes its four UTF-8 bytes.
                if (Character.isHighSurrogate(c) && end < url.length()) {
                    end++;
                }
                try {
                    sb.append(URLEncoder.encode(url.substring(i, end), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(url, i, end);
                }
                // Skips past the chars already encoded, and the loop's i++ then lands on the next
                // one. For example, 'é' at i=3 gives end=4, and i is set back to 3.
                i = end - 1;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
