/*
 * Footer view inflated from a layout resource, whose text and spinner follow the layout's state:
 * loading text with the spinner while Loading, pulling text otherwise. The no-more-data flag
 * overrides this, holding the nothing text until the flag is cleared.
 */
package com.sobot.widget.refresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sobot.widget.R;
import com.sobot.widget.refresh.layout.api.RefreshFooter;
import com.sobot.widget.refresh.layout.api.RefreshLayout;
import com.sobot.widget.refresh.layout.constant.RefreshState;

/** The classic footer: a spinner and a line of text telling the load-more state. */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    protected TextView mTitleText;
    protected ProgressBar mProgressView;
    protected boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the inflated views inside this LinearLayout, so getView returns
        // the footer itself.
        LayoutInflater.from(context).inflate(R.layout.sobot_srl_classics_footer, this, true);
        mTitleText = findViewById(R.id.srl_classics_title);
        mProgressView = findViewById(R.id.srl_classics_progress);
        mTitleText.setText(R.string.sobot_srl_footer_pulling);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // While no more data is shown, state changes leave the text alone.
        if (mNoMoreData) {
            return;
        }
        if (newState == RefreshState.Loading) {
            mTitleText.setText(R.string.sobot_srl_footer_loading);
            mProgressView.setVisibility(VISIBLE);
        } else {
            mTitleText.setText(R.string.sobot_srl_footer_pulling);
            mProgressView.setVisibility(GONE);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Only a real change rewrites the text; the spinner is hidden either way.
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            mTitleText.setText(noMoreData ? R.string.sobot_srl_footer_nothing : R.string.sobot_srl_footer_pulling);
            mProgressView.setVisibility(GONE);
        }
        // Always true: this footer draws the no-more-data state itself.
        return true;
    }
}
