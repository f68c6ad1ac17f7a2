/*
 * Binds one monitored session's warnings to a list row. The agent and customer names fill two text
 * views, and the model's warning status flags become labels for an AlertLabelsView. setData asks
 * getListData for the labels. An empty result hides the label view and shows the empty-state text;
 * otherwise the labels are set and the empty-state text is hidden.
 */
package com.sobot.custom.activity.monitorstatistic.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.R;
import com.sobot.custom.model.monitorstatistic.TalkSessionAlertModel;
import com.sobot.custom.widget.lablesview.AlertLabelsView;
import com.sobot.custom.widget.lablesview.AlertLablesViewModel;

import java.util.ArrayList;

/**
 * 实时监控-预警信息
 */
public class TalkSessionAlertViewHolder extends BaseViewHolder<TalkSessionAlertModel> {

    /**
     * The views are looked up once in the constructor and reused each time the holder is rebound
     * to another row.
     */
    private TextView serviceName;
    private TextView customerName; // 客户姓名
    private AlertLabelsView alertLables; // 预警消息列表
    private TextView lableNull; // 预警列表为空

    public TalkSessionAlertViewHolder(ViewGroup parent) {
        super(parent, R.layout.activity_talk_session_alert_item);
        serviceName = $(R.id.talk_session_alert_service_name);
        customerName = $(R.id.talk_session_alert_cumtomer_name);
        alertLables = $(R.id.talk_session_alert_labels);
        lableNull = $(R.id.talk_session_alert_labels_null);
    }

    @Override
    public void setData(final TalkSessionAlertModel data) {
        super.setData(data);
        // A null model changes nothing, so the views keep whatever the previous binding left in
        // them.
        if (data != null) {
            serviceName.setText(data.getStaffName());
            customerName.setText(data.getUname());
            // Both branches set the visibility of both views, so a recycled row never keeps the
            // label state of the item it showed before.
            if (getListData(data).size() == 0) {
                alertLables.setVisibility(View.GONE);
                lableNull.setVisibility(View.VISIBLE);
            } else {
                alertLables.setLabels(getListData(data));
                alertLables.setVisibility(View.VISIBLE);
                lableNull.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a new list on every call, adding one label for each status getter that returns
     * exactly 1; any other value, including 0, adds nothing. Labels are appended in this fixed
     * order: staff keyword, visitor, first response, session, mark, response. Their anchor strings
     * therefore run "1", "2", "5", "4", "6", "3" rather than ascending. Example:
     * getStaffKeyWarnStatus and getSessionWarnStatus both at 1 give two labels, anchors "1" then
     * "4". Titles are read from string resources through the holder's context.
     */
    private ArrayList<AlertLablesViewModel> getListData(TalkSessionAlertModel data) {
        ArrayList<AlertLablesViewModel> listData = new ArrayList<AlertLablesViewModel>();
        if (data != null) {
            if (data.getStaffKeyWarnStatus() == 1) {
                AlertLablesViewModel labelsViewModel = new AlertLablesViewModel();
                labelsViewModel.setAnchor("1");
                labelsViewModel.setTitle(getContext().getResources().getString(R.string.monitor_service_word));
                listData.add(labelsViewModel);
            }
            if (data.getVisitorWarnStatus() == 1) {
                AlertLablesViewModel labelsViewModel = new AlertLablesViewModel();
                labelsViewModel.setAnchor("2");
                labelsViewModel.setTitle(getContext().getResources().getString(R.string.monitor_customer_word));
                listData.add(labelsViewModel);
            }
            if (data.getFirstResponseWarnStatus() == 1) {
                AlertLablesViewModel labelsViewModel = new AlertLablesViewModel();
                labelsViewModel.setAnchor("5");
                labelsViewModel.setTitle(getContext().getResources().getString(R.string.monitor_frist_answer_timeout));
                listData.add(labelsViewModel);
            }
            if (data.getSessionWarnStatus() == 1) {
                AlertLablesViewModel labelsViewModel = new AlertLablesViewModel();
                labelsViewModel.setAnchor("4");
                labelsViewModel.setTitle(getContext().getResources().getString(R.string.monitor_session_timeout));
                listData.add(labelsViewModel);
            }
            if (data.getMarkStatus() == 1) {
                AlertLablesViewModel labelsViewModel = new AlertLablesViewModel();
                labelsViewModel.setAnchor("6");
                labelsViewModel.setTitle(getContext().getResources().getString(R.string.monitor_customer_mark));
                listData.add(labelsViewModel);
            }
            if (data.getResponseWarnStatus() == 1) {
                AlertLablesViewModel labelsViewModel = new AlertLablesViewModel();
                labelsViewModel.setAnchor("3");
                labelsViewModel.setTitle(getContext().getResources().getString(R.string.monitor_answer_timeout));
                listData.add(labelsViewModel);
            }
        }
        return listData;
    }
}
