/*
 * Maps a file kind code from FileTypeConfig to the drawable resource shown as that file's icon.
 */
package com.sobot.chat.utils;

import android.content.Context;

import com.sobot.chat.R;
import com.sobot.chat.widget.attachment.FileTypeConfig;

/**
 * Icons of attached files.
 */
public class ChatUtils {

    /** The icon drawable of a file kind from FileTypeConfig. */
    public static int getFileIcon(Context context, int fileType) {
        // The context is not used, and the result depends only on fileType. For example, "docx"
        // gives code 0 in FileTypeConfig.getFileType, which picks the doc icon here.
        switch (fileType) {
            case FileTypeConfig.MSGTYPE_FILE_DOC:
                return R.drawable.sobot_icon_file_doc;
            case FileTypeConfig.MSGTYPE_FILE_PPT:
                return R.drawable.sobot_icon_file_ppt;
            case FileTypeConfig.MSGTYPE_FILE_XLS:
                return R.drawable.sobot_icon_file_xls;
            case FileTypeConfig.MSGTYPE_FILE_PDF:
                return R.drawable.sobot_icon_file_pdf;
            case FileTypeConfig.MSGTYPE_FILE_MP3:
                return R.drawable.sobot_icon_file_mp3;
            case FileTypeConfig.MSGTYPE_FILE_MP4:
                return R.drawable.sobot_icon_file_mp4;
            case FileTypeConfig.MSGTYPE_FILE_RAR:
                return R.drawable.sobot_icon_file_rar;
            case FileTypeConfig.MSGTYPE_FILE_TXT:
                return R.drawable.sobot_icon_file_txt;
            // MSGTYPE_FILE_OTHER (8), and any code outside FileTypeConfig's constants, land here
            // and get the unknown-file icon.
            default:
                return R.drawable.sobot_icon_file_unknow;
        }
    }
}
