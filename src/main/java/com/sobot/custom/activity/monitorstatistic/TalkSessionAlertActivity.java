/*
 * Lists the session-service alerts for manual consultation as a paged list that three drop-down
 * filters narrow by skill group, agent and alert status. Skill-group and agent entries are read
 * from cached preferences, and picking a group fetches that group's agents and rebuilds the menu.
 * Each filter change stores its value in groupId, staffId or warnStatus and reloads page one
 * through fillData, while load-more asks for the next page. Tapping a row opens the chat room for
 * that visitor's session. Filter selections live in the FilterUrl singleton, which is cleared when
 * the screen is destroyed.
 */
package com.sobot.custom.activity.monitorstatistic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.activity.monitorstatistic.viewholder.TalkSessionAlertViewHolder;
import com.sobot.custom.activity.talk.ChatRoomActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.model.ServiceModelResult;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.model.WorkOrderUserList;
import com.sobot.custom.model.base.SobotWResponse;
import com.sobot.custom.model.call.SobotCall2Response;
import com.sobot.custom.model.monitorstatistic.TalkSessionAlertModel;
import com.sobot.custom.model.monitorstatistic.TalkSessionAlertNumModel;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.widget.MultiStateView;
import com.sobot.dropmenu.DropDownMenu;
import com.sobot.dropmenu.DropMenuAdapter;
import com.sobot.dropmenu.entity.DropItemModel;
import com.sobot.dropmenu.entity.FilterUrl;
import com.sobot.dropmenu.interfaces.OnFilterDoneListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话服务预警页面
 */
public class TalkSessionAlertActivity extends TitleActivity implements OnFilterDoneListener {
    /**
     * Filter bar whose three columns are skill group, agent and alert status; its adapter is
     * replaced whenever the agent list or titles change.
     */
    DropDownMenu dropDownMenu;
    EasyRecyclerView recyclerView;
    MultiStateView mMultiStateView;
    /**
     * Column titles in menu order; initServiceListData overwrites entries 0 and 2 so the chosen
     * group and alert titles survive an adapter rebuild.
     */
    private String[] titleList;
    private RecyclerArrayAdapter spadapter;
    /**
     * Last page number already shown; a load-more request asks for pageNum + 1, and a refresh
     * resets it to 1.
     */
    private int pageNum = 1;
    private DropMenuAdapter adapter;
    private List<DropItemModel> groupList = new ArrayList<>();
    private List<DropItemModel> serviceList = new ArrayList<>();
    /**
     * Current filter values sent with every query; they start null, and an empty string means
     * "all" after the user picks the first entry, whose id is "0".
     */
    private String groupId, staffId, warnStatus;
    /**
     * True once the last page has been reached, so load-more stops instead of sending another
     * request; refresh and filter changes set it back to false.
     */
    private boolean addMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_session_alert);
        dropDownMenu = findViewById(R.id.talk_session_alert_dropDownMenu);
        recyclerView = findViewById(R.id.talk_session_alert_easyrecyclerView);
        mMultiStateView = findViewById(R.id.talk_session_alert_multiStateView);
        setTitle(getString("sobot_app_manual_consultation_session"));
        titleList = new String[]{getString("app_all_skill_groups"),
                getString("app_all_service"),
                getString("app_all_alerts")};
        groupList.clear();
        serviceList.clear();
        SharedPreferencesUtil.removeKey(getApplicationContext(), "removeAllViews");
        // The cached lists can be null; only a non-null list with fewer than two entries ends
        // setup early.
        groupList = (List<DropItemModel>) SharedPreferencesUtil.getObjectByKey(getApplicationContext(), "groupList");
        serviceList = (List<DropItemModel>) SharedPreferencesUtil.getObjectByKey(getApplicationContext(), "serviceList");
        //列表存在但不足两项时不初始化
        if ((groupList != null && groupList.size() < 2) || (serviceList != null && serviceList.size() < 2)) {
            return;
        }
        initFilterDropDownView();
        findViews();
    }

    private void findViews() {
        // Tapping the error layout retries from page one.
        View errorView = mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR);
        if (errorView != null) {//设置错误布局点击事件
            View tv = errorView.findViewById(R.id.rl_loading);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillData(true);
                }
            });
        }
        View emptyView = mMultiStateView.getView(MultiStateView.VIEW_STATE_EMPTY);
        if (emptyView != null) {
            setEmptyView(emptyView);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Rows are TalkSessionAlertModel items, each bound by TalkSessionAlertViewHolder.
        spadapter = new RecyclerArrayAdapter<TalkSessionAlertModel>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new TalkSessionAlertViewHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(spadapter);
        // Scrolling to the footer loads the next page; fillData stops the footer instead when
        // addMore is already true.
        spadapter.setMore(R.layout.recycler_view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                fillData(false);
            }
        });
        // Showing or tapping the error footer both re-enable load-more so the next scroll retries.
        spadapter.setError(R.layout.recycler_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                spadapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                spadapter.resumeMore();
            }
        });
        spadapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position > -1) {
                    TalkSessionAlertModel model = (TalkSessionAlertModel) spadapter.getAllData().get(position);
                    // A row opens a chat only when it has both a session id and a visitor id; the
                    // session id becomes the user's last cid, and the "sessionAlert" flag is
                    // passed along with the user.
                    if (model != null && !TextUtils.isEmpty(model.getCid()) && !TextUtils.isEmpty(model.getVisitorId())) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setId(model.getVisitorId());
                        userInfo.setLastCid(model.getCid());
                        userInfo.setUname(model.getUname());
                        userInfo.setSource(model.getSource());
                        userInfo.setStaffId(model.getStaffId());
                        Intent intent = new Intent(getApplicationContext(), ChatRoomActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("userInfo", userInfo);
                        bundle.putString("flag", "sessionAlert");
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);

                    }
                }
            }
        });
        // Shows the spinner before the first request in the trailing fillData(true).
        recyclerView.setRefreshing(true);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.sobot_color));
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears the end-of-list flag so later pages can be loaded again.
                addMore = false;
                fillData(true);
            }
        });
        fillData(true);
    }

    private void initFilterDropDownView() {
        adapter = new DropMenuAdapter(this, titleList, groupList, serviceList, this);
        dropDownMenu.setMenuAdapter(adapter);
    }

    @Override
    public void rightMethod() {

    }


    @Override
    public void onFilterDone(int posi, int position, String positionTitle, String urlValue) {
        // A position of 3 changes no filter; the menu is only closed.
        if (position == 3) {

        } else {
            addMore = false;
            // Multi-select titles arrive joined with commas, so a trailing comma is removed before
            // it is shown, e.g. "Group A," becomes "Group A".
            if (!TextUtils.isEmpty(positionTitle) && positionTitle.endsWith(",")) {
                positionTitle = positionTitle.substring(0, positionTitle.length() - 1);
            }
            dropDownMenu.setPositionIndicatorText(FilterUrl.instance().position, positionTitle);
            //筛选的第一个选项
            if (posi == 1) {
                // Picking a specific group clears the agent filter and waits for that group's
                // agent list; initServiceListData rebuilds the menu and reloads the data.
                if (!"0".equals(FilterUrl.instance().singleListPosition)) {
                    groupId = FilterUrl.instance().singleListPosition;
                    staffId = "";
                    initServiceListData(groupId);
                } else {
                    // Choosing "all groups" restores both cached lists and rebuilds the menu,
                    // keeping any alert-status title already chosen, then reloads page one.
                    groupId = "";
                    staffId = "";
                    groupList = (List<DropItemModel>) SharedPreferencesUtil.getObjectByKey(getApplicationContext(), "groupList");
                    serviceList = (List<DropItemModel>) SharedPreferencesUtil.getObjectByKey(getApplicationContext(), "serviceList");
                    String[] titleList = {getString("app_all_skill_groups"),
                            getString("app_all_service"), !TextUtils.isEmpty(FilterUrl.instance().indexTwoTitle) ? FilterUrl.instance().indexTwoTitle : getString("app_all_alerts")};
                    adapter = new DropMenuAdapter(this, titleList, groupList, serviceList, this);
                    dropDownMenu.setMenuAdapter(adapter);
                    fillData(true);
                }
            }
            //筛选的第二个选项
            if (posi == 2) {
                if (!"0".equals(FilterUrl.instance().singleListPosition)) {
                    staffId = FilterUrl.instance().singleListPosition;
                    fillData(true);
                } else {
                    staffId = "";
                    fillData(true);
                }
            }
            //筛选的第三个选项
            if (posi == 3) {
                if (!"0".equals(FilterUrl.instance().singleListPosition)) {
                    warnStatus = FilterUrl.instance().singleListPosition;
                    fillData(true);
                } else {
                    warnStatus = "";
                    fillData(true);
                }
            }
        }
        dropDownMenu.close();
    }


    private void fillData(boolean isRefresh) {
        // Every request asks for 20 rows; a refresh requests page 1 and load-more requests the
        // page after pageNum.
        WorkOrderUserList param = new WorkOrderUserList();
        param.setPageSize(20);
        param.setPageNo(isRefresh ? 1 : pageNum + 1);
        param.setGroupId(groupId);
        param.setStaffId(staffId);
        param.setWarnStatus(warnStatus);
        // Once the last page is reached, the footer is stopped and no request is sent.
        if (addMore) {
            spadapter.stopMore();
        } else {
            HttpManager.getInstance().querySessionList(this, param, new JsonCallback<SobotCall2Response<TalkSessionAlertNumModel, List<TalkSessionAlertModel>>>() {
                @Override
                public void onSuccess(Response<SobotCall2Response<TalkSessionAlertNumModel, List<TalkSessionAlertModel>>> response) {
                    // A response whose retCode is not "000000" leaves the list and the state view
                    // unchanged.
                    addMore = false;
                    if (response != null && response.body() != null && "000000".equals(response.body().retCode)) {
                        // A single page of results means there is nothing more to load.
                        if (response.body().pageCount == 1) {
                            addMore = true;
                        }
                        List<TalkSessionAlertModel> listModel = response.body().items;
                        if (listModel != null && listModel.size() > 0) {
                            // A refresh replaces the rows; load-more advances pageNum by one, but
                            // not past pageCount.
                            if (isRefresh) {
                                pageNum = 1;
                                spadapter.clear();
                            } else {
                                if (pageNum <= response.body().pageCount) {
                                    pageNum++;
                                }
                            }
                            if (isRefresh && listModel.size() <= 0) {
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                                View emptyView = mMultiStateView.getView(MultiStateView.VIEW_STATE_EMPTY);
                                if (emptyView != null) {
                                    setEmptyView(emptyView);
                                }
                            } else if (!isRefresh) {//加载更多
                                // Example with pageCount 3: the refresh shows page 1, the first
                                // load-more brings pageNum to 2 and appends, and the second brings
                                // it to 3, which sets addMore and stops the footer.
                                if (pageNum >= response.body().pageCount && response.body().pageCount > 1) {
                                    addMore = true;
                                    spadapter.stopMore();
                                    spadapter.addAll(listModel);
                                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                                } else {
                                    spadapter.addAll(listModel);
                                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                                }

                            } else {
                                spadapter.addAll(listModel);
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            }
                        } else {//无数据
                            // No rows from a successful query, on refresh or load-more, clears the
                            // list and shows the empty layout.
                            spadapter.clear();
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            View emptyView = mMultiStateView.getView(MultiStateView.VIEW_STATE_EMPTY);
                            if (emptyView != null) {
                                setEmptyView(emptyView);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 空数据
     *
     * @param view
     */
    public void setEmptyView(View view) {
        // Fills the shared empty layout with this screen's text and image and switches the state
        // view to empty.
        ImageView img_no_user = (ImageView) view.findViewById(R.id.img_nochat);
        TextView tv_empty_content = view.findViewById(R.id.tv_empty_content);
        tv_empty_content.setText(R.string.monitor_manual_consultation_session_empty);
        img_no_user.setBackgroundResource(R.drawable.no_online_user);
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    /**
     * 根据技能组id去请求服务列表数据
     */
    private void initServiceListData(String groupId) {
        // On success, rebuilds the agent list with an "all agents" entry with id "0" first,
        // followed by one entry per returned agent, then rebuilds the menu and reloads page one.
        HttpManager.getInstance().queryServicesList(this, groupId, new JsonCallback<SobotWResponse<List<ServiceModelResult>>>() {
            @Override
            public void onSuccess(Response<SobotWResponse<List<ServiceModelResult>>> response) {
                if (response != null && response.body() != null && "000000".equals(response.body().retCode)) {
                    List<ServiceModelResult> items = response.body().items;
                    serviceList.clear();
                    DropItemModel temModel = new DropItemModel(getString("app_all_service"), "0");
                    serviceList.add(temModel);
                    for (int i = 0; i < items.size(); i++) {
                        ServiceModelResult item = items.get(i);
                        DropItemModel commonItemModel = new DropItemModel(item.getServiceName(), item.getServiceId());
                        serviceList.add(commonItemModel);
                    }
                    // The menu adapter is recreated from titleList, so the chosen group title and
                    // any alert-status title are written back first.
                    titleList[0] = FilterUrl.instance().positionTitle;
                    titleList[2] = !TextUtils.isEmpty(FilterUrl.instance().indexTwoTitle) ? FilterUrl.instance().indexTwoTitle : getString("app_all_alerts");
                    adapter = new DropMenuAdapter(getBaseActivity(), titleList, groupList, serviceList, TalkSessionAlertActivity.this);
                    dropDownMenu.setMenuAdapter(adapter);
                    fillData(true);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends this action as a broadcast when the screen closes, so registered receivers can
        // react.
        Intent intent = new Intent();
        intent.setAction("broadcast_custom_data_target");
        sendBroadcast(intent);
        finish();
        // Clears the singleton's selections so the next opening of a filter screen starts with
        // none.
        FilterUrl.instance().clear();
    }
}
