package com.sobot.custom.widget.kpswitch;

/**
 * 标识当前的主体View对应的高度可以由工具设置
 */
public interface IPanelHeightTarget {
    /**
     * 键盘显示/隐藏回调
     * @param isShowing : true->显示;
     */
    public void onKeyboardShowing(boolean isShowing);
    
    /**
     * 刷新高度
     */
    public void refreshHeight(int height);

    /**
     * 返回当前设置/原本的高度
     */
    public int getHeight();
}
