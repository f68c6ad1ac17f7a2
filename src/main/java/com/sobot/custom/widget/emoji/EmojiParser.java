/*
 * Returns the input box content with leading and trailing whitespace removed. A null Editable
 * gives an empty string, and so does all-blank text.
 */
package com.sobot.custom.widget.emoji;

import android.content.Context;
import android.text.Editable;

/**
 * Turns the input box content into the text that is sent. Emoji are entered as Unicode
 * characters, so the text goes out as typed, without surrounding blanks.
 */
public class EmojiParser {

    private EmojiParser() {
    }

    public static String getSendText(Editable text, Context context) {
        if (text == null) {
            return "";
        }
        return text.toString().trim();
    }
}
