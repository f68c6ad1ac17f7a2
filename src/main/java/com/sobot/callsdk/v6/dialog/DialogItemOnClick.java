package com.sobot.callsdk.v6.dialog;

/**
 * 弹出窗口选择项接口
 */
public interface DialogItemOnClick {
    /**
     * 选中的项
     */
    void selectItem(Object t);

}
