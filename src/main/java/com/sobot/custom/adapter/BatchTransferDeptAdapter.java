/*
 * Lists departments as rows with a name, an online count and an arrow, and can show a department's
 * agents as rows nested inside its own item view. Department taps go to one listener, and taps on
 * nested agent rows go to a second, optional one. A department is drawn open from the node's own
 * expanded flag combined with the adapter-wide inlineExpansionEnabled switch. This adapter never
 * changes that flag, so a change shows only after the node is updated and its row is rebound, and
 * nested rows are rebuilt from scratch on every bind.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.custom.R;
import com.sobot.custom.model.TransferAdminItem;
import com.sobot.custom.model.TransferDepartmentNode;
import com.sobot.custom.widget.SobotImageView;
import com.sobot.pictureframe.SobotBitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门列表适配器，支持内联展开显示部门下的客服列表
 */
public class BatchTransferDeptAdapter extends RecyclerView.Adapter<BatchTransferDeptAdapter.ViewHolder> {

    public interface OnDeptClickListener {
        void onDeptClick(TransferDepartmentNode dept);
    }

    private final Context context;
    private final List<TransferDepartmentNode> list = new ArrayList<>();
    private final OnDeptClickListener deptListener;
    /**
     * 内联展开的客服点击回调（展开区域中每个客服行的点击）
     */
    public interface OnInlineAdminClickListener {
        void onAdminClick(TransferAdminItem admin);
    }

    private final OnInlineAdminClickListener adminListener;
    /**
     * Off by default, so nodes stay collapsed whatever their expanded flag says until this is
     * switched on.
     */
    private boolean inlineExpansionEnabled = false;

    public BatchTransferDeptAdapter(Context context, OnDeptClickListener deptListener) {
        // With no agent listener, taps on nested agent rows do nothing.
        this(context, deptListener, null);
    }

    public BatchTransferDeptAdapter(Context context,
                                    OnDeptClickListener deptListener,
                                    OnInlineAdminClickListener adminListener) {
        this.context = context;
        this.deptListener = deptListener;
        this.adminListener = adminListener;
    }

    /**
     * Copies the node references into the adapter's own list; null clears the list.
     */
    public void setData(List<TransferDepartmentNode> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置是否允许内联展开部门下的客服列表
     */
    public void setInlineExpansionEnabled(boolean inlineExpansionEnabled) {
        // Skips the full rebind when the value is unchanged.
        if (this.inlineExpansionEnabled == inlineExpansionEnabled) {
            return;
        }
        this.inlineExpansionEnabled = inlineExpansionEnabled;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_transfer_dept, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TransferDepartmentNode node = list.get(position);

        String deptName = node.getDepartName();
        // The current department gets a suffix string appended to its name.
        if (node.isCurrent()) {
            deptName += context.getString(R.string.app_batch_transfer_current_dept);
        }
        holder.tvDeptName.setText(deptName);
        holder.tvOnlineCount.setText(context.getString(R.string.app_batch_transfer_online_count, node.getOnlineCount()));
        holder.tvOnlineCount.setVisibility(View.VISIBLE);
        holder.ivExpand.setVisibility(View.VISIBLE);

        // All four checks must hold; an expanded node with a null or empty agent list is drawn
        // collapsed, with the arrow at 0 degrees.
        boolean showInline = inlineExpansionEnabled
                && node.isExpanded()
                && node.getAdminList() != null
                && !node.getAdminList().isEmpty();
        // The arrow turns 90 degrees when open and is set back to 0 otherwise, because a recycled
        // holder keeps its last rotation.
        holder.ivExpand.setRotation(showInline ? 90 : 0);

        if (showInline) {
            bindInlineAdmins(holder.llInlineAdmins, node.getAdminList());
            holder.llInlineAdmins.setVisibility(View.VISIBLE);
        } else {
            // Removes nested rows that a recycled holder may still carry from another department
            // before hiding the container.
            holder.llInlineAdmins.removeAllViews();
            holder.llInlineAdmins.setVisibility(View.GONE);
        }

        // Only the header row reports department taps; nested agent rows get their own listeners
        // in bindInlineAdmins.
        holder.llDeptRow.setOnClickListener(v -> {
            if (deptListener != null) {
                deptListener.onDeptClick(node);
            }
        });
    }

    /**
     * Clears the container, then inflates one agent row per entry in list order. Each row is
     * filled the same way as in the agent list adapter: the default avatar for an empty face URL,
     * separate icons for status 1 and 2 with any other status shown as offline, and served/maximum
     * text such as "2/5". Each row's lambda captures its own agent. Views are not reused between
     * binds, so a department with many agents inflates that many views every time it is rebound.
     */
    private void bindInlineAdmins(LinearLayout container, List<TransferAdminItem> admins) {
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (TransferAdminItem admin : admins) {
            View itemView = inflater.inflate(R.layout.item_transfer_admin, container, false);
            SobotImageView ivAvatar = itemView.findViewById(R.id.iv_avatar);
            ImageView vStatusDot = itemView.findViewById(R.id.iv_status_dot);
            TextView tvAdminName = itemView.findViewById(R.id.tv_admin_name);
            TextView tvGroupInfo = itemView.findViewById(R.id.tv_group_info);
            TextView tvServiceCount = itemView.findViewById(R.id.tv_service_count);

            tvAdminName.setText(admin.getDisplayName());
            tvGroupInfo.setText(admin.getGroupInfo());
            tvServiceCount.setText(admin.getServiceCount() + "/" + admin.getMaxServiceCount());

            if (!TextUtils.isEmpty(admin.getFace())) {
                SobotBitmapUtil.display(context, admin.getFace(), ivAvatar,
                        R.drawable.sobot_avatar_customerservice, R.drawable.sobot_avatar_customerservice);
            } else {
                ivAvatar.setImageResource(R.drawable.sobot_avatar_customerservice);
            }

            if (admin.getStatus() == 1) {
                vStatusDot.setImageResource(R.drawable.custom_service_online);
            } else if (admin.getStatus() == 2) {
                vStatusDot.setImageResource(R.drawable.custom_service_busy);
            } else {
                vStatusDot.setImageResource(R.drawable.custom_service_offline);
            }

            itemView.setOnClickListener(v -> {
                if (adminListener != null) {
                    adminListener.onAdminClick(admin);
                }
            });
            container.addView(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout llDeptRow;
        final ImageView ivExpand;
        final TextView tvDeptName;
        final TextView tvOnlineCount;
        final LinearLayout llInlineAdmins;

        ViewHolder(View itemView) {
            super(itemView);
            llDeptRow = itemView.findViewById(R.id.ll_dept_row);
            ivExpand = itemView.findViewById(R.id.iv_expand);
            tvDeptName = itemView.findViewById(R.id.tv_dept_name);
            tvOnlineCount = itemView.findViewById(R.id.tv_online_count);
            llInlineAdmins = itemView.findViewById(R.id.ll_inline_admins);
        }
    }
}
