/*
 * Strips the query, then the fragment, then everything up to the last slash:
 * "a/b/report.pdf?v=1#p2" gives "report.pdf", and a path ending in a slash gives an empty name.
 */
package com.sobot.workorder.utils;

/**
 * File helpers of the ticket module.
 */
public class SobotFileUtils {

    /** The file name at the end of a path or address, without its query or fragment ("" when none). */
    public static String getFileName(String pathOrUrl) {
        if (pathOrUrl == null) {
            return "";
        }
        String s = pathOrUrl;
        int cut = s.indexOf('?');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        cut = s.indexOf('#');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        int slash = s.lastIndexOf('/');
        return slash >= 0 ? s.substring(slash + 1) : s;
    }
}
