/*
 * Shows each QueueAgentCheckin as a row with its queue name and a checkbox, and keeps each item's
 * selected flag in step with that box. The list given to the constructor is kept by reference and
 * not copied, so every tick changes the caller's objects. getList() returns that same list for
 * reading the choice back. Both the row tap and the box tick act on the item captured when the row
 * was bound.
 */
package com.sobot.telemarketing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.QueueAgentCheckin;
import com.sobot.telemarketing.R;

import java.util.List;

/**
 * Lists queues with a checkbox; ticks are written straight into each QueueAgentCheckin, so
 * getList() gives the current choice.
 */
public class SobotTMGroupAdapter extends RecyclerView.Adapter {
    private Context mContext;

    private List<QueueAgentCheckin> list;

    /**
     * Returns the constructor's list itself; read the isSelected flags on its items to get the
     * picked queues.
     */
    public List<QueueAgentCheckin> getList() {
        return list;
    }

    public SobotTMGroupAdapter(Context context, List<QueueAgentCheckin> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tm_item_select_group, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final QueueAgentCheckin group = list.get(position);
        final MyViewHolder vh = (MyViewHolder) viewHolder;
        // The item is fetched by position on every bind, and only a non-null item gets its text,
        // check state and listeners set.
        if (group != null) {
            vh.tv_group_name.setText(group.getQueueName());
            // The old listener from the recycled view is detached before setChecked, so this
            // call cannot write into another queue.
            vh.cb_group.setOnCheckedChangeListener(null);
            vh.cb_group.setChecked(group.isSelected());
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row flips the flag and then syncs the box, whose own listener
                    // writes the same value back.
                    group.setSelected(!group.isSelected());
                    vh.cb_group.setChecked(group.isSelected());
                }
            });
            // A direct tick on the box also updates the model so both ways of toggling agree.
            vh.cb_group.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    group.setSelected(isChecked);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, and rows follow its size, so the caller notifies after
        // changing it.
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_group_name;
        private CheckBox cb_group;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_group_name = (TextView) itemView.findViewById(R.id.tv_group_name);
            cb_group = (CheckBox) itemView.findViewById(R.id.cb_group);
        }
    }
}
