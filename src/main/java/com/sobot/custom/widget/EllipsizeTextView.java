/*
 * Text view that cuts long text with a trailing ellipsis while remembering the full string
 * separately.
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text ending in "…" when cut; it keeps the full text it stands for (getRealText),
 * which is what a tap hands on.
 */
public class EllipsizeTextView extends AppCompatTextView {

    private String realText;

    public EllipsizeTextView(Context context) {
        this(context, null);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
    }

    public void setRealText(String realText) {
        this.realText = realText;
    }

    public String getRealText() {
        // Before setRealText is called, or after it is given null, the displayed text is returned
        // instead.
        return realText != null ? realText : getText().toString();
    }
}
