/*
 * Fills one row of a seat monitoring list from a SeatMonitorModel. The list adapter calls setData
 * for each bound row. It writes the label text and the inbound and outbound call counts, then
 * picks a status icon from the agent status code. A null model leaves the row exactly as it was.
 */
package com.sobot.custom.viewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.R;
import com.sobot.custom.model.monitorstatistic.SeatMonitorModel;
import com.sobot.custom.utils.CallStatusUtils;

/**
 * Binds one seat row of the call monitor list: name with number, answered and outbound counts and
 * the agent's call status.
 */
public class SeatViewHolder extends BaseViewHolder<SeatMonitorModel> {

    private TextView serviceName;
    private TextView serviceStateStr;
    private TextView serviceAcceptNum;
    private ImageView serviceState;
    private LinearLayout callLayout;
    private TextView answerNum;
    private TextView outboundNum;

    public SeatViewHolder(ViewGroup parent) {
        super(parent, R.layout.fragment_cuservice_monitor_item);
        serviceName = (TextView) $(R.id.cuservice_monitor_item_name);
        serviceStateStr = (TextView) $(R.id.cuservice_monitor_item_state_text);
        serviceAcceptNum = (TextView) $(R.id.cuservice_monitor_item_acceptnum);
        serviceState = (ImageView) $(R.id.cuservice_monitor_item_state_img);
        callLayout = (LinearLayout) $(R.id.cuservice_monitor_item_call);
        answerNum = (TextView) $(R.id.cuservice_monitor_item_answer_num);
        outboundNum = (TextView) $(R.id.cuservice_monitor_item_outbound_num);
    }

    @Override
    public void setData(SeatMonitorModel model) {
        if (model == null) {
            return;
        }
        // The call-count block is forced visible and the accept-count field hidden on every bind,
        // so a recycled row never keeps another state.
        callLayout.setVisibility(View.VISIBLE);
        // Name and number id are joined as "name (id)", e.g. "A" and "8001" give "A (8001)".
        serviceName.setText(model.getServiceName() + " (" + model.getNumberId() + ")");
        serviceAcceptNum.setVisibility(View.GONE);
        // The inbound count gets a colon and a tab after its label, while the outbound label is
        // joined straight to its number with no separator.
        answerNum.setText(getContext().getResources().getString(R.string.monitor_connection_num) + ":\t" + model.getCallIn());
        outboundNum.setText(getContext().getResources().getString(R.string.monitor_call_num) + model.getCallOut());
        serviceStateStr.setText(CallStatusUtils.getCallStatusString(model.getAgentStatus()));
        // A null status becomes "" because switching on a null String throws; "" then falls
        // through to the default icon.
        String status = model.getAgentStatus() == null ? "" : model.getAgentStatus();
        // Codes map as "0" busy, "1" online, "-1" and "-2" offline, and anything else to the
        // generic icon.
        switch (status) {
            case "0":
                serviceState.setBackgroundResource(R.drawable.custom_service_busy);
                break;
            case "1":
                serviceState.setBackgroundResource(R.drawable.custom_service_online);
                break;
            case "-1":
            case "-2":
                serviceState.setBackgroundResource(R.drawable.custom_service_offline);
                break;
            default:
                serviceState.setBackgroundResource(R.drawable.custom_service_other);
                break;
        }
    }
}
