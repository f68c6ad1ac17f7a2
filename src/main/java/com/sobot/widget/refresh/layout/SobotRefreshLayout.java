/*
 * Lays out a header holder, a SwipeRefreshLayout wrapping the content, and a footer holder in a
 * vertical column, and drives one shared mState among None, Refreshing and Loading. A pull down
 * enters startRefresh through the swipe widget. An upward drag past the touch slop at the
 * content's end, or a RecyclerView scrolling onto its last row, enters startLoadMore. Every state
 * change goes through setState, which tells the header, then the footer, then recomputes holder
 * visibility. Callers end a cycle with finishRefresh, finishLoadMore or setNoMoreData(true), which
 * returns the state to None so the next cycle can begin.
 */
package com.sobot.widget.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sobot.widget.refresh.layout.api.RefreshFooter;
import com.sobot.widget.refresh.layout.api.RefreshHeader;
import com.sobot.widget.refresh.layout.api.RefreshLayout;
import com.sobot.widget.refresh.layout.constant.RefreshState;
import com.sobot.widget.refresh.layout.listener.OnLoadMoreListener;
import com.sobot.widget.refresh.layout.listener.OnRefreshListener;
import com.sobot.widget.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh and load-more container. The content given in the layout file is moved into an
 * AndroidX SwipeRefreshLayout, which does the pull down; the footer sits below it. Load more starts
 * when the user pulls up with the content at its end, or (auto load more) when a list scrolls to
 * its end. Header and footer XML children are taken as the header and footer.
 */
public class SobotRefreshLayout extends LinearLayout implements RefreshLayout {

    /**
     * Owns the pull-down gesture and spinner; its one child is the content, and its refreshing
     * flag is kept in step with mState by startRefresh and finishRefresh.
     */
    private final SwipeRefreshLayout mSwipe;
    /**
     * Always in the layout, but shown only while Refreshing with a header set, see updateHolders.
     */
    private final FrameLayout mHeaderHolder;
    private final FrameLayout mFooterHolder;
    /**
     * mContent is the single view placed in mSwipe; mScrollable caches the view found inside it
     * that scrolls, filled lazily by scrollable().
     */
    private View mContent;
    private View mScrollable;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;

    /**
     * Refresh is refused only while Loading; load more starts only from None, so the two never
     * overlap.
     */
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    /**
     * Off until setEnableLoadMore(true) or, when never set by hand, until a load-more listener is
     * registered.
     */
    private boolean mEnableLoadMore = false;
    /**
     * Set by setEnableLoadMore so that a later setOnLoadMoreListener keeps the caller's explicit
     * choice.
     */
    private boolean mManualLoadMore = false;
    /**
     * Read only by the RecyclerView scroll listener; the upward drag in dispatchTouchEvent starts
     * load more whatever this holds.
     */
    private boolean mEnableAutoLoadMore = true;
    private boolean mFooterFollowWhenNoMoreData = false;
    private boolean mEnableOverScrollDrag = false;
    /**
     * Once true, startLoadMore refuses to start until setNoMoreData(false) is called.
     */
    private boolean mNoMoreData = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    /**
     * Minimum upward finger travel, in pixels, before a drag counts as a pull up.
     */
    private final int mTouchSlop;
    private float mDownY;
    /**
     * Set once per gesture, so one drag starts load more at most once.
     */
    private boolean mPulledUp;

    public SobotRefreshLayout(Context context) {
        this(context, null);
    }

    public SobotRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Both holders start GONE; updateHolders shows them once a header or footer has something
        // to show.
        mHeaderHolder = new FrameLayout(context);
        mHeaderHolder.setVisibility(GONE);
        mSwipe = new SwipeRefreshLayout(context);
        mFooterHolder = new FrameLayout(context);
        mFooterHolder.setVisibility(GONE);
        // A user pull down notifies the refresh listener; the autoRefresh paths call
        // startRefresh(false) instead.
        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh(true);
            }
        });
        // SwipeRefreshLayout by default asks its direct child whether it can scroll up; this asks
        // the nested list instead, so a list wrapped in other views still blocks the pull until it
        // is at its top.
        mSwipe.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                View v = scrollable();
                return v != null && v.canScrollVertically(-1);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> contents = new ArrayList<>();
        // Always takes child 0 and removes it, so every XML child is visited without index shifts;
        // afterwards this layout is empty and setContent rebuilds it.
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            // Only the first header child and first footer child are taken; any further ones land
            // in the content like other views.
            if (child instanceof RefreshHeader && mHeader == null) {
                setRefreshHeader((RefreshHeader) child);
            } else if (child instanceof RefreshFooter && mFooter == null) {
                setRefreshFooter((RefreshFooter) child);
            } else {
                contents.add(child);
            }
        }
        View content;
        // Exactly one content view is used as it is; zero or several go into one new FrameLayout,
        // e.g. two children end up stacked in that frame.
        if (contents.size() == 1) {
            content = contents.get(0);
        } else {
            FrameLayout frame = new FrameLayout(getContext());
            for (View v : contents) {
                frame.addView(v);
            }
            content = frame;
        }
        setContent(content);
    }

    private void setContent(View content) {
        mContent = content;
        // Clears the cache so scrollable() searches the new content.
        mScrollable = null;
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSwipe.addView(content, lp);
        // Column order is header, swipe, footer; the swipe has height 0 and weight 1, so it takes
        // whatever space the two holders leave.
        addView(mHeaderHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mSwipe, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooterHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Auto load more by scrolling is wired only for a RecyclerView; other list kinds rely on
        // the pull-up drag.
        View list = scrollable();
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // dy > 0 means scrolling toward the end, and canScrollVertically(1) false
                    // means the last row is reached; startLoadMore's own guards stop repeats while
                    // Loading.
                    if (dy > 0 && mEnableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                        startLoadMore();
                    }
                }
            });
        }
        // Applies any setEnableRefresh call made before inflation finished.
        mSwipe.setEnabled(mEnableRefresh);
    }

    /** The view inside the content that scrolls, or the content itself. */
    private View scrollable() {
        // Searched once and cached; when nothing inside scrolls, the content itself is used, so
        // its own canScrollVertically answers.
        if (mScrollable == null && mContent != null) {
            mScrollable = findScrollable(mContent);
            if (mScrollable == null) {
                mScrollable = mContent;
            }
        }
        return mScrollable;
    }

    private static View findScrollable(View view) {
        // Depth-first in child order: the first view of one of these types wins, and its own
        // children are not searched.
        if (view instanceof RecyclerView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof NestedScrollView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records where the gesture began and rearms the one-shot pull-up check.
                mDownY = ev.getY();
                mPulledUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Down minus current Y is the upward travel: with a slop of 24, a down at 500 and
                // a move to 470 gives 30, which counts.
                if (!mPulledUp && mDownY - ev.getY() > mTouchSlop) {
                    View v = scrollable();
                    // Only when the content can't scroll further down; a content that doesn't
                    // scroll at all passes this on every upward drag.
                    if (v != null && !v.canScrollVertically(1)) {
                        mPulledUp = true;
                        startLoadMore();
                    }
                }
                break;
            default:
                break;
        }
        // The event always goes on to the children, so the list still scrolls while load more
        // starts.
        return super.dispatchTouchEvent(ev);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        // Repeated states are dropped, so header and footer hear only real transitions.
        if (old == state) {
            return;
        }
        mState = state;
        // The header hears before the footer, and holder visibility is updated only after both.
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
        updateHolders();
    }

    private void updateHolders() {
        mHeaderHolder.setVisibility(mHeader != null && mState == RefreshState.Refreshing ? VISIBLE : GONE);
        // The footer shows while Loading, or stays after the data ran out when follow mode is on;
        // either way load more must be enabled and a footer set.
        boolean footer = mFooter != null && mEnableLoadMore
                && (mState == RefreshState.Loading || (mNoMoreData && mFooterFollowWhenNoMoreData));
        mFooterHolder.setVisibility(footer ? VISIBLE : GONE);
    }

    private void startRefresh(boolean notify) {
        // Refresh can't start during load more: the spinner the swipe already showed is withdrawn
        // and no listener is called.
        if (mState == RefreshState.Loading) {
            mSwipe.setRefreshing(false);
            return;
        }
        // Calls from the swipe gesture already have it refreshing; the autoRefresh paths start the
        // spinner here.
        if (!mSwipe.isRefreshing()) {
            mSwipe.setRefreshing(true);
        }
        setState(RefreshState.Refreshing);
        if (notify && mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        // Needs load more enabled, more data, an idle state and a listener; e.g. during Refreshing
        // a pull up does nothing.
        if (!mEnableLoadMore || mNoMoreData || mState != RefreshState.None || mLoadMoreListener == null) {
            return;
        }
        // The state is set before the listener runs, so a finishLoadMore called inside the
        // listener returns straight to None.
        setState(RefreshState.Loading);
        mLoadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        mHeader = header;
        // The old header view is dropped; null leaves the holder empty and hidden.
        mHeaderHolder.removeAllViews();
        if (header != null) {
            mHeaderHolder.addView(header.getView(), new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        updateHolders();
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        return setRefreshFooter(footer, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer, int width, int height) {
        mFooter = footer;
        mFooterHolder.removeAllViews();
        if (footer != null) {
            mFooterHolder.addView(footer.getView(), new FrameLayout.LayoutParams(width, height));
            // A footer set after setNoMoreData starts in the same no-more-data state.
            footer.setNoMoreData(mNoMoreData);
        }
        updateHolders();
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        // Only the pull gesture is switched here; autoRefresh reads mEnableRefresh itself.
        mSwipe.setEnabled(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        // Marks the choice as explicit so setOnLoadMoreListener won't turn load more back on.
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        updateHolders();
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        mFooterFollowWhenNoMoreData = enabled;
        updateHolders();
        return this;
    }

    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        mEnableOverScrollDrag = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        // A running load more ends first, while the footer still holds its old flag, so its state
        // handler runs before it switches to the no-more-data look.
        if (mState == RefreshState.Loading && noMoreData) {
            setState(RefreshState.None);
        }
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        updateHolders();
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // Registering a listener turns load more on only when it was never set by hand; a null
        // listener changes nothing.
        if (!mManualLoadMore && listener != null) {
            mEnableLoadMore = true;
        }
        updateHolders();
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        // The same object serves both callbacks.
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The spinner is stopped in any state; the state goes back to None only when it was
        // Refreshing.
        mSwipe.setRefreshing(false);
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.None);
        }
        return this;
    }

    /** Shows the refreshing state and, once the view runs its queue, calls the refresh listener. */
    @Override
    public boolean autoRefresh() {
        // Refused while busy or with refresh off; the spinner and state change happen now, and the
        // listener call waits for the posted run.
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        startRefresh(false);
        post(new Runnable() {
            @Override
            public void run() {
                // Rechecked because finishRefresh may run before the post does; in that case the
                // listener is skipped.
                if (mState == RefreshState.Refreshing && mRefreshListener != null) {
                    mRefreshListener.onRefresh(SobotRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public boolean autoRefreshAnimationOnly() {
        // Works like autoRefresh but never calls the listener; the caller must end it with
        // finishRefresh.
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        startRefresh(false);
        return true;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }
}
