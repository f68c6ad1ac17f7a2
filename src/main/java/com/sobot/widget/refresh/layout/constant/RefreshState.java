/*
 * Phases of a refresh layout: idle, refreshing at the top, or loading more.
 */
package com.sobot.widget.refresh.layout.constant;

/** What a refresh layout is doing now. */
public enum RefreshState {
    None,
    Refreshing,
    Loading
}
