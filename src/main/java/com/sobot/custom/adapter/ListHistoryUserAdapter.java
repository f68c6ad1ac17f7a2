/*
 * Binds each UserInfo in the adapter's list to a recycled conversation_item row, showing a
 * source-specific avatar, the user name, the formatted last time, a star container, a black-list
 * tag and a last-message preview. getView inflates a row only when none is offered for reuse,
 * caches its child views in a ViewHolder stored as the view's tag, and reuses them for later
 * positions. setUserHead reads the avatar source from the same list position, so the list and the
 * position handed to getView must agree.
 */
package com.sobot.custom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.utils.DateUtil;
import com.sobot.custom.utils.HtmlTools;

import java.util.List;

/**
 * 会话列表适配器
 * 默认显示： 显示用户名、会话时间、最后一条消息
 */
@SuppressLint("ViewHolder")
public class ListHistoryUserAdapter extends MyBaseAdapter<UserInfo> {

    /**
     * Built once from the constructor's context and reused for every inflation.
     */
    private LayoutInflater mInflater;

    public ListHistoryUserAdapter(Context context, List<UserInfo> list) {
        super(context, list);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its holder attached; otherwise the holder set earlier is read back, which assumes every
        // recycled view came from this method.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.conversation_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfo model = mList.get(position);
        setUserHead(holder, position);
        // A zero mark hides the whole star container; any other value shows both the container and
        // the star inside it.
        if (model.getIsmark() == 0) {
            holder.ll_userMark.setVisibility(View.GONE);
        } else {
            holder.ll_userMark.setVisibility(View.VISIBLE);
            holder.userMark.setVisibility(View.VISIBLE);
        }
        holder.username.setText(model.getUname());
        holder.tv_lastTime.setText(DateUtil.formatDateTime(model.getTs()));
        // Only the value 1 shows the black tag; every other value hides it, so a recycled row
        // never keeps the tag of its previous user.
        if (model.getIsblack() == 1) {
            holder.tag_black.setVisibility(View.VISIBLE);
        } else {
            holder.tag_black.setVisibility(View.GONE);
        }
        // 更新最后一条消息更新
        holder.tv_lastContent.setText("");
        // The preview is blanked just above, before any check, because a recycled row would
        // otherwise keep the previous user's message whenever this row has none.
        if (model.getLastMsg() != null) {
            String msg;
            // A message holding an img tag is reduced to the image path that HtmlTools extracts;
            // any other text is passed on unchanged and parsed as HTML markup below.
            if (model.getLastMsg().contains("<img")) {
                msg = HtmlTools.fetchImagePathFromHtml(model.getLastMsg());
            } else {
                msg = model.getLastMsg();
            }
            // When msg is null or empty, tv_lastContent stays cleared; the same holds when
            // getLastMsg() is null.
            if (!TextUtils.isEmpty(msg)) {
                holder.tv_lastContent.setText(Html.fromHtml(msg));
            }
        }
        return convertView;
    }

    /**
     * Each check parses the source string again, so getSource must hold a decimal integer; a value
     * of "2" sets the app avatar and the other four checks leave it alone, while values outside 0
     * to 4 set no background here.
     */
    private void setUserHead(ViewHolder holder, int pos) {
        // 0 PC 1 微信 2 APP 3 微博 4 电话
        if (Integer.parseInt(mList.get(pos).getSource()) == 0) {
            holder.head_avator.setBackgroundResource(R.drawable.avatar_computer_offline);
        }
        if (Integer.parseInt(mList.get(pos).getSource()) == 1) {
            holder.head_avator.setBackgroundResource(R.drawable.avatar_wechat_offline);
        }
        if (Integer.parseInt(mList.get(pos).getSource()) == 2) {
            holder.head_avator.setBackgroundResource(R.drawable.avatar_app_offline);
        }
        if (Integer.parseInt(mList.get(pos).getSource()) == 3) {
            holder.head_avator.setBackgroundResource(R.drawable.avatar_weibo_offline);
        }
        if (Integer.parseInt(mList.get(pos).getSource()) == 4) {
            holder.head_avator.setBackgroundResource(R.drawable.avatar_phone_offline);
        }
    }

    /**
     * 涉及界面控件布局：
     * 头像,
     * 用户名,
     * (控制星标是否显示),
     * 最后聊天内容,
     * 最后聊天时间,
     * (控制黑名单标记是否显示)
     */
    private static class ViewHolder {
        public ImageView head_avator;
        public TextView username;
        public LinearLayout ll_userMark;
        public ImageView userMark;
        public TextView tv_lastContent;
        public TextView tv_lastTime;
        public ImageView tag_black;

        /**
         * Looks up the seven child views once per inflated row; every id must exist in
         * conversation_item, and the star_user view backs the userMark field.
         */
        ViewHolder(View convertView) {
            head_avator = (ImageView) convertView.findViewById(R.id.head_avator);
            ll_userMark = (LinearLayout) convertView.findViewById(R.id.ll_userMark);
            username = (TextView) convertView.findViewById(R.id.username);
            userMark = (ImageView) convertView.findViewById(R.id.star_user);
            tv_lastContent = (TextView) convertView.findViewById(R.id.tv_lastContent);
            tv_lastTime = (TextView) convertView.findViewById(R.id.tv_lastTime);
            tag_black = (ImageView) convertView.findViewById(R.id.tag_black);
        }
    }
}
