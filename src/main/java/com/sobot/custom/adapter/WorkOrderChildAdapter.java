/*
 * Binds each ticket in the list to a fragment_workorder_child_item row, showing its code, status
 * and priority with their colours, title, creation time, handler, latest reply and an optional
 * take button. TicketDictUtil turns the numeric status and level into display names and colours,
 * and DateUtil formats the time stamps. Pressing the take button hands the row's ticket and
 * position to the TakeWorkOrderCallBack given to the constructor, which may be null.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.TicketListModelResult;
import com.sobot.custom.utils.DateUtil;
import com.sobot.custom.utils.TicketDictUtil;

import java.util.List;

/**
  * 工单管理列表的子布局适配器
  */

public class WorkOrderChildAdapter extends MyBaseAdapter<TicketListModelResult> {
    private LayoutInflater mInflater;
    /**
     * May be null; clicks on the take button then do nothing.
     */
    private TakeWorkOrderCallBack mCallBack;

    public WorkOrderChildAdapter(Context content, List<TicketListModelResult> items, TakeWorkOrderCallBack callBack) {
        super(content, items);
        mInflater = LayoutInflater.from(context);
        mCallBack = callBack;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // New rows are inflated and given a holder in their tag; recycled rows read that holder
        // back.
        ViewHolder holder = null;
        //分组内具体条目布局
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_workorder_child_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TicketListModelResult modelResult = mList.get(position);

        // The code is shown with a leading "#", so code 1024 appears as "#1024".
        holder.work_order_id.setText("#" + modelResult.getTicketCode());
        // The status name is looked up with the status as a string and its colour with the int
        // value; priority below follows the same pattern, and its hint label shares the priority
        // colour.
        holder.work_order_status.setText(TicketDictUtil.getStatusName(modelResult.getTicketStatus() + ""));
        holder.work_order_status.setTextColor(TicketDictUtil.getStatusColor(modelResult.getTicketStatus()));
        //紧急，高.....
        holder.work_order_priority.setText(TicketDictUtil.getPriorityName(modelResult.getTicketLevel() + ""));
        holder.work_order_priority_hint.setTextColor(TicketDictUtil.getPriorityColor(modelResult.getTicketLevel()));
        holder.work_order_priority.setTextColor(TicketDictUtil.getPriorityColor(modelResult.getTicketLevel()));

        holder.work_order_title.setText(modelResult.getTicketTitle());
        // The creation time is turned into a string and formatted with the year-month-day
        // hour:minute pattern.
        holder.work_order_createtime.setText(DateUtil.timeStamp2Date(modelResult.getCreateTime() + "", "yyyy-MM-dd HH:mm"));

        //展示领单按钮
        if (TextUtils.isEmpty(modelResult.getDealUserName()) && (modelResult.getTicketStatus() == 0
                || modelResult.getTicketStatus() == 1 || modelResult.getTicketStatus() == 2)) {
            holder.work_order_list_take_work_order.setVisibility(View.VISIBLE);
            // A new listener is set on each bind, capturing this row's ticket and position, so a
            // recycled button reports the row it now shows rather than an earlier one.
            holder.work_order_list_take_work_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallBack != null) {
                        mCallBack.takeWorkOrder(modelResult, position);
                    }
                }
            });
        } else {
            holder.work_order_list_take_work_order.setVisibility(View.GONE);
        }

        // 2个都有 中间用-连接过来
        if (!TextUtils.isEmpty(modelResult.getDealGroupName()) && !TextUtils.isEmpty(modelResult.getDealUserName())) {
            holder.work_order_human.setText(modelResult.getDealGroupName() + "-" + modelResult.getDealUserName());
            // 其中有一个为空的情况
        } else if (!TextUtils.isEmpty(modelResult.getDealGroupName())) {
            holder.work_order_human.setText(modelResult.getDealGroupName());
        } else if (!TextUtils.isEmpty(modelResult.getDealUserName())) {
            holder.work_order_human.setText(modelResult.getDealUserName());
        } else { //都为空
            holder.work_order_human.setText("-");
        }

        //处理这个最新回复信息展示
        holder.work_order_custom.setText(modelResult.getReplyUserName());
        // The reply time is passed as a string to getStandardDate; the reply user and time are set
        // whether or not any reply content exists.
        holder.work_order_operationtime.setText(DateUtil.getStandardDate(modelResult.getReplyTime() + ""));
        // Empty or null content hides the whole reply block.
        if (TextUtils.isEmpty(modelResult.getReplyContent())) {
            holder.reply_custom_rl.setVisibility(View.GONE);
        } else {
            holder.reply_custom_rl.setVisibility(View.VISIBLE);
            // Newlines become <br/> before HTML parsing, because fromHtml treats a plain newline
            // as whitespace and would lose the line breaks.
            holder.work_order_operationcontent.setText(Html.fromHtml(modelResult.getReplyContent().replace("\n", "<br/>")));
        }
        return convertView;
    }

    private class ViewHolder {
        //工单编号
        TextView work_order_id;
        //工单状态
        TextView work_order_status;
        //优先级
        TextView work_order_priority;
        TextView work_order_priority_hint;
        //工单标题
        TextView work_order_title;
        //工单创建时间
        TextView work_order_createtime;
        //当前处理人信息
        TextView work_order_human;
        //最新回复人
        TextView work_order_custom;
        //工单最新操作时间
        TextView work_order_operationtime;
        //最新回复内容
        TextView work_order_operationcontent;
        //具体接单按钮
        TextView work_order_list_take_work_order;
        RelativeLayout reply_custom_rl;
        LinearLayout ll_real_content;


        /**
         * Finds each child view once per inflated row; every id must exist in the child item
         * layout.
         */
        public ViewHolder(View convertView) {
            work_order_id = (TextView) convertView.findViewById(R.id.work_order_id);
            work_order_status = (TextView) convertView.findViewById(R.id.work_order_status);
            work_order_priority = (TextView) convertView.findViewById(R.id.work_order_priority);
            work_order_priority_hint = (TextView) convertView.findViewById(R.id.work_order_priority_hint);
            work_order_title = (TextView) convertView.findViewById(R.id.work_order_title);
            work_order_createtime = (TextView) convertView.findViewById(R.id.work_order_createtime);
            work_order_human = (TextView) convertView.findViewById(R.id.work_order_human);
            work_order_custom = (TextView) convertView.findViewById(R.id.work_order_custom);
            work_order_operationtime = (TextView) convertView.findViewById(R.id.work_order_operationtime);
            work_order_operationcontent = (TextView) convertView.findViewById(R.id.work_order_operationcontent);
            work_order_list_take_work_order = (TextView) convertView.findViewById(R.id.work_order_list_take_work_order);
            reply_custom_rl = (RelativeLayout) convertView.findViewById(R.id.reply_custom_rl);

            ll_real_content = (LinearLayout) convertView.findViewById(R.id.ll_real_content);
        }
    }


    /**
     * 接单回调
     */
    public interface TakeWorkOrderCallBack {
        /**
         * Receives the ticket bound to the clicked row and the position that row had when it was
         * bound.
         */
        void takeWorkOrder(TicketListModelResult result, int position);
    }
}
