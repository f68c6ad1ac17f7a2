/*
 * Swipes rows of a RecyclerView left to uncover a menu behind them by moving each row's content
 * layout, and never consumes MOVE events. ACTION_DOWN records the touched row's holder and start
 * point. ACTION_MOVE keeps its contentLayout between 0 and minus the menu width. ACTION_UP snaps
 * the row open or closed using the last recorded horizontal direction. These fields carry state
 * between calls, so a gesture must begin with a DOWN on a row.
 */
package com.sobot.callsdk.v1.viewholder;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

    //按下时的坐标
    private float downX;
    private float downY;
    //上次触摸时的坐标
    private float tmpX;
    //判断滑动的方向
    private float orientation = 0;

    //当前触摸条目的ViewHolder
    private SobotCallPlanVH currentHolder;

    //判断当前是否发生了滑动
    private boolean moving = false;

    //当前触摸的View
    private View currentChild;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        //获取触摸点下的条目
        View child = rv.findChildViewUnder(e.getX(), e.getY());

        // Touches over empty space are ignored entirely; an UP there leaves the row wherever the
        // last move put it.
        if (child == null) return false;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                currentChild = rv.findChildViewUnder(e.getX(), e.getY());
                // The cast requires every row of this RecyclerView to use SobotCallPlanVH.
                currentHolder = (SobotCallPlanVH) rv.getChildViewHolder(currentChild);
                //记录按下的坐标
                downX = e.getX();
                downY = e.getY();
                //初始化
                moving = false;
                orientation = 0;
                tmpX = e.getX();

                break;
            case MotionEvent.ACTION_MOVE:

                float moveX = (e.getX() - downX);
                float moveY = (e.getY() - downY);

                //X轴的位移为0,或者X轴的变化小于Y轴，都认为是垂直滑动，即不拦截
                if (moveX == 0 || Math.abs(moveX) < Math.abs(moveY)) {
                    orientation = 0;
                    break;
                }

                //两次触摸的X轴距离超过10时更新滑动方向
                if (Math.abs(e.getX() - tmpX) > 10) {
                    // orientation keeps the sign of the last step larger than 10 px; tmpX only
                    // advances further down, so slow steps add up until they pass that threshold.
                    orientation = e.getX() - tmpX;
                }

                if(child != currentChild) break; //手指已移出当前条目时不处理

                //向右滑动超过20时，抬起时拦截事件
                if (moveX > 20)
                    moving = true;

                // Example with a 200 px menu: moveX -150 sets translation -150, while moveX -250
                // is clamped to -200.
                if (moveX < 0) {
                    //修改成正数，用于和菜单的宽度对比，如果滑动距离大于等于菜单宽度，则停留菜单宽度位置
                    if (-moveX <= currentHolder.menuLayout.getWidth() && -currentHolder.contentLayout.getTranslationX() < currentHolder.menuLayout.getWidth()) {
                        currentHolder.contentLayout.setTranslationX(moveX);
                    } else {
                        currentHolder.contentLayout.setTranslationX(-currentHolder.menuLayout.getWidth());
                    }
                } else if (moveX > 0 && currentHolder.contentLayout.getTranslationX() < 0) {
                    // Dragging right from an open row: translation -200 with moveX 80 gives -120,
                    // and moveX 250 gives 50, which is clamped to 0.
                    float temp = -currentHolder.menuLayout.getWidth() + moveX;
                    if (temp > 0) {
                        currentHolder.contentLayout.setTranslationX(0);
                    } else {
                        currentHolder.contentLayout.setTranslationX(temp);
                    }
                }
                //赋值，记录上次触摸的坐标
                tmpX = e.getX();

                break;
            case MotionEvent.ACTION_UP:
                //判断当前滑动的状态
                if (orientation >= 0) { //右滑或者无滑动
                    //从左滑恢复原状
                    currentHolder.contentLayout.setTranslationX(0);

                } else { //左滑，左滑状态固定在菜单的位置

                    currentHolder.contentLayout.setTranslationX(-currentHolder.menuLayout.getWidth());
                }

                // Only a rightward drag of more than 20 px returns true, letting the RecyclerView
                // take the UP away from the row's children.
                return moving;

            default:
                break;
        }
        return false;

    }


    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
