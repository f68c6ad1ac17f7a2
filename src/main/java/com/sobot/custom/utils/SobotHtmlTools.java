/*
 * Subclass of HtmlTools with its own shared instance, kept apart from the one
 * HtmlTools.getInstance returns.
 */
package com.sobot.custom.utils;

import android.content.Context;

/**
 * HTML text for the consent screen (same rendering as HtmlTools).
 */
public class SobotHtmlTools extends HtmlTools {
    private static SobotHtmlTools instance;

    private SobotHtmlTools(Context context) {
        super(context);
    }

    /**
     * This static method hides the parent's, so HtmlTools.getInstance never returns this subclass;
     * the first caller's context creates the instance.
     */
    public static SobotHtmlTools getInstance(Context context) {
        if (instance == null) {
            instance = new SobotHtmlTools(context);
        }
        return instance;
    }
}
