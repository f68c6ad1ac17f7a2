/*
 * Bottom dialog for choosing how calls are placed, through the app or by phone. initView shows
 * only the rows whose phone type appears in the list. initData bolds and checks the row for the
 * current call model. A row tap reports 2 for app or 3 for phone to the TypeListener and closes
 * the dialog.
 */
package com.sobot.telemarketing.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.telemarketing.R;
import com.sobot.telemarketing.model.SobotTMPhoneTypesEntity;
import com.sobot.telemarketing.utils.SobotTMConstant;

import java.util.List;

public class SobotTMLoginTypeDialog extends SobotTMBottomDialog implements View.OnClickListener {
    private LinearLayout sobot_negativeButton;
    private Activity activity;
    private LinearLayout coustom_pop_layout;
    private TypeListener listener;

    private RelativeLayout rl_app;

    private RelativeLayout rl_phone;

    private ImageView iv_app_type;

    private ImageView iv_phone_type;

    private TextView tv_app;
    private TextView tv_phone;
    private int type;
    private List<SobotTMPhoneTypesEntity> list;

    /**
     * The list must be non-null, because initView iterates it.
     */
    public SobotTMLoginTypeDialog(Activity context, TypeListener listener, int type,List<SobotTMPhoneTypesEntity> list) {
        super(context);
        this.activity = context;
        this.listener = listener;
        this.type = type;
        this.list = list;
    }
    @Override
    protected int getLayout() {
        return R.layout.tm_dialog_select_call_type;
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
        //2=app,3电话
        if(type == SobotTMConstant.CALL_MODEL_SIP){
            iv_app_type.setVisibility(View.VISIBLE);
            iv_phone_type.setVisibility(View.GONE);
            tv_app.setTypeface(null, Typeface.BOLD);
            tv_phone.setTypeface(null, Typeface.NORMAL);
        }else if(type == SobotTMConstant.CALL_MODEL_PHONE){
            tv_app.setTypeface(null, Typeface.NORMAL);
            tv_phone.setTypeface(null, Typeface.BOLD);
            iv_app_type.setVisibility(View.GONE);
            iv_phone_type.setVisibility(View.VISIBLE);
        }

    }
    @Override
    protected void initView() {
        sobot_negativeButton = (LinearLayout)findViewById(R.id.sobot_negativeButton);
        tv_app =  (TextView) findViewById(R.id.tv_app);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        rl_app =  (RelativeLayout)findViewById(R.id.rl_app);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        iv_app_type = (ImageView) findViewById(R.id.iv_app_type);
        iv_phone_type = (ImageView) findViewById(R.id.iv_phone_type);
        sobot_negativeButton.setOnClickListener(this);
        rl_app.setOnClickListener(this);
        rl_phone.setOnClickListener(this);

        // 默认隐藏，按可用类型显示
        rl_app.setVisibility(View.GONE);
        // A row is shown only if at least one available type maps to it. "pstn" shows phone, and
        // "sip" or "webrtc" shows app. With an empty list, only the cancel row is left.
        rl_phone.setVisibility(View.GONE);

        // Repeated types just set the same row visible again, and types other than the three named
        // are ignored.
        for (int i=0;i<list.size();i++){
            if(list.get(i).getPhoneType().equals("pstn")){
                rl_phone.setVisibility(View.VISIBLE);
            }else if("sip".equals(list.get(i).getPhoneType())
                    || "webrtc".equals(list.get(i).getPhoneType())
            ){
                rl_app.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v== sobot_negativeButton){
            SobotTMLoginTypeDialog.this.dismiss();
        }else if(rl_phone==v){
            if(listener!=null){
                listener.setType(3);
            }
            SobotTMLoginTypeDialog.this.dismiss();
        }else if(rl_app==v){
            if(listener!=null){
                listener.setType(2);
            }
            SobotTMLoginTypeDialog.this.dismiss();
        }
    }
    public interface TypeListener{
        void setType(int type);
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
