/*
 * Presents the monitoring and statistics menu: each of six rows logs an analytics event and opens
 * its own activity, with divider views between the rows. Each onResume works out again which rows
 * and dividers show, using the logged-in service info. When its newBossSwitch is above zero,
 * newPermissionShowItem checks named module permissions; otherwise permissionShowItem goes by the
 * user's role id and call version. Both passes only change the visibility of views bound in
 * findViews, so findViews must have run first. When no service info is available, the layout is
 * left as it is.
 */
package com.sobot.custom.fragment.monitorstatistic;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.login.permission.SobotPermissionManager;
import com.sobot.custom.R;
import com.sobot.custom.activity.monitorstatistic.CallMonitorActivity;
import com.sobot.custom.activity.monitorstatistic.CallStatisticActivity;
import com.sobot.custom.activity.monitorstatistic.OnLineStatisticActivity;
import com.sobot.custom.activity.monitorstatistic.OnlineMonitorActivity;
import com.sobot.custom.activity.monitorstatistic.RobotStatisticActivity;
import com.sobot.custom.activity.monitorstatistic.WorkOrderStatisticActivity;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.utils.SettingUtils;
import com.umeng.analytics.MobclickAgent;

public class MonitorstatisticCenterFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout call_monitor;
    private LinearLayout call_statistics;
    private LinearLayout online_monitor;
    private LinearLayout online_statistics;
    private LinearLayout work_order_statistics;
    private LinearLayout robot_statistics;

    /**
     * Container hidden as a whole when the monitor rows should not appear; only the call-version-1
     * branch of permissionShowItem sets it visible again.
     */
    private LinearLayout monitor_linearlayout;
    private View monitor_statistic_line1;
    private View monitor_statistic_line2;
    private View monitor_statistic_line3;
    private View monitor_statistic_line4;
    private View monitor_statistic_line5;
    private View monitor_statistic_line6;
    /**
     * Cached user, fetched once in onResume and read only by permissionShowItem;
     * newPermissionShowItem calls getUser itself.
     */
    SobotServiceInfoModel userInfo;

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_monitor_center, null);
    }

    @Override
    public void findViews() {
        online_monitor = (LinearLayout) view.findViewById(R.id.online_monitor);
        call_monitor = (LinearLayout) view.findViewById(R.id.call_monitor);

        online_statistics = (LinearLayout) view.findViewById(R.id.online_statistics);
        call_statistics = (LinearLayout) view.findViewById(R.id.call_statistics);
        work_order_statistics = (LinearLayout) view.findViewById(R.id.work_order_statistics);
        robot_statistics = (LinearLayout) view.findViewById(R.id.robot_statistics);

        monitor_linearlayout = (LinearLayout)view.findViewById(R.id.monitor_linearlayout);

        online_monitor.setOnClickListener(this);
        call_monitor.setOnClickListener(this);
        online_statistics.setOnClickListener(this);
        call_statistics.setOnClickListener(this);
        work_order_statistics.setOnClickListener(this);
        robot_statistics.setOnClickListener(this);

        monitor_statistic_line1 =view.findViewById(R.id.monitor_statistic_line1);
        monitor_statistic_line2 =view.findViewById(R.id.monitor_statistic_line2);
        monitor_statistic_line3 =view.findViewById(R.id.monitor_statistic_line3);
        monitor_statistic_line4 =view.findViewById(R.id.monitor_statistic_line4);
        monitor_statistic_line5 =view.findViewById(R.id.monitor_statistic_line5);
        monitor_statistic_line6 =view.findViewById(R.id.monitor_statistic_line6);

        // Divider six starts hidden; only permissionShowItem can show it again.
        monitor_statistic_line6.setVisibility(View.GONE);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched only on the first resume; later resumes reuse the same object.
        if(null == userInfo){
            userInfo = getUser();
        }
        SobotServiceInfoModel serviceInfoModel = SobotLoginTools.getInstance().getServiceInfo();
        // With no service info neither pass runs, and the views keep whatever state the layout or
        // the previous pass left them in.
        if (serviceInfoModel != null) {

            if (serviceInfoModel.getNewBossSwitch() > 0) {
                newPermissionShowItem();
            }else{
                permissionShowItem();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch starts an activity from the host, so nothing happens once the fragment is
        // detached.
        if (getActivity() == null) {
            return;
        }
        // Each row records its own analytics event name before its screen opens.
        if (v.getId() == R.id.online_monitor) {
            MobclickAgent.onEvent(getActivity(), "Open_OnlineMonitor");

            Intent intent = new Intent(getActivity(), OnlineMonitorActivity.class);
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.call_monitor) {
            MobclickAgent.onEvent(getActivity(), "Open_CallMonitor");
            Intent intent = new Intent(getActivity(), CallMonitorActivity.class);
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.online_statistics) {
            MobclickAgent.onEvent(getActivity(), "Open_OnlineStatistics");
            Intent intent = new Intent(getActivity(), OnLineStatisticActivity.class);
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.call_statistics) {
            MobclickAgent.onEvent(getActivity(), "Open_CallStatistics");

            Intent intent = new Intent(getActivity(), CallStatisticActivity.class);
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.work_order_statistics) {
            MobclickAgent.onEvent(getActivity(), "Open_OrderStatistics");

            Intent intent = new Intent(getActivity(), WorkOrderStatisticActivity.class);
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.robot_statistics) {
            MobclickAgent.onEvent(getActivity(), "Open_RobotStatistics");
            Intent intent = new Intent(getActivity(), RobotStatisticActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * 根据登录的用户身份,显示对应的条目
     */
    private void permissionShowItem() {
        // Rules apply in order, so later ones win: first the role id, then the call version, then
        // the work-order role. For example, an online administrator with call version 1 first
        // loses both call rows and then gets them back along with every divider. Nothing here
        // resets views to visible up front, so a row hidden on an earlier resume stays hidden
        // unless a later branch shows it.
        if (null != userInfo) {
            if (userInfo.getCusRoleId() == SobotPermissionManager.ONLINE_ADMINISTRATORS) {
                call_monitor.setVisibility(View.GONE);
                call_statistics.setVisibility(View.GONE);
                // Clears dividers one, two, four and five, then shows three and six for the
                // online-only layout.
                setLineGone();
                monitor_statistic_line3.setVisibility(View.VISIBLE);
                monitor_statistic_line6.setVisibility(View.VISIBLE);
            }
            if (userInfo.getCusRoleId() == SobotPermissionManager.CALL_ADMINISTRATORS) {
                online_monitor.setVisibility(View.GONE);
                online_statistics.setVisibility(View.GONE);
                robot_statistics.setVisibility(View.GONE);
                // Same divider clearing, but divider six stays hidden for the call-only layout.
                setLineGone();
                monitor_statistic_line3.setVisibility(View.VISIBLE);
                monitor_statistic_line6.setVisibility(View.GONE);
            }
            //按呼叫版本控制
            int currentVersion = SettingUtils.getCallVersion(context, userInfo.getServiceId());
            // Call version 1 shows the monitor section, both call rows and all six dividers,
            // overriding what the role steps hid.
            if (currentVersion == 1) {
                monitor_linearlayout.setVisibility(View.VISIBLE);
                call_monitor.setVisibility(View.VISIBLE);
                call_statistics.setVisibility(View.VISIBLE);
                monitor_statistic_line1.setVisibility(View.VISIBLE);
                monitor_statistic_line2.setVisibility(View.VISIBLE);
                monitor_statistic_line4.setVisibility(View.VISIBLE);
                monitor_statistic_line5.setVisibility(View.VISIBLE);
                monitor_statistic_line3.setVisibility(View.VISIBLE);
                monitor_statistic_line6.setVisibility(View.VISIBLE);
            } else if (currentVersion == 6) {
                if(online_monitor.getVisibility() == View.GONE){
                    monitor_linearlayout.setVisibility(View.GONE);
                }
                call_monitor.setVisibility(View.GONE);
                call_statistics.setVisibility(View.GONE);
                setLineGone();
                monitor_statistic_line3.setVisibility(View.VISIBLE);
                monitor_statistic_line6.setVisibility(View.VISIBLE);
            }

            // Checked last, so a work-order administrator ends with the monitor section and every
            // statistics row except work orders hidden, whatever the call version did, and with
            // all dividers hidden.
            if (userInfo.getCusRoleId() == SobotPermissionManager.WORK_ORDER_ADMINISTRATORS) {
                monitor_linearlayout.setVisibility(View.GONE);
                online_statistics.setVisibility(View.GONE);
                call_statistics.setVisibility(View.GONE);
                robot_statistics.setVisibility(View.GONE);
                work_order_statistics.setVisibility(View.VISIBLE);

                setLineGone();
                monitor_statistic_line3.setVisibility(View.GONE);
                monitor_statistic_line6.setVisibility(View.GONE);
            }

        }
    }

    private void newPermissionShowItem() {
        // Reads the user afresh instead of the cached userInfo; the call version found here gates
        // both call rows below.
        int currentVersion = SettingUtils.getCallVersion(context, getUser().getServiceId());

        // The call monitor row needs both the permission and call version 1.
        if (SobotPermissionManager.isHasNewPermission("module_monitoring_call") && currentVersion == 1) {
            call_monitor.setVisibility(View.VISIBLE);
        } else {
            call_monitor.setVisibility(View.GONE);
        }
        if (SobotPermissionManager.isHasNewPermission("module_monitoring_online")) {
            online_monitor.setVisibility(View.VISIBLE);
        } else {
            online_monitor.setVisibility(View.GONE);
        }

        // Divider one shows only when both monitor rows are visible.
        if (online_monitor.getVisibility() == View.VISIBLE && call_monitor.getVisibility() == View.VISIBLE) {
            monitor_statistic_line1.setVisibility(View.VISIBLE);
        } else {
            monitor_statistic_line1.setVisibility(View.GONE);
        }

        // The section is hidden when neither monitor row shows; this method never makes it visible
        // again.
        if(online_monitor.getVisibility() == View.GONE && call_monitor.getVisibility() ==View.GONE){
            monitor_linearlayout.setVisibility(View.GONE);
        }


        if (SobotPermissionManager.isHasNewPermission("module_statistics_online")) {
            online_statistics.setVisibility(View.VISIBLE);
        } else {
            online_statistics.setVisibility(View.GONE);
        }
        if (SobotPermissionManager.isHasNewPermission("module_statistics_call") && currentVersion == 1) {
            call_statistics.setVisibility(View.VISIBLE);
        } else {
            call_statistics.setVisibility(View.GONE);
        }
        if (SobotPermissionManager.isHasNewPermission("module_statistics_order")) {
            work_order_statistics.setVisibility(View.VISIBLE);
        } else {
            work_order_statistics.setVisibility(View.GONE);
        }
        if (SobotPermissionManager.isHasNewPermission("module_statistics_robot")) {
            robot_statistics.setVisibility(View.VISIBLE);
        } else {
            robot_statistics.setVisibility(View.GONE);
        }

        // Dividers two, four and five are hidden as soon as any one of the four statistics rows is
        // missing. This method never sets them visible, so they keep their earlier state only when
        // all four rows show, and dividers three and six are not touched here.
        if (work_order_statistics.getVisibility() != View.VISIBLE
                || robot_statistics.getVisibility() != View.VISIBLE
                || online_statistics.getVisibility() != View.VISIBLE
                || call_statistics.getVisibility() != View.VISIBLE) {
            monitor_statistic_line5.setVisibility(View.GONE);
            monitor_statistic_line2.setVisibility(View.GONE);
            monitor_statistic_line4.setVisibility(View.GONE);
        }
    }

    /**
     * Hides dividers one, two, four and five; each caller then sets three and six for its own
     * case.
     */
    private void setLineGone() {
        monitor_statistic_line1.setVisibility(View.GONE);
        monitor_statistic_line2.setVisibility(View.GONE);
        monitor_statistic_line4.setVisibility(View.GONE);
        monitor_statistic_line5.setVisibility(View.GONE);
    }
}
