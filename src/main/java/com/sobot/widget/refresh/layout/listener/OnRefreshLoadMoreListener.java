/*
 * One object that handles both refresh and load-more callbacks.
 */
package com.sobot.widget.refresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
