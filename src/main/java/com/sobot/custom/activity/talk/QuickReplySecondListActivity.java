/*
 * Shows quick-reply search results limited to one reply group, seeded from the launching intent's
 * extras: "groupId", "searchContent", "quickReplyTitle" and an optional "resultData" list. Each
 * edit of the search field sends a new server search through HttpManager.secSearchReplyGroup for
 * that groupId, and the callback swaps the list, the empty-state text and the divider line.
 * Clearing the field sends no request and shows a placeholder instead. The list and the adapter
 * are shared state: item clicks index into listQuickReply, so it must always be the list the
 * adapter is showing. Tapping a row and pressing Cancel both send a broadcast before the screen
 * hands off to finishByCancle.
 */
package com.sobot.custom.activity.talk;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.chat.utils.LogUtils;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.QuickReplySecondSearchListAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.QuickReplyModel;
import com.sobot.custom.model.QuickReplyModelResult;
import com.sobot.custom.utils.SoftInputManage;
import com.sobot.custom.widget.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索二级出来的结果列表
 *
 */
public class QuickReplySecondListActivity extends TitleActivity implements View.OnClickListener {

    RelativeLayout quickReplySecondBackImg;
    TextView quickReplySecondListBtnCancle;
    public EditText quickReplySecondListEtSearch;
    ImageView quickReplySecondListIvDeleteText;
    ListView quickReplySecondListview;
    TextView quickReplyGroupName;
    LinearLayout quickReplySecondListLinearLayout;
    View quick_reply_second_back_line;
    TextView quickReplySecondListContentEmpty;
    private QuickReplySecondSearchListAdapter adapter;
    /**
     * Replaced by every successful search so that row positions in the item click listener line up
     * with the adapter's data; it stays null until "resultData" or a first hit fills it.
     */
    private List<QuickReplyModel> listQuickReply = null;
    /**
     * Sent with every search to limit results to this group; Bundle.getString gives null when the
     * caller left the extra out.
     */
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        relative.setVisibility(View.GONE);
        setContentView(R.layout.activity_quick_reply_second_list);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
    }


    private void initView() {
        quickReplySecondBackImg = (RelativeLayout) findViewById(R.id.quick_reply_second_back_img);
        quickReplySecondListBtnCancle = (TextView) findViewById(R.id.quick_reply_second_list_btnCancle);
        quickReplySecondListEtSearch = (EditText) findViewById(R.id.quick_reply_second_list_etSearch);
        quickReplySecondListIvDeleteText = (ImageView) findViewById(R.id.quick_reply_second_list_ivDeleteText);
        quickReplySecondListview = (ListView) findViewById(R.id.quick_reply_second_listview);
        quickReplyGroupName = (TextView) findViewById(R.id.quick_reply_group_name);
        quickReplySecondListContentEmpty = (TextView) findViewById(R.id.quick_reply_second_list_content_empty);
        quickReplySecondListLinearLayout = (LinearLayout) findViewById(R.id.quick_reply_second_list_linear_layout);
        quick_reply_second_back_line = findViewById(R.id.quick_reply_second_back_line);

        quickReplySecondListLinearLayout.setVisibility(View.VISIBLE);
        quickReplySecondListContentEmpty.setVisibility(View.GONE);

        // Without extras there is nothing to show, so the screen finishes at once and none of the
        // listeners below are installed.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }
        groupId = bundle.getString("groupId");

        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("searchContent"))) {
                // The preset text is applied before the TextWatcher is attached further down, so
                // it does not start a search; the first rows come from "resultData" instead.
                quickReplySecondListEtSearch.setText(bundle.getString("searchContent"));
                // Puts the cursor after the last preset character, so typing appends to the query.
                quickReplySecondListEtSearch.setSelection(bundle.getString("searchContent").length());
                quickReplySecondListIvDeleteText.setVisibility(View.VISIBLE);
            }


            if (!TextUtils.isEmpty(bundle.getString("quickReplyTitle"))) {
                quickReplyGroupName.setText(bundle.getString("quickReplyTitle"));
            }
            // The adapter and listQuickReply are created here from the caller's "resultData" when present.
            // Later searches reuse this adapter and build one only if none exists yet.
            if (bundle.getSerializable("resultData") != null) {
                listQuickReply = new ArrayList<QuickReplyModel>();
                listQuickReply.clear();
                listQuickReply = (List<QuickReplyModel>) bundle.getSerializable("resultData");
                adapter = new QuickReplySecondSearchListAdapter(QuickReplySecondListActivity.this, listQuickReply);
                quickReplySecondListview.setAdapter(adapter);
                quick_reply_second_back_line.setVisibility(View.VISIBLE);

            }
        }

        quickReplySecondListEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.i("onTextChanged----------------");
                // The delete icon tests trimmed text while afterTextChanged tests untrimmed text,
                // so input of only spaces hides the icon but still sends a search.
                if (s.toString().trim().length() > 0) {
                    quickReplySecondListIvDeleteText.setVisibility(View.VISIBLE);
                } else {
                    quickReplySecondListIvDeleteText.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the list and the divider and shows the neutral placeholder; no
                // request is made.
                if (!TextUtils.isEmpty(s.toString())) {
                    secondSearchQuickRelpy(quickReplySecondListEtSearch.getText().toString());
                } else {
                    quick_reply_second_back_line.setVisibility(View.GONE);
                    quickReplySecondListLinearLayout.setVisibility(View.GONE);
                    quickReplySecondListContentEmpty.setVisibility(View.VISIBLE);
                    quickReplySecondListContentEmpty.setText(R.string.quick_reply);

                    Drawable img = getResources().getDrawable(
                            R.drawable.icon_no_quick_reply_normal);
                    // setCompoundDrawables draws with the bounds already set on the drawable, so
                    // they are set here to its minimum size first.
                    img.setBounds(0, 0, img.getMinimumWidth(),
                            img.getMinimumHeight());
                    quickReplySecondListContentEmpty.setCompoundDrawables(null, img, null, null);
                }
            }
        });
        quickReplySecondListIvDeleteText.setOnClickListener(this);
        quickReplySecondListBtnCancle.setOnClickListener(this);
        quickReplySecondBackImg.setOnClickListener(this);
        quickReplySecondListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Broadcasts the tapped reply's value under the search-content action, with "from"
                // naming this screen so receivers can tell where it came from.
                Intent intent = new Intent();
                intent.setAction("com.sobot.custom.quick.reply.search.content");
                intent.putExtra("searchContent",
                        listQuickReply.get(position).getValue());
                intent.putExtra("from", "QuickReplySecondListActivity");
                sendBroadcast(intent);
                finishByCancle();
            }
        });
        initData();
    }

    private void initData() {

    }


    @Override
    public void rightMethod() {

    }

    @Override
    public void onClick(View v) {
        if (v == quickReplySecondListBtnCancle) {
            // Cancel acts only while its label equals the "btn_cancle" string; it hides the
            // keyboard and broadcasts the close action so receivers of that action can close as
            // well.
            if (quickReplySecondListBtnCancle.getText().toString().trim().equals(getString("btn_cancle"))) {
                SoftInputManage.hideInputMode(this);
                Intent intent = new Intent();
                intent.setAction("com.sobot.close.quickreplylistactivity");
                sendBroadcast(intent);
                finishByCancle();
            }
        } else if (v == quickReplySecondListIvDeleteText) {
            // Clearing the field fires afterTextChanged with empty text, which switches to the
            // placeholder view.
            quickReplySecondListEtSearch.setText("");
        } else if (v == quickReplySecondBackImg) {
            SoftInputManage.hideInputMode(QuickReplySecondListActivity.this);
            finishByCancle();
        }
    }


    @Override
    public void onBackPressed() {
        // Back goes through finishByCancle, the same exit used by the back image and the cancel
        // button, instead of the default handling.
        finishByCancle();
    }

    /**
     * 几级分组的搜索下级分组的所有数据
     *
     * @param searchText
     */
    private void secondSearchQuickRelpy(String searchText) {
        // Empty text returns without a request, so the callback only ever answers a non-empty
        // query.
        if (!TextUtils.isEmpty(searchText)) {
            HttpManager.getInstance().secSearchReplyGroup(this, searchText, groupId, new ResultCallBack<QuickReplyModelResult>() {
                @Override
                public void onSuccess(QuickReplyModelResult result) {
                    // Rows are shown only for code "1" with a non-empty list; code "1" with an
                    // empty list also falls to the no-results branch.
                    if ("1".equals(result.getCode()) && result.getData() != null && result.getData().size() > 0) {
                        List<QuickReplyModel> quickReplyModels = result.getData();
                        if (quickReplyModels != null && quickReplyModels.size() != 0) {
                            quick_reply_second_back_line.setVisibility(View.VISIBLE);
                            quickReplySecondListLinearLayout.setVisibility(View.VISIBLE);
                            quickReplySecondListContentEmpty.setVisibility(View.GONE);
                            listQuickReply = quickReplyModels;
                            // Only needed when no "resultData" came with the intent; otherwise the
                            // adapter built in initView is reused and fed the new list.
                            if (adapter == null) {
                                adapter = new QuickReplySecondSearchListAdapter(QuickReplySecondListActivity.this, listQuickReply);
                                quickReplySecondListview.setAdapter(adapter);
                            }
                            for (int i = 0; i < quickReplyModels.size(); i++) {
                                adapter.setData(quickReplyModels);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        quickReplySecondListLinearLayout.setVisibility(View.GONE);
                        quick_reply_second_back_line.setVisibility(View.GONE);
                        Drawable img = getResources().getDrawable(
                                R.drawable.icon_no_quick_reply_pressed);
                        img.setBounds(0, 0, img.getMinimumWidth(),
                                img.getMinimumHeight());
                        quickReplySecondListContentEmpty.setCompoundDrawables(null, img, null, null);
                        // The no-results text re-reads the field instead of searchText; for a
                        // query "abc" it shows tips1, then "abc" in the highlight colour, then
                        // tips2.
                        quickReplySecondListContentEmpty.setText(Html.fromHtml(getString("online_no_quick_reply_tips1") + "  <font color=\"#09aeb0\">"
                                + quickReplySecondListEtSearch.getText().toString()
                                + "</font>  " + getString("online_no_quick_reply_tips2")));
                        quickReplySecondListContentEmpty.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Exception e, String des) {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

            });
        }
    }
}
