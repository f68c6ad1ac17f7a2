/*
 * Lets callers fill an adapter row's ViewHolder for item t at position, with isDelBtn marking the
 * delete cell.
 */
package com.sobot.custom.widget.kpswitch.widget.interfaces;

import android.view.ViewGroup;

import com.sobot.custom.widget.kpswitch.widget.adpater.EmoticonsAdapter;

/**
 * 显示视图定义接口
 */
public interface EmoticonDisplayListener<T> {

    void onBindView(int position, ViewGroup parent, EmoticonsAdapter.ViewHolder viewHolder, T t,
                    boolean isDelBtn);

}
