/*
 * Shows a paged list of contact records for one work-order user inside a fragment. Records are
 * fetched through ApiManager in pages of ten, starting at page 1. Each non-empty response is
 * appended to the adapter and advances page, so the next load-more requests the following page.
 * The user comes either from the fragment arguments in initData or later through setWorkOrderUser,
 * and nothing is requested until it is set. createView must run before initViews, which looks up
 * views in rootView. Tapping a record opens either a work-order detail screen or a chat history
 * screen, chosen by the record's business type.
 */
package com.sobot.custom.fragment.workorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.sobot.callsdk.R;
import com.sobot.common.api.callback.SobotResultBlock;
import com.sobot.common.api.callback.SobotResultCode;
import com.sobot.custom.activity.talk.ChatRoomActivity;
import com.sobot.custom.adapter.workorder.ContactRecordAdapter;
import com.sobot.custom.api.ApiManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.ContactRecord;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.model.WorkOrderUser;
import com.sobot.custom.utils.PreferenceUtils;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.utils.ValidateUtils;
import com.sobot.workorder.SobotWorkOrderApi;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderContactRecordFragment extends BaseFragment {

    private static final String TAG = WorkOrderContactRecordFragment.class.getSimpleName();

    private View rootView;
    @BindView(R.id.sp_recyclerView)
    EasyRecyclerView recyclerView;
    private NestedScrollView emptyView;
    /**
     * Next page to request, counted from 1. Only a non-empty response raises it, and it decides
     * whether an empty or failed load is handled as the first page or as load-more.
     */
    private int page = 1;
    private final int pageSize = 10;
    private WorkOrderUser workOrderUser;
    private RecyclerArrayAdapter adapter;

    private void showRecords(List<ContactRecord> list, boolean append) {
        // An empty first page shows the empty state instead of the list and leaves page at 1, so a
        // later load asks for page 1 again.
        if (page == 1 && (list == null || list.size() == 0)) {
            emptyView.setVisibility(View.VISIBLE);
            if (recyclerView != null) {
                recyclerView.showEmpty();
            }
            return;
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        emptyView.setVisibility(View.GONE);
        // Later empty pages still reach addAll, with an empty list rather than null. For example,
        // after pages 1 and 2 succeed page is 3, and an empty page 3 leaves it at 3.
        if (list == null || list.size() == 0) {
            list = new ArrayList<>();
        } else {
            page++;
        }
        adapter.addAll(list);
    }

    private void showLoadFailure() {
        // The callback may arrive after the fragment is detached, and this guard keeps it from
        // touching views then.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        emptyView.setVisibility(View.GONE);
        // A failed first page replaces the list with the error state. A failed later page only
        // pauses the load-more footer and keeps the records already shown.
        if (page == 1) {
            recyclerView.showError();
        } else {
            adapter.pauseMore();
        }
    }

    public void loadRecords(final boolean append) {
        // Without a user there is nothing to query, so the call is dropped and no callback fires.
        if (workOrderUser == null) {
            return;
        }
        ApiManager.getInstance().queryContactRecords(this,
                page,
                pageSize,
                workOrderUser.getId(),
                workOrderUser.getTel(),
                workOrderUser.getVisitorIds(),
                new ResultCallBack<List<ContactRecord>>() {
                    @Override
                    public void onSuccess(List<ContactRecord> records) {
                        showRecords(records, append);
                    }

                    @Override
                    public void onFailure(Exception e, String des) {
                        showLoadFailure();
                    }
                });
    }

    /**
     * Setting a new user loads again at the current page value without clearing the adapter.
     */
    public void setWorkOrderUser(WorkOrderUser workOrderUser) {
        this.workOrderUser = workOrderUser;
        loadRecords(true);
    }

    @Override
    public void initData() {
        if (!isAdded()) {
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle or key leaves the user null, and loadRecords then does nothing.
            workOrderUser = (WorkOrderUser) bundle.getSerializable("work_order_user");
        }
        loadRecords(true);
    }

    @Override
    public void initViews() {
        // emptyView is looked up before the context check so that showRecords and showLoadFailure
        // can toggle it. The setup below needs a context for the layout manager, the adapter and
        // the 1dp divider.
        emptyView = rootView.findViewById(R.id.ll_empty_view);
        if (getContext() == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ContactRecordAdapter(getContext());
        recyclerView.setAdapterWithProgress(adapter);
        DividerDecoration itemDecoration = new DividerDecoration(0,
                ValidateUtils.dip2px(getContext(), 1.0F), 0, 0);
        itemDecoration.setDrawLastItem(true);
        itemDecoration.setDrawHeaderFooter(false);
        recyclerView.addItemDecoration(itemDecoration);

        // load-more footer layout
        adapter.setMore(2131493306, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests whatever page currently holds, which the last successful load has
                // already advanced.
                loadRecords(false);
            }
        });
        // no-more footer layout
        adapter.setNoMore(2131493308, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
                // Showing or tapping the no-more footer resumes load-more, so further pages can
                // still be fetched.
                adapter.resumeMore();
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
        // load-error footer layout
        adapter.setError(2131493304, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Re-arms load-more when the error footer appears or is tapped. This retries the
                // same page, since a failure never advances page.
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Negative positions are ignored before the adapter item is read.
                if (position < 0) {
                    return;
                }
                ContactRecord record = (ContactRecord) adapter.getItem(position);
                // Business type 1 with content opens the work-order detail by bizId. Only a failed
                // result is reported, as a toast showing the returned message.
                if (record.getBizType() == 1 && record.getBizContent() != null) {
                    SobotWorkOrderApi.openWorkOrderDetail(getContext(), record.getBizId(), new SobotResultBlock() {
                        @Override
                        public void resultBolok(SobotResultCode code, String msg, Object object) {
                            if (code == SobotResultCode.CODE_FAILED) {
                                ToastUtil.showToast(getActivity(), msg);
                            }
                        }
                    });
                } else if (record.getBizType() == 3) {
                    // Type 3 opens the chat room in history mode for this visitor. Any other type
                    // does nothing.
                    Intent intent = new Intent(getActivity(),
                            ChatRoomActivity.class);
                    // 传入一个bundle参数
                    Bundle bundle = new Bundle();
                    UserInfo item = new UserInfo();
                    item.setId(record.getVisitorId());
                    // Uses the user's nick as the display name, falling back to uname when nick is
                    // empty.
                    item.setUname(TextUtils.isEmpty(workOrderUser.getNick()) ? workOrderUser.getUname() : workOrderUser.getNick());
                    // uid and lastCid are also saved to preferences, so they can be read by key
                    // apart from the UserInfo passed in the bundle.
                    PreferenceUtils.saveData(getActivity(), "uid", workOrderUser.getId());
                    item.setStaffId("");
                    item.setLastCid(record.getBizId());
                    PreferenceUtils.saveData(getActivity(), "lastCid", record.getBizId());
                    bundle.putSerializable("userInfo", item);
                    bundle.putString("flag", "history");
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public View createView() {
        // Inflated with a null parent; initViews later searches the stored rootView for the empty
        // view.
        rootView = View.inflate(context,
                2131493153,
                null);
        return rootView;
    }
}
