/*
 * Base list adapter that stores the shared state SlidingMenu rows read through
 * SlidingMenuCallBack: the row claiming the current drag, the row held open, and the listener for
 * menu, content and select events. The rows set and clear these fields themselves. The adapter
 * adds a scroll listener so that any change in the list's scroll state drops the drag claim.
 */
package com.sobot.custom.widget.slidingMenu;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public abstract class SlidingMenuAdapter<T> extends RecyclerArrayAdapter<T> implements SlidingMenuCallBack{

    private SlidingMenu mScrollingMenu;
    private OnItemMenuClickListener mOnClickListener;
    private SlidingMenu mOpenMenu;

    public SlidingMenuAdapter(Context context) {
        super(context);
    }

    public SlidingMenuAdapter(Context context, T[] objects) {
        super(context, objects);
    }

    public SlidingMenuAdapter(Context context, List<T> objects) {
        super(context, objects);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attachListener();
    }

    private void attachListener() {
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Any scroll state change clears the drag claim, so a row whose touch up was
                    // taken by the list's scroll does not keep blocking the other rows.
                    setScrollingMenu(null);
                }
            });
        }
    }

    @Override
    public SlidingMenu getScrollingMenu() {
        return this.mScrollingMenu;
    }

    @Override
    public void setScrollingMenu(SlidingMenu scrollingMenu) {
        this.mScrollingMenu = scrollingMenu;
    }

    @Override
    public void holdOpenMenu(SlidingMenu slidingMenu) {
        mOpenMenu = slidingMenu;
    }

    @Override
    public SlidingMenu getHoldOpenMenu() {
        return mOpenMenu;
    }

    @Override
    public void closeOpenMenu() {
        // Closes the held menu only if it is open, and keeps the reference; resetMenu is the call
        // that also forgets it.
        if (mOpenMenu != null && mOpenMenu.isOpen()) {
            mOpenMenu.closeMenu();
        }
    }

    @Override
    public void resetMenu() {
        // Closes and then forgets the held menu. This lets a later tap on a row reach
        // onContentClick again, because SlidingMenu reports taps only while no menu is held.
        closeOpenMenu();
        mOpenMenu=null;
    }

    /**
     * menu和content Click 监听
     */
    public interface OnItemMenuClickListener<T> {
        /**
         * menu Item 点击回调
         *
         * @param v
         * @param menuPosition
         * @param adapterPosition
         */
        void onMenuClick(View v, int menuPosition, int adapterPosition, T item);

        /**
         * content 点击回调
         *
         * @param v
         * @param adapterPosition
         */
        void onContentClick(View v, int adapterPosition, T item);

        /**
         * Called from SlidingMenuViewHolder.contentSelect with the row's bound data.
         */
        void onSelect(boolean isSelect, T item);
    }

    /**
     * 设置点击监听
     *
     * @param onClickListener
     */
    public void setOnItemMenuClickListener(OnItemMenuClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public OnItemMenuClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
