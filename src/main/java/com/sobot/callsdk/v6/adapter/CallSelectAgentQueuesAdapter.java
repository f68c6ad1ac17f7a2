/*
 * Lists agent queues as single-choice rows; the row at selectedPosition gets a different
 * background and a bold name. Clicking a row reports the queue and its bound position to
 * SelectTransferDialog's queue callback. The adapter never changes selectedPosition itself, so the
 * caller sets it and refreshes the rows.
 */
package com.sobot.callsdk.v6.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.SobotQueuesEntity;
import com.sobot.callsdk.R;
import com.sobot.callsdk.v6.dialog.SelectTransferDialog;
import com.sobot.utils.SobotStringUtils;

import java.util.List;

public class CallSelectAgentQueuesAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SobotQueuesEntity> list;
    private SelectTransferDialog.OnSelectAgentQueuesListener listener;
    /**
     * -1 means no row is highlighted; any index outside the list has the same effect.
     */
    private int selectedPosition = -1; // 上次选中的位置

    // 构造函数
    public CallSelectAgentQueuesAdapter(Context context, List<SobotQueuesEntity> list, SelectTransferDialog.OnSelectAgentQueuesListener listener) {
        mContext = context;
        this.list = list;
        this.listener = listener;
    }

    public List<SobotQueuesEntity> getList() {
        return list;
    }
    /**
     * Replaces the list reference without notifying; the caller must notify the adapter for the
     * new rows to show.
     */
    public void updateData(List<SobotQueuesEntity> newData) {
        list = newData;
    }
    /**
     * The index is compared with positions at bind time, so only rebound rows reflect it; the
     * previous and the new position both need notifying.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_select_agent_queues, viewGroup, false);
        return new CallSelectAgentQueuesAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
        final SobotQueuesEntity queuesEntity = list.get(i);
        MyViewHolder vh = (MyViewHolder) viewHolder;
        if (queuesEntity != null) {
            vh.tv_queue_name.setText(SobotStringUtils.checkStringIsNull(queuesEntity.getQueueName()));
            // 设置不同的背景颜色
            if (i == selectedPosition) {
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.call_search_bg));
                ((MyViewHolder) viewHolder).tv_queue_name.setTypeface(null, Typeface.BOLD);

            } else {
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.sobot_call_second_bg_color));
                ((MyViewHolder) viewHolder).tv_queue_name.setTypeface(null, Typeface.NORMAL);
            }

            // 设置点击事件
            final int position = i;
            // 条目点击事件
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemListener(queuesEntity, position);
                    }

                }
            });
        }

    }

    // 获取条目总数
    @Override
    public int getItemCount() {
        return list.size();
    }

    // 自定义ViewHolder类
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_queue_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_queue_name = itemView.findViewById(R.id.tv_queue_name);
        }
    }
}
