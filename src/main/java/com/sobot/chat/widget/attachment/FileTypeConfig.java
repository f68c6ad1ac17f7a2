/*
 * Sorts file extensions into nine kind codes, 0 to 8, which ChatUtils.getFileIcon turns into
 * icons. Each kind owns a fixed list of lower-case extensions. getFileType checks these lists one
 * after another and returns the code of the first list that holds the extension.
 */
package com.sobot.chat.widget.attachment;

import java.util.Arrays;
import java.util.List;

/**
 * Kinds of attached files, told by their extension (as FileUtil.checkFileEndWith gives it).
 */
public class FileTypeConfig {
    /**
     * ChatUtils compares these codes by value, so each must stay distinct from the others.
     */
    public static final int MSGTYPE_FILE_DOC = 0;
    public static final int MSGTYPE_FILE_PPT = 1;
    public static final int MSGTYPE_FILE_XLS = 2;
    public static final int MSGTYPE_FILE_PDF = 3;
    public static final int MSGTYPE_FILE_MP3 = 4;
    public static final int MSGTYPE_FILE_MP4 = 5;
    public static final int MSGTYPE_FILE_RAR = 6;
    public static final int MSGTYPE_FILE_TXT = 7;
    public static final int MSGTYPE_FILE_OTHER = 8;

    private static final List<String> DOC = Arrays.asList("doc", "docx", "wps", "rtf");
    private static final List<String> PPT = Arrays.asList("ppt", "pptx", "pps", "key");
    private static final List<String> XLS = Arrays.asList("xls", "xlsx", "csv", "et");
    private static final List<String> PDF = Arrays.asList("pdf");
    /**
     * All audio formats share the MP3 code and all video formats the MP4 code, just as every
     * archive shares the RAR code. Each code names a group, not an exact format.
     */
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "amr", "aac", "m4a", "ogg", "flac");
    private static final List<String> VIDEO = Arrays.asList("mp4", "mov", "avi", "3gp", "mkv", "wmv", "flv", "m4v");
    private static final List<String> PACKAGE = Arrays.asList("rar", "zip", "7z", "tar", "gz", "apk");
    private static final List<String> TEXT = Arrays.asList("txt", "log", "md", "json", "xml");

    public static int getFileType(String fileEnd) {
        // Input is lower-cased here too, so "PDF" and "pdf" both give 3. A leading dot is not
        // stripped, so ".pdf" gives 8.
        String end = fileEnd == null ? "" : fileEnd.toLowerCase();
        // No extension appears in two lists, so the order of the checks does not change any
        // result.
        if (DOC.contains(end)) {
            return MSGTYPE_FILE_DOC;
        } else if (PPT.contains(end)) {
            return MSGTYPE_FILE_PPT;
        } else if (XLS.contains(end)) {
            return MSGTYPE_FILE_XLS;
        } else if (PDF.contains(end)) {
            return MSGTYPE_FILE_PDF;
        } else if (AUDIO.contains(end)) {
            return MSGTYPE_FILE_MP3;
        } else if (VIDEO.contains(end)) {
            return MSGTYPE_FILE_MP4;
        } else if (PACKAGE.contains(end)) {
            return MSGTYPE_FILE_RAR;
        } else if (TEXT.contains(end)) {
            return MSGTYPE_FILE_TXT;
        }
        // Null, "" and any unlisted extension, such as "png", end here with 8.
        return MSGTYPE_FILE_OTHER;
    }
}
