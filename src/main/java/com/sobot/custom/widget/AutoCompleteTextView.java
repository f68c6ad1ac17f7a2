/*
 * Account input whose suggestion list opens without any typed text.
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * The account field: offers the remembered accounts as soon as it is tapped or focused
 * (threshold 0, so the list also opens while empty).
 */
public class AutoCompleteTextView extends AppCompatAutoCompleteTextView {

    public AutoCompleteTextView(Context context) {
        super(context);
        setThreshold(0);
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(0);
    }

    public AutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setThreshold(0);
    }

    /**
     * Returning true lets filtering, and with it the drop-down, start at any text length including
     * empty, whatever threshold is set.
     */
    @Override
    public boolean enoughToFilter() {
        return true;
    }
}
