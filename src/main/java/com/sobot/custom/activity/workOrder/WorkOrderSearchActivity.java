/*
 * Searches work orders page by page through HttpManager.searchNewAppTicketList and shows the
 * results in an XListView with pull-to-refresh and load-more. The text watcher switches one button
 * between cancel and search. A popup sets searchType, which is sent as the query type along with
 * the trimmed text and pageNo. onLoadMore raises pageNo before calling serach, and the callbacks
 * lower it again on failure or an empty reply, so the next attempt asks for the same page. Tapping
 * a result opens WorkOrderDetailInfoActivity with request code 1. Both its result and the
 * adapter's take-order callback write the current agent into the matching entry of items, which
 * the adapter shares, and then refresh the list.
 */
package com.sobot.custom.activity.workOrder;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.WorkOrderChildAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.CustomerServiceInfoModel;
import com.sobot.custom.model.TicketListModel;
import com.sobot.custom.model.TicketListModelResult;
import com.sobot.custom.model.WorkOrderSearchParam;
import com.sobot.custom.model.base.SobotSimpleResponse;
import com.sobot.custom.utils.CommonUtils;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.utils.SmartPopupWindowUtil;
import com.sobot.custom.utils.SoftInputManage;
import com.sobot.custom.widget.CustomToast;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.custom.widget.XListView;
import com.sobot.custom.widget.statusbar.StatusBarCompat;

import java.util.ArrayList;

public class WorkOrderSearchActivity extends TitleActivity implements View.OnClickListener, XListView.IXListViewListener, WorkOrderChildAdapter.TakeWorkOrderCallBack {
    @BindView(R.id.etSearch) EditText etSearch;
    @BindView(R.id.btnCancle)  Button btnCancle;
    @BindView(R.id.xlistView)  XListView xListView;
    @BindView(R.id.ivDeleteText) ImageView ivDeleteText;
    @BindView(R.id.custom_nothing) RelativeLayout rl_bg_view;
    @BindView(R.id.tv_work_order_default) TextView tv_work_order_default;
    @BindView(R.id.tv_work_order_empty) TextView tv_work_order_empty;
    @BindView(R.id.tv_search_type) TextView tv_search_type;

    private WorkOrderChildAdapter adapter;
    /**
     * Starts at 1. It is reset to 1 for every new search and refresh, and raised by one per
     * load-more.
     */
    private int pageNo = 1;
    /**
     * Not sent with the request. It only decides whether load-more stays available: a page of 20
     * or more enables it, a page of 7 disables it.
     */
    private int pageSize = 20;
    /**
     * Accumulates every loaded page and backs the adapter. The click handlers index it with
     * position - 1.
     */
    private ArrayList<TicketListModelResult> items = new ArrayList<TicketListModelResult>();

    /**
     * Sent as the query type. The default, 5, matches the fuzzy option that the popup's fifth
     * entry sets.
     */
    public int searchType=5;//1=描述，2=标题，3=工单编号 ,4=受理客服姓名 5=模糊匹配
    /**
     * The popup content, inflated on first use and reused afterwards.
     */
    View chooseView=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        relative.setVisibility(View.GONE);
        setContentView(R.layout.activity_search_work_order_layout);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDeleteText:
                etSearch.setText("");
                break;
            case R.id.btnCancle:
                // The label tells which action is meant, and the text watcher keeps it in step
                // with the input. Non-blank text shows the search label; blank text shows the
                // cancel label, which closes the screen with a slide-out animation.
                if (btnCancle.getText().toString().trim().equals("取消")) {
                    SoftInputManage.hideInputMode(WorkOrderSearchActivity.this);
                    finish();
                    overridePendingTransition(0,R.anim.push_bottom_out);
                } else if (btnCancle.getText().toString().trim().equals("搜索")) {
                    // A search needs non-blank trimmed text; otherwise only a toast is shown.
                    if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        SoftInputManage.hideInputMode(WorkOrderSearchActivity.this);
                        serach(false);
                    } else {
                        showCustomToast("输入文字不能为空！");
                    }
                }
                break;
            case R.id.custom_nothing:
                SoftInputManage.hideInputMode(WorkOrderSearchActivity.this);
                break;
            case R.id.tv_search_type_1:
                searchType=1;
                tv_search_type.setText("描述");
                etSearch.setHint("问题描述");
                SmartPopupWindowUtil.dissmissPopupWindow();
                break;
            case R.id.tv_search_type_2:
                searchType=2;
                tv_search_type.setText("标题");
                etSearch.setHint("工单标题");
                SmartPopupWindowUtil.dissmissPopupWindow();
                break;
            case R.id.tv_search_type_3:
                searchType=3;
                tv_search_type.setText("编号");
                etSearch.setHint("工单编号");
                SmartPopupWindowUtil.dissmissPopupWindow();
                break;
            case R.id.tv_search_type_4:
                searchType=4;
                tv_search_type.setText("客服");
                etSearch.setHint("受理客服姓名");
                SmartPopupWindowUtil.dissmissPopupWindow();
                break;
            case R.id.tv_search_type_5:
                searchType=5;
                tv_search_type.setText("模糊");
                etSearch.setHint("编号/标题/描述/受理客服姓名");
                SmartPopupWindowUtil.dissmissPopupWindow();
                break;
            default:
                break;
        }

    }

    @Override
    public void rightMethod() {
    }

    private void initViews() {
        ivDeleteText.setVisibility(View.GONE);
        ivDeleteText.setOnClickListener(this);
        rl_bg_view.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        // The keyboard's search key runs the same check and search as the button.
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH); // 设置放大镜的imeOption
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView pV, int pActionId, KeyEvent pEvent) {
                if (pActionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        SoftInputManage.hideInputMode(WorkOrderSearchActivity.this);
                        serach(false);
                    } else {
                        showCustomToast("工单编号不能为空！");
                    }
                    // The search action is consumed even when the text is blank, so the keyboard
                    // does not handle it further. Other actions return false.
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty, so the clear icon stays hidden and the
                // button stays on cancel.
                if (s.toString().trim().length() > 0) {
                    btnCancle.setText("搜索");
                    ivDeleteText.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteText.setVisibility(View.GONE);
                    btnCancle.setText("取消");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        xListView.setPullRefreshEnable(true);
        xListView.setXListViewListener(this);
        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position,
                                           long id) {
                // Rows outside 1..items.size() are not results, so a long press there is not
                // handled.
                if (position < 1 || position > items.size()) {
                    return false;
                }
                // The ticket id view stays highlighted while the copy popup is open. Both the copy
                // callback and the dismiss listener clear the highlight.
                selectedView = (TextView) view.findViewById(R.id.work_order_id);
                CommonUtils.showPopWindows(WorkOrderSearchActivity.this,
                        selectedView, items.get(position - 1).getTicketCode() + "", 30, 69,
                        R.layout.custom_pop_chat_room_long_press, new CommonUtils.CopyListener() {
                            @Override
                            public void onCopy() {
                                if (selectedView != null){
                                    selectedView.setSelected(false);
                                }

                            }
                        }, new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                if (selectedView != null){
                                    selectedView.setSelected(false);
                                }
                            }
                        });
                selectedView.setSelected(true);
                return true;
            }
        });

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a result. Position n maps to items index n-1.
                if (position == 0) {
                    return;
                }

                TicketListModelResult modelResult = items.get(position - 1);
                Intent intent = new Intent(WorkOrderSearchActivity.this,WorkOrderDetailInfoActivity.class);
                intent.putExtra("work_order_detail_info_ticketId",modelResult.getTicketId());
                // The detail screen receives the whole loaded list, its size and whether pull
                // refresh is on, along with the chosen ticket id. The result comes back in
                // onActivityResult under request code 1.
                intent.putExtra("items",items);
                intent.putExtra("flag",true);
                intent.putExtra("fromWhere","listActivity");
                intent.putExtra("ticketNum",items.size());
                intent.putExtra("isLoadMore",xListView.mEnablePullRefresh);
                startActivityForResult(intent,1);
            }
        });
    }

    private void showDefaultView(){
        xListView.setVisibility(View.GONE);
        rl_bg_view.setVisibility(View.VISIBLE);
        tv_work_order_default.setVisibility(View.VISIBLE);
        tv_work_order_empty.setVisibility(View.GONE);
    }

    /**
     * Unlike showDefaultView, this leaves the list's visibility as it is and only brings up the
     * empty-state layer.
     */
    private void showEmptyView(){
        rl_bg_view.setVisibility(View.VISIBLE);
        tv_work_order_default.setVisibility(View.GONE);
        tv_work_order_empty.setVisibility(View.VISIBLE);
    }

    private void showMainView(){
        rl_bg_view.setVisibility(View.GONE);
        xListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        // serach(false) resets pageNo to 1 as well, so this earlier assignment has no extra effect
        // on the request.
        serach(false);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request. It is undone in onFailure and onEmpty if the page does not
        // arrive.
        pageNo++;
        serach(true);
    }

    private void serach(final boolean isLoadMore) {
        // Any search that is not load-more starts again from the first page.
        if (!isLoadMore) {
            pageNo = 1;
        }
        LogUtils.i("pageNo---:" + pageNo);
        WorkOrderSearchParam param = new WorkOrderSearchParam();
        param.setPageNo(pageNo);
        param.setQueryType(searchType);
        param.setQueryContent(etSearch.getText().toString().trim());
        DialogUtils.startProgressDialog(this);
        HttpManager.getInstance().searchNewAppTicketList(this, param, new StopProgressDialogCallBack<TicketListModel>() {
            @Override
            public void onSuccessed(TicketListModel result) {
                ArrayList<TicketListModelResult> itemsList = new ArrayList<>();
                itemsList = (ArrayList<TicketListModelResult>) result.getItems();
                // A new search drops the old results before any check, so an empty new search does
                // not leave stale rows.
                if (!isLoadMore) {
                    items.clear();
                }
                // Only an empty first page shows the empty view. An empty later page keeps the
                // list visible.
                if (pageNo == 1 && (itemsList == null || itemsList.size() == 0)) {
                    showEmptyView();
                } else {
                    showMainView();
                }
                // A null page is treated as empty, so addAll and the size checks below do not
                // fail.
                if (itemsList == null) {
                    itemsList = new ArrayList<>();
                }
                items.addAll(itemsList);

                if (itemsList.size() >= pageSize) {
                    xListView.setPullLoadEnable(true);
                } else {
                    xListView.setPullLoadEnable(false);
                }
                // The adapter is created on the first successful reply with the shared items list.
                // After that, refreshing it is enough.
                if (adapter == null) {
                    adapter = new WorkOrderChildAdapter(WorkOrderSearchActivity.this, items,WorkOrderSearchActivity.this);
                    xListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Ends any running refresh or load-more animation whatever the outcome. onFailure
                // and onEmpty do the same.
                onLoad();

                // Jumps near the end of the previous data. For example, 20 old rows plus 20 new
                // rows gives 40 - 20 - 1 = 19, so the view stays where the user was reading.
                if (isLoadMore) {
                    LogUtils.i("当前位置---"+(items.size()-itemsList.size()-1));
                    xListView.setSelection(items.size()-itemsList.size()-1);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                super.onFailure(e, des);
                // Undoes the rise from onLoadMore, so the next load-more asks for the same page
                // again.
                if (isLoadMore) {
                    pageNo--;
                }
                onLoad();
            }

            @Override
            public boolean onEmpty() {
                onLoad();
                // An empty reply to a first-page search shows the empty view. An empty reply while
                // loading more only restores pageNo.
                if (pageNo == 1) {
                    showEmptyView();
                }
                if (isLoadMore) {
                    pageNo--;
                }
                return false;
            }
        });
    }

    private void onLoad() {
        // Stops both indicators, since either a refresh or a load-more may have started this
        // request.
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    @OnClick(R.id.tv_search_type)
    public void chooseSearchType(View view){

        // The popup is placed 15dp to the left of the tapped label.
        showPopWindow(view,-ScreenUtils.dip2px(MyApplication.context,15),0);
    }

    private void showPopWindow(View widget,int x,int y) {
        // The view is built once, with its five options wired to onClick. On later calls it is
        // detached from its old parent before being shown again, because an Android view can have
        // only one parent.
        if (chooseView == null) {
            chooseView = View.inflate(getApplicationContext(), R.layout.layout_pop_search_type, null);
            TextView tv_search_type_1 = (TextView) chooseView.findViewById(R.id.tv_search_type_1);
            TextView tv_search_type_2 = (TextView) chooseView.findViewById(R.id.tv_search_type_2);
            TextView tv_search_type_3 = (TextView) chooseView.findViewById(R.id.tv_search_type_3);
            TextView tv_search_type_4 = (TextView) chooseView.findViewById(R.id.tv_search_type_4);
            TextView tv_search_type_5 = (TextView) chooseView.findViewById(R.id.tv_search_type_5);
            tv_search_type_1.setOnClickListener(this);
            tv_search_type_2.setOnClickListener(this);
            tv_search_type_3.setOnClickListener(this);
            tv_search_type_4.setOnClickListener(this);
            tv_search_type_5.setOnClickListener(this);
        }else {
            CommonUtils.removeSelfFromParent(chooseView);
        }
        // The popup is 80dp wide and positioned relative to the tapped widget.
        SmartPopupWindowUtil.showTipPopupWindow(widget, chooseView, x, y, ScreenUtils.dip2px(MyApplication.context,80), 0);
    }


    @Override
    public void takeWorkOrder(TicketListModelResult modelResult, int position) {
        // Called from the adapter. A null item does nothing.
        if (modelResult == null) {
            return;
        }
        HttpManager.getInstance().updateAppTicketDealInfo(this, modelResult.getTicketId(), new JsonCallback<SobotSimpleResponse>() {
            @Override
            public void onSuccess(Response<SobotSimpleResponse> response) {
                SobotSimpleResponse simpleResponse = response.body();
                if (simpleResponse != null) {
                    // Code "1" counts as success. The current agent's name and id are then written
                    // into the same item object held in items, so the row updates after
                    // notifyDataSetChanged without a new search.
                    if ("1".equals(simpleResponse.code)) {
                        CustomToast.makeText(getApplicationContext(), "接单成功", Toast.LENGTH_SHORT, R.drawable.iv_login_right).show();
                        CustomerServiceInfoModel user = MyApplication.getServiceInfo();
                        if (user != null) {
                            modelResult.setDealUserName(user.getStaffName());
                            modelResult.setDealUserId(user.getAid());
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // On any other code the server message is shown, and a list refresh
                        // broadcast is sent so other screens can reload ticket state.
                        CustomToast.makeText(getApplicationContext(), simpleResponse.msg, Toast.LENGTH_SHORT, R.drawable.pop_warning_attention).show();
                        //发广播刷新工单状态
                        Intent intent = new Intent("com.sobot.custom.ticket.list.refresh");
                        sendBroadcast(intent);
                    }
                }
            }
        });
    }

    private TextView selectedView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
                // Only results from the detail screen with data are handled. A non-empty
                // ticketCode with result code 1 marks that ticket as taken by the current agent.
                if(requestCode==1&&data!=null){
                    String ticketCode = data.getStringExtra("ticketCode");
                    if(!TextUtils.isEmpty(ticketCode)&&1==resultCode){
                        CustomerServiceInfoModel user = MyApplication.getServiceInfo();
                        if(user!=null&&items!=null&&items.size()>0){
                            // Only the first item with a matching ticket code is updated. The list
                            // is refreshed even if no item matched or no agent info is available.
                            for(int i=0;i<items.size();i++){
                                if(ticketCode.equals(items.get(i).getTicketCode())){
                                    items.get(i).setDealUserName(user.getStaffName());
                                    items.get(i).setDealUserId(user.getAid());
                                    break;
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
    }

}
