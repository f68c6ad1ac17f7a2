/*
 * Fills the detail tab from a TicketDetailModel. updateData stores the model and draws it at once
 * if the views exist, and initData draws the stored one once they do, so data that arrives before
 * the view is not lost. show writes the ticket fields, rebuilds the custom-field and attachment
 * rows, and replaces the reply list that ReplyAdapter draws. The replies list is shared by the
 * adapter and the long-press handler, so positions in the list match rows on screen.
 */
package com.sobot.custom.fragment.workorder;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.king.musicPlayView.MusicPlayView;
import com.sobot.custom.R;
import com.sobot.custom.activity.workOrder.WorkOrderDetailInfoActivity;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.CusFieldConfig;
import com.sobot.custom.model.ReplyListModel;
import com.sobot.custom.model.TicketDetailModel;
import com.sobot.custom.model.TicketFileListModel;
import com.sobot.custom.model.TicketModel;
import com.sobot.custom.utils.DateUtil;
import com.sobot.custom.utils.TicketDictUtil;
import com.sobot.custom.widget.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The ticket's first tab: title, status, times, level, category, who handles it, its custom fields,
 * description, attachments and the replies. A long press on a reply asks the detail page to delete it.
 */
public class WorkDetailDealFragment extends BaseFragment {
    TextView tvWorkOrderDetailInfoTitle;
    TextView tvWorkOrderDetailInfoStatus;
    TextView tvWorkOrderDetailInfoTime;
    LinearLayout ll_detail_info;
    CheckBox cb_detail_info;
    TextView tvUpdateTime;
    TextView tvTicketLevel;
    TextView tvTicketTypeName;
    TextView tvDealGroupName;
    TextView tvDealUserName;
    TextView tvOrderUserName;
    LinearLayout llFileContainer;
    ListView lllv_reply_container;
    TextView tv_reply_empty;
    View vSecondDivider;
    TextView tvReplyTitle;
    LinearLayout vSecondLine;
    LinearLayout ll_result_list_container;
    LinearLayout ll_result_list_container2;
    LinearLayout ll_result_list_container3;
    LinearLayout v_second_line_result_divider;
    LinearLayout v_second_line_result_divider1;
    ExpandableTextView expand_text_view;
    ScrollView sv_container;
    MusicPlayView mpv_play;

    private TicketDetailModel pending;
    private final List<ReplyListModel> replies = new ArrayList<>();
    private ReplyAdapter replyAdapter;

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_work_detail_deal, null);
    }

    @Override
    public void findViews() {
        // The adapter reads the replies field directly, so show only has to refill that list and
        // notify.
        replyAdapter = new ReplyAdapter();
        lllv_reply_container.setAdapter(replyAdapter);
        lllv_reply_container.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes replies, the same list the adapter draws from. Deletion goes
                // through the host activity only when the fragment sits in
                // WorkOrderDetailInfoActivity and the reply has a dealLogId; returning true then
                // consumes the press, and false lets it pass.
                ReplyListModel reply = replies.get(position);
                if (getActivity() instanceof WorkOrderDetailInfoActivity && !TextUtils.isEmpty(reply.getDealLogId())) {
                    ((WorkOrderDetailInfoActivity) getActivity()).deleteReply(reply.getDealLogId());
                    return true;
                }
                return false;
            }
        });
        cb_detail_info.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows ll_detail_info; unchecked removes it from the layout with GONE.
                ll_detail_info.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void initData() {
        // Replays the last updateData call for a view created after the data came.
        if (pending != null) {
            show(pending);
        }
    }

    /**
     * Shows the ticket; before the view exists the data is kept until it does.
     */
    public void updateData(TicketDetailModel data) {
        // pending is kept even when it is already shown, so a rebuilt view draws the latest data;
        // a null data clears pending and leaves what is on screen.
        pending = data;
        // The title view stands for the whole view: while it is null, nothing has been bound yet.
        if (tvWorkOrderDetailInfoTitle != null && data != null) {
            show(data);
        }
    }

    private void show(TicketDetailModel data) {
        TicketModel ticket = data.getTicketDetail();
        // A model without ticket detail changes nothing, not even the replies.
        if (ticket == null) {
            return;
        }
        tvWorkOrderDetailInfoTitle.setText(ticket.getTicketTitle());
        // Status and priority are codes turned to text by TicketDictUtil; the numbers become
        // strings first, e.g. status 3 is looked up as "3".
        tvWorkOrderDetailInfoStatus.setText(TicketDictUtil.getStatusName(ticket.getTicketStatus() + ""));
        tvWorkOrderDetailInfoStatus.setTextColor(TicketDictUtil.getStatusColor(ticket.getTicketStatus()));
        // Times are formatted as yyyy-MM-dd HH:mm from the stored timestamp.
        tvWorkOrderDetailInfoTime.setText(DateUtil.timeStamp2Date(ticket.getCreateTime() + "", "yyyy-MM-dd HH:mm"));
        tvUpdateTime.setText(DateUtil.timeStamp2Date(ticket.getUpdateTime() + "", "yyyy-MM-dd HH:mm"));
        tvTicketLevel.setText(TicketDictUtil.getPriorityName(ticket.getTicketLevel() + ""));
        tvTicketTypeName.setText(orDash(ticket.getTicketTypeName()));
        tvDealGroupName.setText(orDash(ticket.getDealGroupName()));
        tvDealUserName.setText(orDash(ticket.getDealUserName()));
        tvOrderUserName.setText(orDash(ticket.getUserName()));
        String content = ticket.getTicketContent() == null ? "" : ticket.getTicketContent();
        // Html.fromHtml treats raw line breaks as plain spaces, so each newline is turned into
        // <br/> first to keep the text's lines.
        expand_text_view.setText(Html.fromHtml(content.replace("\n", "<br/>")));
        // The voice player shows only when the ticket has a voice URL, and is hidden again when a
        // later ticket has none.
        if (!TextUtils.isEmpty(ticket.getVoiceUrl())) {
            mpv_play.setVisibility(View.VISIBLE);
            mpv_play.setUrl(ticket.getVoiceUrl());
        } else {
            mpv_play.setVisibility(View.GONE);
        }
        showFiles(llFileContainer, ticket.getFileList());
        // The container is cleared before each fill so repeated updates do not stack rows. Each
        // custom field becomes one TextView of name and value, with -- for an empty value.
        ll_result_list_container.removeAllViews();
        if (ticket.getTemplateFieldList() != null) {
            for (CusFieldConfig field : ticket.getTemplateFieldList()) {
                TextView tv = new TextView(getActivity());
                tv.setText(field.getFieldName() + ": " + orDash(field.getFieldValue()));
                ll_result_list_container.addView(tv);
            }
        }
        // The list is refilled in place rather than replaced, because the adapter and the
        // long-press handler hold this same object.
        replies.clear();
        if (data.getReplyList() != null) {
            replies.addAll(data.getReplyList());
        }
        // The empty-state text shows exactly when there are no replies.
        tv_reply_empty.setVisibility(replies.isEmpty() ? View.VISIBLE : View.GONE);
        replyAdapter.notifyDataSetChanged();
    }

    /** Lists the files in the container, each by its name, else its address. */
    private static void showFiles(LinearLayout container, List<TicketFileListModel> files) {
        // Clearing first matters for reply rows too, since a recycled row still holds the files of
        // the reply it showed before.
        container.removeAllViews();
        if (files != null) {
            for (TicketFileListModel file : files) {
                TextView tv = new TextView(container.getContext());
                // A file with an empty name shows its URL instead.
                tv.setText(TextUtils.isEmpty(file.getFileName()) ? file.getFileUrl() : file.getFileName());
                container.addView(tv);
            }
        }
    }

    private static String orDash(String s) {
        // Null and empty both become "--", so a missing field never shows as blank text.
        return TextUtils.isEmpty(s) ? "--" : s;
    }

    private class ReplyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return replies.size();
        }

        @Override
        public Object getItem(int position) {
            return replies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when ListView has none to recycle; every field, including the
            // file list, is rewritten on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_order_reply, parent, false);
            }
            ReplyListModel reply = replies.get(position);
            TextView name = convertView.findViewById(R.id.tv_reply_user);
            TextView time = convertView.findViewById(R.id.tv_reply_time);
            TextView text = convertView.findViewById(R.id.tv_reply_content);
            name.setText(reply.getDealUserName());
            time.setText(DateUtil.timeStamp2Date(reply.getReplyTime() + "", "yyyy-MM-dd HH:mm"));
            String content = reply.getReplyContent() == null ? "" : reply.getReplyContent();
            text.setText(Html.fromHtml(content.replace("\n", "<br/>")));
            showFiles(convertView.findViewById(R.id.ll_reply_file_container), reply.getFileList());
            return convertView;
        }
    }
}
