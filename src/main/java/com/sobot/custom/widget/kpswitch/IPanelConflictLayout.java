package com.sobot.custom.widget.kpswitch;

/**
 * 和键盘冲突的layout应该实现此接口
 */
public interface IPanelConflictLayout {

    /**
     * 处理键盘显示的传递过来的事件
     */
    public void handleShow();

    /**
     * 处理键盘隐藏传递过来的事件
     */
    public void handleHide();

    /**
     * 当前键盘是否显示
     */
    boolean isKeyboardShowing();

    /**
     * 当前是否可见
     */
    boolean isVisible();

    /**
     * 当recommend height满足不了需求的时候，可以由自己去实现高度的监听
     * 来自行 @{@link IPanelHeightTarget#refreshHeight(int)}
     *
     */
    void setIgnoreRecommendHeight(boolean ignore);
}
