/*
 * Lets an agent narrow a knowledge search by category and then run the search. Categories load
 * once from innerTypeList into innerTypeListAll. The agent can drill down through child lists,
 * with each level's list cached in historyTypes and the path shown as a breadcrumb built from
 * checkedTypes. The selected category's id is kept in questionTypeId and sent with each
 * aiInnerDocSearch request; results fill a RecyclerView with empty and error states. On leaving,
 * the screen returns the chosen id and the typed keyword to its caller with result code 2002.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.sobot.chat.utils.ScreenUtils;
import com.sobot.chat.utils.StringUtils;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.custom.R;
import com.sobot.custom.adapter.AISmartInnerSearchAdapter;
import com.sobot.custom.adapter.IntelligenceTypeAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.AIDocInfoModel;
import com.sobot.custom.model.AISmartReplyDocInfosModel;
import com.sobot.custom.model.InnerTypeListModel;
import com.sobot.custom.model.UserRuleInfoModel;
import com.sobot.custom.utils.GsonUtil;
import com.sobot.custom.utils.KeyboardUtil;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.widget.CustomDialog;
import com.sobot.utils.SobotLogUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.loading.SobotLoadingLayout;
import com.sobot.widget.refresh.layout.SobotRefreshLayout;
import com.sobot.widget.ui.base.SobotBaseActivity;
import com.sobot.widget.ui.utils.SobotWidgetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AIIntelligenceReplyTypeActivity extends SobotBaseActivity implements View.OnClickListener, IntelligenceTypeAdapter.TypeListListener {

    private ImageView iv_clear_input;
    private ListView mListView;
    /**
     * Top-level categories from the server. historyTypes holds this same list object at level 1,
     * so reset and going back to the top both reuse it.
     */
    private ArrayList<InnerTypeListModel> innerTypeListAll;
    /**
     * List shown by the category adapter. It is refilled in place and never replaced, so
     * notifyDataSetChanged on the adapter picks up each change.
     */
    private ArrayList<InnerTypeListModel> innerTypeList;
    private IntelligenceTypeAdapter adapter=null;
    /**
     * One-based depth of the category list on screen. It matches the historyTypes key of that
     * list.
     */
    private int level =1;
    /**
     * Breadcrumb path. It always starts with a synthetic "all knowledge" entry with id "-1",
     * followed by one entry for each level entered.
     */
    private ArrayList<InnerTypeListModel> checkedTypes=null;
    private HashMap<Integer,List<InnerTypeListModel>> historyTypes=null;
    private LinearLayout ll_type_root;
    private EditText et_online_search_content;
    private FlexboxLayout fbl_navigation;
    /**
     * Sent as queryType. Values above zero are sent as text, for example 2 becomes "2"; zero or
     * below sends an empty string.
     */
    private int keyFlag=2;
    private Observer closeObserver;
    /**
     * Sent to the search as docType.
     */
    private int kbType=2;
    private String questionTypeId=""; // 类型ID
    private String kbVersion = ""; //版本号
    private String mKeyword="";
    List<AIDocInfoModel> interDataModelList = new ArrayList<>();
    AISmartInnerSearchAdapter innerSearchAdapter;
    /**
     * Reads the search settings from the intent before the language switch and view setup, because
     * requestData and initData use these fields. The history map and the breadcrumb with its "all"
     * entry are only created when an intent is present.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        innerTypeListAll = new ArrayList<>();
        innerTypeList = new ArrayList<>();
        if (getIntent()!=null){
            mKeyword = getIntent().getStringExtra("mKeyword");
            keyFlag = getIntent().getIntExtra("keyFlag",2);
            kbType = getIntent().getIntExtra("kbType",2);
            language = getIntent().getStringExtra("language");
            kbVersion = getIntent().getStringExtra("kbVersion");
            questionTypeId = getIntent().getStringExtra("questionTypeId");
            userRuleInfoModel = (UserRuleInfoModel) getIntent().getSerializableExtra("userRuleInfoModel");
            if (historyTypes==null){
                historyTypes = new HashMap<Integer, List<InnerTypeListModel>>();
            }
            if (checkedTypes==null){
                checkedTypes = new ArrayList<InnerTypeListModel>();
                InnerTypeListModel allType = new InnerTypeListModel();
                allType.setId("-1");
                allType.setName(getString(R.string.online_all_knowledge));
                checkedTypes.add(allType);
            }
        }
        changeAppLanguage();
        initView();
        requestData();
        receiveStompMsg();
    }

    private void receiveStompMsg() {
        // Any value posted on "smart_reply_close" closes this screen, whatever its payload.
        closeObserver = new Observer() {
            @Override
            public void onChanged(Object o) {
                AIIntelligenceReplyTypeActivity.this.finish();
            }
        };
        // Registered with observeForever. onDestroy removes this same instance.
        SobotLiveEventBus.get("smart_reply_close").observeForever(closeObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closeObserver!=null) {
            SobotLiveEventBus.get("smart_reply_close").removeObserver(closeObserver);
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_intelligence_reply_type;
    }
    /**
     * Language sent with the search request. It is read from the intent and mapped in
     * setSearchText.
     */
    private String language;
    /**
     * Sets the resource locale from the service language. "zh-Hant" maps to Locale zh_TW, and any
     * other tag is passed directly to Locale. An exception, such as one from a null language, is
     * caught, so the locale is left unchanged.
     */
    @Override
    public void changeAppLanguage(){
        try{
            Locale sysLocale;
            String lan = SobotLoginTools.getInstance().getServicLang();
            if(lan.equals("zh-Hant")){
                 sysLocale = new Locale("zh","TW");
            }else{
                 sysLocale = new Locale(lan);
            }

            SobotLogUtils.d("=====language==1157="+sysLocale.getLanguage());
            Resources resources = getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Configuration configuration = new Configuration();
            configuration.locale = sysLocale;
            resources.updateConfiguration(configuration, displayMetrics);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sent as ruleMap with each search, but only when it is not null.
     */
    private UserRuleInfoModel userRuleInfoModel;

    private CustomDialog customDialog;
    private SobotRefreshLayout refreshLayout ;
    private SobotLoadingLayout loading_layout;

    private RecyclerView recyclerView;
    @Override
    protected void initView() {
        findViewById(R.id.button_backward).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        et_online_search_content = findViewById(R.id.et_online_search_content);
        iv_clear_input = findViewById(R.id.iv_clear_input);
        iv_clear_input.setOnClickListener(this);
        iv_clear_input.setVisibility(View.INVISIBLE);
        mListView = findViewById(R.id.xlv_data);
        ll_type_root = findViewById(R.id.ll_type_root);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        fbl_navigation = findViewById(R.id.fbl_navigation);
        // With transcript mode set to always scroll, the list scrolls to its end whenever its data
        // changes.
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        fbl_navigation.setOnClickListener(this);
        ll_type_root.setVisibility(View.VISIBLE);
        refreshLayout=findViewById(R.id.sobot_srl_inside_knowledge);
        loading_layout=findViewById(R.id.sobot_loading_layout) ;
        recyclerView = findViewById(R.id.rv_inside_knowladge);
        loading_layout.setErrorImage(R.drawable.sobot_icon_search_nonet_knowlege);
        loading_layout.setErrorText(getString(R.string.sobot_no_response));
        // Pull-to-refresh and auto load-more are both off, since each search asks for a single
        // page.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        View ll_bottom = findViewById(R.id.ll_bottom);
        // Adds bottom padding to the action bar only when the shared edge inset is positive.
        if (SobotWidgetUtils.EDGEPADDINGBOTTOM > 0) {
            ll_bottom.setPadding(0, 0, 0, SobotWidgetUtils.EDGEPADDINGBOTTOM);
        }
    }


    protected void requestData() {
        HttpManager.getInstance().innerTypeList(this, new ResultCallBack<List<InnerTypeListModel>>() {
            @Override
            public void onSuccess(List<InnerTypeListModel> list) {
                // Only innerTypeListAll is cleared here. innerTypeList is not, which assumes this
                // runs once per screen.
                innerTypeListAll.clear();
                if (list !=null && list.size()>0){
                    innerTypeListAll.addAll(list);
                    innerTypeList.addAll(innerTypeListAll);
                    // Pre-checks the incoming questionTypeId, but only among top-level items; a
                    // deeper id stays unchecked until its level is opened.
                    if(!StringUtils.isEmpty(questionTypeId)){
                        for (int i = 0; i < innerTypeList.size(); i++) {
                            if(innerTypeList.get(i).getId().equals(questionTypeId))
                                innerTypeList.get(i).setChecked(true);
                        }
                    }
                    historyTypes.put(level,innerTypeListAll);
                }
                // initData runs on both success and failure, so the adapter and search adapter
                // always exist for reset or category taps.
                initData();
            }

            @Override
            public void onFailure(Exception e, String des) {
                ToastUtil.showToast(AIIntelligenceReplyTypeActivity.this,getResources().getString(R.string.sobot_init_loading_wrong));
                initData();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }


    @Override
    protected void initData() {
        // The adapter shares innerTypeList and reports taps back through the TypeListListener
        // methods below.
        adapter = new IntelligenceTypeAdapter(this,innerTypeList,this);
        mListView.setAdapter(adapter);
        // Puts the keyword from the caller back into the field, but does not run a search.
        if (!StringUtils.isEmpty(mKeyword)) {
            et_online_search_content.setText(mKeyword);
        }
        updateNavigationUI();
        // The search list starts empty, and the loading layout shows its empty state until the
        // first search returns.
        interDataModelList = new ArrayList<>();
        innerSearchAdapter = new AISmartInnerSearchAdapter(this,interDataModelList);
        recyclerView.setAdapter(innerSearchAdapter);
        innerSearchAdapter.setOnItemViewClick(new AISmartInnerSearchAdapter.AIOnItemViewClick() {


            // Opens the full document view with request code 2001.
            @Override
            public void onCLickSeeAll(AIDocInfoModel interDataModel) {

                if(getBaseContext()!=null){
                    Intent intent = new Intent(getBaseContext(), AIInnerKnowledgeInfosActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("interDataModel",interDataModel);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2001);
                }


            }
        });
        loading_layout.setEmptyImage(R.drawable.sobot_icon_search_nodate_knowlege);
        loading_layout.setEmptyText(getString(R.string.sobot_no_data));
        loading_layout.showEmpty();
        // Retry repeats the search with whatever text is currently in the field.
        loading_layout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSearchText(getSearchText());
            }
        });
    }



    /**
     * Rebuilds every crumb from checkedTypes. Each crumb gets its index and the total count, so
     * only the last one is styled differently.
     */
    private void updateNavigationUI() {
        if(checkedTypes!=null) {
            fbl_navigation.removeAllViews();
            fbl_navigation.setVisibility(View.VISIBLE);
            for (int i = 0; i < checkedTypes.size(); i++) {
                InnerTypeListModel item = checkedTypes.get(i);
                View v = getUnitTypeNavigationTitleView(item.getName(),i,checkedTypes.size());
                fbl_navigation.addView(v);
            }
        }
    }



    private View getUnitTypeNavigationTitleView(String str,int index,int size){
        View v= View.inflate(this,R.layout.layout_item_unit_type_navigation,null);
        TextView view = (TextView) v.findViewById(R.id.tv_edit_unit_type);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        int margin = ScreenUtils.dip2px(getApplicationContext(), 10);
        layoutParams.setMargins(0, 0, margin, 0);
        view.setLayoutParams(layoutParams);
        view.setText(getUnitNavigationDescript(str,index,size));
        return v;
    }

    /**
     * Every crumb is teal with a trailing ">", except the last one when it is not the first, which
     * is grey with no arrow. For example, with three crumbs, indices 0 and 1 are teal with arrows
     * and index 2 is grey. A lone "all" crumb is teal with an arrow.
     */
    private Spanned getUnitNavigationDescript(String str,int index,int size) {
        String txt1="<font color='#"+ ((index==0||index!=size-1) ?"09aeb0":"B1B1B1")+"'>" +str+"</font>";
        String txt2="<font color='#09aeb0'>  "+">"+"</font>";
        txt1=txt1+((index==0||index!=size-1) ? txt2:"");
        return Html.fromHtml(txt1);
    }


    @Override
    public void onClick(View v) {
        // Hides the keyboard first, then leaves through finishThisActivity so the caller still
        // receives the result.
        if (v.getId() == R.id.button_backward) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_online_search_content.getWindowToken(), 0);
            finishThisActivity();
        } else if (v.getId() == R.id.iv_clear_input) {
            et_online_search_content.setText("");
        } else if (v.getId() == R.id.tv_search){
            setSearchText(getSearchText());
        }else if (v.getId() == R.id.tv_reset){
            checkedTypes.clear();
            InnerTypeListModel allType = new InnerTypeListModel();
            allType.setId("-1");
            allType.setName(getString(R.string.online_all_knowledge));
            checkedTypes.add(allType);
            updateNavigationUI();
            checkedinnerType = null;
            questionTypeId="";
            innerTypeList.clear();
            for (int i = 0; i < innerTypeListAll.size(); i++) {
                innerTypeListAll.get(i).setChecked(false);
            }
            innerTypeList.addAll(innerTypeListAll);
            adapter.notifyDataSetChanged();
            level = 1;
        }else if(v.getId() == R.id.tv_sure){
            setSearchText(getSearchText());
        }else if(v.getId() == R.id.fbl_navigation){
            onPreviousLeave();
        }
    }


    /**
     * Hides the category panel and runs a search. Once the panel is hidden, the next breadcrumb
     * tap only shows it again instead of going up.
     */
    public void setSearchText(String keyword){

        KeyboardUtil.hideSoftInput(this);
        ll_type_root.setVisibility(View.GONE);
        mKeyword = keyword;
        Map<String, Object> params = new HashMap<>();
        String tmpLanguage = language;
        // "zh" and "zh-CN" become "zh-Hans", "zh-TW" becomes "zh-Hant", and any other tag is sent
        // as is.
        if(language.equals("zh") || language.equals("zh-CN")) {
            tmpLanguage = "zh-Hans"; //简体
        }else if(language.equals("zh-TW")) {
            tmpLanguage = "zh-Hant"; //繁体
        }
        if(userRuleInfoModel!=null){
            params.put("ruleMap",userRuleInfoModel);
        }
        params.put("language",tmpLanguage);
        params.put("kbIdList", new ArrayList<>());
        params.put("kbId", "");
        params.put("queryType", keyFlag > 0 ? keyFlag+"" : "");
        params.put("keyword", keyword);
        params.put("docType", kbType);
        // Only the first page of up to 100 documents is requested; there is no paging after it.
        params.put("pageNo", 1);
        params.put("pageSize", 100);
        params.put("originFrom",0);
        params.put("questionTypeId",questionTypeId);
        params.put("version", kbVersion);

        // The map is turned into a JSON string by Gson and then parsed back into a JSONObject for
        // the request. A JSONException is rethrown as an unchecked exception.
        String jsonstr = GsonUtil.objectToJson(params);
        JSONObject object = null;
        try {
            object = new JSONObject(jsonstr);
            HttpManager.getInstance().aiInnerDocSearch(this, object, new ResultCallBack<AISmartReplyDocInfosModel>() {
                @Override
                public void onSuccess(AISmartReplyDocInfosModel interDataModels) {

                    // Results that arrive before initData has created the adapter are dropped.
                    if(innerSearchAdapter == null){
                        return;
                    }
                    innerSearchAdapter.setSearchKey(keyword);

                    if (interDataModelList==null){
                        interDataModelList = new ArrayList<>();
                    }
                    // The old results are cleared before the new ones are added, so each search
                    // replaces the last one rather than appending to it.
                    interDataModelList.clear();
                    if (interDataModels != null ) {
                        if(interDataModels.getDate().size()>0) {
                            loading_layout.showContent();
                            interDataModelList.addAll(interDataModels.getDate());
                            innerSearchAdapter.notifyDataSetChanged();
                        }else{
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
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }


    public String getSearchText() {
        return et_online_search_content.getText().toString();
    }

    private void showEmptyList() {
        loading_layout.setEmptyImage(R.drawable.sobot_icon_search_nodate_knowlege);
        loading_layout.setEmptyText(getString(R.string.sobot_no_data));
        loading_layout.showEmpty();
    }

    private void showError() {
        loading_layout.showError();
    }

    /**
     * The category last picked or reached by going back. It is cleared by reset.
     */
    private InnerTypeListModel checkedinnerType;

    @Override
    public void onCheckedUnitTypeItem(InnerTypeListModel data) {
        for (int i = 0; i < innerTypeList.size(); i++) {
            innerTypeList.get(i).setChecked(innerTypeList.get(i).getId().equals(data.getId()));
        }
        checkedinnerType = data;
        questionTypeId=data.getId();
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onNextUnitTypeItem(InnerTypeListModel data) {
        checkedTypes.add(data);
        updateNavigationUI();
        level=level+1;
        List<InnerTypeListModel> child = data.getChildTypeList();
        historyTypes.put(level,child);
        innerTypeList.clear();
        for (int i = 0; i < child.size(); i++) {
            child.get(i).setChecked(TextUtils.equals(questionTypeId, child.get(i).getId()));
        }
        innerTypeList.addAll(child);
        adapter.notifyDataSetChanged();
    }

    /**
     * 导航栏点击：显示分类列表或返回上一级分类
     */
    private void onPreviousLeave() {
        if(ll_type_root.getVisibility()==View.GONE){
            ll_type_root.setVisibility(View.VISIBLE);
        }else{
            // At level 1, this does nothing while the panel is visible.
            if(level>1){
                level=level-1;
                if(checkedTypes.size()>1) {
                    checkedTypes.remove(checkedTypes.size() - 1);
                    updateNavigationUI();
                    // After removing the last crumb, index level-1 is the new last crumb, so the
                    // parent becomes the selection. For example, at level 3 with crumbs [all, A,
                    // B], going back leaves level 2, crumbs [all, A], and questionTypeId set to
                    // A's id. Going back to level 1 selects the "all" crumb, whose id is "-1".
                    checkedinnerType = checkedTypes.get(level - 1);
                    questionTypeId=checkedinnerType.getId();
                }
                innerTypeList.clear();
                // The cached list for this level is restored, and its checks are set against the
                // selection that was just updated.
                List<InnerTypeListModel> temList = historyTypes.get(level);
                if(temList!=null) {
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
        // The result has to be set before super finishes the activity, or the caller would not
        // receive it.
        finishThisActivity();
        super.onBackPressed();
    }

    /**
     * Returns the selected category id and the current field text to the caller under result code
     * 2002. If no category was chosen, the id is whatever the intent supplied, or empty after a
     * reset.
     */
    private void finishThisActivity() {
        Intent intent = new Intent();
        intent.putExtra("questionTypeId",questionTypeId);
        intent.putExtra("mKeyword",getSearchText());
        setResult(2002, intent);
        finish();
    }
}
