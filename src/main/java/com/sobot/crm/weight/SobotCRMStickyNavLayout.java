/*
 * Scrolls the whole vertical layout, not its children, to slide a header out of view. Touch
 * handling turns finger movement into scrollBy calls, scrollTo keeps the scroll between 0 and the
 * header's height, and onScrollChanged reports each change to one listener. onMeasure makes the
 * pager as tall as the layout minus the tab strip, so once the header is gone the tabs and pager
 * exactly fill the view. The three views are looked up by id after inflation, and any of them may
 * be missing.
 */
package com.sobot.crm.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sobot.crm.R;

/**
 * A header (id_stickynavlayout_topview) above tabs (id_stickynavlayout_indicator) and pages
 * (id_stickynavlayout_viewpager): dragging up scrolls the header away until the tabs stick at the
 * top; listeners hear the scroll and how far (0..1) the header has gone.
 */
public class SobotCRMStickyNavLayout extends LinearLayout {

    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);

        void onScrollChangeByPercent(View v, float percent);
    }

    private View topView;
    private View indicator;
    private View viewPager;
    private int topHeight;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;
    private OnScrollChangeListener listener;

    public SobotCRMStickyNavLayout(Context context) {
        this(context, null);
    }

    public SobotCRMStickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Movement shorter than this many pixels counts as a tap, not a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(R.id.id_stickynavlayout_topview);
        indicator = findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = findViewById(R.id.id_stickynavlayout_viewpager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (viewPager != null) {
            // Example: a layout 1000 px tall with a 100 px tab strip gives a 900 px pager; the
            // children then total header plus 1000, overflowing by exactly the header height,
            // which is the room scrolling uses.
            int indicatorHeight = indicator != null ? indicator.getMeasuredHeight() : 0;
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            int height = getMeasuredHeight() - indicatorHeight;
            if (height > 0 && params.height != height) {
                params.height = height;
                // The first pass only supplied measured heights, so a second pass is needed for
                // the new pager height to take effect; the equality check stops later passes from
                // measuring twice.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        // Read after the final pass; it is both the scroll limit in scrollTo and the base of the
        // percentage.
        topHeight = topView != null ? topView.getMeasuredHeight() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // A finger moving up (dy < 0) is taken while any header still shows. A finger
                // moving down is taken only when the layout is scrolled and the touch lies over
                // the visible header plus touchSlop: with header 300 and scrollY 100, 200 px of
                // header show, so a downward drag at y 150 moves the layout while one at y 400
                // stays with the pager. lastY still holds the press point here, so dy is the
                // distance since the press.
                if (Math.abs(dy) > touchSlop && ((dy < 0 && getScrollY() < topHeight) || (dy > 0 && getScrollY() > 0 && ev.getY() < topHeight - getScrollY() + touchSlop))) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Claiming the down event keeps the following moves coming here when no child
                // consumed the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                lastY = event.getY();
                // Content follows the finger: moving up 20 px gives dy -20 and scrolls by +20;
                // scrollBy goes through scrollTo, which applies the limits.
                scrollBy(0, (int) -dy);
                return true;
            default:
                dragging = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every request, including those from scrollBy, is clamped to 0..topHeight.
        if (y < 0) {
            y = 0;
        }
        if (y > topHeight) {
            y = topHeight;
        }
        // Skipping an unchanged value spares the listener calls that would report no movement.
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChange(this, l, t, oldl, oldt);
            // Percent is t over topHeight, so 150 of 300 gives 0.5; with no header height it is 0
            // rather than a division by zero.
            listener.onScrollChangeByPercent(this, topHeight == 0 ? 0f : t * 1f / topHeight);
        }
    }
}
