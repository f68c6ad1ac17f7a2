/*
 * Adds nothing to XListView beyond its two constructors and a listener interface of its own type.
 */
package com.sobot.custom.widget.SwipePulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sobot.custom.widget.XListView;

/**
 * A pull-to-refresh list whose rows can be swiped open; refresh and load-more go to an
 * IXListViewListener.
 */
public class SwipeMenuListView extends XListView {

    /**
     * Declares no methods of its own, so an implementation is also an XListView.IXListViewListener
     * and answers onRefresh and onLoadMore.
     */
    public interface IXListViewListener extends XListView.IXListViewListener {
    }

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
