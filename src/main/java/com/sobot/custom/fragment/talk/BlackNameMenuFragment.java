/*
 * Shows the blacklisted-user list on top of BaseConverListFragment, which it configures with
 * TYPE_BLACK and its own empty view. A receiver registered on the host activity in onCreate and
 * removed in onDestroy listens for five blacklist and user-change actions and schedules the
 * inherited delayRun. The first swipe-menu action calls the delete-blacklist endpoint for the
 * row's user. On success it broadcasts removeBlack, which comes back to this same receiver and so
 * schedules the delayed run here as well.
 */
package com.sobot.custom.fragment.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.api.BaseUrl;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.DialogCallback;
import com.sobot.custom.model.CommonModel;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.model.base.SobotResponse;

/**
 * ================================================
 * <p>
 * 黑名单
 * ================================================
 */
public class BlackNameMenuFragment extends BaseConverListFragment {
    /**
     * Matches exactly the five actions that registBC adds to its filter; any other action that
     * reaches it is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards the equals calls below against an intent that carries no action.
            if (intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("com.sobot.custom.addBlack")
                    || intent.getAction().equals("com.sobot.custom.removeBlack")
                    || intent.getAction().equals("com.sobot.custom.update.customer")
                    || intent.getAction().equals("com.sobot.custom.black.updata")
                    || intent.getAction().equals("com.sobot.custom.update.userinfo")) {
                // Each matching broadcast posts another delayRun 3000 ms later, and the posts are
                // not merged, so a burst of three broadcasts queues three runs.
                handler.postDelayed(delayRun, 3000);
            }
        }
    };

    @Override
    int getCurrentType() {
        return TYPE_BLACK;
    }

    @Override
    void setEmptyView(View view) {
        ImageView img_no_user = view.findViewById(R.id.img_nochat);
        TextView tv_empty_content = view.findViewById(R.id.tv_empty_content);
        tv_empty_content.setText(R.string.sobot_no_blackman);
        img_no_user.setBackgroundResource(R.drawable.icon_noblacklist);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate, with onDestroy as the matching unregister, keeps the list
        // listening for the fragment's whole life rather than only while its view exists.
        registBC();
    }

    private void registBC() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sobot.custom.addBlack");
        filter.addAction("com.sobot.custom.removeBlack");
        filter.addAction("com.sobot.custom.update.customer");
        filter.addAction("com.sobot.custom.black.updata");
        filter.addAction("com.sobot.custom.update.userinfo");
        if (getActivity() != null) {
            // RECEIVER_EXPORTED lets broadcasts from outside the app reach this receiver too;
            // registration is skipped when no activity is attached.
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
    }

    @Override
    protected void onMenu1Click(View view, int index, int position, UserInfo data) {
        relievesBlack(data);
    }

    private void relievesBlack(final UserInfo data) {
        // The user id and the delete-blacklist URL go to addOrDeleteBlackList, and DialogCallback
        // is built on the current activity.
        HttpManager.getInstance().addOrDeleteBlackList(this, data.getId(), "", BaseUrl.Url.deleteBlackList(), new DialogCallback<SobotResponse<CommonModel>>(getActivity()) {

            @Override
            public void onSuccess(Response<SobotResponse<CommonModel>> response) {
                // This data is the response model and shadows the UserInfo parameter of the same
                // name.
                CommonModel data = response.body().data;
                // Only status "1" counts as removed; any other status shows the failure toast and
                // sends no broadcast.
                if ("1".equals(data.getStatus())) {
                    showSuccessToast(getString(R.string.online_removed_black_success));
                    Intent intent = new Intent();
                    intent.setAction("com.sobot.custom.removeBlack");
                    if (getActivity() != null) {
                        getActivity().sendBroadcast(intent);
                    }
                } else {
                    showCustomToast(getString(R.string.online_removed_black_fail));
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

}
