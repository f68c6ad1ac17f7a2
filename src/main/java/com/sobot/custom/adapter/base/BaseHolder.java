/*
 * Base RecyclerView holder that calls the subclass's initView from its constructor and leaves data
 * binding to setData.
 */
package com.sobot.custom.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
        // Runs before any subclass field initializers, so initView can only use state set from
        // itemView.
        initView();
    }

    public abstract void initView();

    public abstract void setData(BaseRecyclerViewAdapter baseRecyclerViewAdapter, int position);
}
