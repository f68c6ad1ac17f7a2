/*
 * Contract for a header or footer: the layout places getView() in its holder and calls
 * onStateChanged on each transition.
 */
package com.sobot.widget.refresh.layout.api;

import android.view.View;

import com.sobot.widget.refresh.layout.constant.RefreshState;

/** A header or footer shown by a refresh layout. */
public interface RefreshComponent {

    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
