/*
 * Lets the user browse a tree of knowledge-base categories, pick one, and search documents inside
 * it, then hands the outcome back to the calling screen. onCreate reads the caller's extras and
 * seeds the breadcrumb with an "all knowledge" root, then requestData loads the top-level
 * categories and initData binds both lists. The category adapter calls back into
 * onCheckedUnitTypeItem and onNextUnitTypeItem, and onPreviousLeave steps back. These share
 * innerTypeList, checkedTypes, level, historyTypes and questionTypeId. setSearchText sends the
 * keyword and selected category to innerDocSearch and fills the result list. Results return with
 * code 2001 for content to insert or send, and 2002 for a plain exit carrying the category and
 * keyword.
 */
package com.sobot.custom.activity.talk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.sobot.chat.utils.ScreenUtils;
import com.sobot.chat.utils.StringUtils;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.custom.R;
import com.sobot.custom.adapter.IntelligenceTypeAdapter;
import com.sobot.custom.adapter.SmartInnerSearchAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.ChatMessageRichListModel;
import com.sobot.custom.model.ChatMessageRichTextModel;
import com.sobot.custom.model.InnerTypeListModel;
import com.sobot.custom.model.SmartReplyInterDataModel;
import com.sobot.custom.utils.KeyboardUtil;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.widget.CustomDialog;
import com.sobot.widget.loading.SobotLoadingLayout;
import com.sobot.widget.refresh.layout.SobotRefreshLayout;
import com.sobot.widget.ui.base.SobotBaseActivity;
import com.sobot.widget.ui.utils.SobotWidgetUtils;
import com.sobot.workorder.weight.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IntelligenceReplyTypeActivity extends SobotBaseActivity implements View.OnClickListener, IntelligenceTypeAdapter.TypeListListener {

    private EditText et_online_search_content;
    private ImageView iv_clear_input;
    private ListView mListView;
    private LinearLayout ll_type_root;
    private FlexboxLayout fbl_navigation;
    /**
     * Top-level categories as returned by the server; the reset button rebuilds the visible list
     * from it.
     */
    private ArrayList<InnerTypeListModel> innerTypeListAll; //总的数据
    private IntelligenceTypeAdapter adapter = null;
    /**
     * The list object bound to the category adapter; its contents are replaced in place with
     * clear/addAll, so the adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private ArrayList<InnerTypeListModel> innerTypeList;    //当前级别数据
    private InnerTypeListModel checkedinnerType;            //选中的最小级别目录（最后一级）
    /**
     * Key into historyTypes and depth of the breadcrumb: at level n, checkedTypes holds n entries
     * (root plus n-1 opened categories).
     */
    private int level = 1;  //层级最小是1（总目录）
    /**
     * Breadcrumb trail; entry 0 is a synthetic "all knowledge" item with id "-1", and each opened
     * category is appended after it.
     */
    private ArrayList<InnerTypeListModel> checkedTypes = null; //选中的历史目录
    /**
     * Maps a level to the list shown at that level, so going back restores it without another
     * request.
     */
    private HashMap<Integer, List<InnerTypeListModel>> historyTypes = null; //已经查询过的历史目录
    /**
     * 2 is the default; setSearchText sends keyFlag to the server only when it differs from 2.
     */
    private int keyFlag = 2;
    private int kbType = 2;
    /**
     * Id of the selected category, sent as the search filter and returned on exit; an empty string
     * means no category chosen.
     */
    private String questionTypeId = "";
    private String kbVersion = "";
    private String mKeyword = "";

    private SobotRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    SmartInnerSearchAdapter innerSearchAdapter;
    private SobotLoadingLayout loading_layout;
    private CustomDialog customDialog;
    List<SmartReplyInterDataModel> interDataModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        innerTypeListAll = new ArrayList<>();
        innerTypeList = new ArrayList<>();
        // Extras override the defaults; keyFlag and kbType fall back to 2 when absent.
        if (getIntent() != null) {
            mKeyword = getIntent().getStringExtra("mKeyword");
            keyFlag = getIntent().getIntExtra("keyFlag", 2);
            kbType = getIntent().getIntExtra("kbType", 2);
            kbVersion = getIntent().getStringExtra("kbVersion");
            questionTypeId = getIntent().getStringExtra("questionTypeId");
            if (historyTypes == null) {
                historyTypes = new HashMap<>();
            }
            if (checkedTypes == null) {
                checkedTypes = new ArrayList<>();
                InnerTypeListModel allType = new InnerTypeListModel();
                allType.setId("-1");
                allType.setName(getString(R.string.online_all_knowledge));
                checkedTypes.add(allType);
            }
        }
        // Strings resolved after this call use the service language chosen here.
        changeAppLanguage();
        initView();
        requestData();
    }

    /**
     * 更新app语言
     */
    @Override
    public void changeAppLanguage() {
        try {
            String lang = SobotLoginTools.getInstance().getServicLang();
            Locale locale;
            // "zh-Hant" becomes zh_TW; any other tag is used as a bare language code. A failure,
            // such as a null language, is caught and leaves the current configuration unchanged.
            if (lang.equals("zh-Hant")) {// 针对繁体
                locale = new Locale("zh", "TW");
            } else {
                locale = new Locale(lang);
            }
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = new Configuration();
            config.locale = locale;
            resources.updateConfiguration(config, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_intelligence_reply_type;
    }


    @Override
    protected void initView() {
        findViewById(R.id.button_backward).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);

        et_online_search_content = ((EditText) findViewById(R.id.et_online_search_content));
        iv_clear_input = (ImageView) findViewById(R.id.iv_clear_input);
        iv_clear_input.setOnClickListener(this);
        iv_clear_input.setVisibility(View.INVISIBLE);
        mListView = (ListView) findViewById(R.id.xlv_data);
        ll_type_root = (LinearLayout) findViewById(R.id.ll_type_root);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        fbl_navigation = (FlexboxLayout) findViewById(R.id.fbl_navigation);
        // With ALWAYS_SCROLL the category list scrolls to its last row whenever its data changes.
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        fbl_navigation.setOnClickListener(this);
        // The category panel starts visible; setSearchText hides it, and a tap on the breadcrumb
        // shows it again.
        ll_type_root.setVisibility(View.VISIBLE);

        refreshLayout = (SobotRefreshLayout) findViewById(R.id.sobot_srl_inside_knowledge);
        loading_layout = (SobotLoadingLayout) findViewById(R.id.sobot_loading_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_inside_knowladge);
        loading_layout.setErrorImage(R.drawable.sobot_icon_search_nonet_knowlege);
        loading_layout.setErrorText(getString(R.string.sobot_no_response));
        //初始化recycleview
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        View ll_bottom = findViewById(R.id.ll_bottom);
        // Extra bottom padding is applied only when the shared edge inset is positive.
        if (SobotWidgetUtils.EDGEPADDINGBOTTOM > 0) {
            ll_bottom.setPadding(0, 0, 0, SobotWidgetUtils.EDGEPADDINGBOTTOM);
        }
    }

    /**
     * 请求一级目录
     */
    protected void requestData() {
        HttpManager.getInstance().innerTypeList(this, new ResultCallBack<List<InnerTypeListModel>>() {

            @Override
            public void onSuccess(List<InnerTypeListModel> obj) {
                // Only innerTypeListAll is cleared here; innerTypeList is appended to and is still
                // empty from onCreate.
                innerTypeListAll.clear();
                if (obj != null && obj.size() > 0) {
                    innerTypeListAll.addAll(obj);
                    innerTypeList.addAll(innerTypeListAll);

                    // Pre-checks the entry matching the category passed in by the caller, but this
                    // matching covers top-level entries only.
                    if (!StringUtils.isEmpty(questionTypeId) ) {
                        for (int i = 0; i <  innerTypeList.size(); i++) {
                            if (innerTypeList.get(i).getId().equals(questionTypeId)){
                                innerTypeList.get(i).setChecked(true);
                            }
                        }
                    }

                    // Level 1 history holds the same list object as innerTypeListAll, so check
                    // flags set through one are visible through the other.
                    historyTypes.put(level, innerTypeListAll);
                }
                // initData also runs when the server returns no categories, giving an empty list.
                // On failure only a toast is shown.
                initData();
            }

            @Override
            public void onFailure(Exception e, String des) {
                ToastUtil.showToast(IntelligenceReplyTypeActivity.this, getResources().getString(R.string.sobot_init_loading_wrong));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }

    @Override
    protected void initData() {
        // The adapter gets this activity as its TypeListListener, which is how row taps reach
        // onCheckedUnitTypeItem and onNextUnitTypeItem.
        adapter = new IntelligenceTypeAdapter(this, innerTypeList, this);
        mListView.setAdapter(adapter);

        // Prefills the search box with the keyword handed over by the caller.
        if (!StringUtils.isEmpty(mKeyword)) {
            et_online_search_content.setText(mKeyword);
        }

        updateNavigationUI();

        // The field is replaced once here. setSearchText later clears and refills this same
        // instance, which the result adapter holds.
        interDataModelList = new ArrayList();
        /**设置顶部关联的文章*/
        innerSearchAdapter = new SmartInnerSearchAdapter(this, interDataModelList);
        recyclerView.setAdapter(innerSearchAdapter);
        innerSearchAdapter.setOnItemViewClick(new SmartInnerSearchAdapter.OnItemViewClick() {

            @Override
            public void onCLickInput(String inputmessage) {
                try {
                    // Whitespace-only text is rejected with a toast. Other text is returned as
                    // type 1 with result code 2001, closing the screen.
                    if (!StringUtils.isEmpty(inputmessage) && !StringUtils.isEmpty(inputmessage.trim())) {
                        Intent intent = new Intent();
                        intent.putExtra("inputContent", inputmessage);
                        intent.putExtra("type", 1);
                        setResult(2001, intent);
                        finish();
                    } else {
                        SobotToastUtil.showCustomToast(IntelligenceReplyTypeActivity.this, getResources().getString(R.string.sobot_send_msg_input_empty));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCLickSend(SmartReplyInterDataModel interDataModel, ArrayList<String> sendContents, List<ChatMessageRichListModel> innerQuestionList, String inputContent) {
                // Nothing happens without a document model or without at least one piece of
                // content to send.
                if (interDataModel == null || sendContents == null || sendContents.size() <= 0) {
                    return;
                }
                String sendToUser = "";
                // Two or more pieces use the plural confirmation wording.
                if (sendContents.size() > 1) {
                    sendToUser = getString(R.string.sobot_send_more_msg_to_user);
                } else {
                    sendToUser = getString(R.string.sobot_send_msg_to_user);
                }

                CustomDialog.ClickListener listener = new CustomDialog.ClickListener() {
                    @Override
                    public void onClickListener(boolean ok_or_cancle) {
                        // The dialog is dismissed and dropped on both buttons; only a confirm
                        // (true) builds the result and finishes.
                        if (customDialog != null) {
                            customDialog.dismiss();
                            customDialog = null;
                        }
                        if (ok_or_cancle) {
                            Intent intent = new Intent();
                            intent.putExtra("type", 0);
                            intent.putExtra("title", interDataModel.getQuestionTitle());
                            intent.putExtra("docId", interDataModel.getKbDocId());
                            intent.putExtra("coverUrl", interDataModel.getCover());
                            intent.putExtra("innerBody", sendContents);
                            intent.putExtra("innerDesc", inputContent);
                            // kbType "1" maps to innerType "17". kbType "2" maps to "18" and also
                            // attaches the rich-text question list, wrapped even when that list is
                            // null. Any other kbType adds no innerType.
                            if (!TextUtils.isEmpty(interDataModel.getKbType())) {
                                if ("1".equals(interDataModel.getKbType())) {
                                    intent.putExtra("innerType", "17");
                                }
                                if ("2".equals(interDataModel.getKbType())) {
                                    intent.putExtra("innerType", "18");
                                    ChatMessageRichTextModel richTextModel = new ChatMessageRichTextModel();
                                    if (innerQuestionList != null) {
                                        richTextModel.setRichList(innerQuestionList);
                                    }
                                    intent.putExtra("innerQuestionList", richTextModel);
                                }
                            }
                            setResult(2001, intent);
                            finish();
                        }
                    }
                };
                customDialog = new CustomDialog(IntelligenceReplyTypeActivity.this, sendToUser, listener);
                customDialog.show();
            }

            @Override
            public void onCLickSeeAll(SmartReplyInterDataModel interDataModel, ArrayList<ChatMessageRichListModel> innerQuestionList) {
                // Opens the document detail screen with the model and its question list, using
                // request code 2001.
                Intent intent = new Intent(IntelligenceReplyTypeActivity.this, InnerKnowledgeInfosActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("interDataModel", interDataModel);
                bundle.putSerializable("innerQuestionList", innerQuestionList);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2001);

            }
        });
        loading_layout.setEmptyImage(R.drawable.sobot_icon_search_nodate_knowlege);
        loading_layout.setEmptyText(getString(R.string.sobot_no_data));
        // The empty state is shown until the first search returns.
        loading_layout.showEmpty();
        loading_layout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying reruns the search with whatever is currently typed.
                setSearchText(getSearchText());
            }
        });
    }


    /**
     * 更新导航UI
     */
    private void updateNavigationUI() {
        if (checkedTypes != null) {
            // Rebuilds every breadcrumb view from checkedTypes, passing index and size so each
            // item can choose its style.
            fbl_navigation.removeAllViews();
            fbl_navigation.setVisibility(View.VISIBLE);
            for (int i = 0; i < checkedTypes.size(); i++) {
                InnerTypeListModel input = checkedTypes.get(i);
                View v = getUnitTypeNavigationTitleView(input.getName(), i, checkedTypes.size());
                fbl_navigation.addView(v);
            }
        }
    }

    /**
     * @param currentPosition 序号
     * @param totalSize       长度
     */
    private View getUnitTypeNavigationTitleView(String inputTitle, int currentPosition, int totalSize) {
        View v = View.inflate(this, R.layout.layout_item_unit_type_navigation, null);
        TextView view = (TextView) v.findViewById(R.id.tv_edit_unit_type);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 10dp right margin separates consecutive breadcrumb items.
        int margin = ScreenUtils.dip2px(getApplicationContext(), 10);
        layoutParams.setMargins(0, 0, margin, 0);
        view.setLayoutParams(layoutParams);
        view.setText(getUnitNavigationDescript(inputTitle, currentPosition, totalSize));
        return v;
    }

    private Spanned getUnitNavigationDescript(String inputTitle, int currentPosition, int totalSize) {
        String title = "";
        // Entries before the last one are drawn teal with a trailing " >", and the last one grey.
        // Index 0 is always teal: with one entry, "all knowledge" is teal with an arrow; with
        // three entries, items 0 and 1 are teal and item 2 grey.
        if (currentPosition == 0 || currentPosition != totalSize - 1) {
            title = "<font color='#" + "09aeb0" + "'>" + inputTitle + "</font>";
            title += "<font color='#" + "09aeb0" + "'>" + "  >" + "</font>";
        } else {
            //当前位置最后一个
            title = "<font color='#" + "B1B1B1" + "'>" + inputTitle + "</font>";
        }
        return Html.fromHtml(title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_backward) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard before leaving so it does not stay over the previous screen.
            imm.hideSoftInputFromWindow(et_online_search_content.getWindowToken(), 0);
            finishThisActivity();
        } else if (v.getId() == R.id.iv_clear_input) {
            et_online_search_content.setText("");
        } else if (v.getId() == R.id.tv_search) {
            setSearchText(getSearchText());
        } else if (v.getId() == R.id.tv_reset) {
            // Reset returns to the root: the breadcrumb becomes just "all knowledge" and the
            // selection and questionTypeId are cleared. Top-level check flags are removed, the
            // visible list shows the top level again and level drops to 1. Deeper lists get their
            // flags recomputed when reopened.
            checkedTypes.clear();
            InnerTypeListModel allType = new InnerTypeListModel();
            allType.setId("-1");
            allType.setName(getString(R.string.online_all_knowledge));
            checkedTypes.add(allType);

            updateNavigationUI();
            checkedinnerType = null;
            questionTypeId = "";
            innerTypeList.clear();
            for (int i = 0; i < innerTypeListAll.size(); i++) {
                innerTypeListAll.get(i).setChecked(false);
            }
            innerTypeList.addAll(innerTypeListAll);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            level = 1;
        } else if (v.getId() == R.id.tv_sure) {
            // The confirm button runs the same search as the search button, filtered by the
            // current questionTypeId.
            setSearchText(getSearchText());
        } else if (v.getId() == R.id.fbl_navigation) {
            // A tap on the breadcrumb container, not on a specific crumb, goes back one step.
            onPreviousLeave();
        }
    }

    public void setSearchText(final String keyword) {
        KeyboardUtil.hideSoftInput(IntelligenceReplyTypeActivity.this);
        // Hides the category panel so the search results take its place.
        ll_type_root.setVisibility(View.GONE);
        mKeyword = keyword;
        Map params = new HashMap<>();
        params.put("kbId", "");
        // keyFlag is left out of the request when it holds the default 2.
        if (keyFlag != 2) {
            params.put("keyFlag", keyFlag);
        }
        params.put("keyword", keyword);
        params.put("kbType", kbType);
        // Always requests page 1 of up to 100 documents; there is no paging beyond that.
        params.put("pageNo", 1);//页数
        params.put("pageSize", 100);//每页多少条
        params.put("questionTypeId", questionTypeId);//目录
        params.put("version", kbVersion);
        HttpManager.getInstance().innerDocSearch(IntelligenceReplyTypeActivity.class, params,
                new ResultCallBack<List<SmartReplyInterDataModel>>() {
                    @Override
                    public void onSuccess(List<SmartReplyInterDataModel> infos) {
                        if (innerSearchAdapter != null) {
                            // The adapter receives the keyword the results belong to.
                            innerSearchAdapter.setSearchKey(keyword);
                        }
                        interDataModelList.clear();
                        // A null or empty result shows the empty state. A non-empty result shows
                        // the content and refreshes the adapter.
                        if (infos != null) {
                            if (infos.size() > 0) {
                                loading_layout.showContent();
                                interDataModelList.addAll(infos);
                                if (innerSearchAdapter != null) {
                                    innerSearchAdapter.notifyDataSetChanged();
                                }
                            } else {
                                showEmptyList();
                            }
                        } else {
                            showEmptyList();
                        }

                    }

                    @Override
                    public void onFailure(Exception e, String des) {
                        showError();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }
                });
    }

    public String getSearchText() {
        // Returns the raw text without trimming, so an empty box searches with an empty keyword.
        return et_online_search_content.getText().toString();
    }

    /**
     * 空页面显示
     */
    private void showEmptyList() {
        loading_layout.setEmptyImage(R.drawable.sobot_icon_search_nodate_knowlege);
        loading_layout.setEmptyText(getString(R.string.sobot_no_data));
        loading_layout.showEmpty();
    }

    /**
     * 错误页面显示
     */
    private void showError() {
        loading_layout.showError();
    }


    /**
     * 选中了某个节点目录
     */
    @Override
    public void onCheckedUnitTypeItem(InnerTypeListModel data) {
        // Selection is by id. Only the matching entry in the current level is checked, and the
        // level and breadcrumb stay as they are.
        checkedinnerType = data;
        questionTypeId = data.getId();
        for (int i = 0; i < innerTypeList.size(); i++) {
            innerTypeList.get(i).setChecked(innerTypeList.get(i).getId().equals(data.getId()));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 下级目录
     */
    @Override
    public void onNextUnitTypeItem(InnerTypeListModel data) {
        // Drilling down: for example, opening "A" from the root makes checkedTypes [all, A] and
        // level 2. historyTypes[2] then holds A's children, and a child is pre-checked if its id
        // equals questionTypeId.
        checkedTypes.add(data);
        updateNavigationUI();
        level++;
        List<InnerTypeListModel> child = data.getChildTypeList();
        historyTypes.put(level, child);
        innerTypeList.clear();
        for (int i = 0; i < child.size(); i++) {
            child.get(i).setChecked(TextUtils.equals(questionTypeId, child.get(i).getId()));
        }
        innerTypeList.addAll(child);
        adapter.notifyDataSetChanged();
    }

    private void onPreviousLeave() {
        // After a search hides the panel, the first breadcrumb tap only reveals it again without
        // changing level.
        if (ll_type_root.getVisibility() == View.GONE) {
            ll_type_root.setVisibility(View.VISIBLE);
        } else {
            // At level 1 there is nothing to go back to, so nothing changes.
            if (level > 1) {
                level--;
                if (checkedTypes.size() > 1) {
                    checkedTypes.remove(checkedTypes.size() - 1);
                    updateNavigationUI();
                    // After the pop, checkedTypes has exactly `level` entries, so this picks the
                    // last remaining crumb. From [all, A, B] at level 3, going back leaves [all,
                    // A] and selects A. Going back from level 2 selects the root, so
                    // questionTypeId becomes "-1".
                    checkedinnerType = checkedTypes.get(level - 1);
                    questionTypeId = checkedinnerType.getId();
                }
                innerTypeList.clear();
                // The restored list is re-flagged against the new questionTypeId before being
                // shown.
                List<InnerTypeListModel> temList = historyTypes.get(level);
                if (temList != null) {
                    for (int i = 0; i < temList.size(); i++) {
                        temList.get(i).setChecked(temList.get(i).getId().equals(questionTypeId));
                    }
                    innerTypeList.addAll(temList);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the 2002 result before the default back handling finishes the activity.
        finishThisActivity();
        super.onBackPressed();
    }

    private void finishThisActivity() {
        // Returns the current category id and search text with code 2002, so the caller can
        // restore them next time.
        Intent intent = new Intent();
        intent.putExtra("questionTypeId", questionTypeId);
        intent.putExtra("mKeyword", getSearchText());
        setResult(2002, intent);
        finish();
    }
}
