/*
 * Bottom panel of chat function buttons: each constructor inflates the layout and wires clicks
 * through initData, and onClick maps the tapped button's id to a string action key handed to the
 * registered OnFunctionItemClickListener. onViewStart then uses a Bundle, the cached summary
 * setting and the logged-in service info to show or hide the evaluate, summary and AI digest
 * buttons. Finally it toggles two extra smart-reply views so the row fills its slots, depending on
 * how many of those three remain visible. Call onViewStart after construction, and register the
 * listener before the user can tap.
 */
package com.sobot.custom.widget.switchkeyboardlib.panel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.utils.ChatUtils;

/**
 * 底部面板类
 */
public class ChattingPanelUploadView extends RelativeLayout implements View.OnClickListener {
    private TextView btn_summary_submit;
    private LinearLayout btn_evaluate;
    private LinearLayout btn_precis;
    private ImageView iv_hasSummary;
    private LinearLayout summary;
    private TextView btn_smart_repely2;
    private TextView btn_smart_repely3;

    /**
     * Read once from ChatUtils during init; the summary entry only shows when this and the
     * bundle's isShowSummary flag are both true.
     */
    boolean canSummary = false;

    public ChattingPanelUploadView(Context context) {
        super(context);
        initData();
    }

    public ChattingPanelUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public ChattingPanelUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    /**
     * Runs in every constructor: inflates the panel's buttons into this layout, then wires them.
     */
    public void initData() {
        // Attaches the inflated layout directly to this view, so the findViewById calls below
        // resolve inside it.
        inflate(getContext(), R.layout.chatting_panel_upload_view, this);
        btn_summary_submit = (TextView) findViewById(R.id.btn_summary_submit);
        btn_evaluate = (LinearLayout) findViewById(R.id.btn_evaluate);
        btn_precis = (LinearLayout) findViewById(R.id.btn_precis);
        iv_hasSummary = (ImageView) findViewById(R.id.iv_hasSummary);
        summary = (LinearLayout) findViewById(R.id.summary);
        btn_smart_repely2 = (TextView) findViewById(R.id.btn_smart_repely2);
        btn_smart_repely3 = (TextView) findViewById(R.id.btn_smart_repely3);


        // These buttons are wired but not kept in fields, since onClick only needs their ids.
        findViewById(R.id.btn_select_pic).setOnClickListener(this);
        findViewById(R.id.btn_select_video).setOnClickListener(this);
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_quick_repely).setOnClickListener(this);
        findViewById(R.id.btn_smart_repely).setOnClickListener(this);

        summary.setOnClickListener(this);
        btn_summary_submit.setOnClickListener(this);
        btn_evaluate.setOnClickListener(this);
        btn_precis.setOnClickListener(this);

        //获取配置信息
        canSummary = ChatUtils.isCanSummary(getContext());
    }

    @Override
    public void onClick(View v) {
        // An id matched by none of the branches below leaves the type empty, and that empty string
        // is still sent to the listener.
        String type = "";
        if (v.getId() == R.id.btn_select_pic) {
            type = "selectPicture";
        } else if (v.getId() == R.id.btn_select_video) {
            type = "selectVideo";
        } else if (v.getId() == R.id.btn_take_photo) {
            type = "takePhoto";
        } else if (v.getId() == R.id.btn_quick_repely) {
            type = "quickReBack";
        } else if (v.getId() == R.id.btn_smart_repely) {
            type = "smartReply";
        } else if (v.getId() == R.id.summary || v.getId() == R.id.btn_summary_submit) {
            type = "consultationSummary";
        } else if (v.getId() == R.id.btn_evaluate) {
            type = "invateEvaluate";
        } else if (v.getId() == R.id.btn_precis) {
            type = "aiPrecis";
        }
        // There is no null check, so setOnFunctionItemClickListener must be called before the
        // first click reaches here.
        itemClickListener.onFunctionItemClick(type);
    }

    private OnFunctionItemClickListener itemClickListener;

    public interface OnFunctionItemClickListener {
        void onFunctionItemClick(String type);
    }

    public void setOnFunctionItemClickListener(OnFunctionItemClickListener onFunctionItemClickListener) {
        this.itemClickListener = onFunctionItemClickListener;
    }


    /**
     * Expects a non-null bundle; missing keys fall back to false or null, which hides the summary
     * and the evaluate button.
     */
    public void onViewStart(Bundle bundle) {
        boolean isShowSummary = bundle.getBoolean("isShowSummary", false);//摘要是否启用
        boolean canPrecis = false;
        SobotServiceInfoModel serviceInfo = SobotLoginTools.getInstance().getServiceInfo();
        // The digest button is enabled only when service info exists and its flag equals exactly
        // 1; any other value disables it.
        if (serviceInfo != null && serviceInfo.getCvtDigestButton() == 1) {
            canPrecis = true;
        }
        boolean hasSummary = bundle.getBoolean("hasSummary", false);//摘要是否提交
        String fromTab = bundle.getString("fromTab", null);//从哪里进来的 history历史记录
        // No origin tab, or arriving from history, hides the invite-evaluation button; any other
        // non-empty value shows it.
        if (TextUtils.isEmpty(fromTab) || "history".equals(fromTab)) {
            btn_evaluate.setVisibility(GONE);
        } else {
            btn_evaluate.setVisibility(VISIBLE);
        }
        //摘要配置启用
        if (canSummary && isShowSummary) {
            btn_summary_submit.setVisibility(VISIBLE);
            // The check mark shows only when the summary has already been submitted.
            iv_hasSummary.setVisibility(hasSummary ? VISIBLE : GONE);
        } else {
            // Hides the whole summary container, not just the submit button, so the checks below
            // count it as gone.
            summary.setVisibility(GONE);
        }
        if (canPrecis) {
            btn_precis.setVisibility(VISIBLE);
        } else {
            btn_precis.setVisibility(GONE);
        }

        //邀请评价 会话摘要 AI总结 三个都显示
        if ((btn_evaluate.getVisibility() == VISIBLE) && (summary.getVisibility() == VISIBLE) &&
                (btn_precis.getVisibility() == VISIBLE)) {
            //AI建议回复 不显示
            btn_smart_repely2.setVisibility(GONE);
            btn_smart_repely3.setVisibility(GONE);
        } else if (((btn_evaluate.getVisibility() == VISIBLE) && (summary.getVisibility() == GONE) &&
                (btn_precis.getVisibility() == GONE))
                || ((summary.getVisibility() == VISIBLE) && (btn_precis.getVisibility() == GONE) &&
                (btn_evaluate.getVisibility() == GONE))
                || ((btn_precis.getVisibility() == VISIBLE) && (btn_evaluate.getVisibility() == GONE) &&
                (summary.getVisibility() == GONE))) {
            //只显示一个按钮时AI建议回复占用3个单位的位置
            btn_smart_repely2.setVisibility(VISIBLE);
            btn_smart_repely3.setVisibility(VISIBLE);
        } else {
            //AI建议回复占用2个单位的位置
            btn_smart_repely2.setVisibility(VISIBLE);
            // Reached whenever the all-three and exactly-one checks both fail; e.g. fromTab "chat"
            // with summary disabled and digest enabled leaves evaluate and digest visible and
            // summary gone, so only the second smart-reply view shows.
            btn_smart_repely3.setVisibility(GONE);
        }
    }
}
