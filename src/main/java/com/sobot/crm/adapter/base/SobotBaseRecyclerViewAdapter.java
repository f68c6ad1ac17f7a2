/*
 * Base for list adapters whose holders bind themselves: onBindViewHolder hands each holder the
 * adapter and its position, and the holder can read its item through getItem. Subclasses only
 * create the holders.
 */
package com.sobot.crm.adapter.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are SobotBaseHolders binding themselves from the adapter's data.
 */
public abstract class SobotBaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<SobotBaseHolder> {
    protected Context mContext;
    protected List<T> list;

    public SobotBaseRecyclerViewAdapter(Context context, List<T> list) {
        this.mContext = context;
        // A null list becomes an empty one, so getItemCount returns zero instead of failing.
        this.list = list == null ? new ArrayList<T>() : list;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Throws for a position outside the list.
     */
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(SobotBaseHolder holder, int position) {
        holder.setData(this, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
