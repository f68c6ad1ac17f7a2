/*
 * Search screen for quick replies: each edit of the search box queries the server and shows
 * matching personal and public replies in one list. initView binds the views, shows the
 * empty-state panel and opens the keyboard after a short delay. Its text watcher drives
 * searchQuickReplyList, which either resets to the empty hint for blank text or calls
 * searchQuickReply. Each accepted response replaces allData and the adapter, and responses for
 * text no longer in the box are dropped. A receiver registered in onCreate and released in
 * onDestroy closes the screen on three close actions.
 */
package com.sobot.custom.activity.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.common.utils.SobotStringResource;
import com.sobot.custom.R;
import com.sobot.custom.adapter.QuickReplyListAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.QuickReplyModel;
import com.sobot.custom.model.QuickReplyModelList;
import com.sobot.custom.model.QuickReplyModelListResult;
import com.sobot.custom.utils.KeyboardUtil;
import com.sobot.custom.utils.SoftInputManage;
import com.sobot.custom.widget.MyListView;
import com.sobot.widget.ui.base.SobotBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷回复搜索列表界面
 */

public class QuickReplyListActivity extends SobotBaseActivity implements View.OnClickListener {

    /**
     * Each of the three actions registered in regReceiver finishes this screen the same way.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if ("com.sobot.close.beforeactivity".equals(
                    intent.getAction())) {
                finish();
            } else if ("com.sobot.close.beforeactivity1".equals(
                    intent.getAction())) {
                finish();
            } else if ("com.sobot.close.quickreplylistactivity".equals(
                    intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Created once for the class, so every instance shares it; it is used only to delay showing
     * the keyboard.
     */
    private static Handler handler = new Handler();
    public EditText quickReplyListEtSearch;
    MyListView quickReplyListView;

    ImageView quickReplyListIvDeleteText;
    TextView quickReplyListBtnCancle;
    TextView quickReplyListContentEmpty;
    RelativeLayout quickReplyListCustomNothing;
    LinearLayout quickReplyLinearlayout;
    /**
     * Merged search results, personal replies first and then public. The list is cleared and
     * refilled on each accepted response and handed to a new adapter.
     */
    private List<QuickReplyModel> allData = new ArrayList<>();
    private QuickReplyListAdapter adapter;

    /**
     * Only completely empty text resets the view; text made of spaces alone is still sent to the
     * server.
     */
    private void searchQuickReplyList(String searchKey) {
        if (!TextUtils.isEmpty(searchKey)) {
            searchQuickReply(searchKey);
        } else {
            // An empty box hides the list and shows the initial quick_reply hint with the normal,
            // unpressed icon.
            quickReplyListView.setVisibility(View.GONE);
            quickReplyLinearlayout.setVisibility(View.GONE);
            quickReplyListContentEmpty.setVisibility(View.VISIBLE);
            quickReplyListCustomNothing.setVisibility(View.VISIBLE);
            quickReplyListContentEmpty.setText(R.string.quick_reply);
            final Drawable img = getResources().getDrawable(R.drawable.icon_no_quick_reply_normal);
            // setCompoundDrawables needs bounds already set; here they are the drawable's minimum
            // size.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            quickReplyListContentEmpty.setCompoundDrawables(null, img, null, null);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regReceiver();
        initView();
    }

    @Override public void initView() {
        quickReplyListView = (MyListView) findViewById(R.id.quick_reply_listView);
        quickReplyListBtnCancle = (TextView) findViewById(R.id.quick_reply_list_btnCancle);
        quickReplyListEtSearch = (EditText) findViewById(R.id.quick_reply_list_etSearch);
        quickReplyListIvDeleteText = (ImageView) findViewById(R.id.quick_reply_list_ivDeleteText);
        quickReplyListContentEmpty = (TextView) findViewById(R.id.quick_reply_list_content_empty);
        quickReplyListCustomNothing = (RelativeLayout) findViewById(R.id.quick_reply_list_custom_nothing);
        quickReplyLinearlayout = (LinearLayout) findViewById(R.id.quick_reply_linearlayout);
        // Starts in the empty state, with the list hidden and the nothing panel and hint visible,
        // until a search returns results.
        quickReplyListView.setVisibility(View.GONE);
        quickReplyListCustomNothing.setOnClickListener(this);
        quickReplyListCustomNothing.setVisibility(View.VISIBLE);
        quickReplyListIvDeleteText.setOnClickListener(this);
        quickReplyListBtnCancle.setOnClickListener(this);
        quickReplyListContentEmpty.setVisibility(View.VISIBLE);
        quickReplyListEtSearch.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear-text icon appears only when the text has non-space characters; for "
                // " it stays hidden.
                if (s.toString().trim().length() > 0 ) {
                    quickReplyListIvDeleteText.setVisibility(View.VISIBLE);
                } else {
                    quickReplyListIvDeleteText.setVisibility(View.GONE);
                }
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {

            }

            @Override public void afterTextChanged(Editable s) {
                // Fires on every edit, including the clear from the delete icon, so each keystroke
                // sends a request; out-of-date replies are filtered in searchQuickReply.
                searchQuickReplyList(quickReplyListEtSearch.getText().toString());
            }
        });

        // The keyboard for the search box is requested 500 ms after setup rather than at once.
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                //弹出软键盘
                KeyboardUtil.showKeyboard(quickReplyListEtSearch);
            }
        }, 500);
    }

    @Override protected void initData() {
    }


    @Override public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("searchContent", quickReplyListEtSearch.getText().toString());
        // Tapping the empty panel dismisses the keyboard and moves focus to the cancel button,
        // away from the search box.
        if (v == quickReplyListCustomNothing) {
            SoftInputManage.hideInputMode(this);
            quickReplyListBtnCancle.setFocusable(true);
            quickReplyListBtnCancle.setFocusableInTouchMode(true);
            quickReplyListBtnCancle.requestFocus();
        }else if (v == quickReplyListBtnCancle) {
            SoftInputManage.hideInputMode(this);
            finish();
        } else if (v == quickReplyListIvDeleteText) {
            // Clearing the text triggers afterTextChanged, which resets to the empty hint without
            // sending a request.
            quickReplyListEtSearch.setText("");
        }
    }

    /** 注册广播 */
    private void regReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sobot.close.beforeactivity");
        filter.addAction("com.sobot.close.beforeactivity1");
        filter.addAction("com.sobot.close.quickreplylistactivity");
        registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override protected int getContentViewResId() {
        return R.layout.activity_quick_reply_list;
    }

    /**
     * 根据搜索关键字请求快捷回复列表
     */
    private void searchQuickReply(final String searchKey) {
        HttpManager.getInstance().searchQickReplyList(this, searchKey,
                new ResultCallBack<QuickReplyModelListResult>() {
                    @Override public void onSuccess(QuickReplyModelListResult responseResult) {
                        // Only the response for the text currently in the box is shown.
                        if (!searchKey.equals(quickReplyListEtSearch.getText().toString())) {
                            return;
                        }
                        // Success needs code "1" and non-null data; anything else shows the
                        // nothing-found state with the pressed icon.
                        if ("1".equals(responseResult.getCode()) && responseResult.getData() != null) {
                            // Cleared only after the checks pass, so a stale or rejected reply
                            // leaves allData as it was.
                            allData.clear();
                            QuickReplyModelList listData = responseResult.getData();
                            if (listData != null) {
                                List<QuickReplyModel> per = listData.getPer();
                                List<QuickReplyModel> pub = listData.getPub();
                                // Personal results are added before public ones, so they appear
                                // first in the list.
                                if (per != null && per.size() != 0) {
                                    allData.addAll(per);
                                }
                                if (pub != null && pub.size() != 0) {
                                    allData.addAll(pub);
                                }
                                // When either list is null this branch is skipped, and with
                                // allData empty the views keep whatever they showed before.
                                if (pub != null && per != null) {
                                    if (pub.size() == 0 && per.size() == 0) {
                                        final Drawable img = getResources().getDrawable(
                                                R.drawable.icon_no_quick_reply_pressed);
                                        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                                        quickReplyListContentEmpty.setCompoundDrawables(null, img, null, null);
                                        quickReplyListCustomNothing.setVisibility(View.VISIBLE);
                                        quickReplyLinearlayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // A new adapter is built for each response instead of refreshing the
                            // old one; e.g. 2 personal and 3 public matches give a 5-row list.
                            if (allData != null && allData.size() != 0) {
                                quickReplyListCustomNothing.setVisibility(View.GONE);
                                quickReplyLinearlayout.setVisibility(View.VISIBLE);
                                quickReplyListView.setVisibility(View.VISIBLE);
                                adapter = new QuickReplyListAdapter(QuickReplyListActivity.this, allData);
                                quickReplyListView.setAdapter(adapter);
                            }
                        } else {
                            final Drawable img = getResources().getDrawable(
                                    R.drawable.icon_no_quick_reply_pressed);
                            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                            quickReplyListContentEmpty.setCompoundDrawables(null, img, null, null);
                            quickReplyListCustomNothing.setVisibility(View.VISIBLE);
                            quickReplyLinearlayout.setVisibility(View.GONE);
                        }
                    }

                    // Failures leave the screen unchanged, and no message is shown.
                    @Override public void onFailure(Exception e, String des) {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }
                });
    }

    /**
     * Looks the key up in SobotStringResource first. Only when that gives empty text does it fall
     * back to an app string resource of the same name, e.g. "quick_reply". If neither source has
     * the key, it returns the empty or null result of the first lookup.
     */
    public String getString(String s) {
        String resString = SobotStringResource.getString(s);
        int res_id = -1;
        if (TextUtils.isEmpty(resString)) {
            // getIdentifier returns 0 when no such resource exists, and the check below screens
            // that out.
            res_id = getResources().getIdentifier(s, "string", getPackageName());
            if (res_id > 0) {
                resString = getString(res_id);
            }
        }
        return resString;
    }
}
