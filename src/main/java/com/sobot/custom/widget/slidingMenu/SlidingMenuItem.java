/*
 * Adds nothing to LinearLayout beyond its two constructors, so its layout and children behave
 * exactly like a LinearLayout's; only its type sets it apart.
 */
package com.sobot.custom.widget.slidingMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One button of a row's swipe menu (for example "end chat", "summary"); SlidingMenu sizes the
 * visible ones and hides them behind the row until it is swiped.
 */
public class SlidingMenuItem extends LinearLayout {

    public SlidingMenuItem(Context context) {
        super(context);
    }

    public SlidingMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
