/*
 * Takes the lower-case extension from a file name or address so that file kinds can be told apart.
 */
package com.sobot.chat.camera.util;

/**
 * File name helpers.
 */
public class FileUtil {

    /**
     * The extension of a file name or address in lower case, without the dot; a query or fragment
     * after the name is ignored. "" when there is none.
     */
    public static String checkFileEndWith(String path) {
        if (path == null) {
            return "";
        }
        String name = path;
        // The query is cut before the fragment, so "a.pdf?x#y" first loses "?x#y" and the '#'
        // search then finds nothing more.
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        // Only the last path segment counts, so a dot in a folder name ("dir.v2/readme") gives ""
        // rather than "v2/readme".
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // A trailing dot ("file.") gives "" instead of an empty substring, while a leading dot
        // (".gitignore") still gives "gitignore".
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase();
    }
}
