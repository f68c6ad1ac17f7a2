/*
 * Subclass of the Google flexbox library's FlexboxLayout with the same three constructors, so
 * layouts can name this package; it adds no behaviour of its own.
 */
package com.sobot.callbase.widget.flexbox;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The call center's flex-wrap container (the served flexbox layout).
 */
public class FlexboxLayout extends com.google.android.flexbox.FlexboxLayout {

    public FlexboxLayout(Context context) {
        super(context);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
