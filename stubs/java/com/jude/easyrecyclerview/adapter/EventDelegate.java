/* Stand-in for EasyRecyclerView's com.jude.easyrecyclerview.adapter.EventDelegate: the load-more footer's states. */
package com.jude.easyrecyclerview.adapter;

/**
 * Unlike the library's interface, this has no View-taking setters.
 */
public interface EventDelegate {

    void addData(int length);

    void clear();

    void stopLoadMore();

    void pauseLoadMore();

    void resumeLoadMore();

    void setMore(int res, RecyclerArrayAdapter.OnLoadMoreListener listener);

    void setNoMore(int res, RecyclerArrayAdapter.OnNoMoreListener listener);

    void setErrorMore(int res, RecyclerArrayAdapter.OnErrorListener listener);
}
