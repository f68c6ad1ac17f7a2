/*
 * A keyboard-switch panel holding the upload and action buttons for the chat room. initView
 * inflates the layout; initData then looks up the views in that root, routes every button's clicks
 * through onClick, and reads once whether summaries are allowed. onViewStart uses its extras to
 * decide which buttons show, and onClick forwards each tap to a method on the hosting
 * ChatRoomActivity.
 */
package com.sobot.custom.widget.kpswitch.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.activity.talk.ChatRoomActivity;
import com.sobot.custom.utils.ChatUtils;

public class ChattingPanelUploadView extends BaseChattingPanelView  implements View.OnClickListener  {

    private LinearLayout btn_evaluate;
    private TextView btn_summary_submit;
    private ImageView iv_hasSummary;
    private TextView btn_smart_repely2;
    private TextView btn_smart_repely3;
    private LinearLayout summary;
    /**
     * Read once in initData from ChatUtils; onViewStart hides the summary row whenever it is
     * false.
     */
    boolean canSummary  = false;
    public ChattingPanelUploadView(Context context) {
        super(context);

    }

    @Override
    public View initView() {
        return View.inflate(context, R.layout.custom_upload_layout, null);

    }

    @Override
    public void initData() {
        btn_summary_submit = (TextView) getRootView().findViewById(R.id.btn_summary_submit);
        btn_evaluate = (LinearLayout) getRootView().findViewById(R.id.btn_evaluate);
        iv_hasSummary = (ImageView) getRootView().findViewById(R.id.iv_hasSummary);
        summary = (LinearLayout) getRootView().findViewById(R.id.summary);

        btn_smart_repely2 = (TextView) getRootView().findViewById(R.id.btn_smart_repely2);
        btn_smart_repely3 = (TextView) getRootView().findViewById(R.id.btn_smart_repely3);

        getRootView().findViewById(R.id.btn_select_pic).setOnClickListener(this);
        getRootView().findViewById(R.id.btn_select_video).setOnClickListener(this);
        getRootView().findViewById(R.id.btn_take_photo).setOnClickListener(this);
        getRootView().findViewById(R.id.btn_quick_repely).setOnClickListener(this);
        getRootView().findViewById(R.id.btn_smart_repely).setOnClickListener(this);
        summary.setOnClickListener(this);
        btn_summary_submit.setOnClickListener(this);
        btn_evaluate.setOnClickListener(this);
        canSummary = ChatUtils.isCanSummary(context);
    }


    @Override
    public String getRootViewTag() {
        return "ChattingPanelUploadView";
    }

    @Override
    public void onClick(View v) {
        // The panel's context must be a ChatRoomActivity, or this cast throws ClassCastException
        // on any click.
        ChatRoomActivity ac = (ChatRoomActivity) context;
        switch (v.getId()) {
            case R.id.btn_quick_repely:
                ac.quickReBack();
                break;
            case R.id.btn_evaluate:
                ac.invateEvaluate();
                break;
            case R.id.btn_select_pic:
                ac.selectPicture();
                break;
            case R.id.btn_select_video:
                ac.selectVideo();
                break;
            case R.id.btn_smart_repely:
                ac.smartReply();
                break;
            case R.id.btn_take_photo:
                ac.takePhoto();
                break;
            // The submit button and the summary row both start the same consultation summary.
            case R.id.btn_summary_submit:
            case R.id.summary:
                ac.consultationSummary();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewStart(Bundle extras) {
        // extras must not be null; missing keys count as false.
        boolean isShowSummary = extras.getBoolean("isShowSummary", false);
        boolean hasSummary = extras.getBoolean("hasSummary", false);


        String fromTab = extras.getString("fromTab", null);
        String historyTab = "history";
        // Evaluate is shown only for a non-empty fromTab other than "history"; a null fromTab
        // hides it.
        if (TextUtils.isEmpty(fromTab)||historyTab.equals(fromTab)) {
            btn_evaluate.setVisibility(View.GONE);
        }else {
            btn_evaluate.setVisibility(View.VISIBLE);
        }
        if (canSummary) {
            // When summaries are allowed and requested, the submit button shows and the marker
            // icon follows hasSummary, while the summary row keeps its current visibility.
            if (isShowSummary) {
                btn_summary_submit.setVisibility(View.VISIBLE);
                iv_hasSummary.setVisibility(hasSummary ? View.VISIBLE : View.GONE);
            } else {
                summary.setVisibility(View.GONE);
            }
        }else {
            summary.setVisibility(View.GONE);
        }

        // The spare smart-reply buttons fill the gaps left by hidden evaluate and summary entries:
        // one hidden shows button 2 only, both hidden shows 2 and 3, both visible hides both. The
        // checks run in this order so the both-hidden block overrides the first one; for evaluate
        // GONE and summary VISIBLE only the first block fires, leaving 2 visible and 3 gone.
        if (btn_evaluate.getVisibility()==View.GONE||summary.getVisibility()==View.GONE){
            btn_smart_repely2.setVisibility(View.VISIBLE);
            btn_smart_repely3.setVisibility(View.GONE);
        }
        if (btn_evaluate.getVisibility()==View.GONE&&summary.getVisibility()==View.GONE){
            btn_smart_repely2.setVisibility(View.VISIBLE);
            btn_smart_repely3.setVisibility(View.VISIBLE);
        }
        if (btn_evaluate.getVisibility()==View.VISIBLE&&summary.getVisibility()==View.VISIBLE){
            btn_smart_repely2.setVisibility(View.GONE);
            btn_smart_repely3.setVisibility(View.GONE);
        }
    }



}
