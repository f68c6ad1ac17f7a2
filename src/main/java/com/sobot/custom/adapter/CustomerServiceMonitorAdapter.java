/*
 * Fills a ListView with CustomServiceMonitorModel rows for a monitoring screen: agent name with
 * optional number, a status text with a coloured indicator, and the online reception count. The
 * status comes from two fields. Status "1" means online. Status "2" uses a status code to pick one
 * of several busy or away labels. The call area in every row is hidden on each bind, and rows are
 * reused through a holder kept in the view's tag.
 */
package com.sobot.custom.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.monitorstatistic.CustomServiceMonitorModel;

import java.util.List;

public class CustomerServiceMonitorAdapter extends MyBaseAdapter<CustomServiceMonitorModel> {
    public CustomerServiceMonitorAdapter(Activity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflate and look up children once per new view, then recover the holder from the tag on
        // reuse.
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_cuservice_monitor_item, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        // 强制隐藏呼叫
        holder.cuservice_monitor_item_call.setVisibility(View.GONE);
        CustomServiceMonitorModel data = mList.get(position);
        // 账号
        if (!TextUtils.isEmpty(data.getServiceNo())) {
            // With a number present the row reads the name, a tab, then the number in parentheses,
            // for example "name\t(12)". An empty or null number shows the name alone.
            holder.serviceName.setText(data.getName() + "\t" + "(" + data.getServiceNo() + ")");
        } else {
            holder.serviceName.setText(data.getName());
        }

        // Reset text and background before the checks so a recycled row never keeps an old status.
        // Any status other than "1" or "2", and any code under "2" that the switch does not list,
        // leaves the row blank.
        holder.serviceStateStr.setText("");
        holder.serviceState.setBackgroundResource(0);
        // 在线
        if ("1".equals(data.getStatus())) {
            holder.serviceStateStr.setText(R.string.custom_online);
            holder.serviceState.setBackgroundResource(R.drawable.cuservice_monitor_item_state_online);
        } else if ("2".equals(data.getStatus())) {
            // A switch on a String throws on null, so the status code must be non-null whenever
            // status is "2". Only code "2" uses the busy drawable. Codes "3" to "7" each set their
            // own text but share the "other" drawable.
            switch (data.getStatusCode()) {
                case "2":// 2 忙碌
                    holder.serviceStateStr.setText(R.string.custom_busy);
                    holder.serviceState.setBackgroundResource(R.drawable.cuservice_monitor_item_state_busy);
                    break;
                case "3": // 3 小休
                    holder.serviceStateStr.setText(R.string.custom_little_rest);
                    holder.serviceState.setBackgroundResource(R.drawable.cuservice_monitor_item_state_other);
                    break;
                case "4": // 4 培训
                    holder.serviceStateStr.setText(R.string.custom_training);
                    holder.serviceState.setBackgroundResource(R.drawable.cuservice_monitor_item_state_other);
                    break;
                case "5": // 5 会议
                    holder.serviceStateStr.setText(R.string.custom_metting);
                    holder.serviceState.setBackgroundResource(R.drawable.cuservice_monitor_item_state_other);
                    break;

                case "6": // 6 就餐
                    holder.serviceStateStr.setText(R.string.custom_dining);
                    holder.serviceState.setBackgroundResource(R.drawable.cuservice_monitor_item_state_other);
                    break;
                case "7": // 7 活动
                    holder.serviceStateStr.setText(R.string.custom_activi);
                    holder.serviceState.setBackgroundResource(R.drawable.cuservice_monitor_item_state_other);
                    break;
            }

        }
        // The label, a colon and a tab come before the raw count, for example "label:\t5".
        // Visibility is set again on every bind.
        holder.serviceAcceptNum.setText(context.getResources().getString(R.string.online_reception) + ":\t" + data.getCount());
        holder.serviceAcceptNum.setVisibility(View.VISIBLE);
        return convertView;
    }

    private class MyViewHolder {
        private TextView serviceName;
        private TextView serviceStateStr;
        private TextView serviceAcceptNum;
        private ImageView serviceState;
        private LinearLayout cuservice_monitor_item_call;

        public MyViewHolder(View view) {
            serviceName = (TextView) view.findViewById(R.id.cuservice_monitor_item_name);
            serviceStateStr = (TextView) view.findViewById(R.id.cuservice_monitor_item_state_text);
            serviceAcceptNum = (TextView) view.findViewById(R.id.cuservice_monitor_item_acceptnum);
            serviceState = (ImageView) view.findViewById(R.id.cuservice_monitor_item_state_img);
            cuservice_monitor_item_call = (LinearLayout) view.findViewById(R.id.cuservice_monitor_item_call);
        }
    }
}
