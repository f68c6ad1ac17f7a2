/*
 * Reads the agent's status from shared preferences under sobot_call_loginStatus and shows it in
 * the title with an icon, refreshing on resume and after every stomp message. The stomp observer
 * is registered in onCreateView and removed, along with pending title posts, in onDestroyView.
 * Tapping the title while offline opens sign-in. Otherwise it builds a popup of ready, the
 * not-ready reasons and sign-in info, and onStatusSelected turns the choice into a SobotTMOpenApi
 * call. Apart from the sign-out reset, the stored status is written outside this class.
 */
package com.sobot.telemarketing.fargment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.SobotTMOpenApi;
import com.sobot.telemarketing.activity.SobotTMSignInActivity;
import com.sobot.telemarketing.activity.SobotTMSignInInfoActivity;
import com.sobot.telemarketing.adapter.SobotViewPagerAdapter;
import com.sobot.telemarketing.dialog.SobotTMTitileMoreMenu;
import com.sobot.telemarketing.utils.SobotTMApiUtils;
import com.sobot.telemarketing.utils.SobotTMConstant;
import com.sobot.telemarketing.utils.SobotTMSharedPreferencesUtils;
import com.sobot.telemarketing.utils.SobotTMStatusUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The telemarketing tab (tm_fragment_main): the agent's status in the title (tap it to sign in
 * while offline; else to set ready, a not-ready reason, or see the sign-in info), and the call
 * tasks and the call records as two pages.
 */
public class SobotTMMainFragment extends SobotTMBaseFragment implements View.OnClickListener {

    private TextView tvStatus;
    private PopupWindow statusPop;
    /**
     * Posts run on the main thread after the current observer call returns.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field so the same instance can be removed later.
     */
    private Observer<CallStompMsgModel> stompObserver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm_fragment_main, container, false);
        tvStatus = view.findViewById(R.id.sobot_call_title_status);
        tvStatus.setOnClickListener(this);
        SobotCallSlidingTab tab = view.findViewById(R.id.call_fragment_tab);
        ViewPager viewPager = view.findViewById(R.id.vp_call_viewpager);
        List<SobotTMBaseFragment> fragments = new ArrayList<>();
        fragments.add(new SobotTMTaskListFragment());
        fragments.add(new SobotTMHistoryFragment());
        // Tab titles are looked up by resource name through the base class.
        String[] titles = new String[]{getString("sobot_call_teke"), getString("sobot_call_record")};
        // The child fragment manager ties the pages to this fragment rather than to the activity.
        viewPager.setAdapter(new SobotViewPagerAdapter(getSobotActivity(), getChildFragmentManager(), titles, fragments));
        tab.setViewPager(viewPager);
        // agent events change the stored status (sign-out resets it here); the title follows once every observer has run
        stompObserver = msg -> {
            if (msg != null && "EventAgentLogout".equals(msg.getStompMessageID()) && getSobotActivity() != null) {
                SobotTMSharedPreferencesUtils.getInstance(getSobotActivity()).put("sobot_call_loginStatus", SobotTMStatusUtils.OFFLINE);
            }
            handler.post(this::showStatus);
        };
        // observeForever isn't bound to a lifecycle, so the observer stays registered until the
        // removeObserver call in onDestroyView.
        SobotLiveEventBus.get("receive_stomp_msg", CallStompMsgModel.class).observeForever(stompObserver);
        SobotTMApiUtils.getLoginStatus(zhiChiApi, this, getSobotActivity(), null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showStatus();
    }

    @Override
    public void onDestroyView() {
        // Drops queued showStatus posts so that none run after the view is gone.
        handler.removeCallbacksAndMessages(null);
        SobotLiveEventBus.get("receive_stomp_msg", CallStompMsgModel.class).removeObserver(stompObserver);
        super.onDestroyView();
    }

    private String loginStatus() {
        // Falls back to "0" when nothing is stored.
        return SobotTMSharedPreferencesUtils.getInstance(getSobotActivity()).get("sobot_call_loginStatus", "0");
    }

    private static boolean isOffline(String status) {
        // Empty, OFFLINE, "-1" and "-2" all count as offline, so a stored "-2" shows the
        // click-to-login title and the offline icon, and a tap opens sign-in.
        return TextUtils.isEmpty(status) || SobotTMStatusUtils.OFFLINE.equals(status) || "-1".equals(status) || "-2".equals(status);
    }

    private String statusName(String status) {
        if (isOffline(status)) {
            return getString("sobot_custom_offline_and_click_login");
        } else if (SobotTMStatusUtils.FREE.equals(status)) {
            return getString("sobot_custom_v6_free");
        } else if (SobotTMStatusUtils.FINISHING.equals(status)) {
            return getString("sobot_call_finishing");
        }
        // Any other code is named through SobotTMApiUtils, and when that yields nothing the
        // do-not-disturb text is shown.
        String name = SobotTMApiUtils.getLoginStatus(getSobotActivity(), status);
        return TextUtils.isEmpty(name) ? getString("sobot_custom_do_not_disturb") : name;
    }

    /** The not-ready reasons the agent may pick: the status list without offline, free and after-call work. */
    private List<SobotLoginStatusEntity> busyStatuses() {
        List<SobotLoginStatusEntity> result = new ArrayList<>();
        ArrayList list = SobotTMSharedPreferencesUtils.getInstance(getSobotActivity()).get(SobotTMConstant.callStatusList_v6, ArrayList.class);
        if (list != null) {
            for (Object o : list) {
                // Stored elements are cast to SobotLoginStatusEntity.
                SobotLoginStatusEntity entity = (SobotLoginStatusEntity) o;
                // isOffline treats an empty code as offline, so entries without a code are dropped
                // too, and later code can call getCode() on the kept entries.
                if (!isOffline(entity.getCode()) && !SobotTMStatusUtils.FREE.equals(entity.getCode())
                        && !SobotTMStatusUtils.FINISHING.equals(entity.getCode())) {
                    result.add(entity);
                }
            }
        }
        return result;
    }

    private void showStatus() {
        // This runs from onResume and from handler posts, so it must cope with having no view or
        // no host.
        if (tvStatus == null || getSobotActivity() == null) {
            return;
        }
        String status = loginStatus();
        // Offline gets the offline icon and FREE the online icon; every other status, after-call
        // work included, gets the busy icon.
        int icon = isOffline(status) ? R.drawable.custom_service_offline
                : SobotTMStatusUtils.FREE.equals(status) ? R.drawable.custom_service_online : R.drawable.custom_service_busy;
        Drawable drawable = getSobotActivity().getDrawable(icon);
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's bounds, so they are set to its
            // natural size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        tvStatus.setCompoundDrawables(drawable, null, null, null);
        tvStatus.setText(statusName(status));
    }

    @Override
    public void onClick(View v) {
        if (v != tvStatus) {
            return;
        }
        String status = loginStatus();
        // Offline agents go straight to sign-in and get no menu.
        if (isOffline(status)) {
            startActivity(new Intent(getSobotActivity(), SobotTMSignInActivity.class));
            return;
        }
        List<SobotActionItem> items = new ArrayList<>();
        // The current status is marked on whichever item's code matches it.
        items.add(new SobotActionItem(getString("sobot_custom_v6_free"), getSobotActivity().getDrawable(R.drawable.custom_service_online), SobotTMStatusUtils.FREE.equals(status), SobotTMStatusUtils.FREE));
        for (SobotLoginStatusEntity entity : busyStatuses()) {
            items.add(new SobotActionItem(entity.getName(), getSobotActivity().getDrawable(R.drawable.custom_service_busy), entity.getCode().equals(status), entity.getCode()));
        }
        // "sign_info" is not a status code, and onStatusSelected handles it before any status
        // change.
        items.add(new SobotActionItem(getString("call_sign_info"), getSobotActivity().getDrawable(R.drawable.custom_service_offline), false, "sign_info"));
        // A new popup is built on each tap. The field is set before any item can be picked, so the
        // callback can dismiss it.
        statusPop = new SobotTMTitileMoreMenu(getSobotActivity(), items, SobotTMTitileMoreMenu.TYPE_BOTTOM_CIRCULAR, true, (item, position) -> {
            statusPop.dismiss();
            onStatusSelected(item.getDicId());
        }).getPopWindow();
        statusPop.showAsDropDown(tvStatus, 0, 0);
    }

    /** Ready, not ready with a reason, or the sign-in info; after-call work is ended from the call's window. */
    private void onStatusSelected(String code) {
        if ("sign_info".equals(code)) {
            startActivity(new Intent(getSobotActivity(), SobotTMSignInInfoActivity.class));
            return;
        }
        // While the agent is in after-call work, any switch is refused with a toast.
        if (SobotTMStatusUtils.FINISHING.equals(loginStatus())) {
            SobotToastUtil.showToast(getSobotActivity(), getString("sobot_error_switch_status"));
            return;
        }
        // Only failure is reported here. On success the title changes the next time showStatus
        // runs, on resume or after a stomp message.
        SobotResultBlock block = (resultCode, msg, obj) -> {
            if (resultCode != SobotResultCode.CODE_SUCCEEDED && getSobotActivity() != null) {
                SobotToastUtil.showToast(getSobotActivity(), getString("call_str_stomp_not_connect"));
            }
        };
        // FREE goes to agentReady; any other code is a not-ready reason and is passed to
        // agentNotReady.
        if (SobotTMStatusUtils.FREE.equals(code)) {
            SobotTMOpenApi.agentReady(getSobotActivity(), block);
        } else {
            SobotTMOpenApi.agentNotReady(getSobotActivity(), code, block);
        }
    }
}
