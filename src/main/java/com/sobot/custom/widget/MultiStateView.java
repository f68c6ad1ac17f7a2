/*
 * A FrameLayout that keeps at most four tracked children and shows exactly one of them, chosen by
 * mViewState. The constructor inflates the loading, empty and error layouts named in the msv_*
 * attributes and adds them. Every addView path ends in the overridden three-argument addView,
 * which claims the first other child as content and then reapplies visibility. onFinishInflate
 * applies the state read from msv_viewState, which defaults to content.
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.sobot.custom.R;

/**
 * Frame that shows one of four states: its content (the child declared in the layout), or a
 * loading, empty or error view inflated from the msv_* layout attributes.
 */
public class MultiStateView extends FrameLayout {

    /**
     * UNKNOWN matches no view, so while it holds every tracked child is hidden.
     */
    public static final int VIEW_STATE_UNKNOWN = -1;
    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private View mContentView;
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    /**
     * Starts as UNKNOWN so that children added during construction stay hidden until the XML state
     * is applied.
     */
    private int mViewState = VIEW_STATE_UNKNOWN;

    public MultiStateView(Context context) {
        this(context, null);
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        int loadingViewResId = a.getResourceId(R.styleable.MultiStateView_msv_loadingView, -1);
        // A missing attribute returns -1, so no view is created for that state, and switching to
        // it hides everything.
        if (loadingViewResId > -1) {
            mLoadingView = inflater.inflate(loadingViewResId, this, false);
            addView(mLoadingView, mLoadingView.getLayoutParams());
        }
        int emptyViewResId = a.getResourceId(R.styleable.MultiStateView_msv_emptyView, -1);
        if (emptyViewResId > -1) {
            mEmptyView = inflater.inflate(emptyViewResId, this, false);
            addView(mEmptyView, mEmptyView.getLayoutParams());
        }
        int errorViewResId = a.getResourceId(R.styleable.MultiStateView_msv_errorView, -1);
        if (errorViewResId > -1) {
            mErrorView = inflater.inflate(errorViewResId, this, false);
            addView(mErrorView, mErrorView.getLayoutParams());
        }
        // Read after the state views are added, so their addView calls ran under UNKNOWN and left
        // them hidden.
        mViewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setView();
    }

    /**
     * ViewGroup's one-argument and layout-params addView overloads route here, so every child
     * passes the content check.
     */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        if (isValidContentView(child)) {
            mContentView = child;
        }
        super.addView(child, index, params);
        setView();
    }

    private boolean isValidContentView(View view) {
        // Only the first non-state child becomes content; later children are not tracked, and
        // setView leaves their visibility alone.
        if (mContentView != null && mContentView != view) {
            return false;
        }
        // State views are assigned to their fields before being added, so this check keeps them
        // from being taken as content.
        return view != mLoadingView && view != mErrorView && view != mEmptyView;
    }

    /** Returns the view shown for the given state, or null if none is set. */
    public View getView(int state) {
        switch (state) {
            case VIEW_STATE_LOADING:
                return mLoadingView;
            case VIEW_STATE_CONTENT:
                return mContentView;
            case VIEW_STATE_EMPTY:
                return mEmptyView;
            case VIEW_STATE_ERROR:
                return mErrorView;
            default:
                return null;
        }
    }

    public int getViewState() {
        return mViewState;
    }

    public void setViewState(int state) {
        // Setting the current state again does nothing.
        if (state != mViewState) {
            mViewState = state;
            setView();
        }
    }

    /** Sets the view for a state, replacing the one before it. */
    public void setViewForState(View view, int state, boolean switchToState) {
        // The old view for the state is removed first, so each state has at most one child.
        View old = getView(state);
        if (old != null) {
            removeView(old);
        }
        switch (state) {
            case VIEW_STATE_LOADING:
                mLoadingView = view;
                break;
            case VIEW_STATE_EMPTY:
                mEmptyView = view;
                break;
            case VIEW_STATE_ERROR:
                mErrorView = view;
                break;
            case VIEW_STATE_CONTENT:
                mContentView = view;
                break;
        }
        // For the content state the field already holds the view, so addView's check accepts it;
        // for the other states the field match rejects it.
        addView(view);
        if (switchToState) {
            setViewState(state);
        } else {
            // Even without switching, setView runs so the new view takes the visibility of the
            // current state.
            setView();
        }
    }

    private void setView() {
        show(mContentView, mViewState == VIEW_STATE_CONTENT);
        show(mLoadingView, mViewState == VIEW_STATE_LOADING);
        show(mEmptyView, mViewState == VIEW_STATE_EMPTY);
        show(mErrorView, mViewState == VIEW_STATE_ERROR);
    }

    private static void show(View v, boolean visible) {
        // Hidden views use GONE so they take no space in the frame.
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
