/*
 * A LinearLayout whose one-argument constructor delegates to the two-argument one, which always
 * sets vertical orientation so children stack top to bottom.
 */
package com.sobot.widget.ui.calenderview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The vertical container a {@link CalendarView} and the content below it sit in. */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
