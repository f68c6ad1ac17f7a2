/*
 * Header view inflated from a layout resource that starts with the pulling text. While the layout
 * is Refreshing it shows the spinner and refreshing text. On leaving that state it shows the
 * finished text.
 */
package com.sobot.widget.refresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sobot.widget.R;
import com.sobot.widget.refresh.layout.api.RefreshHeader;
import com.sobot.widget.refresh.layout.api.RefreshLayout;
import com.sobot.widget.refresh.layout.constant.RefreshState;

/** The classic header: a spinner and a line of text telling the refresh state. */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    protected TextView mTitleText;
    protected ProgressBar mProgressView;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the inflated views inside this LinearLayout, so getView returns
        // the header itself.
        LayoutInflater.from(context).inflate(R.layout.sobot_srl_classics_header, this, true);
        mTitleText = findViewById(R.id.srl_classics_title);
        mProgressView = findViewById(R.id.srl_classics_progress);
        mTitleText.setText(R.string.sobot_srl_header_pulling);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.Refreshing) {
            mTitleText.setText(R.string.sobot_srl_header_refreshing);
            mProgressView.setVisibility(VISIBLE);
        } else if (oldState == RefreshState.Refreshing) {
            mTitleText.setText(R.string.sobot_srl_header_finish);
            mProgressView.setVisibility(GONE);
        }
    }
}
