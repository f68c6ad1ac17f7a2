/*
 * A single notification that passes the implementer no event or view.
 */
package com.sobot.custom.widget.camera.listener;

/* 启动界面的返回按钮监听 */
public interface StReturnListener {
    void onReturn();
}
