/*
 * Searches a robot knowledge base by keyword and lets the agent pick a result to paste into the
 * input box or send to the user. Results go back to the host activity as result code 201. A "type"
 * extra of 1 means input and 0 means send. The robot filter lives in robotList, whose checked
 * flags survive between popup openings, and in robotIds, the comma-joined id string sent with
 * every search. mKeyword and mVisitorId keep the last query, so the retry button and the popup
 * buttons can run it again. The search-history panel is shown and hidden through Handler posts, so
 * visibility changes run on a later pass of the main loop.
 */
package com.sobot.custom.fragment.talk;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.chat.utils.StringUtils;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.talk.IntelligenceReplyActivity;
import com.sobot.custom.activity.talk.KnowledgeInfosActivity;
import com.sobot.custom.adapter.SmartRobotSearchAdapter;
import com.sobot.custom.adapter.konwlege.SobotPopRobotAdapter;
import com.sobot.custom.adapter.konwlege.SobotPopSearchHistoryAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.CusRobotConfigModel;
import com.sobot.custom.model.SmartReplyRobotDataModel;
import com.sobot.custom.model.SmartReplyRobotModel;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.KeyboardUtil;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.widget.CustomDialog;
import com.sobot.custom.widget.XListView;
import com.sobot.custom.widget.popwindow.SobotCustomPopWindow;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.loading.SobotLoadingLayout;
import com.sobot.widget.refresh.layout.SobotRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class RobotKnowledgeFragment extends BaseFragment implements View.OnClickListener {

    private SobotServiceInfoModel admin;
    private RecyclerView recyclerView;
    private TextView tv_online_select_rebot;
    /**
     * 下拉选择机器人弹出的Popupwindow
     */
    private SobotCustomPopWindow mPopWindow;
    /**
     * Set true right after the robot popup is shown and false in its dismiss listener; the
     * selector click reads it to decide between closing and opening.
     */
    private boolean rootPopIsShowing = false;
    //在线选择机器人的 popWindow
    private XListView rv_pop_knowledge_swith_rebot;
    private View mPopContentView;
    /**
     * Holds the robots from the server. When there is more than one, a synthetic "all robots"
     * entry with robot flag -88 sits at index 0. The popup adapter works on this list, so checked
     * states persist here.
     */
    private List<CusRobotConfigModel> robotList;
    private SobotPopRobotAdapter robotAdapter;
    private SmartRobotSearchAdapter robotSearchAdapter;
    private List<SmartReplyRobotDataModel> replyRobotDataModelList;
    /**
     * Comma-joined robot flags of the checked robots, e.g. "3,7". It is empty after reset or when
     * nothing is checked. It is null until the confirm or reset button is used.
     */
    private String robotIds;
    private LinearLayout ll_search_histoy_root;
    private TextView tv_clear_history;
    private XListView xListView;
    /**
     * Loaded from ChatUtils when the views are found, and reloaded each time the history panel is
     * shown.
     */
    private List<String> searchHistory;
    private SobotLoadingLayout loading_layout;
    private SobotRefreshLayout refreshLayout;
    /**
     * Saved at the start of every search, even when the views are not ready yet, so onViewCreated,
     * retry and the popup buttons can replay it.
     */
    private String mKeyword;
    private String mVisitorId;
    private SobotPopSearchHistoryAdapter adapter;
    private CustomDialog customDialog;
    /**
     * Both stay 0 until setmScreenSize is called. They size the robot popup, so the host should
     * set them before the selector is tapped.
     */
    private int mScreenHeight;
    private int mScreenWidth;

    public void setmScreenSize(int mScreenHeight, int mScreenWidth) {
        this.mScreenHeight = mScreenHeight;
        this.mScreenWidth = mScreenWidth;
    }

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_robot_knowledge, null);
    }

    /**
     * If a search was requested before the view existed, it is replayed now with the stored
     * keyword and visitor id.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (SobotStringUtils.isNoEmpty(mKeyword)) {
            searchReplyByKeyword(mKeyword, mVisitorId);
        }
    }

    /**
     * Wires the history panel, the loading layout, the result list and its three item actions. It
     * ends in the initial "type a keyword" empty state.
     */
    @Override
    public void findViews() {
        admin = getUser();
        robotList = new ArrayList<>();
        refreshLayout = (SobotRefreshLayout) view.findViewById(R.id.sobot_srl_robot_knowledge);
        loading_layout = view.findViewById(R.id.sobot_loading_layout);
        recyclerView = view.findViewById(R.id.rv_robot_knowladge);
        tv_online_select_rebot = view.findViewById(R.id.tv_online_select_rebot);
        tv_online_select_rebot.setOnClickListener(this);
        ll_search_histoy_root = view.findViewById(R.id.ll_search_histoy_root);
        tv_clear_history = view.findViewById(R.id.tv_clear_history);
        xListView = view.findViewById(R.id.xlv_pop_knowledge_search_history);

        // This history list object is handed to the adapter. Clearing it below empties what the
        // adapter shows.
        searchHistory = ChatUtils.getSearchHistory(getContext());
        adapter = new SobotPopSearchHistoryAdapter(getContext(), searchHistory, new SobotPopSearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String content) {
                // A tapped history entry is copied into the host's search box when the host is
                // IntelligenceReplyActivity. It then runs as a search and the panel closes.
                if (getActivity() != null && getActivity() instanceof IntelligenceReplyActivity) {
                    ((IntelligenceReplyActivity) getActivity()).setSearchText(content);
                }
                searchReplyByKeyword(content, mVisitorId);
                if (ll_search_histoy_root != null) {
                    ll_search_histoy_root.setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemClose() {
                if (ll_search_histoy_root != null) {
                    ll_search_histoy_root.setVisibility(View.GONE);
                }
            }
        });
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        LinearLayoutManager searchHistoryLinearLayoutManager = new LinearLayoutManager(context);
        searchHistoryLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        xListView.setAdapter(adapter);
        tv_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores an empty history string in preferences. The in-memory list is cleared
                // too, so the panel empties at once without a reload.
                SharedPreferencesUtil.saveStringData(context, "SP_KEY_SEARCH_HISTORY", "");
                searchHistory.clear();
                adapter.notifyDataSetChanged();
                if (ll_search_histoy_root != null) {
                    ll_search_histoy_root.setVisibility(View.GONE);
                }
            }
        });

        // The error state pairs a no-network image with a no-data message. Retry repeats the last
        // stored keyword and visitor id.
        loading_layout.setErrorImage(R.drawable.sobot_icon_search_nonet_knowlege);
        loading_layout.setErrorText(getString(R.string.sobot_error_net_no_data));
        loading_layout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchReplyByKeyword(mKeyword, mVisitorId);
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        replyRobotDataModelList = new ArrayList<>();
        robotSearchAdapter = new SmartRobotSearchAdapter(getContext(), replyRobotDataModelList);
        recyclerView.setAdapter(robotSearchAdapter);
        // All three item actions end by handing data to the host activity, either directly or
        // through KnowledgeInfosActivity.
        robotSearchAdapter.setOnItemViewClick(new SmartRobotSearchAdapter.OnItemViewClick() {
            @Override
            public void onCLickInput(String inputContent) {
                Intent intent = new Intent();
                intent.putExtra("smart_reply_content", inputContent);
                // Input mode returns only the text. The host gets result 201 and this activity
                // closes.
                intent.putExtra("type", 1);// type 1是输入。0是发送
                if (getActivity() != null) {
                    getActivity().setResult(201, intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onCLickSend(final SmartReplyRobotModel robotModel) {
                // Uses every entry in getMsgs when the list is present and non-empty. Otherwise it
                // falls back to the single getMessage, and a null message gives an empty list.
                final ArrayList<ChatMessageMsgModel> messageMsgsModels = new ArrayList<>();
                if (robotModel.getMsgs() != null && robotModel.getMsgs().size() > 0) {
                    for (int i = 0; i < robotModel.getMsgs().size(); i++) {
                        messageMsgsModels.add(robotModel.getMsgs().get(i).getMessage());
                    }
                } else {
                    if (robotModel.getMessage() != null) {
                        messageMsgsModels.add(robotModel.getMessage());
                    }
                }
                String sendTip;
                // The wording depends on the count: two or more messages use the plural tip, while
                // zero or one uses the singular tip.
                if (messageMsgsModels.size() > 1) {
                    sendTip = getString(R.string.sobot_send_more_msg_to_user);
                } else {
                    sendTip = getString(R.string.sobot_send_msg_to_user);
                }
                if (getActivity() != null) {
                    // A dialog that is still open is shown again as it is rather than rebuilt. Its
                    // listener sets customDialog back to null after either button, so the next
                    // send builds a new one.
                    if (customDialog == null) {
                        CustomDialog.ClickListener mClickListener = new CustomDialog.ClickListener() {
                            public void onClickListener(boolean flag) {
                                if (flag) {
                                    Intent intent = new Intent();
                                    intent.putExtra("type", 0);// type 1是输入。0是发送
                                    intent.putExtra("smart_reply_content", messageMsgsModels);
                                    intent.putExtra("docId", robotModel.getDocId());
                                    intent.putExtra("title", robotModel.getQuestion());
                                    getActivity().setResult(201, intent);
                                    getActivity().finish();
                                }
                                // Runs after both confirm and cancel, so a new dialog with fresh
                                // content is built on the next send.
                                if (customDialog != null) {
                                    customDialog.dismiss();
                                    customDialog = null;
                                }
                            }
                        };
                        customDialog = new CustomDialog(getActivity(),sendTip, mClickListener);
                    }
                    customDialog.show();
                }
            }

            @Override
            public void onCLickSeeAll(String docId, String question) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), KnowledgeInfosActivity.class);
                    intent.putExtra("docId", docId);
                    intent.putExtra("question", question);
                    startActivityForResult(intent, 2001);
                }
            }
        });


        //禁止下拉刷新
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        loading_layout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchReplyByKeyword(mKeyword, mVisitorId);
            }
        });
        loading_layout.setEmptyImage(R.drawable.sobot_icon_search_init_empty_knowlege);
        loading_layout.setEmptyText(getString(R.string.sobot_input_key_search));
        // The first screen uses the "input a keyword" empty image and text. showEmptyList later
        // swaps in the no-data versions.
        loading_layout.showEmpty();
    }

    /**
     * Used when a search returns null or an empty list. It replaces the initial empty image and
     * text with the no-results versions.
     */
    private void showEmptyList() {
        loading_layout.setEmptyImage(R.drawable.sobot_icon_search_nodate_knowlege);
        loading_layout.setEmptyText(getString(R.string.sobot_no_data));
        loading_layout.showEmpty();
    }


    /**
     * Resets the error image before showing it. The error text and retry listener set in findViews
     * are kept.
     */
    private void showError() {
        loading_layout.setErrorImage(R.drawable.sobot_icon_search_nonet_knowlege);
        loading_layout.showError();
    }

    @Override
    public void initData() {
        // Loads the robots that can filter the search. The selector is shown only when at least
        // one robot comes back. A non-null ll_search_histoy_root acts as a check that the views
        // have been found.
        HttpManager.getInstance().getRobotList(this, new ResultCallBack<List<CusRobotConfigModel>>() {
            @Override
            public void onSuccess(List<CusRobotConfigModel> cusRobotConfigModels) {

                if (cusRobotConfigModels != null && cusRobotConfigModels.size() > 0) {
                    robotList.clear();
                    robotList.addAll(cusRobotConfigModels);
                    // The "all" entry is added only when there are two or more robots. With one
                    // robot, the list holds that robot alone.
                    if (robotList.size() > 1) {
                        CusRobotConfigModel firsts = new CusRobotConfigModel();
                        firsts.setRobotFlag(-88);
                        if (getContext() != null) {
                            firsts.setRobotName(getContext().getResources().getString(R.string.online_search_all_rebot));
                        }
                        robotList.add(0, firsts);
                    }
                    if (ll_search_histoy_root != null) {
                        tv_online_select_rebot.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ll_search_histoy_root != null) {
                        tv_online_select_rebot.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {

            }

            @Override
            public void onLoading(long count, long current, boolean isUploading) {

            }
        });
    }


    @Override
    public void onClick(View v) {

        if (v == tv_online_select_rebot) {
            if (getActivity() == null) {
                return;
            }
            // The history panel and the soft keyboard are cleared before the popup opens, so
            // neither covers it.
            dismissSearchHistoryPop();
            KeyboardUtil.hideSoftInput(getActivity());

            if (mPopWindow != null && rootPopIsShowing) {
                mPopWindow.dissmiss();
            } else {
                // The popup is built 100 ms later on a new Handler, after the posted history
                // dismissal has been queued. The content view and adapter are rebuilt on every
                // opening.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPopContentView();
                        // 根据popView和paddingView计算出，想要放到屏幕位置x,y,当作最终的show的参数使用
                        int[] loc = new int[2];
                        tv_online_select_rebot.getLocationInWindow(loc);
                        int showViewY = loc[1];
                        int showViewX = loc[0];
                        // The popup height fills the space from below the selector to the bottom
                        // of the screen. For example, a screen 2000 high with the selector at y
                        // 300 and 100 tall gives 2000 - 300 - 100 = 1600.
                        mPopWindow = new SobotCustomPopWindow.PopupWindowBuilder(getActivity())
                                .setView(mPopContentView)
                                .setFocusable(false)
                                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        // Clearing the flag here covers every way the popup
                                        // closes: the selector, the background tap, the buttons
                                        // and dismissRootListPop.
                                        rootPopIsShowing = false;
                                        new Handler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // setCompoundDrawables draws only within the
                                                // drawable's bounds, so the bounds are set to its
                                                // minimum size first. The closed state uses the
                                                // right-pointing icon.
                                                Drawable topDrawable = getResources().getDrawable(R.drawable.custom_icon_right);
                                                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                                                tv_online_select_rebot.setCompoundDrawables(null, null, topDrawable, null);

                                            }
                                        });
                                    }
                                })
                                .size(mScreenWidth, mScreenHeight - showViewY - tv_online_select_rebot.getHeight())//设置popwindow大小
                                .enableBackgroundDark(false)
                                .setOutsideTouchable(false)
                                .setWidthMatchParent(false)
                                .create();
                        // The popup drops down directly under the selector, which is why the
                        // selector's own height is taken out of the popup height.
                        mPopWindow.showAsDropDown(tv_online_select_rebot);

                        // Marked as showing after the popup is created, and the arrow is swapped
                        // to the expanded icon on the next pass.
                        rootPopIsShowing = true;
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                Drawable topDrawable = getResources().getDrawable(R.drawable.custom_icon_unexpand);
                                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                                tv_online_select_rebot.setCompoundDrawables(null, null, topDrawable, null);
                            }
                        });
                    }
                }, 100);
            }

        }

    }


    /**
     * 知识库搜索服务
     *
     * @param keyword 搜索关键字
     */
    public void searchReplyByKeyword(final String keyword, String visitId) {
        // Keyword and visitor id are saved before the view check. A call made while loading_layout
        // is still null is remembered and does nothing else.
        mKeyword = keyword;
        mVisitorId = visitId;
        if (loading_layout == null) {
            return;
        }
        loading_layout.showLoading();
        dismissSearchHistoryPop();
        if (getActivity() != null) {
            KeyboardUtil.hideSoftInput(getActivity());
        }
        // robotIds narrows the search to the checked robots. It is null until a popup button sets
        // it.
        HttpManager.getInstance().robotDocSearch(this, keyword, robotIds, "", visitId, new ResultCallBack<List<SmartReplyRobotDataModel>>() {
            @Override
            public void onSuccess(List<SmartReplyRobotDataModel> SmartReplyRobotList) {
                robotSearchAdapter.setSearchKey(keyword);
                // A null or empty result shows the no-results state. A failure shows the error
                // state with retry. Only a non-empty list replaces the adapter data.
                if (SmartReplyRobotList != null) {
                    if (SmartReplyRobotList.size() > 0) {
                        loading_layout.showContent();
                        replyRobotDataModelList.clear();
                        replyRobotDataModelList.addAll(SmartReplyRobotList);
                        robotSearchAdapter.notifyDataSetChanged();
                    } else {
                        showEmptyList();
                    }

                } else {
                    showEmptyList();
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                showError();
            }

            @Override
            public void onLoading(long count, long current, boolean isUploading) {

            }
        });
    }


    //显示搜索历史
    public void showSearchHistoryView() {
        // History is reloaded on each call. The panel becomes visible only when there is at least
        // one entry, the fragment is attached and the adapter exists.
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


    /**
     * Posted rather than run at once, so the hide takes effect after any pending history show
     * posted earlier on the same thread.
     */
    public void dismissSearchHistoryPop() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (ll_search_histoy_root != null) {
                    ll_search_histoy_root.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Closes the robot popup only if it was created and is marked as showing. Otherwise it does
     * nothing.
     */
    public void dismissRootListPop() {
        if (mPopWindow != null && rootPopIsShowing) {
            mPopWindow.dissmiss();
        }
    }

    //选择机器人的弹窗布局
    private View getPopContentView() {
        // A new popup view is inflated on each opening. The adapter wraps the shared robotList, so
        // the checks made earlier are shown again.
        mPopContentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_layout_knowledge_swith_robot, null);
        rv_pop_knowledge_swith_rebot = mPopContentView.findViewById(R.id.xlv_pop_knowledge_swith_rebot);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        LinearLayout ll_pop_root = mPopContentView.findViewById(R.id.ll_pop_root);
        robotAdapter = new SobotPopRobotAdapter(getContext(), robotList, new SobotPopRobotAdapter.RobotOnClick() {
            @Override
            public void onRobotClick(CusRobotConfigModel info) {
                // The tapped entry's state is flipped, and that new state is applied to the
                // entries below.
                boolean isSelected = !info.isChecked();
                // Toggling "all" (flag -88) sets every entry to its new state. Toggling a single
                // robot unchecks "all" and sets every entry with that robot flag. For example,
                // tapping robot 3 while "all" is checked unchecks "all" and robot 3 but leaves the
                // others checked.
                if (info.getRobotFlag() == -88) {
                    for (int i = 0; i < robotList.size(); i++) {
                        robotList.get(i).setChecked(isSelected);
                    }
                } else {
                    for (int i = 0; i < robotList.size(); i++) {
                        if (robotList.get(i).getRobotFlag() == -88) {
                            robotList.get(i).setChecked(false);
                        }
                        if (robotList.get(i).getRobotFlag() == info.getRobotFlag()) {
                            robotList.get(i).setChecked(isSelected);
                        }
                    }
                }
                robotAdapter.notifyDataSetChanged();
            }
        });
        rv_pop_knowledge_swith_rebot.setPullLoadEnable(false);
        rv_pop_knowledge_swith_rebot.setPullRefreshEnable(false);
        rv_pop_knowledge_swith_rebot.setAdapter(robotAdapter);
        TextView btn_sure = (TextView) mPopContentView.findViewById(R.id.btn_sure);
        TextView btn_reset = (TextView) mPopContentView.findViewById(R.id.btn_reset);
        // A tap on the popup's root layout closes the popup without changing the selection.
        ll_pop_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
            }
        });
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears both the id filter and every check, restores the "all robots"
                // label, and reruns the last search if one exists.
                robotIds = "";
                for (int i = 0; i < robotList.size(); i++) {
                    robotList.get(i).setChecked(false);
                }
                robotAdapter.notifyDataSetChanged();
                tv_online_select_rebot.setText(R.string.online_search_all_rebot);
                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
                if (!StringUtils.isEmpty(mKeyword)) {
                    searchReplyByKeyword(mKeyword, mVisitorId);
                }
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (robotAdapter != null) {
                    boolean isAllpit = false;
                    // The adapter's list is read back as robotList, so the loop sees the checks
                    // made in the popup.
                    robotList = robotAdapter.getmList();
                    if (robotList != null && robotList.size() > 0) {
                        StringBuilder sb_names = new StringBuilder();
                        StringBuilder sb_ids = new StringBuilder();
                        // The "all" entry adds no id. Checked robots are joined by commas in list
                        // order. For example, A (flag 3) and C (flag 7) checked give names "A,C"
                        // and ids "3,7".
                        for (int i = 0; i < robotList.size(); i++) {
                            // 不点击全部，把选中获取到
                            if (robotList.get(i).getRobotFlag() != -88) {
                                if (robotList.get(i).isChecked()) {
                                    if (sb_names.length() > 0) {
                                        sb_names.append(",");
                                        sb_ids.append(",");
                                    }
                                    sb_names.append(robotList.get(i).getRobotName());
                                    sb_ids.append(robotList.get(i).getRobotFlag());
                                }
                            } else {
                                // 点击了全部
                                if (robotList.get(i).isChecked()) {
                                    isAllpit = true;
                                }
                            }
                        }
                        // When "all" is checked, robotIds still holds every individual robot,
                        // because checking "all" also checked each entry. The label shows "all
                        // robots" when "all" is checked or no robot name was collected.
                        robotIds = sb_ids.toString();
                        //选择全部
                        if (isAllpit || (StringUtils.isEmpty(sb_names.toString()))) {
                            tv_online_select_rebot.setText(R.string.online_search_all_rebot);
                        } else {
                            tv_online_select_rebot.setText(sb_names.toString());
                        }
                    } else {
                        tv_online_select_rebot.setText(R.string.online_search_all_rebot);
                    }
                }

                if (mPopWindow != null) {
                    mPopWindow.dissmiss();
                }
                if (!StringUtils.isEmpty(mKeyword)) {
                    searchReplyByKeyword(mKeyword, mVisitorId);
                }
            }
        });
        return mPopContentView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is tested, not the request code: KnowledgeInfosActivity is expected to
        // finish with 2001. A missing "type" extra counts as input.
        if (resultCode == 2001) {
            if (data != null) {
                Intent intent = new Intent();
                // Input results forward the "inputContent" text. Send results forward the
                // messages, docId and title under the same keys that onCLickSend uses. Both are
                // passed on to the host as result 201.
                if (data.getIntExtra("type", 1) == 1) {
                    String inputContent = data.getStringExtra("inputContent");
                    intent.putExtra("smart_reply_content", inputContent);
                    intent.putExtra("type", 1);// type 1是输入。0是发送
                } else {
                    ArrayList<ChatMessageMsgModel> messageMsgsModels = (ArrayList<ChatMessageMsgModel>) data.getSerializableExtra("messageMsgsModels");
                    String docId = data.getStringExtra("docId");
                    String title = data.getStringExtra("title");
                    intent.putExtra("type", 0);// type 1是输入。0是发送
                    intent.putExtra("smart_reply_content", messageMsgsModels);
                    intent.putExtra("title", title);
                    intent.putExtra("docId", docId);
                }
                if (getActivity() != null) {
                    getActivity().setResult(201, intent);
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses any open send-confirmation dialog and drops the reference before the view is
        // torn down.
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
        super.onDestroyView();
    }
}
