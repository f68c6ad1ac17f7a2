/*
 * Lists agents that a call can be transferred to. Each row shows the agent's name, with every
 * match of the search text colored, plus the agent ID and whether the agent is ready. Only agents
 * whose work status is "1" get the call icon and a click listener that hands the agent to
 * SelectTransferDialog's agent callback. All others are greyed and marked not ready. searchName is
 * set at construction or through setSearchName and is read on each bind.
 */
package com.sobot.callsdk.v6.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.sobot.callbase.model.SobotAgentsEntity;
import com.sobot.callsdk.R;
import com.sobot.callsdk.v6.dialog.SelectTransferDialog;
import com.sobot.utils.SobotStringUtils;

import java.util.List;

public class CallSelectAgentAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SobotAgentsEntity> list;
    private SelectTransferDialog.OnSelectAgentListener listener;
    /**
     * Text to highlight in agent names; it must be non-null, since binding calls isEmpty on it.
     */
    private String searchName;

    // 构造函数
    public CallSelectAgentAdapter(Context context, List<SobotAgentsEntity> list, String searchName, SelectTransferDialog.OnSelectAgentListener listener) {
        mContext = context;
        this.list = list;
        this.listener = listener;
        this.searchName = searchName;
    }

    public List<SobotAgentsEntity> getList() {
        return list;
    }

    /**
     * Only stores the text; rows show the new highlight once the caller notifies the adapter.
     */
    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_select_agent, viewGroup, false);
        return new CallSelectAgentAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
        final SobotAgentsEntity agentsEntity = list.get(i);
        MyViewHolder vh = (MyViewHolder) viewHolder;
        if (agentsEntity != null) {
            String agentName = SobotStringUtils.checkStringIsNull(agentsEntity.getAgentName());
            //客服名称高亮显示
            TextView tv_agent_name = vh.tv_agent_name;
            if (!searchName.isEmpty()) {
                if (agentName.contains(searchName)) {
                    SpannableString spannableString = new SpannableString(agentName);
                    // Each search resumes after the previous match, so matches never overlap:
                    // "aaa" with search "aa" colors 0 to 2 only, and "abab" with "ab" colors 0 to
                    // 2 and 2 to 4.
                    int startIndex = 0;
                    while ((startIndex = agentName.indexOf(searchName, startIndex)) != -1) {
                        int endIndex = startIndex + searchName.length();
                        spannableString.setSpan(
                                new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.sobot_call_theme_color)),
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
            // The members text view is used to show the agent ID.
            vh.tv_agent_members.setText(SobotStringUtils.checkStringIsNull(agentsEntity.getAgentID()));
            // With an empty work status the row is shown as not ready and cannot be clicked.
            if (SobotStringUtils.isNoEmpty(agentsEntity.getWorkStatus())) {
                // Any non-empty status other than "1" counts as not ready.
                if (!"1".equals(agentsEntity.getWorkStatus())) {
                    //未就绪
                    vh.tv_agent_no_ready.setVisibility(View.VISIBLE);
                    vh.iv_call_out.setVisibility(View.GONE);
                    vh.tv_agent_name.setTextColor(ContextCompat.getColor(mContext, R.color.call_wenzi_gray3));
                    // The listener is cleared because holders are recycled; a row that was bound
                    // as ready before would otherwise keep its old click handler.
                    vh.itemView.setOnClickListener(null);
                } else {
                    // Text color is set in both branches for the same recycling reason.
                    vh.tv_agent_name.setTextColor(ContextCompat.getColor(mContext, R.color.call_wenzi_gray1));
                    vh.tv_agent_no_ready.setVisibility(View.GONE);
                    vh.iv_call_out.setVisibility(View.VISIBLE);
                    // 条目点击事件
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With a null listener, ready rows still look clickable but taps do
                            // nothing.
                            if (listener != null) {
                                listener.onItemListener(agentsEntity);
                            }

                        }
                    });
                }
            } else {
                vh.tv_agent_no_ready.setVisibility(View.VISIBLE);
                vh.iv_call_out.setVisibility(View.GONE);
                vh.tv_agent_name.setTextColor(ContextCompat.getColor(mContext, R.color.call_wenzi_gray3));
                vh.itemView.setOnClickListener(null);
            }

        }

    }

    // 获取条目总数
    @Override
    public int getItemCount() {
        return list.size();
    }

    // 自定义ViewHolder类
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_agent_name, tv_agent_members, tv_agent_no_ready;
        private ImageView iv_call_out;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_agent_name = itemView.findViewById(R.id.tv_agent_name);
            tv_agent_members = itemView.findViewById(R.id.tv_agent_members);
            iv_call_out = itemView.findViewById(R.id.iv_call_out);
            tv_agent_no_ready = itemView.findViewById(R.id.tv_agent_no_ready);
        }
    }
}
