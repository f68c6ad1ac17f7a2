package com.sobot.custom.widget.slidingMenu;

/**
 * Rows in the list use this to coordinate, so that only one menu is dragged or left open at a
 * time.
 */
public interface SlidingMenuCallBack {


    /**
     * 当前正在执行显示menu
     * @return
     */
    SlidingMenu getScrollingMenu();

    /**
     * 设置正在滚动的menu，为空的情况下，会清空上一个执行滚动的menu
     * @param scrollingMenu
     */
    void setScrollingMenu(SlidingMenu scrollingMenu);

    /**
     * 注册已经打开的menu，方便系统控制使用
     * @param slidingMenu
     */
    void holdOpenMenu(SlidingMenu slidingMenu);

    /**
     * 获取注册的menu
     * @return
     */
    SlidingMenu getHoldOpenMenu();

    /**
     * 关闭openMenu
     */
    void closeOpenMenu();

    /**
     * 关闭所有正在执行的menu，同时重置
     * {@link com.sobot.custom.widget.slidingMenu.SlidingMenu.CustomOnClickListener#onContentClick()}
     * 才能回正常响应
     */
    void resetMenu();

}
