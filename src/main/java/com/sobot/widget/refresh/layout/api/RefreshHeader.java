package com.sobot.widget.refresh.layout.api;

/** The component shown above the content while refreshing. */
public interface RefreshHeader extends RefreshComponent {
}
