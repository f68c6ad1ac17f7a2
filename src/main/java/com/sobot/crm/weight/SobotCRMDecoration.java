/*
 * Reserves a strip of dividerHeight pixels under every row and paints it with one Paint, so
 * spacing and colour are set in one place through chained setters that return this.
 */
package com.sobot.crm.weight;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A coloured gap between the rows of a list.
 */
public class SobotCRMDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private int dividerHeight = 1;

    public SobotCRMDecoration setColor(int color) {
        paint.setColor(color);
        return this;
    }

    public SobotCRMDecoration setDividerHeight(int height) {
        this.dividerHeight = height;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets this bottom offset, the last one included; with height 3 each row takes
        // 3 extra pixels below it.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip starts at the child's bottom and spans the list's width inside its left
            // and right padding, so it fills exactly the offset reserved above.
            int top = child.getBottom();
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }
}
