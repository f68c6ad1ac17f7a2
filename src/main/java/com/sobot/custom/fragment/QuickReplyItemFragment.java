/*
 * Shows the quick replies for one reply group, named by the groupId and groupName arguments.
 * initData first looks for that group in a map saved in preferences under "replyListMap". On a hit
 * it fills the list straight away; on a miss it sends a POST request with the group id and leaves
 * the response to ReplyListCallback. The host activity must implement OnReplySelectedListener, and
 * row taps go to ReplyItemClickListener. createView keeps the inflated view in contentView because
 * initView looks up its children there.
 */
package com.sobot.custom.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.QuickReplyAdapter;
import com.sobot.custom.model.QuickReplyModel;
import com.sobot.custom.utils.NetworkUtils;
import com.sobot.custom.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickReplyItemFragment extends BaseFragment {
    List<QuickReplyModel> replies;
    ListView replyList;
    OnReplySelectedListener listener;
    QuickReplyAdapter adapter;
    TextView categoryNameView;
    String groupId;
    String groupName;
    private View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requires the fragment to have been created with arguments; a null bundle throws
        // NullPointerException here.
        Bundle arguments = getArguments();
        groupId = arguments.getString("groupId");
        groupName = arguments.getString("groupName");
        com.lidroid.xutils.util.d.c("quickReplyItemFragmentText:" + groupId);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // OnReplySelectedListener.
        listener = (OnReplySelectedListener) activity;
    }

    @Override
    public void initView() {
        // contentView is set only in createView, so createView must run before initView.
        categoryNameView = (TextView) contentView.findViewById(R.id.category_name);
        replyList = (ListView) contentView.findViewById(R.id.list_smartReply);
        replyList.setOnItemClickListener(new ReplyItemClickListener(this));
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View createView() {

        contentView = View.inflate(getActivity(), R.layout.fragment_quick_reply, null);
        return contentView;
    }

    @Override
    public void initData() {
        Map<String, List<QuickReplyModel>> dataMap = (Map<String, List<QuickReplyModel>>) PreferenceUtils.readObject(getActivity(), "replyListMap");
        // Appending "" turns a null groupId into the string "null", so a missing argument looks up
        // the key "null" instead of throwing.
        if (dataMap != null && dataMap.get(groupId + "") != null) {
            adapter = new QuickReplyAdapter(getActivity(), dataMap.get(groupId + ""), groupId + "");
            replyList.setAdapter(adapter);
            categoryNameView.setText(groupName);
            // Holds the same list object that was handed to the adapter.
            replies = dataMap.get(groupId + "");
        } else {
            // On a cache miss the category name is not set here, and the list stays empty until
            // ReplyListCallback handles the response.
            Map<String, String> params = new HashMap<String, String>();
            params.put("groupId", groupId);
            NetworkUtils.sendRequest(getActivity(), com.lidroid.xutils.d.b.c_2.a_2.POST,
                    "https://api.chatdesk.example/chat/sdk/admin/v1/quickReplyList.action", params,
                    new ReplyListCallback(this));
        }
    }

    /**
     * Implemented by the host activity, which receives the model of the chosen reply.
     */
    public interface OnReplySelectedListener {
        void onReplySelected(QuickReplyModel model);
    }
}
