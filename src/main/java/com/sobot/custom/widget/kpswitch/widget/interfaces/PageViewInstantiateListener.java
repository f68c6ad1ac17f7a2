/*
 * Builds the view for one page from its PageEntity when a pager container asks for that position.
 */
package com.sobot.custom.widget.kpswitch.widget.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.sobot.custom.widget.kpswitch.widget.data.PageEntity;

/**
 * 显示页面接口
 */
public interface PageViewInstantiateListener<T extends PageEntity> {

    View instantiateItem(ViewGroup container, int position, T pageEntity);

}
