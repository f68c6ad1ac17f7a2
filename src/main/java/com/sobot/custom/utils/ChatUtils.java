package com.sobot.custom.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.MsgNotification;

import java.util.List;

/**
 * Helpers of the chat and ticket screens.
 */
public class ChatUtils {

    /** Preference key: whether the logged-in agent has unread ticket notifications. */
    public static String getWorkOrderUnReadKey() {
        SobotServiceInfoModel user = SobotLoginTools.getInstance().getServiceInfo();
        return "work_order_unread_" + (user == null ? "" : user.getServiceId());
    }

    /**
     * Asks for the agent's unread ticket notifications and shows the badge view when there are
     * some (with their number when showNum), remembering the state under getWorkOrderUnReadKey.
     */
    public static void getWorkOrderNotifi(Object tag, final Context context, final TextView view, final boolean showNum) {
        HttpManager.getInstance().queryAppMsgInfoList(tag, "", "0", new ResultCallBack<List<MsgNotification>>() {
            @Override
            public void onSuccess(List<MsgNotification> list) {
                int unread = 0;
                if (list != null) {
                    for (MsgNotification notification : list) {
                        if (notification.getReadFlag() == 0) {
                            unread++;
                        }
                    }
                }
                SharedPreferencesUtil.saveBooleanData(context, getWorkOrderUnReadKey(), unread > 0);
                if (view == null) {
                    return;
                }
                if (unread > 0) {
                    if (showNum) {
                        view.setText(unread > 99 ? "99+" : String.valueOf(unread));
                    }
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

    /**
     * Marks the date-range choice of the given type (1 today ... 5 custom, in the list's order) in
     * the theme colour and the others in grey.
     */
    public static void setSelectDateColor(int type, List<TextView> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setTextColor(i == type - 1 ? 0xFF09AEB0 : 0xFF333333);
            list.get(i).setSelected(i == type - 1);
        }
    }
}
