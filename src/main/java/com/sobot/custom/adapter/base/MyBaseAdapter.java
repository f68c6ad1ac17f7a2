/*
 * Holds one changeable list that subclasses read in getView, and offers append and replace
 * operations that redraw the list view.
 */
package com.sobot.custom.adapter.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: keeps the context and the backing list; subclasses draw the rows.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> mList;

    public MyBaseAdapter(Context context, List<T> list) {
        this.context = context;
        // A given list is kept by reference, so the caller and the adapter share it; null becomes
        // a new empty list, so addData and setData always have a list to work on.
        this.mList = list != null ? list : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Both getters return the live list, not a copy; changes made through them show after
     * notifyDataSetChanged.
     */
    public List<T> getmList() {
        return mList;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * Appends the items and redraws.
     */
    public void addData(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        // Notifies even when nothing was added.
        notifyDataSetChanged();
    }

    /**
     * Replaces the items and redraws.
     */
    public void setData(List<T> list) {
        // clear runs before addAll, so the argument must not be the adapter's own list from
        // getList, or the rows end up empty.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }
}
