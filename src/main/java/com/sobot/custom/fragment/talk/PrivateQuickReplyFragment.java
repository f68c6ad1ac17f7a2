/*
 * Shows the agent's own quick-reply groups as swipeable tabs, one QuickReplyItemFragment page per
 * group, and passes a tapped reply back to the host activity. initData requests the group list. A
 * non-empty reply builds the group pages behind a leading all-groups tab, and an empty one hides
 * the tabs and shows the empty message. The network callback fills privateReplygrouplist, and
 * initFragment then reads it to create the pages in the same order.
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

public class PrivateQuickReplyFragment extends BaseFragment implements QuickReplyItemFragment.ReplyOnItemClickListener {

    private PagerSlidingTab pst_slidingTab;
    private TextView private_allgroup_text_view;
    private RelativeLayout private_quick_reply_linearlayout;
    private ViewPager mViewPager;
    private List<BaseFragment> fragments;
    private TextView tv_empty;
    /**
     * Holds the server's group list once loaded, with the all-groups entry inserted at index 0.
     */
    private List<ReplyGroupInfoModel> privateReplygrouplist = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView() {
        return View.inflate(getContext(), R.layout.fragment_private_quick_reply, null);
    }

    @Override
    public void findViews() {
        pst_slidingTab = (PagerSlidingTab) view.findViewById(R.id.private_quick_reply_pst_slidingTab);
        private_quick_reply_linearlayout = (RelativeLayout) view.findViewById(R.id.private_quick_reply_linearlayout);
        tv_empty = (TextView) view.findViewById(R.id.private_quick_reply_tv_empty);
        private_allgroup_text_view = (TextView) view.findViewById(R.id.private_allgroup_text_view);
        mViewPager = (ViewPager) view.findViewById(R.id.private_quick_reply_view_pager);
        // Until the group list arrives, only the all-groups text is visible and the tab strip and
        // pager stay hidden.
        private_allgroup_text_view.setVisibility(View.VISIBLE);
        pst_slidingTab.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        setChangeView();
    }

    private void setChangeView() {
        initColumnData();
    }

    /**
     * Builds one page per group in list order, so tab i shows group i. Example: two server groups
     * become three pages, the first with groupId "0". New pages are appended to any already held
     * in fragments.
     */
    private void initFragment() {
        // Returns before any page is built or the child fragment manager is touched if the
        // fragment is no longer attached.
        if (!isAdded()) return;
        int count = privateReplygrouplist.size();
        if (fragments == null)
            fragments = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putString("groupId", privateReplygrouplist.get(i).getGroupId());
            data.putString("groupName", privateReplygrouplist.get(i).getGroupName());
            data.putString("adminFlag", "0"); // adminFlag 0 代表个人级别 1管理员
            QuickReplyItemFragment newfragment = new QuickReplyItemFragment();
            newfragment.setArguments(data);
            fragments.add(newfragment);
        }
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
        pst_slidingTab.setViewPager(mViewPager);

    }

    @Override
    public void onItemClick(QuickReplyModel quickReplyModel) {
        if (quickReplyModel != null) {
            Intent intent = new Intent();
            // The tag-free text is returned when it is non-empty, otherwise the raw value, under
            // the quick_reply_content extra with result code 200. The activity is not finished
            // here.
            intent.putExtra("quick_reply_content", !StringUtils.isEmpty(quickReplyModel.getValueWithoutTag()) ? quickReplyModel.getValueWithoutTag() : quickReplyModel.getValue());
            getActivity().setResult(200, intent);
        }
    }

    private void initColumnData() {
        HttpManager.getInstance().getPrivateReplyGroupList(this, new DialogCallback<SobotResponse<List<ReplyGroupInfoModel>>>(getActivity()) {
            @Override
            public void onSuccess(Response<SobotResponse<List<ReplyGroupInfoModel>>> response) {
                List<ReplyGroupInfoModel> data = response.body().data;

                // data must be non-null here. Its size alone decides between the tab layout and
                // the empty state.
                if (data.size() > 0) {
                    privateReplygrouplist = data;
                    pst_slidingTab.setVisibility(View.VISIBLE);
                    private_allgroup_text_view.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.VISIBLE);
                    tv_empty.setVisibility(View.GONE);
                    private_quick_reply_linearlayout.setVisibility(View.GONE);
                    ReplyGroupInfoModel allCategory = new ReplyGroupInfoModel();
                    allCategory.setGroupId("0");
                    allCategory.setGroupName(view.getContext().getString(R.string.custom_all));
                    // The all-groups entry with groupId "0" is inserted into the server's own list
                    // at position 0, so it becomes the first tab.
                    privateReplygrouplist.add(0, allCategory);
                    initFragment();
                } else {
                    // Empty result: the all-groups text, empty message and its container are
                    // shown, and the tab strip and pager are hidden.
                    private_allgroup_text_view.setVisibility(View.VISIBLE);
                    pst_slidingTab.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                    private_quick_reply_linearlayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
