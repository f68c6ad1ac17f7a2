/*
 * Shows a bottom dialog that lists service templates, with the search row hidden and a close
 * button. The constructor copies the given templates into its own lists. initView binds the views,
 * sets the service-template title and gives the list a vertical layout manager. initData then
 * creates the adapter over the data list, so it depends on initView having set rv_list first.
 * setData refreshes the list later, and clicks on a template go to the listener passed through to
 * the adapter.
 */
package com.sobot.telemarketing.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.SobotSummaryTemplate;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.adapter.SobotTMTemplateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务模板-列表弹框
 */
public class SobotTMSumTemplateDialog extends SobotTMBottomDialog implements View.OnClickListener {
    private SobotTMItemOnClick listener;
    private RecyclerView rv_list;
    private SobotTMTemplateAdapter adapter;
    private LinearLayout ll_search;
    private LinearLayout sobot_negativeButton;
    private TextView sobot_tv_title;
    /**
     * List instance owned by this dialog and passed to the adapter; setData refills it rather than
     * replacing it, so the adapter's reference stays current.
     */
    private List<SobotSummaryTemplate> data;

    private LinearLayout coustom_pop_layout;
    private Activity activity;
    private List<SobotSummaryTemplate> oldData;
    private List<SobotSummaryTemplate> tempData;

    /**
     * data must not be null, since ArrayList.addAll throws on null; the template references are
     * copied into data and oldData, and tempData begins empty.
     */
    public SobotTMSumTemplateDialog(Activity context, SobotTMItemOnClick listener, List<SobotSummaryTemplate> data) {
        super(context);
        this.activity = context;
        this.listener = listener;

        this.data = new ArrayList<>();
        this.oldData = new ArrayList<>();
        this.data.addAll(data);
        oldData.addAll(data);
        this.tempData = new ArrayList<>();
    }

    @Override
    protected int getLayout() {
        return R.layout.tm_dialog_common_select;
    }

    @Override
    protected View getDialogContainer() {
        // Finds the container once and reuses the cached view on later calls.
        if (coustom_pop_layout == null) {
            coustom_pop_layout = (LinearLayout) findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {
        adapter = new SobotTMTemplateAdapter(activity, data, listener);
        rv_list.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        sobot_negativeButton = (LinearLayout) findViewById(R.id.sobot_negativeButton);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        sobot_tv_title = (TextView) findViewById(R.id.sobot_tv_title);
        sobot_tv_title.setText(R.string.call_service_template);

        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_list.setLayoutManager(layoutManager);


        sobot_negativeButton.setOnClickListener(this);
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(List<SobotSummaryTemplate> data) {
        // Clears and refills data and oldData with the given templates, then empties tempData. If
        // the adapter does not exist yet, no notify is sent, and the refilled list is shown once
        // initData builds the adapter.
        if (this.data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data.clear();
            this.data.addAll(data);
        }
        if (this.oldData == null) {
            this.oldData = new ArrayList<>();
        } else {
            this.oldData.clear();
            this.oldData.addAll(data);
        }
        if (this.tempData == null) {
            this.tempData = new ArrayList<>();
        } else {
            this.tempData.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sobot_negativeButton) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Calls the real dismiss only while the dialog is showing and swallows any exception from
        // it, so extra close clicks have no effect.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {

        }
    }
}
