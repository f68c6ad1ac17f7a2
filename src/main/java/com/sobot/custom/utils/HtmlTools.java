/*
 * Renders HTML strings into TextViews with clickable links, and pulls the first image address out
 * of HTML. One shared instance holds the application context for colour lookups; the static
 * helpers need no instance.
 */
package com.sobot.custom.utils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows HTML text (links clickable, in a link colour) and reads image addresses out of HTML.
 */
public class HtmlTools {
    /**
     * Captures the src value of the first img tag, quoted or not, stopping at a quote, whitespace
     * or '>'; e.g. <IMG class=x src='a.png'> gives a.png.
     */
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src\\s*=\\s*['\"]?([^'\"\\s>]+)", Pattern.CASE_INSENSITIVE);
    private static HtmlTools instance;
    private final Context context;

    public HtmlTools(Context context) {
        // Only the application context is kept, so the shared instance does not hold on to a
        // screen.
        this.context = context.getApplicationContext();
    }

    public static HtmlTools getInstance(Context context) {
        // The first caller's context creates the shared instance; contexts passed later are
        // ignored.
        if (instance == null) {
            instance = new HtmlTools(context);
        }
        return instance;
    }

    /** Renders html into the view; links use the colour resource linkColor. */
    public void setRichText(TextView textView, String html, int linkColor) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(html)) {
            textView.setText("");
            return;
        }
        // Newlines become <br/> because HTML parsing treats a raw newline as plain whitespace and
        // would join the lines.
        String text = html.replace("\n", "<br/>");
        Spanned spanned = Html.fromHtml(text);
        textView.setText(spanned);
        // Zero means no link colour is set; if the resource lookup throws, the number is used as a
        // colour value itself.
        if (linkColor != 0) {
            try {
                textView.setLinkTextColor(context.getResources().getColor(linkColor));
            } catch (Exception e) {
                textView.setLinkTextColor(linkColor);
            }
        }
        // LinkMovementMethod makes the link spans respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Whether the text holds a web address. */
    public static boolean isHasPatterns(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return Patterns.WEB_URL.matcher(text).find();
    }

    /** The first image address in the html, or the html itself when it has none. */
    public static String fetchImagePathFromHtml(String html) {
        // Null or empty input comes back unchanged.
        if (TextUtils.isEmpty(html)) {
            return html;
        }
        Matcher m = IMG_SRC.matcher(html);
        if (m.find()) {
            return m.group(1);
        }
        return html;
    }
}
