/*
 * Runs a knowledge-base document search inside a host activity and shows the hits in a list.
 * onCreate works out the language, fetches the user's rule info and the language list. findViews
 * wires the views so that each filter change (document-type tabs, query-type popup, language
 * picker) calls innerInternalChat. That method builds the request from shared fields (language,
 * keyFlag, docType, userRuleInfoModel) and replaces the list with the response. onActivityResult
 * takes back a picked language, a category id, or a chosen document, which it hands to the host
 * activity with result 201 before finishing it.
 */
package com.sobot.custom.fragment.talk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.sobot.chat.utils.StringUtils;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.talk.AIInnerKnowledgeInfosActivity;
import com.sobot.custom.activity.talk.AIIntelligenceReplyTypeActivity;
import com.sobot.custom.activity.talk.IntelligenceReplyActivity;
import com.sobot.custom.activity.workOrder.CategorySmallActivity;
import com.sobot.custom.adapter.AISmartInnerSearchAdapter;
import com.sobot.custom.adapter.konwlege.SobotPopSearchHistoryAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.AIDocInfoModel;
import com.sobot.custom.model.AISmartReplyDocInfosModel;
import com.sobot.custom.model.ChatMessageRichTextModel;
import com.sobot.custom.model.CusFieldConfig;
import com.sobot.custom.model.CusFieldDataInfoList;
import com.sobot.custom.model.UserRuleInfoModel;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.GsonUtil;
import com.sobot.custom.utils.KeyboardUtil;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.widget.CustomDialog;
import com.sobot.custom.widget.XListView;
import com.sobot.custom.widget.popwindow.SobotCustomPopWindow;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.loading.SobotLoadingLayout;
import com.sobot.widget.refresh.layout.SobotRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener: the query-type label, language badge and category icon send
 * clicks to onClick, and so do the title, content and URL rows of the query-type popup.
 */
public class AiInsideKnowledgeFragment extends BaseFragment implements View.OnClickListener {

    //内部知识库默认每页展示条数
    private String pageNo = "1";
    /**
     * Neither value changes anywhere in this class, so every search asks for page one with at most
     * 100 entries. That is why refresh and load-more are turned off in findViews.
     */
    private String pageSize = "100";

    //语言
    private String language = "";
    //选中的分类ID
    private String questionTypeId = "";
    //列表查询类型  1标题 2内容 3链接
    private int keyFlag = 0;
    //文档类型 1文本 2问答 3文件 4url
    private int docType = 2;

    private TextView tv_search_type;
    private RadioGroup rg_search_module;
    private ImageView iv_search_classfy;
    private SobotRefreshLayout refreshLayout;
    private SobotLoadingLayout loading_layout;
    private RecyclerView recyclerView;
    AISmartInnerSearchAdapter innerSearchAdapter;
    List<AIDocInfoModel> interDataModelList = new ArrayList<>();//内部知识库列表数据
    /**
     * kbVersion is set in findViews to "1" or "6". It decides whether the category icon is shown
     * and is passed to the category activity.
     */
    private String userId, kbVersion = "";
    /**
     * Loaded from ChatUtils in findViews and reloaded by showSearchHistoryView; the clear button
     * empties both this list and the stored preference.
     */
    private List<String> searchHistory;
    private TextView iv_change_language;
    private ImageView search_status;
    /**
     * Filled asynchronously by queryLanguage, so it stays empty until that response arrives; the
     * language picker is given whatever it holds at click time.
     */
    private List<CusFieldDataInfoList> languageList;
    private SobotPopSearchHistoryAdapter adapter;
    private XListView xListView;
    private LinearLayout ll_search_histoy_root;
    private TextView tv_clear_history;
    private View ll_top;
    /**
     * Remains null until getUserRuleInfo succeeds with code "1"; while null, innerInternalChat
     * leaves ruleMap out of the request.
     */
    private UserRuleInfoModel userRuleInfoModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userId");
        }
        languageList = new ArrayList<>();
        // "zh" is the fallback, kept only when the service info object is null.
        language = "zh";
        SobotServiceInfoModel soblotSdkLoginInfoModel = SobotLoginTools.getInstance().getServiceInfo();
        if (soblotSdkLoginInfoModel != null) {
            // The workbench language replaces the default and may come back empty, which the next
            // check handles.
            language = soblotSdkLoginInfoModel.getServiceWorkbenchLang();
        }
        if (SobotStringUtils.isEmpty(language)) {
            // Locale normalises the service language to its lower-case language code; for example
            // a value of "EN" becomes "en".
            Locale cn = new Locale(SobotLoginTools.getInstance().getServicLang());
            language = cn.getLanguage();
        }
        // Rule info is requested only when the arguments carry a userId; otherwise searches go out
        // without ruleMap.
        if (SobotStringUtils.isNoEmpty(userId)) {
            HttpManager.getInstance().getUserRuleInfo(this, userId, new JsonCallback<SobotResponse<UserRuleInfoModel>>() {

                @Override
                public void onSuccess(Response<SobotResponse<UserRuleInfoModel>> response) {
                    // Any response without code "1" is ignored and leaves userRuleInfoModel
                    // unchanged.
                    if (response != null && response.body() != null && ("1".equals(response.body().code))) {
                        userRuleInfoModel = response.body().data;
                    }
                }
            });
        }
        // Runs after language is resolved because the request passes that value.
        queryLanguage();
    }

    //查询语言列表接口
    private void queryLanguage() {
        // Copies into languageList only the returned entries whose data value appears in the
        // supported-code array. For example, a response holding "en" and "sv" adds only "en". A
        // failure leaves the list empty.
        HttpManager.getInstance().queryLanguage(getActivity(), language, new ResultCallBack<List<CusFieldDataInfoList>>() {
            @Override
            public void onSuccess(List<CusFieldDataInfoList> cusFieldDataInfoLists) {
                //当前ai content 支持的语言
                String[] langArray = {"zh", "zh-Hant", "en", "ar", "fr", "pt", "ko", "es", "it", "ja", "de", "ms", "id", "ru", "th", "vi", "tr", "pl", "nl", "tl", "fa", "ro"};
                List<String> langList = Arrays.asList(langArray);
                for (int i = 0; i < cusFieldDataInfoLists.size(); i++) {
                    if (langList.contains(cusFieldDataInfoLists.get(i).getDataValue())) {
                        languageList.add(cusFieldDataInfoLists.get(i));
                    }
                }

            }

            @Override
            public void onFailure(Exception e, String msg) {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }

    /**
     * Set by the host through setmScreenSize and used only to size the query-type popup; both are
     * 0 until that call.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    private View mTypePopContentView;

    public void setmScreenSize(int mScreenHeight, int mScreenWidth) {
        this.mScreenHeight = mScreenHeight;
        this.mScreenWidth = mScreenWidth;
    }

    @Override
    public View initView() {
        // The inflated layout supplies every id looked up in findViews.
        return View.inflate(context, R.layout.fragment_ai_inside_knowledge, null);
    }

    @Override
    public void findViews() {

        // Expects language to be resolved already, since the badge text set further down is built
        // from it.
        ll_top = view.findViewById(R.id.ll_top);
        tv_search_type = view.findViewById(R.id.tv_search_type);
        iv_change_language = view.findViewById(R.id.iv_change_language);
        search_status = view.findViewById(R.id.search_status);
        tv_search_type.setOnClickListener(this);
        rg_search_module = view.findViewById(R.id.rg_search_module);
        iv_search_classfy = view.findViewById(R.id.iv_search_classfy);
        iv_search_classfy.setOnClickListener(this);
        refreshLayout = view.findViewById(R.id.sobot_srl_inside_knowledge);
        loading_layout = view.findViewById(R.id.sobot_loading_layout);
        recyclerView = view.findViewById(R.id.rv_inside_knowladge);
        ll_search_histoy_root = view.findViewById(R.id.ll_search_histoy_root);
        tv_clear_history = view.findViewById(R.id.tv_clear_history);
        xListView = view.findViewById(R.id.xlv_pop_knowledge_search_history);
        // Stored history is read once here; later openings of the history panel reload it in
        // showSearchHistoryView.
        searchHistory = ChatUtils.getSearchHistory(getContext());
        adapter = new SobotPopSearchHistoryAdapter(getContext(), searchHistory, new SobotPopSearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String key) {
                // A history item is copied into the host's search box when the host is
                // IntelligenceReplyActivity, is then searched for directly, and the panel closes.
                if (getActivity() != null && getActivity() instanceof IntelligenceReplyActivity) {
                    ((IntelligenceReplyActivity) getActivity()).setSearchText(key);
                }
                innerInternalChat(key);
                ll_search_histoy_root.setVisibility(View.GONE);
            }

            @Override
            public void onItemClose() {
                ll_search_histoy_root.setVisibility(View.GONE);
            }
        });
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xListView.setAdapter(adapter);
        tv_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writing an empty string clears the stored history. The in-memory list is cleared
                // as well, so the adapter, which was given that list, shows nothing at once.
                SharedPreferencesUtil.saveStringData(context, "SP_KEY_SEARCH_HISTORY", "");
                searchHistory.clear();
                adapter.notifyDataSetChanged();
                ll_search_histoy_root.setVisibility(View.GONE);
            }
        });
        // Any code containing "zh", such as "zh" or "zh-Hant", shows the single character 中; other
        // codes are shown as they are, for example "en".
        if (language.contains("zh")) {
            iv_change_language.setText("中");
        } else {
            iv_change_language.setText(language);
        }
        loading_layout.setErrorImage(R.drawable.sobot_icon_search_nonet_knowlege);
        loading_layout.setErrorText(getString(R.string.sobot_no_response));
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //智能回复文档列表
        interDataModelList = new ArrayList<>();
        innerSearchAdapter = new AISmartInnerSearchAdapter(getContext(), interDataModelList);
        recyclerView.setAdapter(innerSearchAdapter);
        innerSearchAdapter.setOnItemViewClick(new AISmartInnerSearchAdapter.AIOnItemViewClick() {
            @Override
            public void onCLickSeeAll(AIDocInfoModel aiDocInfoModel) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), AIInnerKnowledgeInfosActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("interDataModel", aiDocInfoModel);
                    intent.putExtras(bundle);
                    // The detail screen returns a chosen document; onActivityResult acts on it
                    // when resultCode is 2001 and data is present.
                    startActivityForResult(intent, 2001);
                }
            }
        });

        loading_layout.setEmptyImage(R.drawable.sobot_icon_search_init_empty_knowlege);
        loading_layout.setEmptyText(getString(R.string.online_search_key_hint));
        // Before any search the empty state shows the keyword hint; showEmptyList later swaps in
        // the no-data image and text.
        loading_layout.showEmpty();
        loading_layout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the search with the host's current keyword and the current
                // filters.
                searchFirst();
            }
        });
        rg_search_module.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // docType has not been updated yet here, so 4 means the tab being left is URL. The
                // link query type (3) is valid only there, because the popup shows the URL row
                // only when docType is 4. For example, leaving the URL tab with keyFlag 3 resets
                // it to 0 and restores the label and arrow.
                if (docType == 4 && keyFlag == 3) {
                    keyFlag = 0;
                    String text = getString(R.string.sobot_search_type);
                    tv_search_type.setText(text);
                    tv_search_type.setTextColor(getContext().getResources().getColor(R.color.sobot_first_wenzi_color));
                    search_status.setImageResource(R.drawable.ic_category_expand_normal);
                }

                // Any checked id other than the three named ones is taken as the URL tab (4).
                if (radioGroup.getCheckedRadioButtonId() == R.id.rb_question) {
                    //问答
                    docType = 2;
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.rb_text) {
                    //文本
                    docType = 1;
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.rb_file) {
                    //文件
                    docType = 3;
                } else {
                    //url
                    docType = 4;
                }

                // Each tab change starts a new search with the host's keyword.
                searchFirst();
            }
        });

        kbVersion = "1";
        if (getUser() != null) {
            String version = getUser().getKbVersion();
            // A contains check, so any version string that includes a "6", such as "1,6", switches
            // to "6".
            if (!StringUtils.isEmpty(version) && version.contains("6")) {
                kbVersion = "6";
            }
        }
        // The category icon, which opens AIIntelligenceReplyTypeActivity, is offered only for
        // version "6".
        if (kbVersion.equals("6")) {
            iv_search_classfy.setVisibility(View.VISIBLE);
        } else {
            iv_search_classfy.setVisibility(View.GONE);
        }

        iv_change_language.setOnClickListener(this);
    }

    /**
     * Uses the keyword from IntelligenceReplyActivity's getSearchKey; under any other host the
     * search runs with an empty keyword.
     */
    private void searchFirst() {
        String mKeyword = "";
        if (getActivity() != null && getActivity() instanceof IntelligenceReplyActivity) {
            mKeyword = ((IntelligenceReplyActivity) getActivity()).getSearchKey();
        }
        innerInternalChat(mKeyword);
    }

    /**
     * Replaces the initial hint image and text with the no-data ones before showing the empty
     * state.
     */
    private void showEmptyList() {
        loading_layout.setEmptyImage(R.drawable.sobot_icon_search_nodate_knowlege);
        loading_layout.setEmptyText(getString(R.string.sobot_no_data));
        loading_layout.showEmpty();
    }

    private void showError() {
        loading_layout.showError();
    }

    @Override
    public void initData() {
        // The language badge is shown only when the user's region is 1.
        if (getUser().getRegion() == 1) {
            iv_change_language.setVisibility(View.VISIBLE);
        } else {
            iv_change_language.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the history panel and keyboard, then posts one page-one search built from the current
     * filters. On success the whole list is replaced, not appended to.
     */
    public void innerInternalChat(final String keyword) {
        dismissSearchHistoryPop();
        if (getActivity() != null) {
            KeyboardUtil.hideSoftInput(getActivity());
        }
        Map<String, Object> params = new HashMap<>();
        String tmpLanguage = language;
        //zh需要传递zh-Hans
        if (language.equals("zh")) {
            // Only the request value becomes "zh-Hans"; the field keeps "zh" so the badge and the
            // picker's checked entry still match.
            tmpLanguage = "zh-Hans";
        }
        if (userRuleInfoModel != null) {
            params.put("ruleMap", userRuleInfoModel);
        }
        params.put("language", tmpLanguage);
        // The knowledge-base list and id are sent empty on every search.
        params.put("kbIdList", new ArrayList<>());
        params.put("kbId", "");
        // keyFlag 0 becomes an empty string, and any other value is sent as text, for example 2
        // becomes "2".
        params.put("queryType", keyFlag > 0 ? "" + keyFlag : "");
        params.put("keyword", keyword);
        params.put("docType", "" + docType);
        params.put("originFrom", 0);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        // The map is serialised through Gson and parsed back into a JSONObject, the type
        // aiInnerDocSearch accepts; a parse failure is rethrown unchecked.
        String jsonstr = GsonUtil.objectToJson(params);
        JSONObject object = null;
        try {
            object = new JSONObject(jsonstr);
            HttpManager.getInstance().aiInnerDocSearch(this, object, new ResultCallBack<AISmartReplyDocInfosModel>() {
                @Override
                public void onSuccess(AISmartReplyDocInfosModel interDataModels) {
                    // The highlight keyword is set before the list is refilled, so the rows drawn
                    // afterwards use the new keyword.
                    updateSearchKey(keyword);
                    if (interDataModelList == null) {
                        interDataModelList = new ArrayList<>();
                    }
                    interDataModelList.clear();
                    if (interDataModels != null) {
                        List<AIDocInfoModel> list = interDataModels.getDate();
                        // A non-empty page switches to the content view; an empty page or a null
                        // response shows the no-data state.
                        if (!list.isEmpty()) {
                            loading_layout.showContent();
                            interDataModelList.addAll(list);
                            innerSearchAdapter.notifyDataSetChanged();
                        } else {
                            showEmptyList();
                        }
                    } else {
                        showEmptyList();
                    }
                }

                @Override
                public void onFailure(Exception e, String des) {
                    // The error state's retry listener, set in findViews, reruns the search.
                    showError();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }
            });
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * 更新搜索关键字和搜索结果
     *
     * @param key
     */
    public void updateSearchKey(String key) {
        // Does nothing before findViews has created the adapter.
        if (innerSearchAdapter != null) {
            innerSearchAdapter.setSearchKey(key);
            innerSearchAdapter.notifyDataSetChanged();
        }
    }

    public void showSearchHistoryView() {
        // Posted to the main looper, so it runs after the current message. A history list that is
        // empty or cannot be shown leads to a search instead.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                searchHistory = ChatUtils.getSearchHistory(getContext());
                if (searchHistory.size() > 0 && getActivity() != null && adapter != null) {
                    adapter.setData(searchHistory);
                    adapter.notifyDataSetChanged();
                    ll_search_histoy_root.setVisibility(View.VISIBLE);
                } else {
                    searchFirst();
                    ll_search_histoy_root.setVisibility(View.GONE);
                }
            }
        });
    }

    public void dismissSearchHistoryPop() {
        // Also posted, so the order of posting decides which one wins: a dismiss posted after a
        // show hides the panel again.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ll_search_histoy_root.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == tv_search_type) {
            if (getActivity() != null) {
                KeyboardUtil.hideSoftInput(getActivity());
                dismissSearchHistoryPop();
                // After 100 ms the popup opens below ll_top, and its height is the screen height
                // minus the label's window y and height. For example, 2000 minus 300 minus 60
                // gives 1640.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The return value is unused; the call refreshes mTypePopContentView,
                        // which the builder below reads.
                        getTypePopContentView();
                        int[] location = new int[2];
                        tv_search_type.getLocationInWindow(location);
                        int x = location[0];
                        final int y = location[1];
                        searchTypePopupWindow = new SobotCustomPopWindow.PopupWindowBuilder(getActivity())
                                .setView(mTypePopContentView)
                                .setFocusable(false)
                                .size(mScreenWidth, mScreenHeight - y - tv_search_type.getHeight())
                                .enableBackgroundDark(false)
                                .setOutsideTouchable(true)
                                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        // On close the label colour and arrow show whether a query
                                        // type is active (keyFlag not 0).
                                        if (keyFlag == 0) {
                                            tv_search_type.setTextColor(getContext().getResources().getColor(R.color.sobot_first_wenzi_color));
                                            search_status.setImageResource(R.drawable.ic_category_expand_normal);
                                        } else {
                                            tv_search_type.setTextColor(getContext().getResources().getColor(R.color.sobot_color));
                                            search_status.setImageResource(R.drawable.sobot_green_arrow);
                                        }
                                    }
                                }).setWidthMatchParent(false)
                                .create();
                        // The open-arrow variant matches the colour state that onDismiss later
                        // restores.
                        if (keyFlag == 0) {
                            search_status.setImageResource(R.drawable.ic_category_expand_pressed_open);
                        } else {
                            search_status.setImageResource(R.drawable.sobot_green_arrow_open);
                        }
                        searchTypePopupWindow.showAsDropDown(ll_top);
                    }
                }, 100);

            }
        } else if (view == iv_change_language) {
            // Marks as checked the language entry whose value equals the current language, then
            // opens the picker with fieldType 6. The picker's answer comes back under request code
            // 60.
            CusFieldConfig cusFieldConfig = new CusFieldConfig();
            cusFieldConfig.setFieldName(getResources().getString(R.string.app_set_knowladge_language));
            for (int i = 0; i < languageList.size(); i++) {
                if (language.equals(languageList.get(i).getDataValue())) {
                    languageList.get(i).setChecked(true);
                } else {
                    languageList.get(i).setChecked(false);
                }
            }
            cusFieldConfig.setCusFieldDataInfoList(languageList);
            cusFieldConfig.setFieldValue(language);
            Intent intent = new Intent(getContext(), CategorySmallActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("fieldType", 6);
            bundle.putSerializable("cusFieldConfig", cusFieldConfig);
            // The config travels in a nested bundle stored under the key "bundle".
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 60);
        } else if (view == iv_search_classfy) {
            showInnerTypesPop();
        } else if (view.getId() == R.id.tv_type_title) {
            String text;
            // Tapping the active row clears the choice. For example, keyFlag 1 becomes 0 after a
            // tap on title, and the label goes back to the generic text; any other state selects
            // title.
            if (keyFlag == 1) {
                keyFlag = 0;
                text = getString(R.string.sobot_search_type);
            } else {
                keyFlag = 1;
                text = getString(R.string.sobot_search_type_title);
            }
            tv_search_type.setText(text);
            if (searchTypePopupWindow != null) {
                closeTypePop();
            }
            // The popup is closed before the search, which reads the new keyFlag.
            searchFirst();
        } else if (view.getId() == R.id.tv_type_content) {
            String text;
            if (keyFlag == 2) {
                keyFlag = 0;
                text = getString(R.string.sobot_search_type);
            } else {
                keyFlag = 2;
                text = getString(R.string.sobot_search_type_content);
            }
            tv_search_type.setText(text);
            if (searchTypePopupWindow != null) {
                closeTypePop();
            }
            // Same toggle as the title row, using value 2.
            searchFirst();
        } else if (view.getId() == R.id.tv_type_url) {
            String text;
            if (keyFlag == 3) {
                keyFlag = 0;
                text = getString(R.string.sobot_search_type);
            } else {
                keyFlag = 3;
                text = getString(R.string.sobot_search_type_url);
            }
            tv_search_type.setText(text);
            if (searchTypePopupWindow != null) {
                closeTypePop();
            }
            // Same toggle, using value 3; this row is reachable only on the URL tab.
            searchFirst();
        }
    }

    /**
     * Inflated once and reused. Listeners, URL-row visibility and colours are applied again on
     * each opening so they reflect the current docType and keyFlag.
     */
    private View getTypePopContentView() {
        if (mTypePopContentView == null) {
            mTypePopContentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_layout_knowledge_search_type, null);
        }
        TextView tv_title = mTypePopContentView.findViewById(R.id.tv_type_title);
        tv_title.setOnClickListener(this);
        TextView tv_content = mTypePopContentView.findViewById(R.id.tv_type_content);
        tv_content.setOnClickListener(this);
        final View v_url_line = mTypePopContentView.findViewById(R.id.v_url_line);
        final TextView tv_url = mTypePopContentView.findViewById(R.id.tv_type_url);
        tv_url.setOnClickListener(this);
        // The URL row and its divider appear only for URL documents (docType 4).
        if (docType == 4) {
            tv_url.setVisibility(View.VISIBLE);
            v_url_line.setVisibility(View.VISIBLE);
        } else {
            tv_url.setVisibility(View.GONE);
            v_url_line.setVisibility(View.GONE);
        }
        // The row matching keyFlag is highlighted and the others use the normal colour; for
        // keyFlag 0 none is highlighted.
        if (keyFlag == 1) {
            tv_title.setTextColor(getContext().getResources().getColor(R.color.sobot_color));
            tv_content.setTextColor(getContext().getResources().getColor(R.color.sobot_first_wenzi_color));
            tv_url.setTextColor(getContext().getResources().getColor(R.color.sobot_first_wenzi_color));
        } else if (keyFlag == 2) {
            tv_content.setTextColor(getContext().getResources().getColor(R.color.sobot_color));
            tv_title.setTextColor(getContext().getResources().getColor(R.color.sobot_first_wenzi_color));
            tv_url.setTextColor(getContext().getResources().getColor(R.color.sobot_first_wenzi_color));
        } else if (keyFlag == 3) {
            tv_url.setTextColor(getContext().getResources().getColor(R.color.sobot_color));
            tv_title.setTextColor(getContext().getResources().getColor(R.color.sobot_first_wenzi_color));
            tv_content.setTextColor(getContext().getResources().getColor(R.color.sobot_first_wenzi_color));
        } else {
            tv_content.setTextColor(getContext().getResources().getColor(R.color.sobot_first_wenzi_color));
            tv_title.setTextColor(getContext().getResources().getColor(R.color.sobot_first_wenzi_color));
            tv_url.setTextColor(getContext().getResources().getColor(R.color.sobot_first_wenzi_color));
        }
        // A tap on the popup's root area outside the rows closes it.
        mTypePopContentView.findViewById(R.id.ll_pop_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchTypePopupWindow != null) {
                    closeTypePop();
                }
            }
        });
        return mTypePopContentView;
    }

    private void closeTypePop() {
        // Skips the dismiss once the fragment has lost its context or before any popup exists.
        if (getContext() != null && searchTypePopupWindow != null) {
            searchTypePopupWindow.dissmiss();
        }
    }

    /**
     * Null until the first popup opens and replaced by a new window on each opening.
     */
    private SobotCustomPopWindow searchTypePopupWindow;

    /**
     * Closes any open popup, panel and keyboard, then passes the keyword and all current filters
     * to the category activity under request code 2002.
     */
    private void showInnerTypesPop() {
        closeTypePop();
        if (getActivity() == null) {
            return;
        }
        dismissSearchHistoryPop();
        KeyboardUtil.hideSoftInput(getActivity());
        Intent intent = new Intent(getContext(), AIIntelligenceReplyTypeActivity.class);
        String mKeyword = "";
        if (getActivity() instanceof IntelligenceReplyActivity) {
            mKeyword = ((IntelligenceReplyActivity) getActivity()).getSearchKey();
        }
        intent.putExtra("mKeyword", mKeyword);
        intent.putExtra("kbType", docType);
        intent.putExtra("kbVersion", kbVersion);
        intent.putExtra("keyFlag", keyFlag);
        intent.putExtra("language", language);
        intent.putExtra("questionTypeId", questionTypeId);
        intent.putExtra("userRuleInfoModel", userRuleInfoModel);
        startActivityForResult(intent, 2002);
    }

    private CustomDialog customDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked language is stored, the badge is updated, and the search reruns with the host's
        // getSearchText value.
        if (requestCode == 60) {
            if (data != null) {
                language = data.getStringExtra("category_typeValue");
                if (language.contains("zh")) {
                    iv_change_language.setText("中");
                } else {
                    iv_change_language.setText(language);
                }
                if (getActivity() != null) {
                    if (getActivity() instanceof IntelligenceReplyActivity) {
                        innerInternalChat(((IntelligenceReplyActivity) getActivity()).getSearchText());
                    }
                }
            }
        } else if (resultCode == 2002) {
            if (data != null) {
                questionTypeId = data.getStringExtra("questionTypeId");
            }
        } else if (resultCode == 2001) {
            if (data != null) {
                Intent intent = new Intent();
                // A missing type defaults to 1. Type 1 forwards only the entered text as
                // smart_reply_content; any other type forwards the document fields with type 0.
                int type = data.getIntExtra("type", 1);
                String inputContent, title, docId, coverUrl, innerType, innerDesc;
                ArrayList<String> innerBody;
                ChatMessageRichTextModel innerQuestionList;
                if (type == 1) {
                    inputContent = data.getStringExtra("inputContent");
                    intent.putExtra("smart_reply_content", inputContent);
                    intent.putExtra("type", 1);
                } else {
                    docId = data.getStringExtra("docId");
                    title = data.getStringExtra("title");
                    coverUrl = data.getStringExtra("coverUrl");
                    innerBody = (ArrayList<String>) data.getSerializableExtra("innerBody");
                    innerType = data.getStringExtra("innerType");
                    innerDesc = data.getStringExtra("innerDesc");
                    innerQuestionList = (ChatMessageRichTextModel) data.getSerializableExtra("innerQuestionList");
                    intent.putExtra("type", 0);
                    intent.putExtra("title", title);
                    intent.putExtra("docId", docId);
                    intent.putExtra("coverUrl", coverUrl);
                    intent.putExtra("innerBody", innerBody);
                    intent.putExtra("innerDesc", innerDesc);
                    intent.putExtra("innerType", innerType);
                    intent.putExtra("innerQuestionList", innerQuestionList);
                }
                if (getActivity() != null) {
                    // The host activity closes and returns this intent with result code 201.
                    getActivity().setResult(201, intent);
                    getActivity().finish();
                }
            }
        }
    }
}
