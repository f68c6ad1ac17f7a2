/*
 * Bottom dialog for picking one of two statuses, reported as the strings "1" or "2" through
 * StatusListener before it closes. initView binds the two rows and takes their labels from the
 * entries in data whose code matches. initData marks the current status with its row's indicator
 * image and bold text, reading views that initView must already have bound.
 */
package com.sobot.callsdk.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.callbase.model.SobotLoginStatusEntity;
import com.sobot.callsdk.R;

import java.util.List;

public class SelectLoginStatusDialog extends SobotBottomDialog implements View.OnClickListener {
    private Activity activity;
    private LinearLayout coustom_pop_layout;
    private LinearLayout sobot_negativeButton;

    private RelativeLayout rl_online;
    private RelativeLayout rl_busy;
    private ImageView iv_online;
    private ImageView iv_busy;

    private StatusListener listener;
    /**
     * Must be non-null because initData calls equals on it. A value other than "1" or "2" leaves
     * both rows as the layout defines them.
     */
    private String status;
    private TextView tv_online;
    private TextView tv_busy;
    /**
     * Must be non-null because initView iterates over it. Entries with other codes are ignored,
     * and if two entries share a code the later name is shown.
     */
    private List<SobotLoginStatusEntity> data;


    public SelectLoginStatusDialog(Activity context, StatusListener listener, String status, List<SobotLoginStatusEntity> data) {
        super(context);
        this.activity = context;
        this.status = status;
        this.listener = listener;
        this.data = data;
    }

    @Override
    protected int getLayout() {
        return R.layout.call_dialog_select_call_status;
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
        if (status.equals("1")) {
            iv_online.setVisibility(View.VISIBLE);
            iv_busy.setVisibility(View.GONE);
            // Only the selected row is made bold; the other keeps its layout typeface.
            tv_online.setTypeface(null, Typeface.BOLD);

        } else if (status.equals("2")) {
            tv_busy.setTypeface(null, Typeface.BOLD);
            iv_online.setVisibility(View.GONE);
            iv_busy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        sobot_negativeButton = findViewById(R.id.sobot_negativeButton);
        rl_online = findViewById(R.id.rl_online);
        rl_busy = findViewById(R.id.rl_busy);
        iv_online = findViewById(R.id.iv_online);
        iv_busy = findViewById(R.id.iv_busy);
        tv_online = findViewById(R.id.tv_online);
        tv_busy = findViewById(R.id.tv_busy);
        sobot_negativeButton.setOnClickListener(this);
        rl_online.setOnClickListener(this);
        rl_busy.setOnClickListener(this);
        // A row whose code has no entry keeps the label from the layout.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getCode().equals("1")) {
                tv_online.setText(data.get(i).getName());
            }
            if (data.get(i).getCode().equals("2")) {
                tv_busy.setText(data.get(i).getName());
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == sobot_negativeButton) {
            dismiss();
        } else if (rl_online == v) {
            if (listener != null) {
                listener.setStatus("1");
            }
            dismiss();
        } else if (rl_busy == v) {
            if (listener != null) {
                listener.setStatus("2");
            }
            dismiss();

        }
    }


    public interface StatusListener {
        public void setStatus(String status);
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
