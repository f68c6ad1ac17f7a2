/*
 * Contract a drop-down menu uses to get its tab count, tab titles, each panel's bottom margin and
 * each panel's view.
 */
package com.sobot.dropmenu.adapter;

import android.view.View;
import android.widget.FrameLayout;

public interface MenuAdapter {
    /** 列表按钮的个数 */
    int getMenuCount();

    /** 列表按钮的文案 */
    String getMenuTitle(int position);

    /** 下拉View的底部边距 */
    int getBottomMargin(int position);

	/** 列表项对应的下拉View */
    View getView(int position, FrameLayout parentContainer);
}
