/*
 * Wraps the pager's intercept check in a catch for IllegalArgumentException and answers false when
 * it is thrown, so the pager does not take the event and the child view keeps handling the touch.
 * Every other outcome is the pager's own.
 */
package com.sobot.custom.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager of zoomable pictures: a zoom gesture that ends outside the pager's touch range is
 * ignored instead of crashing.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
