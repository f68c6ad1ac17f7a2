/*
 * Horizontally scrolling list row whose first child is a wrapper. The wrapper's first child is the
 * content, stretched to screen width, and each later visible child is a menu item 85 dp wide,
 * revealed by swiping left. Rows in one RecyclerView coordinate through the list's adapter, which
 * is found by walking up the parent chain and cast to SlidingMenuCallBack. The adapter holds the
 * one menu being dragged and the one held open. On touch down a row claims the drag and closes
 * another open row; on touch up it reports a tap, snaps open past half the menu width, or scrolls
 * back.
 */
package com.sobot.custom.widget.slidingMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.custom.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends HorizontalScrollView {

    /**
     * 屏幕宽度
     */
    private final int mScreenWidth;
    /**
     * 存放所有的 Item
     */
    private List<SlidingMenuItem> mMenuItems;
    /**
     * 抽屉式菜单宽度的比例值
     */
    private static final float radio = 0.3f;
    /**
     * onMeasure 中的初始化只执行一次
     */
    private boolean once = true;
    /**
     * 每个菜单选项的宽度（dp）
     */
    private static final int mMenuItemWidth = 85;
    /**
     * 这个变量可以保证无论在什么屏幕密度下 menuItem 的宽度都不变
     */
    private final int ONE_DP;
    /**
     * 菜单是否 正在/展开
     */
    private boolean isOpen;
    /**
     * 获取正在执行 滚动的 菜单
     *
     * @return
     */
    public SlidingMenu getScrollingMenu() {
       return getAdapter().getScrollingMenu();
    }

    /**
     * 设置正在执行滚动的菜单
     *
     * @param scrollingMenu
     */
    public void setScrollingMenu(SlidingMenu scrollingMenu) {
        getAdapter().setScrollingMenu(scrollingMenu);
    }

    private CustomOnClickListener mCustomOnClickListener;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        //获取屏幕宽度
        mScreenWidth = ScreenUtils.getScreenWidth(context);
        mMenuItems = new ArrayList<>();
        //初始化 ONE_DP 保证 menu 宽度不变
        ONE_DP = ScreenUtils.dip2px(context, 1);
        //去掉越界滚动效果
        setOverScrollMode(OVER_SCROLL_NEVER);
        //去掉系统ScrollView的滚动条
        setHorizontalScrollBarEnabled(false);
    }


    /**
     * Menu width in px is the item count times 85 dp, or 30% of the screen width when no items
     * were collected. For example, two items at density 3 give 2 × 85 × 3 = 510 px.
     */
    private int getMenuWidth() {
        int menuWidth;
        if (mMenuItems.size() > 0) {
            menuWidth = ONE_DP * mMenuItemWidth * mMenuItems.size();
        } else {
            menuWidth = (int) (mScreenWidth * radio);
        }
        return menuWidth;
    }

    /**
     * 关闭 menu
     */
    public void closeMenu() {
        smoothScrollTo(0, 0);
        isOpen = false;
    }

    /**
     * menu 正在/已经打开
     *
     * @return
     */
    public boolean isOpen() {
        return isOpen;
    }


    /**
     * Walks up the parents to the first RecyclerView ancestor and returns its adapter, which must
     * implement SlidingMenuCallBack.
     */
    private SlidingMenuCallBack getAdapter() {
        View parentView = SlidingMenu.this;
        while (true) {
            parentView = (View) parentView.getParent();
            if (parentView instanceof RecyclerView) {
                break;
            }
        }
        return (SlidingMenuCallBack) ((RecyclerView)parentView).getAdapter();
    }


    private void onOpenMenu(){
        getAdapter().holdOpenMenu(this);
        isOpen = true;
    }

    private SlidingMenu getHoldOpenMenu(){
       return getAdapter().getHoldOpenMenu();
    }

    /**
     * Skipped when this row is itself open, so touching the open row does not close it on touch
     * down; its touch up closes it instead.
     */
    private void closeOpenMenu(){
        if (!isOpen ) {
            getAdapter().closeOpenMenu();
        }
    }

    private void resetMenu(){
        getAdapter().resetMenu();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs on the first measure only. The widths are written into layout params before
        // super.onMeasure, so even the first pass uses them.
        if (once) {
            if (getChildCount() > 0) {
                mMenuItems.clear();
                ViewGroup childVP = (ViewGroup) getChildAt(0);
                for (int i = 0; i < childVP.getChildCount(); i++) {
                    final View child = childVP.getChildAt(i);
                    if (child instanceof SlidingMenuItem) {
                        final SlidingMenuItem item = (SlidingMenuItem) child;
                        if (item.getVisibility() != GONE) {
                            mMenuItems.add(item);
                        }
                    }
                }
            }
            ViewGroup wrapper = (ViewGroup) getChildAt(0);
            wrapper.getChildAt(0).getLayoutParams().width = mScreenWidth;
            // Stops before index 0, the content view sized to the screen, and gives each visible
            // later child the fixed menu item width.
            for (int i = wrapper.getChildCount() - 1; i > 0; i--) {
                if (wrapper.getChildAt(i).getVisibility() != GONE) {
                    wrapper.getChildAt(i).getLayoutParams().width = ONE_DP * mMenuItemWidth;
                }
            }

            once = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Touch-down position, compared on touch up to tell a tap from a swipe.
     */
    int  oldX,oldY;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Another row is being dragged, so this row ignores the gesture until that row's touch up
        // or a list scroll clears the claim.
        if (getScrollingMenu()!=null && getScrollingMenu()!=SlidingMenu.this) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //存在其他holdMenu，收起其他menu
                oldX = (int) ev.getX();
                oldY = (int) ev.getY();
                closeOpenMenu();
                //设置自己
                setScrollingMenu(SlidingMenu.this);

                break;
            case MotionEvent.ACTION_UP:
                //清空正在滚动的菜单
                setScrollingMenu(null);
                // scrollX is 0 only when the menu is fully closed, and a tap requires this, so a
                // press on an open or half-open row counts as the end of a swipe.
                int scrollX = getScrollX();

                //判断是否属于点击事件 范围在 100像素 内
                if (Math.abs(oldX - ev.getX()) <= 100 && Math.abs(oldY - ev.getY()) <= 100 && scrollX == 0) {
                    //没有展开的 menu 时执行点击事件，否则重置 menu
                    if(mCustomOnClickListener != null && !isOpen() && getHoldOpenMenu()==null){
                        mCustomOnClickListener.onContentClick();
                    }else {
                        resetMenu();
                    }
                    return false;
                }

                // Any release on an open row closes it and clears the adapter's held menu,
                // whatever the drag distance.
                if (isOpen()) {
                    closeMenu();
                    resetMenu();
                } else {
                    // With a 510 px menu, the row opens when released past 255 px. scrollTo jumps
                    // there at once, while a shorter drag animates back to 0.
                    if (Math.abs(scrollX) > getMenuWidth() / 2) {
                        scrollTo(getMenuWidth(), 0);
                        //open menu
                        onOpenMenu();
                    } else {
                        //菜单回到原位
                        smoothScrollTo(0, 0);
                    }
                }

                // Returning here skips HorizontalScrollView's own touch-up handling, so no fling
                // moves the row after the snap.
                return false;

        }

        return super.onTouchEvent(ev);
    }



    /**
     * contentView 被点击事件接口
     */
    public interface CustomOnClickListener{
        void onContentClick();
    }

    /**
     * 设置 contentView 点击监听
     * @param customOnClickListener
     */
    public void setCustomOnClickListener(CustomOnClickListener customOnClickListener) {
        mCustomOnClickListener = customOnClickListener;
    }

}
