/*
 * Shows live call monitoring: the three counters for answered inbound calls, answered outbound
 * calls and queued calls, plus a horizontal bar chart of agent states. initView inflates the
 * layout, findViews binds the three text views and the bar view through the base class's root, and
 * initData opens a progress dialog and requests the data with this fragment as the request tag. A
 * non-null response is written to the views by fillData, and a failure shows either the server's
 * description or a generic no-response text.
 */
package com.sobot.custom.fragment.monitorstatistic;

import android.view.View;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.sobot.custom.R;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.monitorstatistic.CallMonitoringNewModel;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.custom.widget.HorizontalBarView;

import java.util.ArrayList;
import java.util.List;

public class CallMonitorFragment extends BaseFragment implements View.OnClickListener {
    private TextView talk_monitor_user_answer;
    private TextView talk_monitor_user_putbound;
    private TextView talk_monitor_user_wait;
    private HorizontalBarView hbv_bar;

    public CallMonitorFragment() {

    }

    @Override
    public void onClick(View v) {


    }

    @Override
    public View initView() {


        // Inflated without a parent, using the activity cached by the base class in onCreate.
        return View.inflate(context, R.layout.fragment_call_monitor, null);
    }

    @Override
    public void findViews() {
        talk_monitor_user_answer = (TextView) view.findViewById(R.id.talk_monitor_user_answer);
        // Bound to the outbound view id; it receives the answered outbound count.
        talk_monitor_user_putbound = (TextView) view.findViewById(R.id.talk_monitor_user_outbound);
        talk_monitor_user_wait = (TextView) view.findViewById(R.id.talk_monitor_user_wait);
        hbv_bar = (HorizontalBarView) view.findViewById(R.id.hbv_bar);
    }

    @Override
    public void initData() {
        // The dialog opened here is closed once the request completes, whether it fails or succeeds.
        DialogUtils.startProgressDialog(getActivity());
        HttpManager.getInstance().callMonitoringDataNew(this, new ResultCallBack<CallMonitoringNewModel>() {
            @Override
            public void onSuccess(CallMonitoringNewModel result) {
                // A null result closes the dialog and leaves the views as they are.
                DialogUtils.stopProgressDialog(getActivity());
                if (result != null) {
                    fillData(result);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                DialogUtils.stopProgressDialog(getActivity());
                // A RuntimeException shows the description only if it is not blank; any other
                // exception type shows the fixed no-response string, so a timeout-type IOException
                // shows that string.
                if (e instanceof RuntimeException) {
                    if (!StringUtils.isBlank(des)) {
                        ToastUtil.showToast(getContext(), des);
                    }
                } else {
                    ToastUtil.showToast(getContext(), getResources().getString(R.string.sobot_no_response));
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }

    /**
     * 填充数据
     *
     * @param model
     */
    private void fillData(CallMonitoringNewModel model) {
        if (model != null) {
            talk_monitor_user_answer.setText(model.getCallInAnswer());
            talk_monitor_user_putbound.setText(model.getCallOutAnswer());
            talk_monitor_user_wait.setText(model.getCallInQuee());
            // Ten bars in a fixed order: free, busy, activity, dining, short rest, training,
            // meeting, after-call processing, consultation and listen-in.
            List<HorizontalBarView.BarEntry> datas = new ArrayList<>();
            // Each state count is parsed with Integer.parseInt, so a null, empty or non-numeric
            // field raises a NumberFormatException that is caught, and no bars are set. For example
            // "3" gives a bar of 3.
            try {
            datas.add(new HorizontalBarView.BarEntry(getString(R.string.custom_free), Integer.parseInt(model.getFree())));
            datas.add(new HorizontalBarView.BarEntry(getString(R.string.custom_busy), Integer.parseInt(model.getBusy())));
            datas.add(new HorizontalBarView.BarEntry(getString(R.string.custom_activi), Integer.parseInt(model.getActivity())));
            datas.add(new HorizontalBarView.BarEntry(getString(R.string.custom_dining), Integer.parseInt(model.getEating())));
            datas.add(new HorizontalBarView.BarEntry(getString(R.string.custom_little_rest), Integer.parseInt(model.getRest())));
            datas.add(new HorizontalBarView.BarEntry(getString(R.string.custom_training), Integer.parseInt(model.getTrain())));
            datas.add(new HorizontalBarView.BarEntry(getString(R.string.custom_metting), Integer.parseInt(model.getMetting())));
            datas.add(new HorizontalBarView.BarEntry(getString(R.string.sobot_app_call_status_afterproccessing), Integer.parseInt(model.getAftertreatment())));
            datas.add(new HorizontalBarView.BarEntry(getString(R.string.monitor_consultation), Integer.parseInt(model.getCallConsult())));
            datas.add(new HorizontalBarView.BarEntry(getString(R.string.monitor_monitoring_management), Integer.parseInt(model.getCallListenIn())));
            // setDatas is reached only after all ten values parse, so the view never receives a
            // partial list.
            hbv_bar.setDatas(datas);
            } catch (NumberFormatException e) {
                // leave the bars unset
            }
        }
    }
}
