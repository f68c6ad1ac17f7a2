/*
 * Bottom dialog that lists queue check-in entries and returns the list to a GruopListener on
 * confirm. initView binds an adapter over the list, replacing a null list with an empty one;
 * initData toggles between the list area and the no-data text. setData swaps the list and, once
 * the view exists, rebuilds the adapter and reruns initData. Cancel and confirm both close the
 * dialog.
 */
package com.sobot.telemarketing.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.QueueAgentCheckin;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.adapter.SobotTMGroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class SobotTMGroupDialog extends SobotTMBottomDialog implements View.OnClickListener {
    private LinearLayout sobot_negativeButton;
    private Activity activity;
    private Button btn_confirm;
    private GruopListener listener;
    private LinearLayout coustom_pop_layout;
    private List<QueueAgentCheckin> data;
    private RecyclerView rv_list;
    private TextView tv_nodata;
    private LinearLayout ll_have_data;
    private SobotTMGroupAdapter adapter;

    public SobotTMGroupDialog(Activity context, GruopListener listener, List<QueueAgentCheckin> data) {
        super(context);
        this.activity = context;
        this.listener = listener;
        // May be null here; initView turns null into an empty list.
        this.data = data;
    }
    @Override
    protected int getLayout() {
        return R.layout.tm_dialog_select_group;
    }
    @Override
    protected View getDialogContainer() {
        if (coustom_pop_layout == null) {
            coustom_pop_layout = findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    /**
     * Shows the list area only for a non-empty list, otherwise only the no-data text.
     */
    @Override
    protected void initData() {
        if(data!=null&&data.size()>0){
            tv_nodata.setVisibility(View.GONE);
            ll_have_data.setVisibility(View.VISIBLE);
        }else{
            ll_have_data.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
        }

    }
    /**
     * A null argument keeps the old list. Once the view exists, the list is shown through a fresh
     * adapter and the empty text is refreshed.
     */
    public void setData(List<QueueAgentCheckin> data){
        if(null!=data){
            this.data = data;
        }
        // A non-null adapter means initView has run, so rv_list exists; before that only the field
        // changes.
        if(adapter!=null){
            adapter = new SobotTMGroupAdapter(activity, this.data);
            rv_list.setAdapter(adapter);
            initData();
        }

    }
    @Override
    protected void initView() {
        sobot_negativeButton = (LinearLayout) findViewById(R.id.sobot_negativeButton);
        btn_confirm =  (Button) findViewById(R.id.btn_confirm);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        ll_have_data = (LinearLayout) findViewById(R.id.ll_have_data);
        rv_list =(RecyclerView) findViewById(R.id.rv_list);

        if(data==null){
            data = new ArrayList<>();
        }
        adapter = new SobotTMGroupAdapter(activity, data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(adapter);
        sobot_negativeButton.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(v==sobot_negativeButton){
            SobotTMGroupDialog.this.dismiss();
        }else if(btn_confirm==v){
            if(listener!=null){
                listener.selectGroup(data);
            }
            SobotTMGroupDialog.this.dismiss();
        }
    }

    public interface GruopListener{
        void selectGroup(List<QueueAgentCheckin> sels);
    }

    /**
     * Closing is skipped when not showing, and window exceptions are ignored.
     */
    @Override
    public void dismiss() {
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {

        }
    }
}
