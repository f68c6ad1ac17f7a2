/*
 * Treats a press that lasts longer than the system long-press timeout as a long click, detected
 * while the layout intercepts touches bound for its children. A down stamps the time; on up, if
 * the elapsed time exceeds the timeout, the up is intercepted and the optional listener decides
 * the return value.
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class PowerLinearLayout extends LinearLayout {

    private long mLastTouchTime;
    /**
     * Read once from ViewConfiguration at construction and compared in milliseconds against the
     * gap between down and up.
     */
    private int mLongPressTimeout;
    private OnPowerLongClickListener mPowerLongClickListener;

    public PowerLinearLayout(Context context) {
        this(context, null);
    }

    public PowerLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PowerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLastTouchTime = 0L;
        mLongPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mLastTouchTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            long currentTime = System.currentTimeMillis();
            // With a 500 ms timeout, a down at 1000 and an up at 1600 gives 600 > 500, so the up
            // is taken from the children; a gap of exactly 500 still falls through to the default
            // handling.
            if (currentTime - mLastTouchTime > mLongPressTimeout) {
                if (mPowerLongClickListener != null) {
                    return mPowerLongClickListener.onLongClick(this);
                }
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setOnPowerLongClickListener(OnPowerLongClickListener powerLongClickListener) {
        this.mPowerLongClickListener = powerLongClickListener;
    }

    public interface OnPowerLongClickListener {
        boolean onLongClick(View v);
    }
}
