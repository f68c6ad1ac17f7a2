/*
 * Base for the history conversation lists: it shows a paged list of visitors in an
 * EasyRecyclerView inside a multi-state view, while subclasses supply the list type and the empty
 * view and may enable load-more. initData reads whether summaries are allowed and then calls
 * fillData for a refresh. The filter popup, the error retry, load-more and a list-refresh
 * broadcast all load through fillData too, and a flag keeps only one request in flight. A receiver
 * registered in onCreate and removed in onDestroy also marks a row once its summary is committed.
 * Row taps open the chat room, and the second sliding-menu button opens a summary screen.
 */
package com.sobot.custom.fragment.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.activity.talk.ChatRoomActivity;
import com.sobot.custom.activity.talk.ServiceSummaryActivity;
import com.sobot.custom.activity.talk.SummaryActivity;
import com.sobot.custom.adapter.UserConversationAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.MemoryCacheManager;
import com.sobot.custom.api.callback.DialogCallback;
import com.sobot.custom.dialog.TitleMenu.ActionItem;
import com.sobot.custom.dialog.TitleMenu.TitlePopup;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.SummaryInfoModel;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.Utils;
import com.sobot.custom.widget.MultiStateView;
import com.sobot.custom.widget.slidingMenu.SlidingMenuAdapter;

import java.util.List;

public abstract class BaseConverListFragment extends BaseFragment implements UserConversationAdapter.LoadMoreListener {

    /**
     * Filter chosen from the popup (0, 1 or 2, matching the TYPE_ constants) or taken from a
     * refresh broadcast; it is also passed to Utils.init_ShaiXuan when the popup is built.
     */
    public int displayType = 0;
    public static final int TYPE_ALL = 0;
    public static final int TYPE_MARKE = 1;
    public static final int TYPE_BLACK = 2;
    private UserConversationAdapter<UserInfo> spadapter;
    /**
     * Last page added to the list. A refresh resets it to 1, and a load-more requests pageNum + 1.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    public ImageView chat_history_select;
    public TextView tv_chat_group;
    /**
     * Incremented in onCreate, so it is nonzero once the fragment has been created; the refresh
     * broadcast is ignored while it is 0.
     */
    private int numTimes=0;
    /**
     * False while a list request is pending. fillData returns at once instead of sending a second
     * request, and both callbacks set it back to true.
     */
    private boolean isLoadDataFinish=true;

    /**
     * 检测是否支持会话总结
     */
    private boolean canSummary;

    private TitlePopup titlePopup;
    /**
     * Window attributes of the host activity. They are changed to dim the window while the filter
     * popup shows and are handed to resetBg when an item is picked.
     */
    public WindowManager.LayoutParams params;

    EasyRecyclerView recyclerView;
    MultiStateView mMultiStateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered only if the fragment already has an activity at this point;
        // onDestroy unregisters through the same check.
        registBroadCast();
        numTimes=numTimes+1;
    }

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_history_list, null);
    }

    @Override
    public void findViews() {
        params = getSobotActivity().getWindow().getAttributes();
        tv_chat_group = (TextView) view.findViewById(R.id.tv_chat_group);
        chat_history_select = (ImageView) view.findViewById(R.id.chat_history_select);
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerView);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        View errorView = mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR);
        if (errorView != null) {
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
        // Without a context the adapter is never created here, so the list and its listeners stay
        // unset.
        if (getContext() == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        spadapter = new UserConversationAdapter<UserInfo>(getContext().getApplicationContext());
        recyclerView.setAdapterWithProgress(spadapter);
        spadapter.setOnItemMenuClickListener(new SlidingMenuAdapter.OnItemMenuClickListener<UserInfo>() {
            @Override
            public void onMenuClick(View v, final int menuPosition, final int itemPosition, final UserInfo component) {
                // Sliding-menu button 0 goes to onMenu1Click and button 1 to onMenu2Click; any
                // other position does nothing.
                switch (menuPosition) {
                    case 0:
                        onMenu1Click(v, menuPosition, itemPosition, component);
                        break;
                    case 1:
                        onMenu2Click(v, menuPosition, itemPosition, component);
                        break;
                }
            }

            @Override
            public void onSelect(boolean isSelect, UserInfo component) {
            }

            @Override
            public void onContentClick(View v, int position, UserInfo component) {
                // The chat room receives the visitor and the "history" or "black" flag from
                // getFlagStr. It also gets the row position and whether the last conversation
                // already has a summary in the memory cache. uid and lastCid are saved to shared
                // preferences before it starts.
                Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                Bundle bundleStr = new Bundle();
                bundleStr.putSerializable("userInfo", component);
                bundleStr.putString("flag", getFlagStr());
                bundleStr.putInt("pos", position);
                bundleStr.putString("fromTab", "history");
                bundleStr.putBoolean("hasSummary", MemoryCacheManager.getInstance().hasSummaryCid(component.getLastCid()));
                intent.putExtra("bundle", bundleStr);
                SharedPreferencesUtil.saveStringData(getActivity(), "uid", component.getId());
                SharedPreferencesUtil.saveStringData(getActivity(), "lastCid", component.getLastCid());
                startActivity(intent);
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        // The base class passes false here. Subclasses that override getLoadMoreEanble turn paging
        // on, and fillData applies the setting again before each request.
        spadapter.setLoadMoreEnable(getLoadMoreEanble(), this);
        // Showing or tapping the adapter's error footer calls resumeMore, so a load-more that
        // fillData's onError paused can be tried again.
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

        chat_history_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is rebuilt on each tap from the current displayType. Picking item 0, 1
                // or 2 sets displayType to that value; any other item keeps it, and a refresh
                // follows in every case.
                titlePopup = Utils.init_ShaiXuan(getContext(),displayType);
                titlePopup.setClickListener(new TitlePopup.OnItemOnClickListener() {

                    @Override
                    public void onItemClick(ActionItem item, int position) {
                        titlePopup.resetBg(params);
                        switch (position) {
                            case 0:
                                displayType = 0;
                                break;
                            case 1:
                                displayType = 1;
                                break;
                            case 2:
                                displayType = 2;
                                break;
                            default:
                                break;
                        }
                        fillData(true);
                    }
                },getSobotActivity());
                titlePopup.show(chat_history_select, 2);
                // Dims the activity window to half alpha while the popup shows; resetBg later
                // receives these same params.
                params.alpha = 0.5f;
                getSobotActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getSobotActivity().getWindow().setAttributes(params);
            }
        });
    }

    /**
     * delayRun refreshes the list. onDestroyView removes any pending post of it, so it cannot run
     * after the view is gone.
     */
    Handler handler = new Handler();
    Runnable delayRun = new Runnable() {
        public void run() {
            fillData(true);
        }
    };

    @Override
    public void initData() {
        // canSummary must be set before the first load, because fillData copies it into every row.
        canSummary = ChatUtils.isCanSummary(context);

        fillData(true);
    }

    // 滑动按钮区
    protected void onMenu1Click(View v, int menuPosition, int itemPosition, UserInfo component) {
    }

    // 滑动按钮区
    protected void onMenu2Click(View v, int menuPosition, int itemPosition, UserInfo component) {
        // Does nothing unless summaries are supported. When getFuseWork() is 1, the service
        // summary screen opens straight away with the last cid and the visitor id; otherwise the
        // existing summary is fetched first.
        if (canSummary) {
            if (getUser() != null && getUser().getFuseWork() == 1) {
                Intent intent = new Intent(getContext(), ServiceSummaryActivity.class);
                intent.putExtra("cid", component.getLastCid());
                intent.putExtra("visitorId", component.getId());
                startActivity(intent);
            } else {
                queryConversation(component);
            }
        }
    }

    private void queryConversation(final UserInfo userInfo) {
        HttpManager.getInstance().queryConversation(this,
                userInfo.getLastCid(),
                new DialogCallback<SobotResponse<SummaryInfoModel>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<SobotResponse<SummaryInfoModel>> response) {
                        // The fetched summary and the visitor are passed on to SummaryActivity,
                        // which starts with request code 201.
                        SummaryInfoModel info = response.body().data;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("userInfo", userInfo);
                        bundle.putSerializable("summaryInfoModel", info);
                        Utils.start_Activity_Cancle(getActivity(), SummaryActivity.class, 201, bundle);
                    }
                });
    }

    /**
     * Only TYPE_BLACK maps to "black"; every other type, unknown ones included, maps to "history".
     * fillData uses the result to decide whether blacklisted users are removed.
     */
    private String getFlagStr() {
        String flag = "";
        switch (getCurrentType()) {
            case TYPE_ALL:
                flag = "history";
                break;
            case TYPE_MARKE:
                flag = "history";
                break;
            case TYPE_BLACK:
                flag = "black";
                break;
            default:
                flag = "history";
                break;
        }
        return flag;
    }

    /**
     * 装载卡片列表数据
     */

    private void fillData(final boolean isRefresh) {
        if(!isLoadDataFinish){//还在加载时不再进行接口加载操作
            return;
        }
        isLoadDataFinish =false;
        // Re-applies the subclass's load-more setting before each request. A refresh asks for page
        // 1, and a load-more asks for the page after pageNum, e.g. page 3 when pageNum is 2.
        spadapter.setLoadMoreEnable(getLoadMoreEanble(),this);
        HttpManager.getInstance().queryConversationList(this,
                isRefresh ? 1 : pageNum + 1,
                pageSize,
                getCurrentType(), new DialogCallback<SobotResponse<List<UserInfo>>>(isRefresh ? getActivity() : null) {
                    @Override
                    public void onSuccess(Response<SobotResponse<List<UserInfo>>> response) {
                        // The in-flight flag is cleared before the isAdded check, so a response
                        // arriving after detachment still allows later loads.
                        isLoadDataFinish =true;
                        //Fragment没有依附ACtivity的情况处理
                        if(!isAdded()){
                            return;
                        }
                        List<UserInfo> datas = response.body().data;
                        int rawSize = datas.size();
                        // 非黑名单列表中去掉黑名单用户
                        if (!"black".equals(getFlagStr())){
                            // Iterates backwards so that removing an item does not shift indices
                            // still to be visited. The paging checks use the size before
                            // filtering.
                            for (int i=datas.size()-1;i>=0;i--) {
                                if (datas.get(i).getIsblack()==1){
                                    datas.remove(i);
                                }
                            }
                        }
                        if (isRefresh) {//下拉刷新
                            pageNum = 1;
                            spadapter.clear();
                        } else {//上拉加载更多
                            // pageNum advances only when the server returned rows, so after an
                            // empty page the next load-more asks for the same page again.
                            if (rawSize > 0) {
                                pageNum++;
                            }
                        }
                        // The empty view is used only for a refresh that has no rows left after
                        // filtering; an empty load-more appends nothing and shows content.
                        if (isRefresh && datas.size() <= 0) {
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        } else {
                            int more = 0;
                            // A short page, judged by the raw count, ends paging. With pageSize
                            // 15, a page of 15 rows of which 3 are blacklisted adds 12 rows and
                            // still allows more, while 9 raw rows stop it.
                            if (rawSize < pageSize) {
                                more = 0;
                                spadapter.setNoMore(more, null);
                            }
                            for (UserInfo tmp : datas) {
                                // 设置侧滑菜单类型
                                tmp.setSlidingMenuType(getCurrentType());
                                // Rows get the summary button only when summaries are supported,
                                // and their summarized mark comes from the memory cache by last
                                // cid.
                                if (canSummary) {
                                    tmp.setShowSummary(canSummary);
                                    tmp.setSummary(MemoryCacheManager.getInstance().hasSummaryCid(tmp.getLastCid()));
                                }
                            }

                            spadapter.addAll(datas);
                            if (mMultiStateView != null) {
                                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            }

                        }
                    }

                    @Override
                    public void onError(Response<SobotResponse<List<UserInfo>>> response) {
                        // The flag is cleared before the isAdded check for the same reason as in
                        // onSuccess. A failed refresh shows the error view, whose retry area calls
                        // fillData(true), and a failed load-more pauses the footer until
                        // resumeMore.
                        isLoadDataFinish =true;
                        super.onError(response);
                        //Fragment没有依附ACtivity的情况处理
                        if(!isAdded()){
                            return;
                        }
                        if (isRefresh) {
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        } else {
                            spadapter.pauseMore();
                        }
                    }
                });
    }

    /**
     * Sent to the server as the list type and set on each row as its sliding-menu type; it also
     * selects the flag in getFlagStr.
     */
    abstract int getCurrentType();

    /**
     * Receives the empty-state view from findViews so the subclass can fill it.
     */
    abstract void setEmptyView(View emptyView);

    private void registBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sobot.custom.conversation.list_refresh");

        intentFilter.addAction("broadcast_custom_comitsummary");


        if (getActivity() != null) {
            // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this
            // receiver.
            getActivity().registerReceiver(mReceiver, intentFilter,Context.RECEIVER_NOT_EXPORTED);
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("com.sobot.custom.conversation.list_refresh")) {//刷新列表
                if(numTimes !=0){
                    // The "type" extra replaces displayType, with -1 when the extra is absent,
                    // before the refresh.
                    displayType = intent.getIntExtra("type", -1);
                    fillData(true);
                }
            }


            // 会话总结提交后标记对应条目
            if (intent.getAction().equals("broadcast_custom_comitsummary")) {
                // Only the first row whose last cid equals the committed cid is marked, and only
                // that row is redrawn. A null or empty cid changes nothing.
                String tempCid = intent.getStringExtra("cid");

                List<UserInfo> allDataList = spadapter.getAllData();
                if (!TextUtils.isEmpty(tempCid)) {
                    for (int i = 0; i < allDataList.size(); i++) {
                        if (tempCid.equals(allDataList.get(i).getLastCid())) {
                            allDataList.get(i).setSummary(true);

                            spadapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // Unregisters only through an attached activity, the same condition registBroadCast
            // used.
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(delayRun);
        super.onDestroyView();
    }

    @Override
    public void onLoadMore() {
        // Called by the adapter when the list needs its next page; the load appends without
        // clearing the list.
        fillData(false);
    }

    protected boolean getLoadMoreEanble() {
        // Load-more is off by default; subclasses return true to turn it on.
        return false;
    }
}
