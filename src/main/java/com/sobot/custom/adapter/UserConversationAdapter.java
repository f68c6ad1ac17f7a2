/*
 * Serves as a generic visitor-conversation list adapter on top of SlidingMenuAdapter. It creates
 * UserConversationViewHolder rows and lets callers turn load-more paging on or off. Load-more
 * events go through a small LoadMoreListener interface instead of the library's own listener type.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sobot.custom.viewHolder.talk.UserConversationViewHolder;
import com.sobot.custom.widget.slidingMenu.SlidingMenuAdapter;

import java.util.List;

/**
 * 访客会话列表
 */
public class UserConversationAdapter<T> extends SlidingMenuAdapter<T> {
    public UserConversationAdapter(Context context) {
        super(context);
    }

    public UserConversationAdapter(Context context, T[] objects) {
        super(context, objects);
    }

    public UserConversationAdapter(Context context, List<T> objects) {
        super(context, objects);
    }

    /**
     * Every view type gets the same holder class.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserConversationViewHolder(parent);
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * When enabled, sets up both the load-more and no-more handlers; when disabled, clears both on
     * the event delegate.
     */
    public void setLoadMoreEnable(boolean loadMoreEnable, final LoadMoreListener loadMoreListener) {
        if (loadMoreEnable) {
            setMore(0, new RecyclerArrayAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // A null loadMoreListener is allowed; the load-more event is then ignored.
                    if (loadMoreListener != null)
                        loadMoreListener.onLoadMore();
                }
            });
            // Showing or clicking the no-more state calls resumeMore, which puts the list back
            // into the load-more state.
            setNoMore(0, new RecyclerArrayAdapter.OnNoMoreListener() {
                @Override
                public void onNoMoreShow() {
                    resumeMore();
                }

                @Override
                public void onNoMoreClick() {
                    resumeMore();
                }
            });
        } else {
            // mEventDelegate may still be null, and then nothing is cleared.
            if (mEventDelegate != null) {
                mEventDelegate.setMore(0, null);
                mEventDelegate.setNoMore(0, null);
            }
        }
    }
}
