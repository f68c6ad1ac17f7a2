/* Stand-in for anet.channel.util.StringUtils (part of a vendor network SDK bundled with push; not served). */
package anet.channel.util;

public class StringUtils {

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
