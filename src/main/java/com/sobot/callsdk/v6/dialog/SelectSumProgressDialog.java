/*
 * Shows a bottom-sheet list of summary progress items from a list supplied by the caller; there is
 * no network call and the search bar is hidden. The constructor copies the given items into data.
 * initData wraps data in a CallProgressAdapter that gets the DialogItemOnClick listener, so item
 * taps go to that adapter. setData refills the same list in place and notifies the adapter, and
 * the cancel button dismisses the dialog.
 */
package com.sobot.callsdk.v6.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.SobotSummaryProgress;
import com.sobot.callsdk.R;
import com.sobot.callsdk.dialog.SobotBottomDialog;
import com.sobot.callsdk.v6.adapter.CallProgressAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectSumProgressDialog extends SobotBottomDialog implements View.OnClickListener {
    private Activity activity;
    private DialogItemOnClick listener;
    private RecyclerView rv_list;
    private CallProgressAdapter adapter;
    private List<SobotSummaryProgress> data;
    private List<SobotSummaryProgress> oldData;
    private List<SobotSummaryProgress> tempData;
    private LinearLayout coustom_pop_layout;
    private LinearLayout sobot_negativeButton;
    private TextView sobot_tv_title;
    private LinearLayout ll_search;

    /**
     * The items are copied, so later changes to the caller's list do not show here. data must not
     * be null, because addAll would throw.
     */
    public SelectSumProgressDialog(Activity activity, DialogItemOnClick listener, List<SobotSummaryProgress> data) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.data = new ArrayList<>();
        oldData = new ArrayList<>();
        this.data.addAll(data);
        oldData.addAll(data);
        tempData = new ArrayList<>();
    }

    @Override
    protected int getLayout() {
        return R.layout.call_common_dialog_select;
    }

    @Override
    protected View getDialogContainer() {
        if (coustom_pop_layout == null) {
            // Looked up on first call and cached.
            coustom_pop_layout = findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {
        // rv_list is set in initView, so that must run before this.
        adapter = new CallProgressAdapter(activity, data, listener);
        rv_list.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        sobot_negativeButton = findViewById(R.id.sobot_negativeButton);
        rv_list = findViewById(R.id.rv_list);
        ll_search = findViewById(R.id.ll_search);
        sobot_tv_title = findViewById(R.id.sobot_tv_title);
        sobot_tv_title.setText(R.string.call_progress_progress);
        // The shared layout has a search bar, but this dialog has no filtering, so the bar is
        // hidden.
        ll_search.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_list.setLayoutManager(linearLayoutManager);
        sobot_negativeButton.setOnClickListener(this);
    }

    /**
     * Clears and refills the existing list rather than replacing it, because the adapter holds the
     * same instance. notifyDataSetChanged is skipped while no adapter has been built yet.
     */
    public void setData(List<SobotSummaryProgress> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data.clear();
            this.data.addAll(data);
        }
        if (oldData == null) {
            oldData = new ArrayList<>();
        } else {
            oldData.clear();
            oldData.addAll(data);
        }
        if (tempData == null) {
            tempData = new ArrayList<>();
        } else {
            tempData.clear();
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
        // Dismisses only while showing, so repeat calls are no-ops; any exception from the base
        // dismiss is swallowed.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
        }
    }

}
