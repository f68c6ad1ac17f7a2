/*
 * Shows one row per seat in a call-monitor list: the agent's name with its number id, the call-in
 * and call-out counts, and a status text plus a status image. getView reuses the holder stored in
 * each row's tag and passes the model to displaySeatStatus. That method takes the status text from
 * CallStatusUtils and chooses the image from the same status code.
 */
package com.sobot.custom.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.monitorstatistic.SeatMonitorModel;
import com.sobot.custom.utils.CallStatusUtils;

import java.util.List;

public class SeatMonitorAdapter extends MyBaseAdapter<SeatMonitorModel> {


    public SeatMonitorAdapter(Activity context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.fragment_cuservice_monitor_item, null);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // The call-count block is shown and the accept-count view hidden on every bind, so all
        // rows, recycled or new, share that layout.
        holder.cuservice_monitor_item_call.setVisibility(View.VISIBLE);

        SeatMonitorModel model = mList.get(position);

        // The name and id render as, for example, "Agent (1001)".
        holder.serviceName.setText(model.getServiceName()+" ("+model.getNumberId()+")");
        holder.serviceAcceptNum.setVisibility(View.GONE);

        // The connection count follows its label, a colon and a tab, while the outbound count
        // follows its label directly.
        holder.answer_num.setText(context.getResources().getString(R.string.monitor_connection_num)+":\t"+model.getCallIn());
        holder.outbound_num.setText(context.getResources().getString(R.string.monitor_call_num)+model.getCallOut());
        displaySeatStatus(holder, model);
        return convertView;
    }

    /**
     * 根据座席状态，设置座席状态显示
     */
    private void displaySeatStatus(MyViewHolder holder, SeatMonitorModel mItem) {
        holder.serviceStateStr.setText(CallStatusUtils.getCallStatusString(mItem.getAgentStatus()));
        // Status "0" uses the busy image, "1" the online image, "-1" and "-2" both use the offline
        // image, and any other code uses the fallback image.
        switch (mItem.getAgentStatus()){
            case "0":
                holder.serviceState.setBackgroundResource(R.drawable.custom_service_busy);
                break;
            case "1":
                holder.serviceState.setBackgroundResource(R.drawable.custom_service_online);
                break;
            case "-1":
            case "-2":
                holder.serviceState.setBackgroundResource(R.drawable.custom_service_offline);
                break;
            default:
                holder.serviceState.setBackgroundResource(R.drawable.custom_service_other);
                break;
        }
    }

    /**
     * Holds the row's child views, looked up once per inflated row.
     */
    private class MyViewHolder {
        private TextView serviceName,serviceStateStr,serviceAcceptNum;
        private ImageView serviceState;
        private LinearLayout cuservice_monitor_item_call;
        private TextView answer_num,outbound_num;
        public MyViewHolder(View v){
            serviceName = (TextView) v.findViewById(R.id.cuservice_monitor_item_name);
            serviceStateStr = (TextView) v.findViewById(R.id.cuservice_monitor_item_state_text);
            serviceAcceptNum = (TextView) v.findViewById(R.id.cuservice_monitor_item_acceptnum);
            serviceState = (ImageView) v.findViewById(R.id.cuservice_monitor_item_state_img);
            cuservice_monitor_item_call = (LinearLayout) v.findViewById(R.id.cuservice_monitor_item_call);
            answer_num = (TextView) v.findViewById(R.id.cuservice_monitor_item_answer_num);
            outbound_num = (TextView) v.findViewById(R.id.cuservice_monitor_item_outbound_num);
        }
    }
}
