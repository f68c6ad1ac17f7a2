/*
 * Stand-in for EasyRecyclerView's com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter (not
 * served by the registry), on AndroidX RecyclerView: a list of items, an item click listener and a
 * footer row for loading more pages ("more", "no more", "error").
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_FOOTER = -0x2f4e;

    protected List<T> mObjects;
    protected Context mContext;
    protected RecyclerView mRecyclerView;
    protected EventDelegate mEventDelegate;

    private OnItemClickListener mItemClickListener;

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<T>());
    }

    public RecyclerArrayAdapter(Context context, T[] objects) {
        this(context, new ArrayList<T>(Arrays.asList(objects)));
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        mContext = context;
        mObjects = objects != null ? objects : new ArrayList<T>();
    }

    public Context getContext() {
        return mContext;
    }

    private DefaultEventDelegate eventDelegate() {
        if (mEventDelegate == null) {
            mEventDelegate = new DefaultEventDelegate(this);
        }
        return (DefaultEventDelegate) mEventDelegate;
    }

    private boolean hasFooter() {
        return mEventDelegate != null;
    }

    void notifyFooterChanged() {
        if (!hasFooter()) {
            return;
        }
        if (mRecyclerView != null && mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged(getItemCount() - 1);
                }
            });
        } else {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    // ---- load more ----

    /** Shows the "more" footer (layout res, 0 for an empty one) and asks the listener for the next page when it shows. */
    public void setMore(int res, OnLoadMoreListener listener) {
        boolean had = hasFooter();
        eventDelegate().setMore(res, listener);
        footerAdded(had);
    }

    public void setNoMore(int res) {
        setNoMore(res, null);
    }

    public void setNoMore(int res, OnNoMoreListener listener) {
        boolean had = hasFooter();
        eventDelegate().setNoMore(res, listener);
        footerAdded(had);
    }

    public void setError(int res, OnErrorListener listener) {
        boolean had = hasFooter();
        eventDelegate().setErrorMore(res, listener);
        footerAdded(had);
    }

    private void footerAdded(boolean had) {
        if (!had) {
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /** Loading the next page failed: the footer shows the error view. */
    public void pauseMore() {
        if (mEventDelegate != null) mEventDelegate.pauseLoadMore();
    }

    /** Loading goes on: the footer shows "more" and asks for the next page again. */
    public void resumeMore() {
        if (mEventDelegate != null) mEventDelegate.resumeLoadMore();
    }

    /** There are no more pages: the footer shows the no-more view. */
    public void stopMore() {
        if (mEventDelegate != null) mEventDelegate.stopLoadMore();
    }

    // ---- data ----

    public void add(T object) {
        if (mEventDelegate != null) mEventDelegate.addData(object == null ? 0 : 1);
        if (object != null) {
            mObjects.add(object);
            notifyItemInserted(mObjects.size() - 1);
        }
    }

    public void addAll(Collection<? extends T> collection) {
        if (mEventDelegate != null) mEventDelegate.addData(collection == null ? 0 : collection.size());
        if (collection != null && !collection.isEmpty()) {
            int start = mObjects.size();
            mObjects.addAll(collection);
            notifyItemRangeInserted(start, collection.size());
        }
    }

    @SafeVarargs
    public final void addAll(T... items) {
        addAll(items == null ? null : Arrays.asList(items));
    }

    public void remove(T object) {
        int position = mObjects.indexOf(object);
        if (position >= 0) {
            remove(position);
        }
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAll() {
        clear();
    }

    public void clear() {
        if (mEventDelegate != null) mEventDelegate.clear();
        mObjects.clear();
        notifyDataSetChanged();
    }

    public void sort(Comparator<? super T> comparator) {
        Collections.sort(mObjects, comparator);
        notifyDataSetChanged();
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /** Number of items, without the footer. */
    public int getCount() {
        return mObjects.size();
    }

    public int getHeaderCount() {
        // This stub has no headers, so this is always 0; the library returns the number of headers
        // added with addHeader.
        return 0;
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public final int getItemCount() {
        return mObjects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        if (hasFooter() && position == mObjects.size()) {
            return TYPE_FOOTER;
        }
        return getViewType(position);
    }

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(eventDelegate().footer.onCreateView(parent));
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && mItemClickListener != null) {
                    mItemClickListener.onItemClick(position - getHeaderCount());
                }
            }
        });
        return holder;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.ownerAdapter = this;
        if (holder instanceof FooterViewHolder) {
            eventDelegate().footer.onBindView(holder.itemView);
            return;
        }
        OnBindViewHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    private static final class FooterViewHolder extends BaseViewHolder<Object> {
        FooterViewHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnNoMoreListener {
        void onNoMoreShow();

        void onNoMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }
}
