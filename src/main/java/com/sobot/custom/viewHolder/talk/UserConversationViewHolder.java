/*
 * Binds a row of a past conversation list inside a sliding menu, using a UserInfo model. bindData
 * sets which swipe items appear and the summary label. It draws the avatar through a
 * zero-saturation colour filter so it shows in grey, then fills the star mark, name, formatted
 * time, blacklist tag and last message. The first menu item follows the model's sliding menu type,
 * and the second follows its summary flag.
 */
package com.sobot.custom.viewHolder.talk;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.DateUtil;
import com.sobot.custom.utils.HtmlTools;
import com.sobot.custom.widget.SobotImageView;
import com.sobot.custom.widget.slidingMenu.SlidingMenuViewHolder;
import com.sobot.pictureframe.SobotBitmapUtil;

public class UserConversationViewHolder extends SlidingMenuViewHolder<UserInfo> {

    public SobotImageView head_avator;
    public LinearLayout ll_userMark;
    public TextView username;
    public ImageView userMark;
    public TextView tv_lastContent;
    public TextView tv_lastTime;
    public ImageView tag_black;
    public TextView menuText2;

    public UserConversationViewHolder(ViewGroup parent) {
        super(parent);
        head_avator = (SobotImageView) $(R.id.head_avator);
        ll_userMark = (LinearLayout) $(R.id.ll_userMark);
        username = (TextView) $(R.id.username);
        userMark = (ImageView) $(R.id.star_user);
        tv_lastContent = (TextView) $(R.id.tv_lastContent);
        tv_lastTime = (TextView) $(R.id.tv_lastTime);
        tag_black = (ImageView) $(R.id.tag_black);

        // mMenuItem2 is created by the sliding menu base, so only its label needs looking up.
        menuText2 = mMenuItem2.findViewById(R.id.menuText2);

        if (head_avator != null) {
            head_avator.setCornerRadius(4);
        }
    }

    @Override
    public void bindData(UserInfo model) {
        // Types 0 and 1 hide the first swipe item and type 2 shows it. Any other value leaves its
        // visibility unchanged.
        switch (model.getSlidingMenuType()) {
            case 0:
            case 1:
                mMenuItem1.setVisibility(View.GONE);
                break;
            case 2:
                mMenuItem1.setVisibility(View.VISIBLE);
                break;
        }
        // The summary item and its label follow the same flag. isSummary then chooses between the
        // summarized and service summary labels.
        mMenuItem2.setVisibility(model.isShowSummary() ? View.VISIBLE : View.GONE);
        if (model.isShowSummary()) {
            menuText2.setText(model.isSummary() ? getContext().getResources().getString(R.string.online_summarized) : getContext().getResources().getString(R.string.online_service_summary));

        }

        if (head_avator != null) {
            head_avator.setCornerRadius(4);
        }
        // The source text is parsed as an int to pick the offline default avatar, which serves as
        // both the placeholder and the error image.
        int source = Integer.parseInt(model.getSource());
        int default_res = ChatUtils.getUserAvatorWithSource(source, false);
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 removes all colour, so every avatar in this list, whether loaded or
        // default, is shown in grey.
        cm.setSaturation(0);
        ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
        head_avator.setColorFilter(grayColorFilter);
        SobotBitmapUtil.display(getContext(), model.getFace(), head_avator, default_res, default_res);

        if (model.getIsmark() == 0) {
            ll_userMark.setVisibility(View.GONE);
        } else {
            ll_userMark.setVisibility(View.VISIBLE);
            userMark.setVisibility(View.VISIBLE);
        }

        username.setText(Html.fromHtml(model.getUname()));
        try {
            // The epoch value t is first rendered as "yyyy-MM-dd HH:mm:ss" and then formatted for
            // display. If that throws, the ts string is formatted instead.
            tv_lastTime.setText(DateUtil.formatDateTime(DateUtil.longToDateStr(model.getT(), "yyyy-MM-dd HH:mm:ss")));
        } catch (Exception e) {
            tv_lastTime.setText(DateUtil.formatDateTime(model.getTs()));
        }

        //黑名单
        if (model.getIsblack() == 1) {//黑名单
            // An isblack value of 1 shows the blacklist tag; other values hide it.
            tag_black.setVisibility(View.VISIBLE);
        } else {
            tag_black.setVisibility(View.GONE);
        }
        //最后一条消息处理
        tv_lastContent.setText("");
        // The content line is cleared first, so a null or empty last message leaves it blank. A
        // message containing an "<img" tag is replaced by the image path pulled from the HTML
        // before display.
        if (model.getLastMsg() != null) {
            String hintStr = "";
            if (model.getLastMsg().contains("<img")) {
                hintStr = HtmlTools.fetchImagePathFromHtml(model.getLastMsg());
            } else {
                hintStr = model.getLastMsg();
            }
            if (!TextUtils.isEmpty(hintStr)) {
                tv_lastContent.setText(Html.fromHtml(hintStr));
            }
        }
    }

}
