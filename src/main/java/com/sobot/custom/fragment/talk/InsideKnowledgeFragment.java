/*
 * Searches an internal knowledge base and hands a chosen result back to the hosting activity. Each
 * search goes through innerInternalChat, which builds a request from the shared fields mKeyword,
 * keyFlag, kbType, questionTypeId and kbVersion, refills interDataModelList and switches the
 * loading layout between content, empty and error states. The radio group, the search-type popup
 * and the category activity each change one of those fields, and some of them rerun the search
 * when a keyword exists. Choosing or sending a result, either directly or through the detail
 * activity, finishes the host with result code 201 and an intent that carries plain text (type 1)
 * or a knowledge item (type 0). A search-history panel is shown and hidden by tasks posted to a
 * Handler.
 */
package com.sobot.custom.fragment.talk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.chat.utils.StringUtils;
import com.sobot.custom.R;
import com.sobot.custom.activity.talk.InnerKnowledgeInfosActivity;
import com.sobot.custom.activity.talk.IntelligenceReplyActivity;
import com.sobot.custom.activity.talk.IntelligenceReplyTypeActivity;
import com.sobot.custom.adapter.SmartInnerSearchAdapter;
import com.sobot.custom.adapter.konwlege.SobotPopSearchHistoryAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.ChatMessageRichListModel;
import com.sobot.custom.model.ChatMessageRichTextModel;
import com.sobot.custom.model.SmartReplyInterDataModel;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.KeyboardUtil;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.widget.CustomDialog;
import com.sobot.custom.widget.XListView;
import com.sobot.custom.widget.popwindow.SobotCustomPopWindow;
import com.sobot.widget.loading.SobotLoadingLayout;
import com.sobot.widget.refresh.layout.SobotRefreshLayout;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One onClick handles the search-type label, the category icon and the two option rows of the
 * search-type popup, because all of them register this fragment as their listener.
 */
public class InsideKnowledgeFragment extends BaseFragment implements View.OnClickListener {

    private View v_top_line;
    private TextView tv_search_type;
    private ImageView search_status;
    private RadioGroup rg_search_module;
    private ImageView iv_search_classfy;
    private SobotRefreshLayout refreshLayout;
    private SobotLoadingLayout loading_layout;
    private RecyclerView recyclerView;
    SmartInnerSearchAdapter innerSearchAdapter;
    /**
     * findViews replaces this with a new list and builds the result adapter from it, and the
     * search callback then clears and refills that same object in place.
     */
    List<SmartReplyInterDataModel> interDataModelList = new ArrayList<>();
    private LinearLayout ll_search_histoy_root;
    private TextView tv_clear_history;
    private XListView xListView;
    private SobotPopSearchHistoryAdapter adapter;
    /**
     * Read in findViews and read again each time showSearchHistoryView runs, so the panel reflects
     * the latest saved history.
     */
    private List<String> searchHistory;
    /**
     * Holds the open send-confirmation dialog, so its own listener can dismiss it and null it on
     * either button.
     */
    private CustomDialog customDialog;

    private View mTypePopContentView;
    /**
     * Both dimensions stay 0 until setmScreenSize is called, and the search-type popup is sized
     * from them, so they must be set before that popup is opened.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    private SobotCustomPopWindow searchTypePopupWindow;

    /**
     * The height is the first argument and the width is the second.
     */
    public void setmScreenSize(int mScreenHeight, int mScreenWidth) {
        this.mScreenHeight = mScreenHeight;
        this.mScreenWidth = mScreenWidth;
    }

    //搜索关键词
    private String mKeyword = "";
    //页码
    private String pageNo = "1";
    //条数
    private String pageSize = "100";
    //keyFlag 1：按标题 2：标题+内容 3：按内容
    private int keyFlag = 2;
    //知识库类型  1：文档库  2：问答库
    private int kbType = 2;
    //知识库分类Id
    private String questionTypeId = "";
    //知识库版本
    private String kbVersion = "";


    @Override
    public View initView() {
        // Inflated with no parent. The base class is expected to keep the returned root as the
        // view that findViews searches.
        return View.inflate(context, R.layout.fragment_inside_knowledge, null);
    }


    @Override
    public void findViews() {
        v_top_line = view.findViewById(R.id.v_top_line);
        tv_search_type = (TextView) view.findViewById(R.id.tv_search_type);
        search_status = (ImageView) view.findViewById(R.id.search_status);
        tv_search_type.setOnClickListener(this);
        rg_search_module = (RadioGroup) view.findViewById(R.id.rg_search_module);
        iv_search_classfy = (ImageView) view.findViewById(R.id.iv_search_classfy);
        iv_search_classfy.setOnClickListener(this);
        refreshLayout = (SobotRefreshLayout) view.findViewById(R.id.sobot_srl_inside_knowledge);
        loading_layout = (SobotLoadingLayout) view.findViewById(R.id.sobot_loading_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_inside_knowladge);
        ll_search_histoy_root = view.findViewById(R.id.ll_search_histoy_root);
        tv_clear_history = view.findViewById(R.id.tv_clear_history);
        xListView = view.findViewById(R.id.xlv_pop_knowledge_search_history);

        // The saved history is loaded before the history adapter is built, because that adapter
        // receives this list.
        searchHistory = ChatUtils.getSearchHistory(getContext());

        adapter = new SobotPopSearchHistoryAdapter(getContext(), searchHistory,
                new SobotPopSearchHistoryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String text) {
                        // Only an IntelligenceReplyActivity host has its search box updated. The
                        // search itself runs for any host.
                        if (getActivity() != null && getActivity() instanceof IntelligenceReplyActivity) {
                            // 同步搜索框内容
                            ((IntelligenceReplyActivity) getActivity()).setSearchText(text);
                        }
                        innerInternalChat(text);
                        // innerInternalChat already posts a hide of this panel. Hiding it here as
                        // well removes it at once instead of waiting for the posted task.
                        ll_search_histoy_root.setVisibility(View.GONE);
                    }

                    @Override
                    public void onItemClose() {
                        ll_search_histoy_root.setVisibility(View.GONE);
                    }
                });
        // The history list is a plain list, so pull-to-refresh and load-more are both turned off.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        xListView.setAdapter(adapter);

        tv_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes an empty string to the stored history key and also empties the in-memory
                // list, so the adapter refreshes to show no entries.
                SharedPreferencesUtil.saveStringData(context, "SP_KEY_SEARCH_HISTORY",
                        "");
                searchHistory.clear();
                adapter.notifyDataSetChanged();
                ll_search_histoy_root.setVisibility(View.GONE);
            }
        });

        //设置报错界面
        loading_layout.setErrorImage(R.drawable.sobot_icon_search_nonet_knowlege);
        loading_layout.setErrorText(getString(R.string.sobot_no_response));
        // Load-more and refresh are off. Each search asks for page 1 with a page size of 100, and
        // no further pages are requested.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list is created again here so the adapter built on the next line and the search
        // callback share the same instance.
        interDataModelList = new ArrayList<>();
        innerSearchAdapter = new SmartInnerSearchAdapter(getContext(), interDataModelList);
        recyclerView.setAdapter(innerSearchAdapter);
        innerSearchAdapter.setOnItemViewClick(new SmartInnerSearchAdapter.OnItemViewClick() {
            @Override
            public void onCLickInput(String inputContent) {
                if (getActivity() != null) {
                    try {
                        // Null, empty or whitespace-only text shows a toast and keeps the screen
                        // open. Otherwise the host finishes with 201, type 1 and the text under
                        // smart_reply_content.
                        if (StringUtils.isEmpty(inputContent) || StringUtils.isEmpty(inputContent.trim())) {
                            SobotToastUtil.showCustomToast(getActivity(), getActivity().getResources()
                                    .getString(R.string.sobot_send_msg_input_empty));
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("smart_reply_content", inputContent);
                        intent.putExtra("type", 1);
                        getActivity().setResult(201, intent);
                        getActivity().finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onCLickSend(SmartReplyInterDataModel interDataModel, ArrayList<String> sendMsgs,
                                    List<ChatMessageRichListModel> innerQuestionList, String inputContent) {
                // With no activity, no item or no messages, the send request is dropped without
                // any feedback.
                if (getActivity() == null) {
                    return;
                }
                if (interDataModel == null) {
                    return;
                }
                if (sendMsgs == null || sendMsgs.size() < 1) {
                    return;
                }
                String sendTip;
                // The plural prompt is used when more than one message will be sent. For example,
                // 3 messages use sobot_send_more_msg_to_user and 1 message uses
                // sobot_send_msg_to_user.
                if (sendMsgs.size() > 1) {
                    sendTip = getString(R.string.sobot_send_more_msg_to_user);
                } else {
                    sendTip = getString(R.string.sobot_send_msg_to_user);
                }
                CustomDialog.ClickListener clickListener = new CustomDialog.ClickListener() {
                    @Override
                    public void onClickListener(boolean isOkOrCancle) {
                        // The dialog is dismissed and cleared for both OK and cancel. Only OK
                        // builds a result and finishes the host.
                        if (customDialog != null) {
                            customDialog.dismiss();
                            customDialog = null;
                        }
                        if (isOkOrCancle) {
                            Intent intent = new Intent();
                            intent.putExtra("type", 0);
                            intent.putExtra("title", interDataModel.getQuestionTitle());
                            intent.putExtra("docId", interDataModel.getKbDocId());
                            intent.putExtra("coverUrl", interDataModel.getCover());
                            intent.putExtra("innerBody", sendMsgs);
                            intent.putExtra("innerDesc", inputContent);
                            // kbType "1" maps to innerType "17". kbType "2" maps to "18" and also
                            // attaches a rich-text model, which is empty when the question list is
                            // null. An empty or other kbType adds no innerType extra.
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
                            getActivity().setResult(201, intent);
                            getActivity().finish();
                        }
                    }
                };
                customDialog = new CustomDialog(getActivity(), sendTip, clickListener);
                customDialog.show();
            }

            @Override
            public void onCLickSeeAll(SmartReplyInterDataModel interDataModel, ArrayList<ChatMessageRichListModel> innerQuestionList) {
                if (getActivity() != null) {
                    // The detail screen is opened with request code 2001. onActivityResult passes
                    // its result on to the host.
                    Intent intent = new Intent(getActivity(), InnerKnowledgeInfosActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("interDataModel", interDataModel);
                    bundle.putSerializable("innerQuestionList", innerQuestionList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2001);
                }
            }
        });

        // Before any search, the empty view shows a prompt. showEmptyList later swaps in the
        // no-data image and text.
        loading_layout.setEmptyImage(R.drawable.sobot_icon_search_init_empty_knowlege);
        loading_layout.setEmptyText(getString(R.string.online_search_key_hint));
        loading_layout.showEmpty();
        loading_layout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the last keyword stored by innerInternalChat.
                innerInternalChat(mKeyword);
            }
        });

        rg_search_module.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking rb_question selects the Q&A library (2), and any other button selects
                // the document library (1). The search reruns only if a keyword was already
                // searched.
                if (group.getCheckedRadioButtonId() == R.id.rb_question) {
                    kbType = 2;
                } else {
                    kbType = 1;
                }
                if (!StringUtils.isEmpty(mKeyword)) {
                    innerInternalChat(mKeyword);
                }
            }
        });
        //设置知识库的版本
        kbVersion = "1";
        // kbVersion starts as "1" and becomes "6" when the user's version string contains the
        // character 6 anywhere. For example, both "6" and "16" give "6".
        if (getUser() != null) {
            String kbVersionStr = getUser().getKbVersion();
            if (!StringUtils.isEmpty(kbVersionStr) && kbVersionStr.contains("6")) {
                kbVersion = "6";
            }
        }

        // 显示知识分类按钮
        if (kbVersion.equals("6")) {
            // The category button is shown only for version 6, so showInnerTypesPop can only be
            // reached from that version.
            iv_search_classfy.setVisibility(View.VISIBLE);
        } else {
            iv_search_classfy.setVisibility(View.GONE);
        }

    }

    /**
     * Used for both a null and an empty response, and it replaces the initial prompt image with
     * the no-data image.
     */
    private void showEmptyList() {
        loading_layout.setEmptyImage(R.drawable.sobot_icon_search_nodate_knowlege);
        loading_layout.setEmptyText(getString(R.string.sobot_no_data));
        loading_layout.showEmpty();
    }


    private void showError() {
        loading_layout.showError();
    }

    /**
     * Nothing is loaded at start. Results appear only after innerInternalChat is called.
     */
    @Override
    public void initData() {

    }

    //点击搜索内部知识库
    public void innerInternalChat(final String keyword) {
        // The history hide is posted rather than done now. The keyword is stored first so that
        // retry, filter changes and the category screen reuse it.
        dismissSearchHistoryPop();
        if (getActivity() != null) {
            KeyboardUtil.hideSoftInput(getActivity());
        }
        mKeyword = keyword;
        Map<String, Object> params = new HashMap<>();
        // kbId is always sent empty, and the type filter comes from questionTypeId instead.
        params.put("kbId", "");
        // For the default title-plus-content mode (2) the keyFlag parameter is left out. Modes 1
        // and 3 are sent explicitly.
        if(keyFlag != 2){
            params.put("keyFlag", keyFlag);
        }
        params.put("keyword", keyword);
        params.put("kbType", kbType);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("questionTypeId", questionTypeId);
        params.put("version", kbVersion);
        HttpManager.getInstance().innerDocSearch(this, params, new ResultCallBack<List<SmartReplyInterDataModel>>() {
            @Override
            public void onSuccess(List<SmartReplyInterDataModel> smartReplyInterDataModels) {
                // 搜索内容的高亮显示
                innerSearchAdapter.setSearchKey(keyword);
                if (interDataModelList == null) {
                    interDataModelList = new ArrayList<>();
                }
                // The old results are cleared before the response is checked, so a null or empty
                // response leaves no stale items behind the empty view.
                interDataModelList.clear();
                if (smartReplyInterDataModels != null) {
                    if (smartReplyInterDataModels.size() > 0) {
                        loading_layout.showContent();
                        interDataModelList.addAll(smartReplyInterDataModels);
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
                // Any failure shows the error view, and its retry button searches mKeyword again.
                showError();
            }

            @Override
            public void onLoading(long count, long current, boolean isUploading) {

            }
        });
    }

    public void showSearchHistoryView() {
        // The no-argument Handler uses the calling thread's looper, so this must be called on a
        // looper thread, normally the main thread. The panel is shown only when the history is
        // non-empty and the fragment still has an activity.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                searchHistory = ChatUtils.getSearchHistory(getContext());
                if (searchHistory.size() > 0 && getActivity() != null && adapter != null) {
                    adapter.setData(searchHistory);
                    adapter.notifyDataSetChanged();
                    if (ll_search_histoy_root != null) {
                        ll_search_histoy_root.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ll_search_histoy_root != null) {
                        ll_search_histoy_root.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    public void dismissSearchHistoryPop() {
        // When called on the main thread, the hide runs after tasks already queued there, so it
        // overrides a show that was posted earlier.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Needs findViews to have run, because ll_search_histoy_root is used without a
                // null check.
                ll_search_histoy_root.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tv_search_type) {
            if (getActivity() != null) {
                KeyboardUtil.hideSoftInput(getActivity());
                dismissSearchHistoryPop();
                // The keyboard and history panel are hidden first, and the popup is built 100 ms
                // later. The label's window position is therefore read after those changes have
                // been requested.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Called for its side effect of creating or refreshing
                        // mTypePopContentView. The return value is not used.
                        getTypePopContentView();
                        // 获取搜索类型按钮在窗口中的位置
                        int[] location = new int[2];
                        tv_search_type.getLocationInWindow(location);
                        int startX = location[0];
                        int startY = location[1];
                        // The popup height fills the space below the label. For example, a 1920
                        // screen with the label at y 300 and 120 high gives 1920 - 300 - 120 =
                        // 1500. A new window is built on each open around the cached content view.
                        searchTypePopupWindow = new SobotCustomPopWindow.PopupWindowBuilder(getActivity()).setView(mTypePopContentView)
                                .setFocusable(false)
                                .size(mScreenWidth, mScreenHeight - startY - tv_search_type.getHeight()).enableBackgroundDark(false)
                                .setOutsideTouchable(true)
                                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        // After dismiss, the label uses the normal color in
                                        // default mode 2. It is highlighted when title-only (1) or
                                        // content-only (3) is active.
                                        if (keyFlag == 2) {
                                            tv_search_type.setTextColor(getContext().getResources().getColor(R.color.sobot_first_wenzi_color));
                                            search_status.setImageResource(R.drawable.ic_category_expand_normal);
                                        } else {
                                            tv_search_type.setTextColor(getContext().getResources().getColor(R.color.sobot_color));
                                            search_status.setImageResource(R.drawable.sobot_green_arrow);
                                        }
                                    }
                                }).setWidthMatchParent(false).create();
                        // While the popup is open, the arrow shows the open state in the color
                        // that matches the current mode.
                        if (keyFlag == 2) {
                            search_status.setImageResource(R.drawable.ic_category_expand_pressed_open);
                        } else {
                            search_status.setImageResource(R.drawable.sobot_green_arrow_open);
                        }
                        searchTypePopupWindow.showAsDropDown(tv_search_type);
                    }
                }, 100);
            }
        } else if (v == iv_search_classfy) {
            // 类型分类
            showInnerTypesPop();
        } else if (v.getId() == R.id.tv_type_title) {
            // The title option toggles between 1 and 2. If title-only is already active it returns
            // to 2, and from 2 or 3 it goes to 1, so keyFlag 3 becomes 1.
            String  title = "";
            if( keyFlag == 1){
                keyFlag = 2;
                title = getString(R.string.sobot_search_type);
            }else {
                keyFlag = 1;
                title = getString(R.string.sobot_search_type_title);
            }
            tv_search_type.setText(title);
            // The popup is closed before searching again. The search reruns only if a keyword was
            // entered earlier.
            if (searchTypePopupWindow != null) {
                closeTypePop();
            }
            // 重新搜索
            if (!StringUtils.isEmpty(mKeyword)) {
                innerInternalChat(mKeyword);
            }

        } else if (v.getId() == R.id.tv_type_content) {
            // The content option toggles between 3 and 2. From 1 it switches directly to 3,
            // replacing title-only.
            String  content = "";
            if( keyFlag == 3){
                keyFlag = 2;
                content = getString(R.string.sobot_search_type);
            }else {
                keyFlag = 3;
                content = getString(R.string.sobot_search_type_content);
            }
            tv_search_type.setText(content);
            if (searchTypePopupWindow != null) {
                closeTypePop();
            }
            // 重新搜索
            if (!StringUtils.isEmpty(mKeyword)) {
                innerInternalChat(mKeyword);
            }

        }
    }


    private View getTypePopContentView() {
        // The layout is inflated once and cached. The listeners and highlight colors are applied
        // again on every call, so the rows match the current keyFlag.
        if (mTypePopContentView == null) {
            mTypePopContentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_layout_knowledge_search_type, null);
        }
        TextView tv_title = mTypePopContentView.findViewById(R.id.tv_type_title);
        tv_title.setOnClickListener(this);
        TextView tv_content = mTypePopContentView.findViewById(R.id.tv_type_content);
        tv_content.setOnClickListener(this);
        // Only the row for the active mode is highlighted, and default mode 2 leaves both rows in
        // the normal color.
        if (keyFlag == 1) {
            tv_title.setTextColor(getContext().getResources().getColor(R.color.sobot_color));
            tv_content.setTextColor(getContext().getResources().getColor(R.color.sobot_first_wenzi_color));
        } else if (keyFlag == 3) {
            tv_content.setTextColor(getContext().getResources().getColor(R.color.sobot_color));
            tv_title.setTextColor(getContext().getResources().getColor(R.color.sobot_first_wenzi_color));
        } else {
            tv_content.setTextColor(getContext().getResources().getColor(R.color.sobot_first_wenzi_color));
            tv_title.setTextColor(getContext().getResources().getColor(R.color.sobot_first_wenzi_color));
        }
        // Tapping the popup's root area closes it, in the same way as choosing an option.
        mTypePopContentView.findViewById(R.id.ll_pop_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchTypePopupWindow != null) {
                    closeTypePop();
                }
            }
        });
        return mTypePopContentView;
    }

    /**
     * The popup is dismissed only while the fragment has a context. The window reference is kept,
     * so later null checks still pass.
     */
    private void closeTypePop() {
        if (getContext() != null) {
            if (searchTypePopupWindow != null) {
                searchTypePopupWindow.dissmiss();
            }
        }
    }

    /**
     * Any open search-type popup is closed, and the current filters are passed to the category
     * screen with request code 2002.
     */
    private void showInnerTypesPop(){
        closeTypePop();
        if(getActivity() != null){
            dismissSearchHistoryPop();
            KeyboardUtil.hideSoftInput(getActivity());
            Intent intent = new Intent(getContext(), IntelligenceReplyTypeActivity.class);
            intent.putExtra("mKeyword",mKeyword);
            intent.putExtra("kbType",kbType);
            intent.putExtra("kbVersion",kbVersion);
            intent.putExtra("keyFlag",keyFlag);
            intent.putExtra("questionTypeId",questionTypeId);
            startActivityForResult(intent,2002);
        }
    }

    /**
     * Results are told apart by resultCode, not by requestCode. 2002 comes back from the category
     * screen and 2001 from the detail screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 2002){
            if(data != null){
                // A missing extra sets the field to null. The new category and keyword are stored
                // but no search is started here.
                questionTypeId = data.getStringExtra("questionTypeId");
                mKeyword = data.getStringExtra("mKeyword");
            }
        }else if (resultCode == 2001) {
            if (data == null) {
                return;
            }
            Intent intent = new Intent();
            // A missing type defaults to 1, which is the plain-text reply path.
            int type = data.getIntExtra("type", 1);
            if (type == 1) {
                String inputContent = data.getStringExtra("inputContent");
                intent.putExtra("smart_reply_content", inputContent);
                intent.putExtra("type", 1);
            } else {
                String docId = data.getStringExtra("docId");
                String title = data.getStringExtra("title");
                String coverUrl = data.getStringExtra("coverUrl");
                // The detail screen's extras are copied into a fresh intent that has the same
                // shape onCLickSend builds, so the host reads both the same way.
                ArrayList<String> innerBody = (ArrayList<String>) data.getSerializableExtra("innerBody");//获取回复内容列表
                String innerType = data.getStringExtra("innerType");
                String innerDesc = data.getStringExtra("innerDesc");
                ChatMessageRichTextModel innerQuestionList = (ChatMessageRichTextModel) data.getSerializableExtra("innerQuestionList");//获取问题列表
                intent.putExtra("type", 0);
                intent.putExtra("title", title);
                intent.putExtra("docId", docId);
                intent.putExtra("coverUrl", coverUrl);
                intent.putExtra("innerBody", innerBody);
                intent.putExtra("innerDesc", innerDesc);
                intent.putExtra("innerType", innerType);
                intent.putExtra("innerQuestionList", innerQuestionList);
            }
            // The host finishes with 201 only while the fragment is still attached. Otherwise the
            // repackaged result is dropped.
            if (getActivity() != null) {
                getActivity().setResult(201, intent);
                getActivity().finish();
            }
        }
    }


}
