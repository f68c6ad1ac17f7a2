/*
 * Shows the shared, admin-level quick-reply groups as swipeable tabs, one QuickReplyItemFragment
 * page per group, and passes a tapped reply back to the host activity. initData fetches the public
 * group list. A non-empty result is prefixed with an all-groups entry and turned into pages, and
 * an empty one switches to the empty-state views. publicReplygrouplist is set by the network
 * callback before initFragment reads it.
 */
package com.sobot.custom.fragment.talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lzy.okgo.model.Response;
import com.sobot.chat.utils.StringUtils;
import com.sobot.custom.R;
import com.sobot.custom.adapter.NewsFragmentPagerAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.DialogCallback;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.QuickReplyModel;
import com.sobot.custom.model.ReplyGroupInfoModel;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.widget.PagerSlidingTab;

import java.util.ArrayList;
import java.util.List;

public class PublicQuickReplyFragment extends BaseFragment implements QuickReplyItemFragment.ReplyOnItemClickListener {

    private PagerSlidingTab pst_slidingTab;
    private TextView tv_empty;
    private TextView public_allgroup_text_view;
    private ViewPager mViewPager;
    private RelativeLayout public_quick_reply_tv_linearlayout;
    private List<BaseFragment> fragments;
    /**
     * Null until the group-list request succeeds with at least one group; initFragment runs only
     * after that assignment.
     */
    private List<ReplyGroupInfoModel> publicReplygrouplist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView() {
        return View.inflate(getContext(), R.layout.fragment_public_quick_reply, null);
    }

    @Override
    public void findViews() {
        pst_slidingTab = (PagerSlidingTab) view.findViewById(R.id.public_quick_reply_pst_slidingTab);
        tv_empty = (TextView) view.findViewById(R.id.public_quick_reply_tv_empty);
        public_quick_reply_tv_linearlayout = (RelativeLayout) view.findViewById(R.id.public_quick_reply_tv_linearlayout);
        mViewPager = (ViewPager) view.findViewById(R.id.public_quick_reply_view_pager);
        public_allgroup_text_view = (TextView) view.findViewById(R.id.public_allgroup_text_view);
        // Until the group list arrives, only the all-groups text shows and the tab strip and pager
        // stay hidden.
        public_allgroup_text_view.setVisibility(View.VISIBLE);
        pst_slidingTab.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        setChangelView();
    }

    private void setChangelView() {
        initColumnData();
    }

    /**
     * Builds one page per group in list order, appending to any pages already held. Example: three
     * server groups give four tabs, with "0" first.
     */
    private void initFragment() {
        int count = publicReplygrouplist.size();
        if (fragments == null)
            fragments = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putString("groupId", publicReplygrouplist.get(i).getGroupId());
            data.putString("groupName", publicReplygrouplist.get(i).getGroupName());
            data.putString("adminFlag", "1"); // adminFlag 0 代表个人级别 1管理员
            QuickReplyItemFragment newfragment = new QuickReplyItemFragment();
            newfragment.setArguments(data);
            fragments.add(newfragment);
        }
        // The pages are always created, but the adapter and tab strip are bound only while the
        // fragment is attached, because getChildFragmentManager needs an attached fragment.
        if (isAdded()) {
            NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments);
            mViewPager.setAdapter(mAdapetr);
            pst_slidingTab.setViewPager(mViewPager);
        }

    }

    @Override
    public void onItemClick(QuickReplyModel quickReplyModel) {
        if (quickReplyModel != null) {
            Intent intent = new Intent();
            // The tag-free value is used when it is non-empty, otherwise the raw value, and it is
            // sent with result code 200 without finishing the activity.
            intent.putExtra("quick_reply_content", !StringUtils.isEmpty(quickReplyModel.getValueWithoutTag()) ? quickReplyModel.getValueWithoutTag() : quickReplyModel.getValue());
            getActivity().setResult(200, intent);
        }
    }

    private void initColumnData() {
        HttpManager.getInstance().getPublicReplyGroupList(this, new DialogCallback<SobotResponse<List<ReplyGroupInfoModel>>>(getActivity()) {
            @Override
            public void onSuccess(Response<SobotResponse<List<ReplyGroupInfoModel>>> response) {
                List<ReplyGroupInfoModel> data = response.body().data;

                // data must be non-null here. Its size chooses between the tab layout and the
                // empty state.
                if (data.size() > 0) {
                    publicReplygrouplist = data;
                    pst_slidingTab.setVisibility(View.VISIBLE);
                    public_allgroup_text_view.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                    public_quick_reply_tv_linearlayout.setVisibility(View.GONE);
                    ReplyGroupInfoModel allCategory = new ReplyGroupInfoModel();
                    allCategory.setGroupId("0");
                    allCategory.setGroupName(view.getContext().getString(R.string.custom_all));
                    // The all-groups entry is inserted into the returned list itself at index 0,
                    // so it becomes the first tab.
                    publicReplygrouplist.add(0, allCategory);
                    initFragment();
                } else {
                    // No groups: the all-groups text, empty message and its container are shown,
                    // and the tab strip and pager are hidden.
                    public_allgroup_text_view.setVisibility(View.VISIBLE);
                    pst_slidingTab.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                    public_quick_reply_tv_linearlayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }
}
