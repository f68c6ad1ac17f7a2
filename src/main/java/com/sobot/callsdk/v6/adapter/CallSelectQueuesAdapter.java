/*
 * Lists transfer queues, with search matches in each name highlighted and the count of ready
 * members shown. Every non-overlapping occurrence of searchName in the queue name is colored with
 * the theme color. Tapping a row calls SelectTransferDialog's transfer callback with the constant
 * 3 and the queue.
 */
package com.sobot.callsdk.v6.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.SobotQueuesEntity;
import com.sobot.callsdk.R;
import com.sobot.callsdk.v6.dialog.SelectTransferDialog;
import com.sobot.utils.SobotStringUtils;

import java.util.List;

public class CallSelectQueuesAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SobotQueuesEntity> list;
    private SelectTransferDialog.OnTransferListener listener;
    /**
     * Text to highlight in queue names; it must be non-null, since binding calls isEmpty on it.
     */
    private String searchName;

    // 构造函数
    public CallSelectQueuesAdapter(Context context, List<SobotQueuesEntity> list, String searchName, SelectTransferDialog.OnTransferListener listener) {
        mContext = context;
        this.list = list;
        this.listener = listener;
        this.searchName = searchName;
    }

    /**
     * Only stores the text; rows show the new highlight after the caller notifies the adapter.
     */
    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public List<SobotQueuesEntity> getList() {
        return list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_select_queues, viewGroup, false);
        return new CallSelectQueuesAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        final SobotQueuesEntity queuesEntity = list.get(i);
        MyViewHolder vh = (MyViewHolder) viewHolder;
        if (queuesEntity != null) {
            String agentName = SobotStringUtils.checkStringIsNull(queuesEntity.getQueueName());
            TextView tv_agent_name = vh.tv_queue_name;
            if (!searchName.isEmpty()) {
                if (agentName.contains(searchName)) {
                    SpannableString spannableString = new SpannableString(agentName);
                    int startIndex = 0;
                    // Matching resumes at the end of the last match, so "queue queue" with "queue"
                    // colors 0 to 5 and 6 to 11.
                    while ((startIndex = agentName.indexOf(searchName, startIndex)) != -1) {
                        int endIndex = startIndex + searchName.length();
                        spannableString.setSpan(
                                new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.sobot_call_theme_color)),
                                startIndex,
                                endIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                        startIndex = endIndex; // 更新开始查找的位置
                    }
                    tv_agent_name.setText(spannableString);
                } else {
                    tv_agent_name.setText(agentName);
                }
            } else {
                tv_agent_name.setText(agentName);
            }

            // With a context, the count follows the localized label; without one, only the raw
            // count is shown.
            if (mContext != null) {
                // An empty count leaves the text view as it was.
                if (SobotStringUtils.isNoEmpty(queuesEntity.getReadyMembers())) {
                    // A zero count goes through HTML so the 0 shows in red; any other value, for
                    // example "5", gives the label, ": " and 5 in the normal color.
                    if ("0".equals(queuesEntity.getReadyMembers())) {
                        vh.tv_ready_members.setText(Html.fromHtml(mContext.getResources().getString(R.string.call_str_ready_members) + ":  <font color=red>" + "0" + "</font>"));
                    } else {
                        vh.tv_ready_members.setText(mContext.getResources().getString(R.string.call_str_ready_members) + ": " + queuesEntity.getReadyMembers());
                    }
                }
            } else {
                vh.tv_ready_members.setText(SobotStringUtils.checkStringIsNull(queuesEntity.getReadyMembers()));
            }

            // 条目点击事件
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener, taps do nothing; the queue passed is the one captured
                    // at bind time.
                    if (listener != null) {
                        listener.onSelectTransfer(3, queuesEntity);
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
        private TextView tv_queue_name, tv_ready_members;
        private ImageView iv_call_out;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_queue_name = itemView.findViewById(R.id.tv_queue_name);
            tv_ready_members = itemView.findViewById(R.id.tv_ready_members);
            iv_call_out = itemView.findViewById(R.id.iv_call_out);
        }
    }
}
