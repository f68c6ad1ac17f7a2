/*
 * Shows a list of transfer-target agents as rows with an avatar, a name, group text, a
 * served/maximum count and a status icon, and reports a tapped row to one listener. setData copies
 * the given items into the adapter's own list, and onBindViewHolder fills each recycled row from
 * that list. A shared clickable flag dims every row to half opacity and blocks the callback when
 * false. Changing the flag triggers a full rebind so that the alpha follows.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.custom.R;
import com.sobot.custom.model.TransferAdminItem;
import com.sobot.custom.widget.SobotImageView;
import com.sobot.pictureframe.SobotBitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量转接客服列表适配器
 */
public class BatchTransferAdminAdapter extends RecyclerView.Adapter<BatchTransferAdminAdapter.ViewHolder> {

    public interface OnAdminClickListener {
        void onAdminClick(TransferAdminItem admin);
    }

    /**
     * Holds copies of the references passed to setData, so a caller's later edits to its own list
     * do not reach this adapter.
     */
    private final List<TransferAdminItem> list = new ArrayList<>();
    private final Context context;
    private final OnAdminClickListener listener;
    /**
     * Read at bind time for the alpha and again at tap time, so a tap after setClickable(false) is
     * dropped even before the row is redrawn.
     */
    private boolean clickable = true;

    public BatchTransferAdminAdapter(Context context, OnAdminClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null argument empties the list instead of failing.
     */
    public void setData(List<TransferAdminItem> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_transfer_admin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TransferAdminItem item = list.get(position);

        holder.tvAdminName.setText(item.getDisplayName());
        holder.tvGroupInfo.setText(item.getGroupInfo());
        // Shows served over maximum; for example, 3 and 10 give "3/10".
        holder.tvServiceCount.setText(item.getServiceCount() + "/" + item.getMaxServiceCount());

        // An empty or null face URL skips loading and sets the default avatar directly, which also
        // replaces any image left by a recycled row.
        if (!TextUtils.isEmpty(item.getFace())) {
            SobotBitmapUtil.display(context, item.getFace(), holder.ivAvatar,
                    R.drawable.sobot_avatar_customerservice, R.drawable.sobot_avatar_customerservice);
        } else {
            holder.ivAvatar.setImageResource(R.drawable.sobot_avatar_customerservice);
        }

        // Status 1 and status 2 pick their own icons; any other value, including unknown ones,
        // falls through to the offline icon.
        if (item.getStatus() == 1) {
            holder.vStatusDot.setImageResource(R.drawable.custom_service_online);
        } else if (item.getStatus() == 2) {
            holder.vStatusDot.setImageResource(R.drawable.custom_service_busy);
        } else {
            holder.vStatusDot.setImageResource(R.drawable.custom_service_offline);
        }

        holder.itemView.setAlpha(clickable ? 1.0f : 0.5f);
        // The lambda captures this position's item, so the callback receives the item bound here
        // rather than one looked up at tap time.
        holder.itemView.setOnClickListener(v -> {
            if (clickable && listener != null) {
                listener.onAdminClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SobotImageView ivAvatar;
        final ImageView vStatusDot;
        final TextView tvAdminName;
        final TextView tvGroupInfo;
        final TextView tvServiceCount;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            vStatusDot = itemView.findViewById(R.id.iv_status_dot);
            tvAdminName = itemView.findViewById(R.id.tv_admin_name);
            tvGroupInfo = itemView.findViewById(R.id.tv_group_info);
            tvServiceCount = itemView.findViewById(R.id.tv_service_count);
        }
    }
}
