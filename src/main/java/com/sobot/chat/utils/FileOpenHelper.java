/*
 * Turns a file the app owns into a content Uri through androidx FileProvider, so that the Uri can
 * be handed to other apps.
 */
package com.sobot.chat.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Content addresses for the app's own files, so another app (the camera) may write or read them.
 * The provider is declared in the manifest with the authority package + ".sobot_fileprovider".
 */
public class FileOpenHelper {

    public static Uri getUri(Context context, File file) {
        // FileProvider throws IllegalArgumentException for a file outside the paths the provider
        // shares, so the file must sit in one of those folders.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".sobot_fileprovider", file);
    }
}
