/*
 * Drives the agent's status label and the call home screen. The label's text and icon are always
 * recomputed from the status code stored in shared preferences under sobot_call_loginStatus, which
 * the event-bus observers update. Tapping the label opens sign-in when offline, or else pops a
 * menu of ready, the cached not-ready reasons and sign-in info. A choice goes to SobotCallOpenApi;
 * onStatusSelected never rewrites the label itself, so it changes only when later events or a
 * resume trigger showStatus. Observers are registered forever in onCreateView and must be removed
 * in onDestroyView.
 */
package com.sobot.callsdk.v6.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.sobot.callbase.dialog.SobotActionItem;
import com.sobot.callbase.model.CallStompMsgModel;
import com.sobot.callbase.model.SobotLoginStatusEntity;
import com.sobot.callbase.widget.tab.SobotCallSlidingTab;
import com.sobot.callsdk.R;
import com.sobot.callsdk.SobotCallOpenApi;
import com.sobot.callsdk.fargment.SobotBaseFragment;
import com.sobot.callsdk.socketio.SobotSocketClient;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.utils.SobotCallApiUtils;
import com.sobot.callsdk.v6.activity.CallNumberActivity;
import com.sobot.callsdk.v6.activity.SignInActivity;
import com.sobot.callsdk.v6.activity.SignInInfoActivity;
import com.sobot.callsdk.v6.dialog.SobotMoreMenuPop;
import com.sobot.callsdk.widget.SobotViewPagerAdapter;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The v6 call tab: the agent's status (tap it to sign in, to set ready or a not-ready reason, or
 * to see the sign-in info), the dial button, and the call records and call tasks as two pages.
 */
public class SobotCallV6Fragment extends SobotBaseFragment implements View.OnClickListener {

    private TextView tvStatus;
    private ImageView ivCallNumber;
    private SobotCallSlidingTab tab;
    private ViewPager viewPager;
    /**
     * Kept so the menu's click callback can dismiss the same window; each tap on the label
     * replaces it.
     */
    private PopupWindow statusPop;
    /**
     * Main-looper handler for posted label refreshes; its queue is cleared in onDestroyView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held so the exact same instance can be removed from the event bus later.
     */
    private Observer<CallStompMsgModel> stompObserver;
    private Observer<Boolean> offlineObserver;

    public static SobotCallV6Fragment newInstance(int startype) {
        SobotCallV6Fragment fragment = new SobotCallV6Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("startype", startype);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sobot_fragment_v6_call_main, container, false);
        tvStatus = view.findViewById(R.id.sobot_tv_call_status);
        ivCallNumber = view.findViewById(R.id.sobot_iv_call_number);
        tab = view.findViewById(R.id.call_fragment_tab);
        viewPager = view.findViewById(R.id.vp_call_viewpager);
        tvStatus.setOnClickListener(this);
        ivCallNumber.setOnClickListener(this);

        // Page order must match the titles: records at index 0, tasks at index 1.
        List<SobotBaseFragment> fragments = new ArrayList<>();
        fragments.add(new CallHistoryV6Fragment());
        fragments.add(new CallTaskListV6Fragment());
        String[] titles = new String[]{getString("sobot_call_record"), getString("call_out_task")};
        viewPager.setAdapter(new SobotViewPagerAdapter(getSobotActivity(), getChildFragmentManager(), titles, fragments));
        tab.setViewPager(viewPager);
        // Observers are attached before the status list request goes out.
        observeStatus();
        // The status names for the not-ready reasons.
        SobotCallApiUtils.getLoginStatusV6(zhiChiApi, this, getSobotActivity(), null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects the socket on every resume if it dropped, then redraws the label in case the
        // stored status changed while away.
        if (!SobotSocketClient.getInstance(getSobotActivity()).isConnected()) {
            SobotSocketClient.getInstance(getSobotActivity()).initAndConnect();
        }
        showStatus();
    }

    /**
     * Agent events change the stored status (sign-out resets it here); the label follows once every observer has run.
     */
    private void observeStatus() {
        // A logout event resets the stored code to "0" before the refresh; every other stomp
        // message only schedules a refresh.
        stompObserver = msg -> {
            if (msg != null && "EventAgentLogout".equals(msg.getStompMessageID()) && getSobotActivity() != null) {
                CallSharedPreferencesUtils.getInstance(getSobotActivity()).put("sobot_call_loginStatus", "0");
            }
            handler.post(this::showStatus);
        };
        // observeForever ignores the fragment lifecycle, so without the removal in onDestroyView
        // the lambda would keep this fragment reachable and keep firing.
        SobotLiveEventBus.get("receive_stomp_msg", CallStompMsgModel.class).observeForever(stompObserver);
        offlineObserver = offline -> {
            // Any value posted on this channel, true or false, marks the agent offline.
            CallSharedPreferencesUtils.getInstance(getSobotActivity()).put("sobot_call_loginStatus", "0");
            showStatus();
        };
        SobotLiveEventBus.get("sobot_call_change_agent_status_offline", Boolean.class).observeForever(offlineObserver);
    }

    @Override
    public void onDestroyView() {
        // Drops refreshes still queued so none runs after the views are released.
        handler.removeCallbacksAndMessages(null);
        if (stompObserver != null) {
            SobotLiveEventBus.get("receive_stomp_msg", CallStompMsgModel.class).removeObserver(stompObserver);
        }
        if (offlineObserver != null) {
            SobotLiveEventBus.get("sobot_call_change_agent_status_offline", Boolean.class).removeObserver(offlineObserver);
        }
        super.onDestroyView();
    }

    private String loginStatus() {
        // Defaults to "-1" when nothing is stored, which counts as offline with the click-to-login
        // text.
        return CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sobot_call_loginStatus", "-1");
    }

    private static boolean isOffline(String status) {
        // Empty, "0", "-1" and "-2" are offline; for example "3" is not offline and gets the busy
        // icon.
        return TextUtils.isEmpty(status) || "0".equals(status) || "-1".equals(status) || "-2".equals(status);
    }

    /**
     * The name of a status code: offline, free, after-call work, or a not-ready reason by name.
     */
    private String statusName(String status) {
        // Fixed codes are checked first. Any other code is matched against the cached reasons; for
        // example "2", with a cached entity whose code is "2", returns that entity's name. No
        // match gives the do-not-disturb text.
        if ("0".equals(status) || "-1".equals(status)) {
            return getString("sobot_custom_offline_and_click_login");
        } else if ("-2".equals(status)) {
            return getString("sobot_custom_offline");
        } else if ("1".equals(status)) {
            return getString("sobot_custom_v6_free");
        } else if ("4".equals(status)) {
            return getString("sobot_call_finishing");
        }
        for (SobotLoginStatusEntity entity : busyStatuses()) {
            if (status.equals(entity.getCode())) {
                return entity.getName();
            }
        }
        return getString("sobot_custom_do_not_disturb");
    }

    private List<SobotLoginStatusEntity> busyStatuses() {
        List<SobotLoginStatusEntity> result = new ArrayList<>();
        // Read as a raw ArrayList, so each element is type-checked before use; a missing cache
        // yields an empty list.
        ArrayList list = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sobot_call_StatusList_V6", ArrayList.class);
        if (list != null) {
            for (Object o : list) {
                if (o instanceof SobotLoginStatusEntity) {
                    SobotLoginStatusEntity entity = (SobotLoginStatusEntity) o;
                    // Offline, free and after-call work are not reasons to pick.
                    if (!"0".equals(entity.getCode()) && !"1".equals(entity.getCode()) && !"4".equals(entity.getCode())
                            && !"-1".equals(entity.getCode())) {
                        result.add(entity);
                    }
                }
            }
        }
        return result;
    }

    private void showStatus() {
        if (tvStatus == null || getSobotActivity() == null) {
            return;
        }
        String status = loginStatus();
        int icon;
        // Icon choice: offline codes give the offline icon, "1" gives online, and anything else,
        // including "4" and every reason code, gives busy.
        if (isOffline(status)) {
            icon = R.drawable.custom_service_offline;
        } else if ("1".equals(status)) {
            icon = R.drawable.custom_service_online;
        } else {
            icon = R.drawable.custom_service_busy;
        }
        Drawable drawable = getSobotActivity().getDrawable(icon);
        if (drawable != null) {
            // Bounds are required for setCompoundDrawables; a null drawable simply clears the
            // icon.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        tvStatus.setCompoundDrawables(drawable, null, null, null);
        tvStatus.setText(statusName(status));
    }

    @Override
    public void onClick(View v) {
        // One listener serves both views and tells them apart by identity.
        if (v == tvStatus) {
            onStatusClick();
        } else if (v == ivCallNumber) {
            startActivity(new Intent(getSobotActivity(), CallNumberActivity.class));
        }
    }

    private void onStatusClick() {
        String status = loginStatus();
        // When offline, tapping goes straight to sign-in with no menu.
        if (isOffline(status)) {
            startActivity(new Intent(getSobotActivity(), SignInActivity.class));
            return;
        }
        final List<SobotActionItem> items = new ArrayList<>();
        // Menu order is free first, then reasons in cached order, then sign-in info last; the row
        // matching the current code is checked, so status "1" checks free.
        items.add(new SobotActionItem(getString("sobot_custom_v6_free"), getSobotActivity().getDrawable(R.drawable.custom_service_online), "1".equals(status), "1"));
        for (SobotLoginStatusEntity entity : busyStatuses()) {
            items.add(new SobotActionItem(entity.getName(), getSobotActivity().getDrawable(R.drawable.custom_service_busy), entity.getCode().equals(status), entity.getCode()));
        }
        items.add(new SobotActionItem(getString("call_sign_info"), getSobotActivity().getDrawable(R.drawable.custom_service_offline), false, "sign_info"));
        // Check and bold are both on, so the current status row shows a mark and bold text; the
        // window is dismissed before the choice is acted on.
        statusPop = new SobotMoreMenuPop(getSobotActivity(), items, true, true, (item, position) -> {
            if (statusPop != null) {
                statusPop.dismiss();
            }
            onStatusSelected(item.getDicId());
        });
        statusPop.showAsDropDown(tvStatus, 0, 0);
    }

    /**
     * "1" sets ready, another code sets not ready with that reason, "sign_info" opens the sign-in
     * info. After-call work ("4") is ended from the call's own window, so no status is set then.
     */
    void onStatusSelected(String code) {
        // Sign-in info is handled before the after-call-work check, so it stays reachable in every
        // status.
        if ("sign_info".equals(code)) {
            startActivity(new Intent(getSobotActivity(), SignInInfoActivity.class));
            return;
        }
        // Tests the stored current status, not the chosen code.
        if ("4".equals(loginStatus())) {
            SobotToastUtil.showToast(getSobotActivity(), getString("sobot_error_switch_status"));
            return;
        }
        // One result block serves both calls: success stays silent, failure toasts only while an
        // activity is still attached.
        SobotResultBlock block = (code1, msg, obj) -> {
            if (code1 != SobotResultCode.CODE_SUCCEEDED && getSobotActivity() != null) {
                SobotToastUtil.showToast(getSobotActivity(), getString("call_str_stomp_not_connect"));
            }
        };
        if ("1".equals(code)) {
            SobotCallOpenApi.agentReady(getSobotActivity(), block);
        } else {
            SobotCallOpenApi.agentNotReady(getSobotActivity(), code, block);
        }
    }
}
