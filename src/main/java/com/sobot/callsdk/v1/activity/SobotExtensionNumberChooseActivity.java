/*
 * Lets the user pick one extension from the list passed in the "extensionList" extra, marking with
 * a check icon the row whose ext equals "selectedExt". Tapping a row returns that
 * SobotExtensionEntity under "extension" with RESULT_OK, while the cancel row just closes.
 * initData first wraps each entity in a SobotActionItem, then inflates one row per item, storing
 * the item in the row's tag so the shared click listener can recover it.
 */
package com.sobot.callsdk.v1.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.callbase.dialog.SobotActionItem;
import com.sobot.callbase.model.SobotExtensionEntity;
import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotDialogBaseActivity;

import java.util.ArrayList;

/**
 * 分机号选择页面
 **/
public class SobotExtensionNumberChooseActivity extends SobotDialogBaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private LinearLayout ll_cancle, ll_login_status;
    private ArrayList<SobotExtensionEntity> data;//外层数据
    private ArrayList<SobotActionItem> arrayStatus;//弹窗数据源
    private String selectedExt;//当前选中的

    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_dialog_login_status_choose;
    }

    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_cancle = (LinearLayout) findViewById(R.id.ll_cancle);
        ll_login_status = (LinearLayout) findViewById(R.id.ll_login_status);
        ll_cancle.setOnClickListener(this);
        tv_title.setText(getString("sobot_please_choose_extension_account"));
    }

    protected void initData() {
        arrayStatus = new ArrayList<>();
        // A missing extra yields null, which leaves arrayStatus empty so no rows are added.
        data = (ArrayList<SobotExtensionEntity>) getIntent().getSerializableExtra("extensionList");
        selectedExt = getIntent().getStringExtra("selectedExt");
        if (TextUtils.isEmpty(selectedExt)) {
            // Turning a missing value into an empty string lets the equals check below run without
            // a null receiver.
            selectedExt = "";
        }
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Each item's title is the entity's ext, it is checked when that ext equals
                // selectedExt, and it carries the entity itself for the result.
                arrayStatus.add(new SobotActionItem(data.get(i).getExt(), selectedExt.equals(data.get(i).getExt()) ? true : false, data.get(i)));
            }
        }
        for (int i = 0; i < arrayStatus.size(); i++) {
            SobotActionItem actionItem = arrayStatus.get(i);
            View view = LayoutInflater.from(getSobotBaseContext()).inflate(getResLayoutId("sobot_item_login_status_choose"), null);
            TextView tv_name = (TextView) view.findViewById(getResId("tv_name"));
            ImageView iv_state = (ImageView) view.findViewById(getResId("iv_state"));
            tv_name.setText(actionItem.getmTitle());
            // The tag is how the click listener finds which item was tapped, since one listener
            // class serves every row.
            view.setTag(actionItem);
            if (actionItem.isChecked()) {
                iv_state.setVisibility(View.VISIBLE);
            } else {
                iv_state.setVisibility(View.GONE);
            }
            ll_login_status.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SobotActionItem actionItem = (SobotActionItem) v.getTag();
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extension", (SobotExtensionEntity) actionItem.getObj());
                    resultIntent.putExtras(bundle);
                    // The result must be set before finish so the caller receives the chosen
                    // entity.
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ll_cancle.getId()) {
            // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
            finish();
        }
    }
}
