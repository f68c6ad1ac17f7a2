/*
 * Shows the processing history of one ticket as a paged list. When the fragment becomes visible,
 * it reads the ticket id from its arguments and asks HttpManager for a page of events. Each
 * non-empty page is appended to the adapter and advances pageNo. pageNo is the only paging state,
 * and the first load, load-more and error handling all share it. initData must have built the
 * adapter through lazyInitView before a result arrives, because showData and showError use it
 * directly. Lifecycle changes are also posted on the default EventBus.
 */
package com.sobot.custom.fragment.workorder;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sobot.custom.R;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.event.MessageEventLifeCycle;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.TicketEventListModel;
import com.sobot.custom.model.TicketEventModel;
import com.sobot.custom.viewHolder.TicketEventViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WorkDetailHistoryFragment extends BaseFragment {

    private static final String TAG = WorkDetailHistoryFragment.class.getSimpleName();
    String ticketId;
    /**
     * The 1-based number of the next page to request. It only grows, by one for each non-empty
     * result.
     */
    private int pageNo = 1;
    private final int pageSize = 10;
    @BindView(R.id.sp_recyclerView)
    EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter spadapter;

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_workdetail_history, null);
    }

    @Override
    public void findViews() {

    }

    @Override
    public void initData() {
        lazyInitView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            Bundle arg = getArguments();
            if (arg != null) {
                ticketId = arg.getString("ticketId");
                lazyLoad(false);
            }
        }
    }

    /**
     * Builds the adapter and its footers once. The null check stops a repeated call from replacing
     * the adapter and losing the rows already shown.
     */
    public void lazyInitView() {
        if (spadapter != null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapterWithProgress(spadapter = new RecyclerArrayAdapter(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new TicketEventViewHolder(parent);
            }
        });
      // When the more footer comes into view, this requests the page at the current pageNo.
      spadapter.setMore(R.layout.recycler_view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
          lazyLoad(false);

        }
      });
       // Each no-more and error footer callback calls resumeMore, which puts the footer back so
       // loading can be tried again.
       spadapter.setNoMore(R.layout.recycler_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
        @Override
        public void onNoMoreShow() {
          spadapter.resumeMore();

        }

        @Override
        public void onNoMoreClick() {
          spadapter.resumeMore();

        }
      });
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
    }

    public void lazyLoad(final boolean isRefersh) {
        // This also covers arguments with no "ticketId" key: no request is sent.
        if(TextUtils.isEmpty(ticketId)){
            recyclerView.showEmpty();
            return;
        }

        // Requests page pageNo with a page size of 10. The events come from getDealHisList of the
        // result.
        HttpManager.getInstance().queryAppTicketAllEventList(this,ticketId, pageNo, 10,new StopProgressDialogCallBack<TicketEventListModel>() {
            @Override
            public void onSuccessed(TicketEventListModel result) {
                List<TicketEventModel> data = result.getDealHisList();
                showData(data,isRefersh);
            }

            @Override
            public boolean onEmpty() {
                // An empty response is treated like an empty list. On page 1 it shows the empty
                // view; on later pages it adds nothing.
                showData(null,false);
                return super.onEmpty();
            }

            @Override
            public void onFailure(Exception e, String emptyMsg) {
                showError();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }

    private void showData(List<TicketEventModel> data, boolean isRefersh) {
        // Worked example: page 1 returns 10 events, so they are added and pageNo becomes 2. The
        // next load-more asks for page 2; if that comes back empty, nothing is added and pageNo
        // stays 2. Only an empty first page replaces the list with the empty view.
        if(pageNo==1&&(data==null||data.size()==0)){
            recyclerView.showEmpty();
            return;
        }
        if(data==null||data.size()==0){
            data=new ArrayList<>();
        }else{
            pageNo++;
        }
            spadapter.addAll(data);
    }


    /**
     * Skips all view work once the fragment has left its activity, since a response may come back
     * after that. A failed first page replaces the list with the error view. A failed later page
     * keeps the rows and pauses the load-more footer.
     */
    private void showError(){
        if(getActivity()==null||!isAdded()){
            return;
        }
        if(pageNo==1){
            recyclerView.showError();
        }else {
            spadapter.pauseMore();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle method posts an event naming this class and the stage. onResume posts
        // after super; onPause and onDestroy post before it.
        MessageEventLifeCycle messageEventLifeCycle = new MessageEventLifeCycle(WorkDetailHistoryFragment.class, MessageEventLifeCycle.LifeCycle.onResume);
        EventBus.getDefault().post(messageEventLifeCycle);
    }

    @Override
    public void onPause() {
        MessageEventLifeCycle messageEventLifeCycle = new MessageEventLifeCycle(WorkDetailHistoryFragment.class, MessageEventLifeCycle.LifeCycle.onPause);
        EventBus.getDefault().post(messageEventLifeCycle);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        MessageEventLifeCycle messageEventLifeCycle = new MessageEventLifeCycle(WorkDetailHistoryFragment.class, MessageEventLifeCycle.LifeCycle.onDestory);
        EventBus.getDefault().post(messageEventLifeCycle);
        super.onDestroy();
    }
}
