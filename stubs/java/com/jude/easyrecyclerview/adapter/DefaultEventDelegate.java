/*
 * Stand-in for EasyRecyclerView's DefaultEventDelegate: keeps a footer row at the end of the list
 * that shows "more" (and asks for the next page when it comes into view), "no more" or "error".
 */
package com.jude.easyrecyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class DefaultEventDelegate implements EventDelegate {

    static final int HIDE = 0;
    static final int SHOW_MORE = 1;
    static final int SHOW_ERROR = 2;
    static final int SHOW_NO_MORE = 3;

    private static final int STATUS_INITIAL = 291;
    private static final int STATUS_MORE = 260;
    private static final int STATUS_NO_MORE = 408;
    private static final int STATUS_ERROR = 732;

    private final RecyclerArrayAdapter<?> adapter;
    final Footer footer = new Footer();

    private RecyclerArrayAdapter.OnLoadMoreListener onLoadMoreListener;
    private RecyclerArrayAdapter.OnNoMoreListener onNoMoreListener;
    private RecyclerArrayAdapter.OnErrorListener onErrorListener;

    private boolean hasMore;
    private boolean hasNoMore;
    private boolean isLoadingMore;
    private int status = STATUS_INITIAL;

    DefaultEventDelegate(RecyclerArrayAdapter<?> adapter) {
        this.adapter = adapter;
    }

    int getFlag() {
        return footer.flag;
    }

    @Override
    public void addData(int length) {
        if (hasMore) {
            if (length == 0) {
                if (status == STATUS_INITIAL || status == STATUS_MORE) {
                    footer.show(SHOW_NO_MORE);
                    status = STATUS_NO_MORE;
                }
            } else {
                footer.show(SHOW_MORE);
                status = STATUS_MORE;
            }
        } else if (hasNoMore) {
            footer.show(SHOW_NO_MORE);
            status = STATUS_NO_MORE;
        }
        isLoadingMore = false;
    }

    @Override
    public void clear() {
        status = STATUS_INITIAL;
        footer.show(HIDE);
        isLoadingMore = false;
    }

    @Override
    public void stopLoadMore() {
        footer.show(SHOW_NO_MORE);
        status = STATUS_NO_MORE;
        isLoadingMore = false;
    }

    @Override
    public void pauseLoadMore() {
        footer.show(SHOW_ERROR);
        status = STATUS_ERROR;
        isLoadingMore = false;
    }

    @Override
    public void resumeLoadMore() {
        isLoadingMore = false;
        footer.show(SHOW_MORE);
        status = STATUS_MORE;
        onMoreViewShowed();
    }

    @Override
    public void setMore(int res, RecyclerArrayAdapter.OnLoadMoreListener listener) {
        footer.moreRes = res;
        onLoadMoreListener = listener;
        hasMore = listener != null;
        if (!hasMore) {
            if (footer.flag == SHOW_MORE) {
                footer.show(HIDE);
            }
        } else if (adapter.getCount() > 0) {
            addData(adapter.getCount());
        }
    }

    @Override
    public void setNoMore(int res, RecyclerArrayAdapter.OnNoMoreListener listener) {
        footer.noMoreRes = res;
        onNoMoreListener = listener;
        hasNoMore = res != 0 || listener != null;
        if (!hasNoMore && footer.flag == SHOW_NO_MORE) {
            footer.show(HIDE);
        }
    }

    @Override
    public void setErrorMore(int res, RecyclerArrayAdapter.OnErrorListener listener) {
        footer.errorRes = res;
        onErrorListener = listener;
    }

    void onMoreViewShowed() {
        if (!isLoadingMore && onLoadMoreListener != null) {
            isLoadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }

    /** The footer row: one view per state, inflated from the layouts given. */
    final class Footer {
        int flag = HIDE;
        int moreRes;
        int noMoreRes;
        int errorRes;
        // The bind right after switching to "no more" or "error" doesn't tell the listener; a
        // later one (the footer scrolled back into view) does.
        private boolean skipNoMore;
        private boolean skipError;

        void show(int newFlag) {
            skipNoMore = newFlag == SHOW_NO_MORE;
            skipError = newFlag == SHOW_ERROR;
            if (flag != newFlag) {
                flag = newFlag;
                adapter.notifyFooterChanged();
            }
        }

        View onCreateView(ViewGroup parent) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return frame;
        }

        void onBindView(View view) {
            final FrameLayout frame = (FrameLayout) view;
            frame.removeAllViews();
            int res = flag == SHOW_MORE ? moreRes : flag == SHOW_NO_MORE ? noMoreRes : flag == SHOW_ERROR ? errorRes : 0;
            if (res != 0) {
                LayoutInflater.from(frame.getContext()).inflate(res, frame, true);
            }
            frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flag == SHOW_MORE) {
                        onMoreViewShowed();
                    } else if (flag == SHOW_ERROR) {
                        if (onErrorListener != null) onErrorListener.onErrorClick();
                    } else if (flag == SHOW_NO_MORE) {
                        if (onNoMoreListener != null) onNoMoreListener.onNoMoreClick();
                    }
                }
            });
            boolean skip = (flag == SHOW_NO_MORE && skipNoMore) || (flag == SHOW_ERROR && skipError);
            skipNoMore = false;
            skipError = false;
            if (skip) {
                return;
            }
            // Told after the list's layout pass, so listeners may change the list.
            final int shown = flag;
            frame.post(new Runnable() {
                @Override
                public void run() {
                    if (shown != flag) {
                        return;
                    }
                    if (shown == SHOW_MORE) {
                        onMoreViewShowed();
                    } else if (shown == SHOW_ERROR) {
                        if (onErrorListener != null) onErrorListener.onErrorShow();
                    } else if (shown == SHOW_NO_MORE) {
                        if (onNoMoreListener != null) onNoMoreListener.onNoMoreShow();
                    }
                }
            });
        }
    }
}
