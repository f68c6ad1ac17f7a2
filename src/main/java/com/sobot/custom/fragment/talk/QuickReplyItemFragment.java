/*
 * Shows the quick replies of one group in a list and hands the reply a user taps to the host
 * activity. onCreate reads groupId, groupName and adminFlag from the arguments. initData uses
 * adminFlag to pick either the private or the public reply-list URL, and fills the list once a
 * non-empty result arrives. Taps go out through ReplyOnItemClickListener, which the host activity
 * must implement.
 */
package com.sobot.custom.fragment.talk;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.adapter.QuickReplyItemAdapter;
import com.sobot.custom.api.BaseUrl;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.QuickReplyModel;
import com.sobot.custom.model.base.SobotResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickReplyItemFragment extends BaseFragment {
    private String groupId;
    private String mGroupName;
    private String adminFlag;
    private  ListView list_smartReply;
    private List<QuickReplyModel> replyList;
    private View view;
    private ReplyOnItemClickListener replyOnItemClickListener;
    private QuickReplyItemAdapter itemAdapter;

    /**
     * Callback the host activity implements to receive the reply a user picks.
     */
    public interface ReplyOnItemClickListener {
        void onItemClick(QuickReplyModel replyModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments must be set before creation; initData reads adminFlag from them without a
        // null check.
        Bundle arguments = getArguments();
        groupId = arguments.getString("groupId");
        mGroupName = arguments.getString("groupName");
        adminFlag = arguments.getString("adminFlag");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findViews() {
        // Depends on initView having already inflated the view field.
        list_smartReply = (ListView) view.findViewById(R.id.list_smartReply);
        list_smartReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes replyList directly, which matches the rows because the
                // adapter is built from that same list. Before data arrives the list is null and
                // taps are ignored.
                if (replyList != null && replyList.size() > 0) {
                    if (replyOnItemClickListener != null) {
                        replyOnItemClickListener.onItemClick(replyList.get(position));
                    }
                }
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host activity does not implement the listener.
        replyOnItemClickListener = (ReplyOnItemClickListener) getActivity();
    }


    @Override
    public View initView() {
        view = View.inflate(getActivity(), R.layout.fragment_quick_reply, null);
        return view;
    }


    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("groupId", groupId);
        String url;
        // "0" selects the private list and sends only groupId. Any other value, e.g. "1", selects
        // the public list and adds adminFlag=1 to the request.
        if (adminFlag.equals("0")) {
            url = BaseUrl.Url.privateQuickReplyList();
        } else {
            url = BaseUrl.Url.publicQuickReplyList();
            map.put("adminFlag", "1");
        }
        HttpManager.getInstance().quickReplyList(this, map, url, new JsonCallback<SobotResponse<List<QuickReplyModel>>>() {
            @Override
            public void onSuccess(Response<SobotResponse<List<QuickReplyModel>>> response) {
                replyList = response.body().data;
                // A null or empty result leaves the list without an adapter, so it stays blank.
                if (replyList != null && replyList.size() > 0) {
                    itemAdapter = new QuickReplyItemAdapter(getActivity(), replyList, groupId);
                    list_smartReply.setAdapter(itemAdapter);
                }
            }
        });

    }

}
