/*
 * Lists call plans, one row per SobotCallContactPlan in the caller's list, each showing the
 * customer's phone number and the planned time. onBindViewHolder binds three separate click
 * targets. Taps on the row content, the detail view and the menu area reach different
 * OnItemClickListener callbacks.
 */
package com.sobot.callsdk.v1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.api.utils.SobotCallUtils;
import com.sobot.callsdk.R;
import com.sobot.callsdk.v1.entity.v1.SobotCallContactPlan;
import com.sobot.callsdk.v1.viewholder.SobotCallPlanVH;
import com.sobot.utils.SobotDateUtil;

import java.util.List;

public class SobotCallPlanAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private OnItemClickListener listener;
    private List<SobotCallContactPlan> mData;

    public interface OnItemClickListener {
        void onItemClick(SobotCallContactPlan info);

        void onItemDetail(SobotCallContactPlan info);

        void onItemDelete(SobotCallContactPlan info, int position);
    }

    public SobotCallPlanAdapter(Context mContext, List<SobotCallContactPlan> mData, SobotCallPlanAdapter.OnItemClickListener listener) {
        this.mContext = mContext;
        this.mData = mData;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.sobot_item_call_plan, viewGroup, false);
        return new SobotCallPlanVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder vh, int position) {
        final SobotCallContactPlan data = mData.get(position);
        SobotCallPlanVH viewHolder = (SobotCallPlanVH) vh;
        if (data != null) {
            // A row with an empty phone number shows an empty number; time and listeners are
            // bound for every row so a recycled holder keeps nothing of its previous item.
                String phoneNum = data.getCustomerPhoneNo();
                // The text shown is whatever SobotCallUtils.hidePhone returns for the number and
                // the plan's hidden flag.
                viewHolder.tv_content.setText(TextUtils.isEmpty(phoneNum) ? "" : SobotCallUtils.hidePhone(phoneNum, data.getHiddenFlag()));

                // getPlanTime() must be a decimal string of seconds, since Long.parseLong throws
                // on anything else. It is multiplied by 1000 for the millisecond formatter, so
                // "90" becomes 90000, and it is shown in DATE_FORMAT3 after the plan-time label.
                viewHolder.tv_time.setText(mContext.getResources().getString(R.string.sobot_call_plan_time) + SobotDateUtil.toDate(Long.parseLong(data.getPlanTime()) * 1000, SobotDateUtil.DATE_FORMAT3));
                viewHolder.tv_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemDetail(data);
                        }
                    }
                });
                // The delete callback reads getAdapterPosition() at tap time rather than the bound
                // position, so it matches the row's current index after earlier insertions or
                // removals. RecyclerView can return NO_POSITION (-1), e.g. once the holder's item
                // has been removed.
                viewHolder.menuLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemDelete(data, vh.getAdapterPosition());
                        }
                    }
                });
                // Row content taps go to onItemClick, while the detail and menu views have their
                // own listeners above. Each callback receives the plan captured at bind time.
                viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(data);
                        }
                    }
                });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
