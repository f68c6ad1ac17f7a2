/*
 * A RecyclerView adapter for a contact history that mixes three record kinds. getItemViewType maps
 * each record's bizType (2 call, 1 work order, 3 conversation) to a layout type and sends unknown
 * codes to the work-order layout. onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it. Timestamps below 10,000,000,000 are treated as seconds and turned
 * into milliseconds before formatting. Work-order status names are looked up in statusModelList,
 * and a tap passes the row's ContactRecord to SobotDialogItemOnClick.
 */
package com.sobot.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.crm.R;
import com.sobot.crm.utils.SobotCRMDateUtil;
import com.sobot.crm.utils.SobotCRMTicketDictUtil;
import com.sobot.crm.weight.dialog.SobotDialogItemOnClick;
import com.sobot.crmlibrary.model.ContactRecord;
import com.sobot.crmlibrary.model.ContactRecordContentModel;
import com.sobot.crmlibrary.model.SobotWOTiketStatusModel;

import java.util.List;

public class SobotContactRecordAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<ContactRecord> mObjects;
    /**
     * These view-type constants differ from the bizType codes; getItemViewType translates one into
     * the other.
     */
    private final static int TYPE_CALL = 0;
    private final static int TYPE_WORK_ORDER = 1;
    private final static int TYPE_IM = 2;
    private SobotDialogItemOnClick itemOnClick;

    /**
     * Status code to name table for getStatusName; it must hold a list whenever a work-order row
     * is bound, since it is iterated without a null check.
     */
    private List<SobotWOTiketStatusModel> statusModelList;

    public SobotContactRecordAdapter(Context context, List<ContactRecord> date, List<SobotWOTiketStatusModel> statusModelList, SobotDialogItemOnClick click) {
        mContext = context;
        this.statusModelList = statusModelList;
        mObjects = date;
        this.itemOnClick = click;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The final fallback uses the work-order layout, matching the default return of
        // getItemViewType, so every type has a holder.
        if (viewType == TYPE_CALL) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.sobot_item_record_call, parent, false);
            return new ContactRecordCallViewHolder(inflate);
        } else if (viewType == TYPE_WORK_ORDER) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.sobot_item_record_wo, parent, false);
            return new ContactRecordWorkOrderViewHolder(inflate);
        } else if (viewType == TYPE_IM) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.sobot_item_record_im, parent, false);
            return new ContactRecordImViewHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.sobot_item_record_wo, parent, false);
            return new ContactRecordWorkOrderViewHolder(inflate);
        }
    }

    class ContactRecordImViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_time;

        public ContactRecordImViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }


    class ContactRecordCallViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_head;
        private TextView tv_tel;
        private TextView tv_time;
        private TextView tv_detail;

        public ContactRecordCallViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_head = (TextView) itemView.findViewById(R.id.tv_head);
            tv_tel = (TextView) itemView.findViewById(R.id.tv_tel);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_detail = (TextView) itemView.findViewById(R.id.tv_detail);

        }
    }

    class ContactRecordWorkOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView work_order_id;
        private TextView work_order_status;
        private TextView tv_title;
        private TextView tv_time;

        public ContactRecordWorkOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            work_order_id = (TextView) itemView.findViewById(R.id.work_order_id);
            work_order_status = (TextView) itemView.findViewById(R.id.work_order_status);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Codes other than 1, 2 and 3 are shown as work orders.
        ContactRecord obj = mObjects.get(position);
        // bizType: 2 通话, 1 工单, 3 会话
        if (2 == obj.getBizType()) {
            return TYPE_CALL;
        } else if (1 == obj.getBizType()) {
            return TYPE_WORK_ORDER;
        } else if (3 == obj.getBizType()) {
            return TYPE_IM;
        }
        return TYPE_WORK_ORDER;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is derived again from the same record, so the cast below matches the holder
        // created for it.
        int type = getItemViewType(position);
        final ContactRecord data = mObjects.get(position);
        if (type == TYPE_CALL) {
            ContactRecordCallViewHolder viewHolder = (ContactRecordCallViewHolder) holder;
            // Call rows never show the detail line.
            viewHolder.tv_detail.setVisibility(View.GONE);
            if (data != null && data.getBizContent() != null) {
                ContactRecordContentModel mInfo = data.getBizContent();
                // Selected state marks callType 1, so the head view can style its drawable through
                // its selected state.
                viewHolder.tv_head.setSelected(mInfo.getCallType() == 1);
                // The row shows the fixed call_up label, not the phone number.
                viewHolder.tv_tel.setText(R.string.call_up);
                long time = data.getBizContent().getStartTime();
                // Second-based values are 10 digits and fall below the limit, while millisecond
                // values are 13 digits; for example 1,700,000,000 becomes 1,700,000,000,000.
                if (time < 10000000000L) {
                    time = time * 1000;
                }
                viewHolder.tv_time.setText(SobotCRMDateUtil.formatCallRecordTime(mContext, time));
            }
        } else if (type == TYPE_IM) {
            ContactRecordImViewHolder viewHolder = (ContactRecordImViewHolder) holder;
            if (data != null) {

                // Conversation rows get a fixed title, and their content line is always hidden.
                viewHolder.tv_name.setText(R.string.monitor_conversation);
                viewHolder.tv_content.setVisibility(View.GONE);
                long time = data.getBizTime();
                if (time < 10000000000L) {
                    time = time * 1000;
                }
                viewHolder.tv_time.setText(SobotCRMDateUtil.toDate(time, SobotCRMDateUtil.DATE_FORMAT2));
            }

        } else {
            ContactRecordWorkOrderViewHolder viewHolder = (ContactRecordWorkOrderViewHolder) holder;
            if (data != null && data.getBizContent() != null) {
                ContactRecordContentModel ticket = data.getBizContent();
                // Shows "#" and the localized work-order label rather than a ticket number.
                viewHolder.work_order_id.setText("#" + mContext.getResources().getString(R.string.work_order));
                viewHolder.tv_title.setText(ticket.getTicketTitle());
                viewHolder.work_order_status.setText(getStatusName(ticket.getTicketStatus()));
                // Status text comes from statusModelList, while its color comes from
                // SobotCRMTicketDictUtil for the same code.
                viewHolder.work_order_status.setTextColor(SobotCRMTicketDictUtil.getStatusColor(ticket.getTicketStatus()));

                long time = data.getBizTime();
                if (time < 10000000000L) {
                    time = time * 1000;
                }
                viewHolder.tv_time.setText(SobotCRMDateUtil.toDate(time, SobotCRMDateUtil.DATE_FORMAT2));
            }
        }

        // The listener is attached even when data is null, and the record is passed as it is.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemOnClick != null) {
                    itemOnClick.selectItem(data);
                }
            }
        });

    }

    /**
     * Linear scan that compares the int code as text, so status 3 matches code "3"; the last match
     * wins, and "" is returned when none matches.
     */
    private String getStatusName(int statusCode) {
        String statusStr = "";
        for (int i = 0; i < statusModelList.size(); i++) {
            if (statusModelList.get(i).getStatusCode().equals(statusCode + "")) {
                statusStr = statusModelList.get(i).getStatusName();
            }
        }
        return statusStr;
    }

    @Override
    public int getItemCount() {
        // Uses the list given to the constructor directly; it is not checked for null.
        return mObjects.size();
    }


}
