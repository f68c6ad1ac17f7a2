/*
 * Detects pulls from raw touch positions: on ACTION_UP or ACTION_CANCEL it compares the finger's
 * vertical travel since ACTION_DOWN with an enlarged slop and, if the list is at the matching end,
 * calls pullRefresh or pullLoadMore. Those set mRefreshing or mLoading before calling the
 * listener, and the flag blocks repeat calls until the matching stop method clears it. Every touch
 * event is still passed to ListView, so ordinary scrolling is unchanged.
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView with pull-down refresh at the top and pull-up load-more at the bottom. A pull past the
 * touch slop while the list sits at that end calls the listener; the caller ends the state with
 * stopRefresh / stopLoadMore.
 */
public class XListView extends ListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;
    /**
     * Public, so it can also be changed without setPullRefreshEnable; pullRefresh reads it either
     * way.
     */
    public boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mRefreshing;
    private boolean mLoading;
    /**
     * Only stored and returned here; this class never displays it.
     */
    private String mRefreshTime;
    /**
     * -1 means no ACTION_DOWN has been recorded for the current gesture.
     */
    private float mDownY = -1;
    private final int mTouchSlop;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Four times the system slop, so a pull must travel well past the start of a scroll; for
        // example, a slop of 8px needs 32px.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        // The pull-down header is the list's first position, so rows start at position 1.
        addHeaderView(new View(context), null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
    }

    public void setRefreshTime(String time) {
        mRefreshTime = time;
    }

    public String getRefreshTime() {
        return mRefreshTime;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the list as refreshing without asking the listener. */
    public void startRefresh() {
        mRefreshing = true;
    }

    public void stopRefresh() {
        mRefreshing = false;
    }

    /** Shows the list as loading more without asking the listener. */
    public void startLoadMore() {
        mLoading = true;
    }

    public void stopLoadMore() {
        mLoading = false;
    }

    /** Asks the listener for a refresh, as a pull at the top does. */
    public void pullRefresh() {
        // The flag is set before the call, so a second gesture, or a listener that calls back in,
        // cannot start a second refresh.
        if (mEnablePullRefresh && !mRefreshing && mListener != null) {
            mRefreshing = true;
            mListener.onRefresh();
        }
    }

    /** Asks the listener for more rows, as a pull at the bottom does. */
    public void pullLoadMore() {
        // Same guard as pullRefresh, but it uses mLoading, so a refresh and a load-more can run at
        // the same time.
        if (mEnablePullLoad && !mLoading && mListener != null) {
            mLoading = true;
            mListener.onLoadMore();
        }
    }

    private boolean atTop() {
        // An empty list counts as both at the top and at the bottom, so either pull works on it.
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
    }

    private boolean atBottom() {
        // At the bottom means the last adapter position, footers included, is visible and its
        // bottom lies inside the bottom padding.
        return getChildCount() == 0 || (getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used so the reference does not move when the list scrolls during
                // the drag.
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDownY >= 0) {
                    float dy = ev.getRawY() - mDownY;
                    // Downward travel past the slop at the top refreshes and upward travel at the
                    // bottom loads more; the else makes sure only one fires per gesture.
                    if (dy > mTouchSlop && atTop()) {
                        pullRefresh();
                    } else if (-dy > mTouchSlop && atBottom()) {
                        pullLoadMore();
                    }
                }
                // Cleared so an UP without a new DOWN cannot reuse an old starting point.
                mDownY = -1;
                break;
            default:
                break;
        }
        // The result always comes from ListView, so the pull check never consumes a touch.
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        super.setOnScrollListener(l);
    }
}
