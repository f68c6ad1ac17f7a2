/*
 * Keeps one process-wide instance of the parent HTML helper.
 */
package com.sobot.chat.utils;

import android.content.Context;

/**
 * The chat pieces' name for the app's HTML text helper (com.sobot.custom.utils.HtmlTools), which
 * does the work.
 */
public class HtmlTools extends com.sobot.custom.utils.HtmlTools {
    private static HtmlTools instance;

    private HtmlTools(Context context) {
        super(context);
    }

    public static HtmlTools getInstance(Context context) {
        // The instance is built on the first call and keeps that call's context. Contexts passed
        // on later calls are ignored.
        if (instance == null) {
            instance = new HtmlTools(context);
        }
        return instance;
    }
}
