/*
 * Tabbed picker of personal and public quick replies that returns the chosen text to its caller.
 * An item click reported through ReplyOnItemClickListener reaches onItemClick, which sets result
 * code 200 with the text and closes the screen. rightMethod opens the QuickReplyListActivity
 * search with request code 203. The tab index is saved in onDestroy and restored in
 * onChildViewInit, and a receiver closes the screen on either close-before-activity broadcast.
 */
package com.sobot.custom.activity.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.sobot.chat.utils.LogUtils;
import com.sobot.chat.utils.StringUtils;
import com.sobot.custom.activity.base.TabBaseActivity;
import com.sobot.custom.fragment.talk.PrivateQuickReplyFragment;
import com.sobot.custom.fragment.talk.PublicQuickReplyFragment;
import com.sobot.custom.fragment.talk.QuickReplyItemFragment;
import com.sobot.custom.model.QuickReplyModel;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.SoftInputManage;
import com.sobot.custom.utils.Utils;

/**
 * 客服聊天 快捷回复主界面
 */
public class QuickReplyActivity extends TabBaseActivity implements QuickReplyItemFragment.ReplyOnItemClickListener {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        btn_quick_reply_search.setVisibility(View.VISIBLE);
        // The back arrow hides the soft keyboard before closing so it does not remain on screen.
        mBackwardbButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                SoftInputManage.hideInputMode(QuickReplyActivity.this);
                finishByCancle();
            }
        });
        regReceiver();
    }

    /** 注册广播 */
    private void regReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sobot.close.beforeactivity");
        filter.addAction("com.sobot.close.beforeactivity1");
        // Paired with unregisterReceiver in onDestroy; RECEIVER_EXPORTED also lets these actions
        // arrive from other apps.
        registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("收到广播----QuickReplyActivity---" + intent.getAction());
            if ("com.sobot.close.beforeactivity".equals(
                    intent.getAction())) {
                finishByCancle();
            } else if ("com.sobot.close.beforeactivity1".equals(
                    intent.getAction())) {
                finishByCancle();
            }
        }
    };

    @Override public Builder setUpTabConfig() {
        // Names and fragments share one order: personal group first, public second.
        Builder builder = new Builder().addTabName(getString("online_personal_group"))
                .addTabName(getString("online_public_group"))
                .addTabFragment(new PrivateQuickReplyFragment())
                .addTabFragment(new PublicQuickReplyFragment());
        return builder;
    }

    @Override public void rightMethod() {
        Bundle bundle = new Bundle();
        bundle.putString("reply", "quickReply");
        Utils.start_Activity_Cancle(this,
                QuickReplyListActivity.class, 203, bundle);
    }

    @Override public void onItemClick(QuickReplyModel quickReplyModel) {
        if (quickReplyModel != null) {
            Intent intent = new Intent();
            // Prefers the value without tags and falls back to the raw value when that is empty.
            intent.putExtra("quick_reply_content",!StringUtils.isEmpty(quickReplyModel.getValueWithoutTag()) ? quickReplyModel.getValueWithoutTag()
                    : quickReplyModel.getValue());
            // Result 200 plus the "quick_reply_content" extra is what this screen hands back.
            setResult(200, intent);
            finishByCancle();
        }
    }


    //监听回退按钮
    @Override public void onBackPressed() {

        // 继续原有的功能
        super.onBackPressed();
        finishByCancle();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stored under the key that onChildViewInit reads, so the next launch reopens the last
        // tab.
        SharedPreferencesUtil.saveIntData(QuickReplyActivity.this,"QuickReplyActivity_CurrentItem",vp_select_tab.getCurrentItem());
        unregisterReceiver(receiver);
    }

    @Override public void onChildViewInit() {
        // Defaults to tab 0, the personal group, on first launch.
        int currentItem = SharedPreferencesUtil.getIntData(QuickReplyActivity.this,"QuickReplyActivity_CurrentItem",0);
        vp_select_tab.setCurrentItem(currentItem);
    }
}
