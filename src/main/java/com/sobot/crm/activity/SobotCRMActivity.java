/*
 * Hosts the customer center screen: one CRM fragment in the content frame, plus a create button in
 * the toolbar that opens the customer creation screen. initData registers a listener on the
 * "costomer_center_top" bus channel, then attaches the fragment only if the frame is still empty.
 * That listener exists only when EDGEPADDINGTOP is zero. It hides or shows the toolbar and
 * recolors the status bar to match. onDestroy removes the listener.
 */
package com.sobot.crm.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.sobot.crm.R;
import com.sobot.crm.base.SobotCRMBaseActivity;
import com.sobot.crm.fragment.SobotCRMFragment;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.statusbar.SobotStatusBarUtils;
import com.sobot.widget.ui.utils.SobotWidgetUtils;

public class SobotCRMActivity extends SobotCRMBaseActivity implements View.OnClickListener {

    /**
     * Either the fragment the manager restored into sobot_contentFrame or one created in initData.
     */
    SobotCRMFragment crmFragment;
    private TextView sobot_tv_right_create;

    /**
     * Stays null when EDGEPADDINGTOP is not zero, so onDestroy's null check decides whether there
     * is anything to unregister.
     */
    private Observer hideObserver;

    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_activity_crm;
    }

    @Override
    protected void initView() {
        setTitle(R.string.customer_source_customer_center);
        sobot_tv_right_create = findViewById(com.sobot.widget.R.id.sobot_tv_right_second);
        sobot_tv_right_create.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(R.drawable.sobot_custom_add_selector);
        // Scales the icon to three quarters of its minimum size, e.g. 40x40 becomes 30x30.
        // setCompoundDrawables draws using these bounds, so setBounds must come first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() * 3 / 4, drawable.getMinimumHeight() * 3 / 4);
        sobot_tv_right_create.setCompoundDrawables(drawable, null, null, null);
        sobot_tv_right_create.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //注册观察者
        initObserverTag();
        // Looking up the frame first keeps a fragment restored after recreation instead of
        // stacking a second one on top.
        crmFragment = (SobotCRMFragment) getSupportFragmentManager().findFragmentById(R.id.sobot_contentFrame);
        if (crmFragment == null) {
            crmFragment = SobotCRMFragment.newInstance();
            Bundle bundle = new Bundle();
            // Forwards the launch intent's "clickItemType" to the fragment, defaulting to 0 when
            // the extra is absent.
            int type = getIntent().getIntExtra("clickItemType", 0);
            bundle.putInt("clickItemType", type);
            crmFragment.setArguments(bundle);
            addFragmentToActivity(getSupportFragmentManager(), crmFragment, R.id.sobot_contentFrame);
        }
    }


    private void initObserverTag() {
        // The toolbar toggling is wired up only when EDGEPADDINGTOP is zero; otherwise bus events
        // on this channel are ignored here.
        if (SobotWidgetUtils.EDGEPADDINGTOP == 0) {
            hideObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(final Boolean aBoolean) {
                    // Each event is applied 500 ms later, on a new Handler, rather than inside the
                    // callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (aBoolean) {//隐藏标题栏，状态栏切换为背景色。
                                if (getToolBar() != null) {
                                    getToolBar().setVisibility(View.GONE);
                                    if (getSobotBaseActivity() != null) {
                                        SobotStatusBarUtils.setStatusBarColor(getSobotBaseActivity(), getResources().getColor(R.color.sobot_white_to_gray_bg_color));
                                    }
                                }

                            } else {//显示标题栏，状态栏切换为主题色。
                                if (getToolBar() != null) {
                                    getToolBar().setVisibility(View.VISIBLE);
                                    if (getSobotBaseActivity() != null) {
                                        SobotStatusBarUtils.setStatusBarColor(getSobotBaseActivity(), getResources().getColor(R.color.sobot_wo_theme_color));
                                    }
                                }
                            }
                        }
                    }, 500);
                }
            };
            // observeForever is not tied to the activity lifecycle, so onDestroy must remove this
            // observer.
            SobotLiveEventBus.get("costomer_center_top").observeForever(hideObserver);
        }
    }

    public void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops whatever fragment is already in frameId before adding this one; commit
        // schedules the change rather than running it at once.
        transaction.replace(frameId, fragment);
        transaction.commit();

    }

    @Override
    public void onClick(View v) {
        if (v == sobot_tv_right_create) {
            Intent intent = new Intent(getSobotBaseActivity(), SobotCreateCustomerActivity.class);
            // workFlag is false here because no existing customer is passed. The detail screen
            // sends true together with a customer.
            intent.putExtra("workFlag", false);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hideObserver != null) {
            SobotLiveEventBus.get("costomer_center_top").removeObserver(hideObserver);
        }
    }
}
