/*
 * A RecyclerView adapter that shows a list of customers in one row layout: avatar, name, email,
 * phone and a divider. onBindViewHolder fills each row from its SobotCustomerModel and hides the
 * divider on the last row. setUserHead falls back to a source-based avatar when there is no face
 * URL. A tap hands the model and its current adapter position to an optional OnItemClickListener.
 */
package com.sobot.crm.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.crm.R;
import com.sobot.crm.utils.SobotCustomerUtils;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.utils.SobotStringUtils;

import java.util.List;

public class SobotCRMAdapter extends RecyclerView.Adapter {
    private Activity activity;
    /**
     * The caller's list, held by reference and never modified here; after changing it, callers
     * must notify the adapter.
     */
    private List<SobotCustomerModel> mList;

    public OnItemClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    //设置回调监听
    private OnItemClickListener clickListener;

    public SobotCRMAdapter(Activity act, List<SobotCustomerModel> list) {
        activity = act;
        this.mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(activity).inflate(R.layout.sobot_item_crm_list, parent, false);
        return new SobotCRMViewHolder(inflate);
    }

    /**
     * Caches the views of sobot_item_crm_list so that binding does no lookups.
     */
    class SobotCRMViewHolder extends RecyclerView.ViewHolder {
        private ImageView userHead;
        private TextView userName;
        private TextView userEmal;
        private TextView userTel;
        private View line;

        public SobotCRMViewHolder(@NonNull View itemView) {
            super(itemView);
            userHead = (ImageView) itemView.findViewById(R.id.work_order_search_user_item_userhead);
            userName = (TextView) itemView.findViewById(R.id.work_order_search_user_item_username);
            userEmal = (TextView) itemView.findViewById(R.id.work_order_search_user_item_useremal);
            userTel = (TextView) itemView.findViewById(R.id.work_order_search_user_item_usertel);
            line = itemView.findViewById(R.id.work_order_search_user_item_line);
        }
    }

    /**
     * The literal string "null" counts as no URL; with no URL, the avatar is chosen from the
     * customer's source through SobotCustomerUtils.
     */
    private void setUserHead(final SobotCRMViewHolder viewHolder, int position, String url) {
        if (position < mList.size() && mList.get(position) != null) {
            String source = mList.get(position).getSource();
            if ("null".equals(url)) {
                url = "";
            }
            if (SobotStringUtils.isNoEmpty(url)) {
                SobotBitmapUtil.display(activity, url, viewHolder.userHead);
            } else {
                SobotBitmapUtil.display(activity, SobotCustomerUtils.getAvatarOnlineByType(source), viewHolder.userHead);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null list and an empty one.
        if (mList != null && mList.size() != 0) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder vh, int i) {
        final SobotCustomerModel workOrderUser = mList.get(i);
        SobotCRMViewHolder viewHolder = (SobotCRMViewHolder) vh;
        if (workOrderUser != null) {
            //最后一条隐藏底部线条
            if (mList != null && mList.size() != 0 && (mList.size() == 1 || i == mList.size() - 1)) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
            setUserHead(viewHolder, i, workOrderUser.getFace());
            // Email and phone fall back to "label: --" so that a recycled row never shows a
            // previous customer's value.
            if (!TextUtils.isEmpty(workOrderUser.getEmail())) {
                viewHolder.userEmal.setText(activity.getResources().getString(R.string.sobot_email_string) + ": " + workOrderUser.getEmail());
            } else {
                viewHolder.userEmal.setText(activity.getResources().getString(R.string.sobot_email_string) + ": --");
            }
            // The temporary nick wins over the nick; both go through Html.fromHtml, so markup in
            // them is rendered.
            if (!TextUtils.isEmpty(workOrderUser.getTmpNick())) {
                viewHolder.userName.setText(Html.fromHtml(workOrderUser.getTmpNick()));
            } else if (!TextUtils.isEmpty(workOrderUser.getNick())) {
                viewHolder.userName.setText(Html.fromHtml(workOrderUser.getNick()));
            }

            if (!TextUtils.isEmpty(workOrderUser.getTel())) {
                viewHolder.userTel.setText(activity.getResources().getString(R.string.sobot_phone_string) + ": " + workOrderUser.getTel());
            } else {
                viewHolder.userTel.setText(activity.getResources().getString(R.string.sobot_phone_string) + ": --");
            }
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        // getAdapterPosition is read at tap time, so it reflects moves since
                        // binding rather than the bind index i.
                        clickListener.onItemClick(workOrderUser, vh.getAdapterPosition());
                    }
                }
            });
        }

    }

    /**
     * Receives the clicked SobotCustomerModel as an Object, along with its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(Object object, int position);
    }
}
