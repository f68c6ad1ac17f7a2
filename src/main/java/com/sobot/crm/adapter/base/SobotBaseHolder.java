/*
 * Base RecyclerView holder that calls initView from its constructor, so subclasses find their
 * views before setData fills them.
 */
package com.sobot.crm.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * sobot通用基本的ViewHolder
 *
 */

public abstract class SobotBaseHolder extends RecyclerView.ViewHolder {
    public SobotBaseHolder(View itemView) {
        super(itemView);

     initView();
    }

    public abstract void initView();

    public abstract void setData(SobotBaseRecyclerViewAdapter adapter, int position);
}
