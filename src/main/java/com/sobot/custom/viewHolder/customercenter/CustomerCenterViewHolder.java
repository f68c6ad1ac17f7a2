/*
 * Binds a user search result row: avatar, display name, email and phone lines, and a tap handler
 * on the whole row. setData fills the views from the model and points the row click at an optional
 * listener supplied through setUserInfoLook. The listener field is read when the click happens,
 * not when the row is bound, so it may be set after binding. A null model leaves the row
 * untouched.
 */
package com.sobot.custom.viewHolder.customercenter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.crm.utils.SobotCustomerUtils;
import com.sobot.custom.R;
import com.sobot.custom.model.WorkOrderUser;
import com.sobot.pictureframe.SobotBitmapUtil;

public class CustomerCenterViewHolder extends BaseViewHolder<WorkOrderUser> {

    private ImageView userHead;
    private TextView userName;
    private TextView userEmal;
    private TextView userTel;
    private RelativeLayout user_check_rl;
    /**
     * Callback for row taps. It is null until setUserInfoLook is called, and taps do nothing while
     * it is null.
     */
    private CustomerCenterViewHolder.UserInfoListener userInfoListener;

    public CustomerCenterViewHolder(ViewGroup parent) {
        super(parent, R.layout.activity_work_order_user_search_item);
        userHead = (ImageView) $(R.id.work_order_search_user_item_userhead);
        userName = (TextView) $(R.id.work_order_search_user_item_username);
        userEmal = (TextView) $(R.id.work_order_search_user_item_useremal);
        userTel = (TextView) $(R.id.work_order_search_user_item_usertel);
        user_check_rl = (RelativeLayout) $(R.id.work_order_user_search_parent_layout);

    }

    @Override
    public void setData(final WorkOrderUser data) {
        if (data != null) {
            setUserHead(data, data.getFace());
            //组装邮箱内容
            if (!TextUtils.isEmpty(data.getEmail())) {
                userEmal.setText(getContext().getResources().getString(R.string.sobot_email_string) + ":    " + data.getEmail());
            } else {
                // A missing email still shows the label, followed by ":--" instead of an address,
                // so the line keeps its place. The phone line below follows the same rule.
                userEmal.setText(getContext().getResources().getString(R.string.sobot_email_string) + ":--");
            }

            // The temporary nickname wins over the regular nickname, and both are parsed as HTML.
            // With neither set, the name view is not written.
            if (!TextUtils.isEmpty(data.getTmpNick())) {
                userName.setText(Html.fromHtml(data.getTmpNick()));
            } else if (!TextUtils.isEmpty(data.getNick())) {
                userName.setText(Html.fromHtml(data.getNick()));
            }

            if (!TextUtils.isEmpty(data.getTel())) {
                userTel.setText(getContext().getResources().getString(R.string.sobot_phone) + ":    " + data.getTel());
            } else {
                userTel.setText(getContext().getResources().getString(R.string.sobot_phone) + ":--");
            }

            // A new listener is attached on each bind and captures this row's model, so a tap
            // reports the model the row currently shows.
            user_check_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != userInfoListener) {
                        userInfoListener.userInfoLook(data);
                    }
                }
            });
        }
    }


    /**
     * 设置用户头像
     * @param mUserName
     * @param face
     */
    private void setUserHead(WorkOrderUser mUserName, String face) {
        String userSource = mUserName.getSource();//渠道
        // The literal text "null" is treated like an empty face address, so the row falls back to
        // the default avatar for the user's channel source.
        if ("null".equals(face)) {
            face = "";
        }
        if (TextUtils.isEmpty(face)) {
            SobotBitmapUtil.display(getContext(), SobotCustomerUtils.getAvatarOnlineByType(userSource), userHead);
        } else {
            // Here the face is non-empty, so reading it from the model again gives the same
            // address.
            SobotBitmapUtil.display(getContext(), mUserName.getFace(), userHead);
        }
    }

    public interface UserInfoListener {
        void userInfoLook(WorkOrderUser workOrderUser);
    }

    /**
     * Replaces any earlier listener; passing null turns the tap callback off.
     */
    public void setUserInfoLook(UserInfoListener userInfoLook) {
        userInfoListener = userInfoLook;
    }
}
