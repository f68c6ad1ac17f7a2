/*
 * Bottom dialog for picking the agent status, online or do-not-disturb. initView labels the two
 * rows from a server status list, and initData bolds and checks the row matching the current
 * status code. Tapping a row reports a fixed code to the StatusListener and closes the dialog.
 */
package com.sobot.telemarketing.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.callbase.model.SobotLoginStatusEntity;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.utils.SobotTMStatusUtils;

import java.util.List;

public class SobotTMLoginStatusDialog extends SobotTMBottomDialog implements View.OnClickListener {
    private LinearLayout sobot_negativeButton;
    private Activity activity;
    private LinearLayout coustom_pop_layout;
    private StatusListener listener;

    private RelativeLayout rl_online;

    private RelativeLayout rl_busy;

    private ImageView iv_online;

    private ImageView iv_busy;
    private List<SobotLoginStatusEntity> data;
    private TextView tv_online;
    private TextView tv_busy;
    private String status;

    /**
     * Both status and data must be non-null: initData calls status.equals and initView walks data.
     */
    public SobotTMLoginStatusDialog(Activity context, StatusListener listener, String status, List<SobotLoginStatusEntity> data) {
        super(context);
        this.activity = context;
        this.status = status;
        this.listener = listener;
        this.data = data;
    }
    @Override
    protected int getLayout() {
        return R.layout.tm_dialog_select_call_status;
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
        // A status matching neither code leaves both check icons and typefaces as the layout sets
        // them.
        if(status.equals(SobotTMStatusUtils.FREE)){
            iv_online.setVisibility(View.VISIBLE);
            iv_busy.setVisibility(View.GONE);
            tv_online.setTypeface(null, Typeface.BOLD);
        }else if(status.equals(SobotTMStatusUtils.DO_NOT_DISTURB)){
            tv_busy.setTypeface(null, Typeface.BOLD);
            iv_online.setVisibility(View.GONE);
            iv_busy.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void initView() {
        sobot_negativeButton = (LinearLayout) findViewById(R.id.sobot_negativeButton);
        rl_online = (RelativeLayout) findViewById(R.id.rl_online);
        rl_busy = (RelativeLayout) findViewById(R.id.rl_busy);
        iv_online = (ImageView) findViewById(R.id.iv_online);
        iv_busy = (ImageView) findViewById(R.id.iv_busy);
        tv_online = (TextView) findViewById(R.id.tv_online);
        tv_busy = (TextView) findViewById(R.id.tv_busy);
        sobot_negativeButton.setOnClickListener(this);
        rl_online.setOnClickListener(this);
        rl_busy.setOnClickListener(this);

        // 查询到的也需要赋值和匹配

        for (int i=0;i<data.size();i++){
            if(data.get(i).getCode().equals(SobotTMStatusUtils.FREE)){
                tv_online.setText(data.get(i).getName());
            }
            if(data.get(i).getCode().equals(SobotTMStatusUtils.DO_NOT_DISTURB)){
                tv_busy.setText(data.get(i).getName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v== sobot_negativeButton){
            SobotTMLoginStatusDialog.this.dismiss();
        }else if(rl_online==v){
            if(listener!=null){
                listener.setStatus("1");
            }
            SobotTMLoginStatusDialog.this.dismiss();
        }else if(rl_busy==v){
            if(listener!=null){
                listener.setStatus("2");
            }
            SobotTMLoginStatusDialog.this.dismiss();
        }
    }
    public interface StatusListener{
        void setStatus(String text);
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
