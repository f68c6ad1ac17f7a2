/*
 * Shows a searchable list of AI knowledge entries passed in through the intent extra "list", and
 * filters it locally by keyword. onCreate applies the agent's service language, copies the entries
 * into the displayed list, builds the views and subscribes to a "smart_reply_close" event that
 * finishes the screen. The adapter is bound to interDataModelList itself. Searching rewrites that
 * list in place from the full copy allDate and then notifies the adapter.
 */
package com.sobot.custom.activity.talk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.custom.R;
import com.sobot.custom.adapter.AISmartInnerSearchAdapter;
import com.sobot.custom.model.AIDocInfoModel;
import com.sobot.custom.model.SmartReplyInterModel;
import com.sobot.custom.widget.CustomDialog;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.loading.SobotLoadingLayout;
import com.sobot.widget.refresh.layout.SobotRefreshLayout;
import com.sobot.widget.ui.base.SobotBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AIIntelligenceReplyMultilingualActivity extends SobotBaseActivity implements View.OnClickListener {

    private EditText et_online_search_content;
    private ImageView iv_clear_input;
    private SobotRefreshLayout refreshLayout;
    private SobotLoadingLayout loading_layout;
    private RecyclerView recyclerView;
    /**
     * These are the displayed entries. The adapter holds this same instance, so the list must be
     * changed in place, not replaced.
     */
    List<AIDocInfoModel> interDataModelList = new ArrayList<>();
    private CustomDialog customDialog;
    private Observer closeObserver;
    AISmartInnerSearchAdapter innerSearchAdapter;
    /**
     * Holds the full, unfiltered entries from the intent, so each search starts from all entries
     * and not from the previous result.
     */
    ArrayList<AIDocInfoModel> allDate = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeAppLanguage();
        if (interDataModelList == null) {
            interDataModelList = new ArrayList<>();
        }
        interDataModelList.clear();
        if (getIntent() != null) {
            // The extra holds a serialized list. When it is missing, allDate becomes null and is
            // replaced by an empty list below, so later searches never see null.
            allDate = (ArrayList) getIntent().getSerializableExtra("list");
            if (allDate != null) {
                interDataModelList.addAll(allDate);
            }
        }
        if (allDate == null) {
            allDate = new ArrayList<>();
        }
        // initView must run after the list is filled, because it picks the content or empty state
        // once, based on the list's size.
        initView();
        receiveStompMsg();
    }

    private void receiveStompMsg() {
        closeObserver = new Observer() {
            @Override
            public void onChanged(Object o) {
                finish();
            }
        };
        // observeForever is not tied to the lifecycle, so onDestroy removes the observer to keep
        // this activity from being held after it closes.
        SobotLiveEventBus.get("smart_reply_close").observeForever(closeObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closeObserver != null) {
            SobotLiveEventBus.get("smart_reply_close").removeObserver(closeObserver);
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_ai_intelligence_reply_multilingual;
    }

    @Override
    public void changeAppLanguage() {
        try {
            Locale currentLocale;
            // The code "zh-Hant" maps to Locale zh_TW. Any other code is used as the Locale
            // language; for example, "en" gives Locale("en"). A failure, such as a null code, is
            // caught and printed, and the current locale stays unchanged.
            String lang = SobotLoginTools.getInstance().getServicLang();
            if (lang.equals("zh-Hant")) {
                currentLocale = new Locale("zh", "TW");
            } else {
                currentLocale = new Locale(lang);
            }
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration configuration = new Configuration();
            configuration.locale = currentLocale;
            // updateConfiguration replaces the resources' configuration, so strings loaded
            // afterwards, such as the empty and error texts in initView, use this locale.
            resources.updateConfiguration(configuration, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.button_backward).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        et_online_search_content = (EditText) findViewById(R.id.et_online_search_content);
        iv_clear_input = (ImageView) findViewById(R.id.iv_clear_input);
        iv_clear_input.setOnClickListener(this);
        iv_clear_input.setVisibility(View.INVISIBLE);
        refreshLayout = findViewById(R.id.sobot_srl_inside_knowledge);
        loading_layout = findViewById(R.id.sobot_loading_layout);
        recyclerView = findViewById(R.id.rv_inside_knowladge);
        loading_layout.setErrorImage(R.drawable.sobot_icon_search_nonet_knowlege);
        loading_layout.setErrorText(getString(R.string.sobot_no_response));
        // Refresh and load-more are turned off because all data arrives up front; the layout only
        // hosts the list.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        innerSearchAdapter = new AISmartInnerSearchAdapter(this, interDataModelList);
        recyclerView.setAdapter(innerSearchAdapter);
        innerSearchAdapter.setOnItemViewClick(new AISmartInnerSearchAdapter.AIOnItemViewClick() {
            @Override
            public void onCLickSeeAll(AIDocInfoModel interDataModel) {
                if (getBaseContext() != null) {
                    Intent intent = new Intent(getBaseContext(), AIInnerKnowledgeInfosActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("interDataModel", interDataModel);
                    intent.putExtras(bundle);
                    // Opens the entry's detail screen with request code 2001 and passes the chosen
                    // entry as a serializable extra.
                    startActivityForResult(intent, 2001);
                }
            }
        });

        // The empty view is chosen only here. Later searches that match nothing do not switch to
        // it.
        if (interDataModelList.size() > 0) {
            loading_layout.showContent();
        } else {
            loading_layout.setEmptyImage(R.drawable.sobot_icon_search_nodate_knowlege);
            loading_layout.setEmptyText(getString(R.string.sobot_no_data));
            loading_layout.showEmpty();
        }
    }

    @Override
    protected void initData() {

    }

    private void showEmptyList() {
        loading_layout.setEmptyImage(R.drawable.sobot_icon_search_nodate_knowlege);
        loading_layout.setEmptyText(getString(R.string.sobot_no_data));
        loading_layout.showEmpty();
    }

    private void showError() {
        loading_layout.showError();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_backward) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before finishing so it does not stay on screen.
            imm.hideSoftInputFromWindow(et_online_search_content.getWindowToken(), 0);
            finish();
        } else if (v.getId() == R.id.iv_clear_input) {
            // Clearing the text does not refresh the list; the current filter stays until the next
            // search.
            et_online_search_content.setText("");
        } else if (v.getId() == R.id.tv_search) {
            setSearchText(getSearchText());
        }
    }

    public String getSearchText() {
        return et_online_search_content.getText().toString();
    }

    /**
     * Rebuilds the displayed list from allDate. An entry is kept when its title contains the
     * keyword, or otherwise when the first answer's text is non-empty and contains it. Matching is
     * case-sensitive, so for keyword "pay", the title "repay" matches but "Payment" does not
     * unless its answer does. An empty keyword matches every title, so searching with empty input
     * restores the full list.
     */
    public void setSearchText(String keyword) {
        interDataModelList.clear();
        for (int i = 0; i < allDate.size(); i++) {
            if (allDate.get(i).getQuestionTitle().contains(keyword)) {
                interDataModelList.add(allDate.get(i));
            } else if (allDate.get(i).getAnswerInfo() != null && allDate.get(i).getAnswerInfo().size() > 0 && SobotStringUtils.isNoEmpty(allDate.get(i).getAnswerInfo().get(0).getAnswerTxt()) && allDate.get(i).getAnswerInfo().get(0).getAnswerTxt().contains(keyword)) {
                interDataModelList.add(allDate.get(i));
            }
        }
        innerSearchAdapter.notifyDataSetChanged();

    }

}
