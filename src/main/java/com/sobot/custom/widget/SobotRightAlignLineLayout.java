/*
 * Measures and lays out children in rows that fill from the right edge. Both passes use the same
 * break rule: a visible child starts a new row if it would overflow the width of a non-empty row,
 * or if its type tag differs from the previous child's. onMeasure adds up the row heights to size
 * the view, and onLayout repeats the walk on the measured sizes to place each row right-aligned,
 * so the two rules must stay in step.
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, right-aligned, wrapping when a row is full. A child's type
 * (setChildType) groups the buttons: a new type starts a new row.
 */
public class SobotRightAlignLineLayout extends ViewGroup {

    /**
     * Tag key under which setChildType stores the Integer type that typeOf reads back.
     */
    private static final int TAG_TYPE = com.sobot.custom.R.id.sobot_right_align_child_type;

    public SobotRightAlignLineLayout(Context context) {
        this(context, null);
    }

    public SobotRightAlignLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Records the button kind of a child (0, 1, 2) for the row breaking. */
    public static void setChildType(View view, int type) {
        view.setTag(TAG_TYPE, type);
    }

    private static int typeOf(View v) {
        Object t = v.getTag(TAG_TYPE);
        // Untagged children, or tags that are not Integers, count as type 0.
        return t instanceof Integer ? (Integer) t : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width always takes the offered size, whatever the spec mode.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int lineWidth = 0, lineHeight = 0, height = 0, lastType = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() == GONE) continue;
            measureChild(c, widthMeasureSpec, heightMeasureSpec);
            // For example, width 300 and children of one type 120, 120 and 100: 120 + 120 fits,
            // and 240 + 100 > 300 starts a second row. A child wider than the view still gets a
            // row, since an empty row never breaks on width.
            boolean newRow = (lineWidth + c.getMeasuredWidth() > maxWidth && lineWidth > 0) || (lastType >= 0 && typeOf(c) != lastType);
            if (newRow) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += c.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, c.getMeasuredHeight());
            lastType = typeOf(c);
        }
        // Adds the last row, which is still open when the loop ends.
        height += lineHeight;
        setMeasuredDimension(maxWidth, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed relative to this view, so only the width r - l matters.
        int width = r - l;
        int y = 0, lastType = -1;
        int start = 0;
        while (start < getChildCount()) {
            int lineWidth = 0, lineHeight = 0, end = start;
            while (end < getChildCount()) {
                View c = getChildAt(end);
                if (c.getVisibility() != GONE) {
                    // end > start keeps the first child of each row from breaking on type; only
                    // later children can.
                    boolean newRow = (lineWidth + c.getMeasuredWidth() > width && lineWidth > 0) || (end > start && lastType >= 0 && typeOf(c) != lastType);
                    if (newRow) break;
                    lineWidth += c.getMeasuredWidth();
                    lineHeight = Math.max(lineHeight, c.getMeasuredHeight());
                    lastType = typeOf(c);
                }
                end++;
            }
            // Starting x at the width minus the row's width right-aligns the row; for a 240-wide
            // row in 300, x starts at 60.
            int x = width - lineWidth;
            for (int i = start; i < end; i++) {
                View c = getChildAt(i);
                if (c.getVisibility() == GONE) continue;
                c.layout(x, y, x + c.getMeasuredWidth(), y + c.getMeasuredHeight());
                x += c.getMeasuredWidth();
            }
            y += lineHeight;
            // Type continuity is checked only within a row, so each row starts with no previous
            // type.
            lastType = -1;
            // Always advances by at least one index, so the loop ends.
            start = end == start ? start + 1 : end;
        }
    }
}
