/*
 * Callback the layout runs when a refresh starts.
 */
package com.sobot.widget.refresh.layout.listener;

import com.sobot.widget.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
