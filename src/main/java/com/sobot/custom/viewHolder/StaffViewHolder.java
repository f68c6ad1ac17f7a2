/*
 * Binds one staff member's monitoring row. The row has a name line, a state label with a matching
 * icon, and an online reception count. The constructor inflates the item layout and looks up the
 * four views once. setData fills them each time the list binds a model, and a null model leaves
 * the row untouched. The state comes from two string fields: the status picks online or a detailed
 * state, and the status code picks the detailed label.
 */
package com.sobot.custom.viewHolder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.R;
import com.sobot.custom.model.monitorstatistic.CustomServiceMonitorModel;

public class StaffViewHolder extends BaseViewHolder<CustomServiceMonitorModel> {

    private TextView serviceName;
    private TextView serviceStateStr;
    private TextView serviceAcceptNum;
    private ImageView serviceState;

    public StaffViewHolder(ViewGroup parent) {
        super(parent, R.layout.fragment_cuservice_monitor_item);
        serviceName = (TextView) $(R.id.cuservice_monitor_item_name);
        serviceStateStr = (TextView) $(R.id.cuservice_monitor_item_state_text);
        serviceAcceptNum = (TextView) $(R.id.cuservice_monitor_item_acceptnum);
        serviceState = (ImageView) $(R.id.cuservice_monitor_item_state_img);
    }

    @Override
    public void setData(CustomServiceMonitorModel data) {
        if (data != null) {
            //客服工号
            if (!TextUtils.isEmpty(data.getServiceNo())) {
                // Example: name "Agent" and number "1002" give "Agent\t(1002)", with a tab before
                // the number in parentheses. Without a number only the name is shown.
                serviceName.setText(data.getName() + "\t(" + data.getServiceNo() + ")");
            } else {
                serviceName.setText(data.getName());
            }
            //在线 离线
            if ("1".equals(data.getStatus())) {
                // Reached only for status "1": the online label with its own icon. Calling equals
                // on the literal keeps a null status from throwing.
                serviceStateStr.setText(R.string.custom_online);
                serviceState.setBackgroundResource(R.drawable.cuservice_monitor_item_state_online);
            } else if ("2".equals(data.getStatus())) {
                //2烦忙，3短暂休息，4培训中，5会议中，6就餐中
                switch (data.getStatusCode()) {
                    // Only code "2" gets the busy icon. Codes "3" to "7" share one other-state
                    // icon and differ only in their label.
                    case "2":
                        serviceStateStr.setText(R.string.custom_busy);
                        serviceState.setBackgroundResource(R.drawable.cuservice_monitor_item_state_busy);
                        break;
                    case "3":
                        serviceStateStr.setText(R.string.custom_little_rest);
                        serviceState.setBackgroundResource(R.drawable.cuservice_monitor_item_state_other);
                        break;
                    case "4":
                        serviceStateStr.setText(R.string.custom_training);
                        serviceState.setBackgroundResource(R.drawable.cuservice_monitor_item_state_other);
                        break;
                    case "5":
                        serviceStateStr.setText(R.string.custom_metting);
                        serviceState.setBackgroundResource(R.drawable.cuservice_monitor_item_state_other);
                        break;
                    case "6":
                        serviceStateStr.setText(R.string.custom_dining);
                        serviceState.setBackgroundResource(R.drawable.cuservice_monitor_item_state_other);
                        break;
                    case "7":
                        serviceStateStr.setText(R.string.custom_activi);
                        serviceState.setBackgroundResource(R.drawable.cuservice_monitor_item_state_other);
                        break;
                }
            } else {
                // Any status other than "1" or "2" clears the label, and resource 0 removes the
                // icon background, so a recycled row shows no earlier state.
                serviceStateStr.setText(null);
                serviceState.setBackgroundResource(0);
            }
            // The count follows the localized reception label, a colon and a tab; for example, a
            // count of 5 ends the line with ":\t5". The view is made visible on every bind.
            serviceAcceptNum.setText(getContext().getResources().getString(R.string.online_reception) + ":\t" + data.getCount());
            serviceAcceptNum.setVisibility(View.VISIBLE);
        }
    }
}
