/*
 * Builds a two-TextView row in code: leftText holds the label, from the left_text attribute or
 * setLeftText, and midText takes the remaining width, aligned to the end. midText shows either the
 * chosen text or the default from setDefaultStr, and getTextByTrim tells the two apart by
 * comparing against the default. value is a separate string stored alongside and is never tied to
 * what is shown.
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.custom.R;

/**
 * A form row: a label on the left and the chosen text beside it. The row also carries a value
 * (an id for the chosen text; "-1" while nothing is chosen) and a default text shown until then.
 */
public class SettingItemView extends LinearLayout {

    private final TextView leftText;
    private final TextView midText;
    /**
     * "-1" marks that no value has been set; setValue never changes the shown text.
     */
    private String value = "-1";
    private String defaultStr = "";

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftText = new TextView(context);
        midText = new TextView(context);
        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 gives midText all the space left after the label.
        addView(midText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        midText.setGravity(Gravity.END);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
            leftText.setText(a.getString(R.styleable.SettingItemView_left_text));
            // The TypedArray must be recycled once its values have been read.
            a.recycle();
        }
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    /** Shows the chosen text. */
    public void setText(String text) {
        midText.setText(text);
    }

    public String getText() {
        return midText.getText().toString();
    }

    /** The shown text, trimmed; empty while only the default text shows. */
    public String getTextByTrim() {
        String text = midText.getText().toString().trim();
        // Both sides are trimmed before comparing, so a chosen text equal to the default also
        // reads as empty; for example, default " Select " with "Select" shown returns "".
        return text.equals(defaultStr.trim()) ? "" : text;
    }

    public void setDefaultStr(String defaultStr) {
        this.defaultStr = defaultStr == null ? "" : defaultStr;
        // The default only fills an empty row; a row already showing a chosen text keeps it.
        if (TextUtils.isEmpty(midText.getText())) {
            midText.setText(this.defaultStr);
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // Null is stored as given, unlike setDefaultStr, which turns null into "".
        this.value = value;
    }
}
