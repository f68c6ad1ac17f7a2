/*
 * Bottom dialog that shows a list of queue check-in entries through CallGroupAdapter and, on
 * confirm, passes that list back to GruopListener before closing. initView binds the views and
 * builds the adapter over the data field. initData switches between the list and an empty-state
 * text, so it reads views that initView must already have bound. setData can swap the list at any
 * time. Confirm returns the same list object the adapter displays, not a separate selection.
 */
package com.sobot.callsdk.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.QueueAgentCheckin;
import com.sobot.callsdk.R;
import com.sobot.callsdk.v6.adapter.CallGroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupDialog extends SobotBottomDialog implements View.OnClickListener {
    private Activity activity;
    private LinearLayout coustom_pop_layout;
    private LinearLayout sobot_negativeButton;
    private RecyclerView rv_list;
    private Button btn_confirm;
    private GruopListener listener;
    private CallGroupAdapter adapter;
    /**
     * May be null until initView replaces it with an empty list.
     */
    private List<QueueAgentCheckin> data;
    private TextView tv_nodata;
    private LinearLayout ll_have_data;


    public SelectGroupDialog(Activity context, GruopListener listener, List<QueueAgentCheckin> list) {
        super(context);
        this.activity = context;
        this.listener = listener;
        this.data = list;
    }

    @Override
    protected int getLayout() {
        return R.layout.call_dialog_select_group;
    }

    @Override
    protected View getDialogContainer() {
        if (coustom_pop_layout == null) {
            coustom_pop_layout = findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {
        if (data != null && data.size() > 0) {
            tv_nodata.setVisibility(View.GONE);
            ll_have_data.setVisibility(View.VISIBLE);
        } else {
            ll_have_data.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
        }
    }

    public void setData(List<QueueAgentCheckin> list) {
        // A new list replaces the field and, once the view exists, gets its own adapter and empty
        // view state; notifying redraws the current list.
        if (list != null) {
            data = list;
            // A non-null adapter shows that initView has run. Before that only the field changes,
            // and initView later builds the adapter over it.
            if (adapter != null) {
                adapter = new CallGroupAdapter(activity, data);
                rv_list.setAdapter(adapter);
                initData();
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        }
    }


    @Override
    protected void initView() {
        sobot_negativeButton = findViewById(R.id.sobot_negativeButton);
        btn_confirm = findViewById(R.id.btn_confirm);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        ll_have_data = findViewById(R.id.ll_have_data);
        rv_list = findViewById(R.id.rv_list);
        // After this, data is never null, because setData ignores null arguments; the adapter and
        // the confirm callback always receive a list.
        if (data == null) {
            data = new ArrayList<>();
        }
        adapter = new CallGroupAdapter(activity, data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(adapter);
        sobot_negativeButton.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == sobot_negativeButton) {
            dismiss();
        } else if (btn_confirm == v) {
            if (listener != null) {
                // The full list is passed even when it is empty.
                listener.selectGroup(data);
            }
            dismiss();
        }
    }


    public interface GruopListener {
        public void selectGroup(List<QueueAgentCheckin> data);
    }


    /**
     * dialog消失时调用
     */
    public void dismiss() {
        // Only dismisses while showing, and any exception is ignored, so repeated calls do
        // nothing.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
