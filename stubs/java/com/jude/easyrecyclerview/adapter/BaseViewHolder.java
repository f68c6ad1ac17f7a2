/* Stand-in for EasyRecyclerView's com.jude.easyrecyclerview.adapter.BaseViewHolder (not served by the registry). */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** A row of a {@link RecyclerArrayAdapter}, inflated from a layout, that shows one item. */
public abstract class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    RecyclerView.Adapter<?> ownerAdapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /** Shows the item; rows override this. */
    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /** The adapter that last bound this row. */
    protected RecyclerView.Adapter<?> getOwnerAdapter() {
        return ownerAdapter;
    }
}
