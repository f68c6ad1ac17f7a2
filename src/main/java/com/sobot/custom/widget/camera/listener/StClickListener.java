/*
 * A click callback that carries no view or other argument.
 */
package com.sobot.custom.widget.camera.listener;

//默认点击事件
public interface StClickListener {
    void onClick();
}
