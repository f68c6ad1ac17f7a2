/*
 * Renders quick-reply groups inside QuickReplyListActivity. Each row shows a personal or public
 * group heading with the group name, then up to three reply texts with the activity's current
 * search text highlighted. The adapter reads the host activity's search box directly, so it can
 * only be built with that activity as its context. Tapping a reply broadcasts its plain text and
 * closes the activity. Tapping "more" opens the second-level list for the full group with request
 * code 201.
 */
package com.sobot.custom.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.activity.talk.QuickReplyListActivity;
import com.sobot.custom.activity.talk.QuickReplySecondListActivity;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.QuickReplyModel;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.utils.Utils;
import com.sobot.custom.widget.EllipsizeTextView;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuickReplyListAdapter extends MyBaseAdapter<QuickReplyModel> {


    /**
     * Groups whose admin flag equals this value are labelled personal; every other flag is
     * labelled public.
     */
    private static final int PRIVATE_ADMINFLAG = 0;
    private QuickReplyListActivity quickReply;

    public QuickReplyListAdapter(Activity context, List list) {
        super(context, list);
        // The cast throws ClassCastException unless the context passed in is a
        // QuickReplyListActivity.
        quickReply = (QuickReplyListActivity) context;
    }


    @Override
    public int getCount() {
        return mList.size();
    }


    /**
     * 控制列表显示
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_quick_reply_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder =  (ViewHolder) convertView.getTag();
        }


        final String groupTitle = mList.get(position).getAdminFlag() == PRIVATE_ADMINFLAG ? context.getResources().getString(R.string.online_personal_group) : context.getResources().getString(R.string.online_public_group);
        holder.title.setText(groupTitle + " > " + mList.get(position).getGroupName());
        List<QuickReplyModel> listData = mList.get(position).getQuickreply();
        // Reply views are rebuilt on every bind, so views left from a recycled row are removed
        // first.
        holder.layout_tv.removeAllViews();
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                // Only the first three replies get a view; the rest are reached through "more".
                if (i < 3) {
                    final EllipsizeTextView tv = new EllipsizeTextView(context);
                    // Each reply view is full width, 44 dp high, single line, with an 8 dp right
                    // margin and a bottom border.
                    LinearLayout.LayoutParams windowLayoutParams = new LinearLayout.LayoutParams(-1, -2);
                    windowLayoutParams.height = ScreenUtils.dip2px(context, 44);
                    windowLayoutParams.setMargins(0, 0, ScreenUtils.dip2px(context, 8), 0);
                    tv.setMaxLines(1);
                    tv.setBackgroundResource(R.drawable.textview_border_bottom);
                    tv.setTextSize(16);
                    tv.setTextColor(context.getResources().getColor(R.color.sobot_first_wenzi_color));
                    tv.setLayoutParams(windowLayoutParams);
                    tv.setGravity(Gravity.CENTER_VERTICAL);

                    // The search text is read live from the host activity's box. Only its first
                    // literal occurrence is wrapped in the highlight tag, and quoteReplacement
                    // stops $ or \ in the search text from acting as group references.
                    String s1 = quickReply.quickReplyListEtSearch.getText().toString();
                    // 搜索词按字面匹配并高亮
                    String temValue = listData.get(i).getValue().replaceFirst(Pattern.quote(s1), Matcher.quoteReplacement(getColorStr(s1)));
                    tv.setText(Html.fromHtml(temValue));
                    // The tagged but unrendered text is kept so the click handler can rebuild
                    // plain text from it.
                    tv.setRealText(temValue);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent();
                            i.setAction("com.sobot.custom.quick.reply.search.content");
                            String tmpstr="";
                            if(!TextUtils.isEmpty(tv.getRealText())){
                                // Newlines become <br/> before Html.fromHtml, so line breaks
                                // survive. toString then drops the highlight tags, and the plain
                                // text is broadcast.
                                tmpstr= tv.getRealText().replace("\n", "<br/>");
                            }
                            i.putExtra("searchContent", Html.fromHtml(tmpstr).toString());
                            i.putExtra("from", "QuickReplyListActivity");
                            context.sendBroadcast(i);
                            quickReply.finish();
                        }
                    });
                    holder.layout_tv.addView(tv);
                }
            }
            // "More" shows only when the group has over three replies. For example, four replies
            // show three rows plus "more", and exactly three replies hide it.
            holder.more.setVisibility(listData.size() > 3 ? View.VISIBLE : View.GONE);
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("searchContent", quickReply.quickReplyListEtSearch.getText().toString());
                    bundle.putString("groupId", mList.get(position).getGroupId());
                    bundle.putString("quickReplyTitle", groupTitle + " > " + mList.get(position).getGroupName());
                    // The full reply list, the search text and the same heading are passed, so the
                    // second list can show the whole group.
                    bundle.putSerializable("resultData", (Serializable) mList.get(position).getQuickreply());
                    Utils.start_Activity_Cancle(quickReply, QuickReplySecondListActivity.class, 201, bundle);
                }
            });
        }
        // Only the last row hides its bottom divider.
        if (mList.size() == (position + 1)) {
            holder.middle_line_list_quick_reply.setVisibility(View.GONE);
        } else {
            holder.middle_line_list_quick_reply.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * 获取改变编色的处理
     */
    private String getColorStr(String str) {
        // Wraps the text in a colored font tag, which Html.fromHtml renders as the highlight.
        return "<font color='#09aeb0' >" + str + "</font>";
    }

    private class ViewHolder {
        LinearLayout layout_tv;
        TextView title;
        TextView more;
        View middle_line_list_quick_reply;

        public ViewHolder(View view) {
            layout_tv = (LinearLayout) view.findViewById(R.id.quick_reply_group_name_content);
            title = (TextView) view.findViewById(R.id.quick_reply_group_name_tv);
            more = (TextView) view.findViewById(R.id.quick_reply_group_name_more);
            middle_line_list_quick_reply = view.findViewById(R.id.middle_line_list_quick_reply);
        }
    }
}
