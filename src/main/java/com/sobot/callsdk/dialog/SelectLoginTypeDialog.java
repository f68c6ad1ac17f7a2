/*
 * Bottom dialog for choosing between two call types: the phone row reports type 3 and the app row
 * reports type 2 through TypeListener, then the dialog closes. initView hides both rows and shows
 * each again only if list holds a matching phone type, so a row with no backing entry cannot be
 * picked. initData highlights the row matching the current type, using views bound in initView.
 */
package com.sobot.callsdk.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.callsdk.R;
import com.sobot.callsdk.model.SobotPhoneTypesEntity;

import java.util.List;

public class SelectLoginTypeDialog extends SobotBottomDialog implements View.OnClickListener {
    private Activity activity;
    private LinearLayout coustom_pop_layout;
    private LinearLayout sobot_negativeButton;
    private TextView tv_app;
    private TextView tv_phone;
    private TypeListener listener;

    private RelativeLayout rl_app;
    private RelativeLayout rl_phone;
    private ImageView iv_app_type;
    private ImageView iv_phone_type;
    /**
     * 2 highlights the app row and 3 the phone row; any other value highlights neither.
     */
    private int type;
    private List<SobotPhoneTypesEntity> list;


    public SelectLoginTypeDialog(Activity context, TypeListener listener, int type, List<SobotPhoneTypesEntity> list) {
        super(context);
        this.activity = context;
        this.listener = listener;
        this.type = type;
        this.list = list;
    }

    @Override
    protected int getLayout() {
        return R.layout.call_dialog_select_call_type;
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
        if (type == 2) {
            iv_app_type.setVisibility(View.VISIBLE);
            iv_phone_type.setVisibility(View.GONE);
            // Both typefaces are set explicitly so exactly one row is bold, whatever the layout
            // default is.
            tv_app.setTypeface(null, Typeface.BOLD);
            tv_phone.setTypeface(null, Typeface.NORMAL);
        } else if (type == 3) {
            tv_app.setTypeface(null, Typeface.NORMAL);
            tv_phone.setTypeface(null, Typeface.BOLD);
            iv_app_type.setVisibility(View.GONE);
            iv_phone_type.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        sobot_negativeButton = findViewById(R.id.sobot_negativeButton);
        tv_app = findViewById(R.id.tv_app);
        tv_phone = findViewById(R.id.tv_phone);
        rl_app = findViewById(R.id.rl_app);
        rl_phone = findViewById(R.id.rl_phone);
        iv_app_type = findViewById(R.id.iv_app_type);
        iv_phone_type = findViewById(R.id.iv_phone_type);
        sobot_negativeButton.setOnClickListener(this);
        rl_app.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        // Both rows start hidden, so with an empty list the dialog offers only the cancel row.
        rl_app.setVisibility(View.GONE);
        rl_phone.setVisibility(View.GONE);

        // list must be non-null. For example, types "pstn" and "sip" show both rows, while only
        // "wertc" shows just the app row; unknown types show nothing.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getPhoneType().equals("pstn")) {
                rl_phone.setVisibility(View.VISIBLE);
            } else if ("sip".equals(list.get(i).getPhoneType()) || "wertc".equals(list.get(i).getPhoneType())) {
                rl_app.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == sobot_negativeButton) {
            dismiss();
        } else if (rl_phone == v) {
            if (listener != null) {
                listener.setType(3);
            }
            dismiss();
        } else if (rl_app == v) {
            if (listener != null) {
                listener.setType(2);
            }
            dismiss();

        }
    }


    public interface TypeListener {
        public void setType(int type);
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
