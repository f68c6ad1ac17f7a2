/*
 * Decodes HTML entities in plain text by running it through Android's HTML parser, while keeping
 * the text's own angle brackets and line breaks.
 */
package com.sobot.custom.utils;

import android.text.Html;

/**
 * Turns HTML entities (&amp;, &lt;, &#39; ...) back into the characters they stand for.
 */
public class HtmlUnescaper {

    private HtmlUnescaper() {
    }

    public static String unescapeHtml4(String text) {
        // Text without '&' holds no entity, so it is returned untouched and the parse is skipped.
        if (text == null || text.indexOf('&') < 0) {
            return text;
        }
        // Escape markup first so only the entities are interpreted.
        String safe = text.replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
        // The parser turns the added <br> back into newlines and the escaped brackets back into <
        // and >.
        return Html.fromHtml(safe).toString();
    }
}
