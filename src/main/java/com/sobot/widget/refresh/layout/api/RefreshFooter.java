package com.sobot.widget.refresh.layout.api;

/** The component shown below the content while loading more or when there is no more data. */
public interface RefreshFooter extends RefreshComponent {

    /** @return true when the footer shows the no-more-data state itself */
    boolean setNoMoreData(boolean noMoreData);
}
