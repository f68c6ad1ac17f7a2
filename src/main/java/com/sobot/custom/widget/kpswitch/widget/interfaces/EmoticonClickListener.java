/*
 * Callback for a tapped emoticon item; isDelBtn flags the delete key.
 */
package com.sobot.custom.widget.kpswitch.widget.interfaces;

/**
 * 表情item的点击事件
 */
public interface EmoticonClickListener<T> {
    void onEmoticonClick(T bean, boolean isDelBtn);
}
