/*
 * Shows the login statuses as tappable rows and returns the tapped row's id and title to the
 * caller. initData builds SobotActionItem entries in a fixed order: two built-in statuses, whose
 * ids depend on callV6Flag ("1"/"2" on 6.0, "1"/"0" otherwise), then one entry per status in the
 * "callStatusList" extra. Each entry's selected flag compares its id with the stored
 * "sobot_call_loginStatus" value, which defaults to "-1". Rows are then inflated into
 * ll_login_status. Cancel closes the screen with no result.
 */
package com.sobot.callsdk.v1.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.callbase.dialog.SobotActionItem;
import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotDialogBaseActivity;
import com.sobot.callsdk.model.SobotCallCenterStatus;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;

import java.util.ArrayList;

/**
 * 登录状态选择页面
 */
public class SobotLoginStatusChooseActivity extends SobotDialogBaseActivity implements View.OnClickListener {

    private LinearLayout ll_cancle;
    /**
     * Only present when the opener passed the list; null when the status request failed.
     */
    private ArrayList<SobotCallCenterStatus> data;
    private ArrayList<SobotActionItem> arrayStatus;
    private LinearLayout ll_login_status;

    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_dialog_login_status_choose;
    }

    @Override
    protected void initView() {
        ll_cancle = findViewById(R.id.ll_cancle);
        ll_login_status = findViewById(R.id.ll_login_status);
        ll_cancle.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        arrayStatus=new ArrayList<>();
        // The default "-1" matches no id used here, so nothing is marked selected when no status
        // has been stored.
        String loginStatus = CallSharedPreferencesUtils.getInstance(getSobotBaseContext()).get("sobot_call_loginStatus", "-1");
        SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        // Without service info no built-in statuses are added, and only the passed list is shown.
        if (serviceVo!=null) {
            if (serviceVo.getCallV6Flag() == 1) {
                arrayStatus.add(new SobotActionItem(getString("sobot_custom_free"), getDrawable(R.drawable.custom_service_online), loginStatus.equals("1"),"1"));
                arrayStatus.add(new SobotActionItem(getString("sobot_custom_do_not_disturb"), getDrawable(R.drawable.custom_service_busy), loginStatus.equals("2"),"2"));
            } else {
                arrayStatus.add(new SobotActionItem(getString("sobot_custom_free"), getDrawable(R.drawable.custom_service_online), loginStatus.equals("1"),"1"));
                arrayStatus.add(new SobotActionItem(getString("sobot_custom_busy"), getDrawable(R.drawable.custom_service_busy), loginStatus.equals("0"),"0"));
            }
        }
        data = (ArrayList<SobotCallCenterStatus>) getIntent().getSerializableExtra("callStatusList");
        if(data !=null ){
            for (int i = 0; i < data.size(); i++) {
                if(!"115".equals(data.get(i).getDictId())){//115 不创建按钮
                    arrayStatus.add(new SobotActionItem(data.get(i).getDictName(), getDrawable(R.drawable.custom_service_other), loginStatus.equals(data.get(i).getDictId()), data.get(i).getDictId()));
                }
            }
        }



        for(int i=0;i<arrayStatus.size();i++){
            final SobotActionItem item = arrayStatus.get(i);
            // A new row is inflated for each entry, in list order, so built-in statuses appear
            // above the passed ones.
            View view = LayoutInflater.from(getSobotBaseContext()).inflate(getResLayoutId("sobot_item_login_status_choose"), null);
            TextView tv_name = view.findViewById(getResId("tv_name"));
            ImageView iv_state = view.findViewById(getResId("iv_state"));

            tv_name.setText(item.getmTitle());
            Drawable dra = item.getmDrawable(); //图片
            // setCompoundDrawables draws using the drawable's own bounds, so each icon is fixed to
            // 40 by 40 pixels here.
            dra.setBounds(0, 0, 40, 40);
            tv_name.setCompoundDrawables(dra, null, null, null);
            // The tag carries the item, so the click handler reads the tapped row's item from the
            // view instead of from the loop.
            view.setTag(item);

            // The check mark is hidden on every row, so the stored-status selection flag is not
            // shown.
            iv_state.setVisibility(View.GONE);

            ll_login_status.addView(view);
            //点击后返回所选状态
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SobotActionItem itemVO= (SobotActionItem)v.getTag();
                    Intent data = new Intent();
                    // A null id or title is sent as "", which the caller treats as no status
                    // chosen.
                    data.putExtra("statusType",itemVO.getDicId()!=null?itemVO.getDicId():"");
                    data.putExtra("statusTypeName",itemVO.getmTitle()!=null?itemVO.getmTitle():"");
                    setResult(RESULT_OK, data);
                    finish();
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ll_cancle.getId()) {
            // Closing without setResult leaves RESULT_CANCELED, which the caller ignores.
            finish();
        }
    }
}
