/*
 * Vertical container that finds its text and toggle children by id once inflation ends, and limits
 * the text to 10 lines while collapsed. setText, setmCollapsed and taps all look the children up
 * lazily, so they also work if called before onFinishInflate. After each tap the listener hears
 * the expanded state.
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text block that can be shown collapsed (a few lines) or expanded. The child with id
 * expandable_text holds the text; a tap on the child with id expand_collapse expands it and tells
 * the listener.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Line cap while collapsed; the expanded state uses Integer.MAX_VALUE, which means no cap.
     */
    private static final int COLLAPSED_LINES = 10;

    private TextView mTv;
    private View mButton;
    /**
     * The flag starts as collapsed, but the line cap is applied only once setmCollapsed runs.
     */
    private boolean mCollapsed = true;
    private boolean mRelayout;
    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    /**
     * Looks each child up only while its field is still null; the click listener is attached once,
     * when the toggle is first found.
     */
    private void findViews() {
        if (mTv == null) {
            mTv = (TextView) findViewById(com.sobot.custom.R.id.expandable_text);
        }
        if (mButton == null) {
            mButton = findViewById(com.sobot.custom.R.id.expand_collapse);
            if (mButton != null) {
                mButton.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap flips the state in both directions; the listener gets true when the text is now
        // expanded.
        setmCollapsed(!mCollapsed);
        if (mListener != null) {
            mListener.onExpandStateChanged(mTv, !mCollapsed);
        }
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    /** Marks the text as changed, so the next layout measures it anew. */
    public void setmRelayout(boolean relayout) {
        mRelayout = relayout;
        requestLayout();
    }

    public void setmCollapsed(boolean collapsed) {
        mCollapsed = collapsed;
        findViews();
        // Without an expandable_text child the flag still changes, but nothing is drawn
        // differently.
        if (mTv != null) {
            mTv.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        }
    }

    public boolean isCollapsed() {
        return mCollapsed;
    }

    /**
     * Changing the text keeps the current collapsed or expanded line cap.
     */
    public void setText(CharSequence text) {
        findViews();
        mRelayout = true;
        if (mTv != null) {
            mTv.setText(text);
        }
    }
}
