/*
 * Bottom dialog with a wheel picker for choosing a login status from a list of ServiceStatus
 * entries. The constructor builds the wheel's labels from each entry's dict name. It preselects
 * the entry whose dict value matches the stored "onlineLoginStatus" preference, and initView hands
 * both the labels and that index to the wheel. Confirm reports the dict value at the wheel's
 * current position to the listener and then dismisses; cancel only dismisses.
 */
package com.sobot.custom.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.sobot.callsdk.dialog.SobotBottomDialog;
import com.sobot.custom.R;
import com.sobot.custom.model.ServiceStatus;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.widget.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

public class SelectLoginChatStatusDialog extends SobotBottomDialog implements View.OnClickListener {

    private LinearLayout coustom_pop_layout;
    private StatusListner statusListner;
    private List<String> wheellList;
    private List<ServiceStatus> list;
    private WheelPicker wheel_status;
    private LinearLayout sobot_negativeButton;
    private Activity activity;
    /**
     * Preselected wheel position; it stays 0 when no entry matches the stored value.
     */
    private int index = 0;
    private String defaultAppLoginStatus;
    private LinearLayout sobot_sureButton;

    public SelectLoginChatStatusDialog(Activity context, List<ServiceStatus> list, StatusListner statusListner) {
        super(context);
        this.list = list;
        this.activity = context;
        this.statusListner = statusListner;
        wheellList = new ArrayList<>();
        defaultAppLoginStatus = SharedPreferencesUtil.getStringData(activity, "onlineLoginStatus", "");
        // A null list throws here, at construction.
        for (int i = 0; i < list.size(); i++) {
            wheellList.add(list.get(i).getDictName());
            // When several entries share the stored value, the last match wins.
            if (defaultAppLoginStatus.equals(list.get(i).getDictValue())) {
                index = i;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sobot_negativeButton) {
            dismiss();
        } else if (v == sobot_sureButton) {

            // Shadows the field and holds the wheel's live position; it indexes list directly
            // because the labels were added in list order.
            int index = wheel_status.getCurrentItemPosition();
            ServiceStatus selectM = list.get(index);
            if (statusListner != null) statusListner.onStatusChange(selectM.getDictValue());
            dismiss();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_set_chat_login_status;
    }

    @Override
    protected View getDialogContainer() {
        if (coustom_pop_layout == null) {
            coustom_pop_layout = (LinearLayout) this.findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        wheel_status = (WheelPicker) findViewById(R.id.wheel_status);
        sobot_negativeButton = (LinearLayout) findViewById(R.id.sobot_negativeButton);
        sobot_sureButton = (LinearLayout) findViewById(R.id.sobot_sureButton);
        sobot_negativeButton.setOnClickListener(this);
        sobot_sureButton.setOnClickListener(this);
        // Passes the preselected index so the wheel opens on the stored status.
        wheel_status.setData(wheellList, index);
    }

    public interface StatusListner {
        void onStatusChange(String statusCode);
    }
}
