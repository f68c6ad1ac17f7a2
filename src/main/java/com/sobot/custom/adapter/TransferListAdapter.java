/*
 * Shows a flat list of rows in a RecyclerView, where each row's viewType picks one of four kinds:
 * an admin header, an admin, a department header or a department. The owner fills the list with
 * setData and sets the query, search mode and clickability. setData and setClickable rebind every
 * row; setQuery and setSearchMode only store a value that the next bind reads. Binding colors each
 * case-insensitive match of the query in names and group info, and passes taps to the two
 * listeners given at construction.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.custom.R;
import com.sobot.custom.model.TransferAdminItem;
import com.sobot.custom.model.TransferDepartmentNode;
import com.sobot.custom.model.TransferListItem;
import com.sobot.custom.widget.SobotImageView;
import com.sobot.pictureframe.SobotBitmapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 转接面板 RecyclerView 适配器（多类型列表：客服分组标题、客服、部门分组标题、部门）。
 */
public class TransferListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The adapter keeps its own list and copies entries into it in setData, so later changes to
     * the caller's list are not seen until setData runs again.
     */
    private final List<TransferListItem> list = new ArrayList<>();
    /**
     * Either listener may be null; a tap is then ignored, because both are checked when the click
     * happens.
     */
    private final TransferListAdapter.OnAdminClickListener adminListener;
    private final OnDeptClickListener deptListener;
    /** 客服项是否允许点击。 */
    private boolean clickable = true;
    /** 当前搜索关键字，用于高亮匹配. */
    private String currentQuery = "";
    /** 是否处于搜索模式. */
    private boolean searchMode = false;

    public interface OnAdminClickListener {
        void onAdminClick(TransferAdminItem admin);
    }

    public interface OnDeptClickListener {
        void onDeptClick(TransferDepartmentNode dept);
    }

    public TransferListAdapter(Context context, TransferListAdapter.OnAdminClickListener adminListener,
                               OnDeptClickListener deptListener) {
        this.context = context;
        this.adminListener = adminListener;
        this.deptListener = deptListener;
    }

    /**
     * A null argument empties the list, so the panel shows no rows.
     */
    public void setData(List<TransferListItem> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置客服项是否允许点击。
     */
    public void setClickable(boolean clickable) {
        // The full refresh is needed so every admin row that is already bound picks up its new
        // alpha.
        this.clickable = clickable;
        notifyDataSetChanged();
    }

    /**
     * 设置当前搜索关键字，用于在列表中高亮匹配文本。
     */
    public void setQuery(String query) {
        // Null becomes "", which highlightMatch treats as "no query" and returns the plain text.
        this.currentQuery = query != null ? query : "";
    }

    public void setSearchMode(boolean searchMode) {
        // Only the department arrow rotation reads this flag, and nothing is refreshed here, so
        // the change shows only on the next bind.
        this.searchMode = searchMode;
    }

    /**
     * 将 text 中匹配 currentQuery 的部分（忽略大小写）着色高亮。
     */
    private CharSequence highlightMatch(String text) {
        if (text == null) {
            return "";
        }
        if (TextUtils.isEmpty(currentQuery)) {
            return text;
        }
        // Lowercased char by char (the same on every device locale), so the copy keeps the text's
        // length and match offsets from it are right in the original text.
        String lower = lowerKeepingOffsets(text);
        String queryLower = lowerKeepingOffsets(currentQuery);
        int start = 0;
        // Example: text "Alice" with query "LI" gives lower "alice" and queryLower "li", so index
        // is 1 and the span covers "li" in the original text.
        int index = lower.indexOf(queryLower, start);
        if (index < 0) {
            return text;
        }
        SpannableString ss = new SpannableString(text);
        // The color is looked up once and shared by every span in this text.
        int color = ContextCompat.getColor(context, R.color.summary_submit_enable);
        while (index >= 0) {
            ss.setSpan(new ForegroundColorSpan(color), index, index + queryLower.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of the last match, so matches never overlap: "aaa"
            // with query "aa" only colors offsets 0 to 2.
            start = index + queryLower.length();
            index = lower.indexOf(queryLower, start);
        }
        return ss;
    }

    /**
     * Each char maps to exactly one char, so the result always has the input's length.
     */
    private static String lowerKeepingOffsets(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any type other than the first three, not only TYPE_DEPT, gets a department holder.
        switch (viewType) {
            case TransferListItem.TYPE_ADMIN_HEADER:
                return new TransferListAdapter.HeaderVH(buildSectionHeaderView(R.string.app_kefu));
            case TransferListItem.TYPE_ADMIN:
                return new TransferListAdapter.AdminVH(inflater.inflate(R.layout.item_transfer_admin, parent, false));
            case TransferListItem.TYPE_DEPT_HEADER:
                return new TransferListAdapter.HeaderVH(buildSectionHeaderView(R.string.app_batch_transfer_section_dept));
            default:
                return new TransferListAdapter.DeptVH(inflater.inflate(R.layout.item_transfer_dept, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TransferListItem item = list.get(position);

        switch (item.viewType) {
            // Header text is set once when the view is built, so header rows need no binding.
            case TransferListItem.TYPE_ADMIN_HEADER:
                break;
            case TransferListItem.TYPE_ADMIN:
                // The cast holds because onCreateViewHolder built an AdminVH for this same
                // viewType.
                bindAdmin((AdminVH) holder, item.admin);
                break;
            case TransferListItem.TYPE_DEPT_HEADER:
                break;
            case TransferListItem.TYPE_DEPT:
                bindDept((DeptVH) holder, item.dept);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void bindAdmin(AdminVH holder, TransferAdminItem admin) {
        // With a null admin the holder keeps whatever a recycled row last showed.
        if (admin == null) {
            return;
        }
        holder.tvAdminName.setText(highlightMatch(admin.getDisplayName()));
        holder.tvGroupInfo.setText(highlightMatch(admin.getGroupInfo()));
        // Shows current load against capacity, for example 3 of 5 as "3/5".
        holder.tvServiceCount.setText(admin.getServiceCount() + "/" + admin.getMaxServiceCount());
        // An empty face URL skips loading and uses the default avatar, which is also the
        // placeholder and error image for a real URL.
        if (!TextUtils.isEmpty(admin.getFace())) {
            SobotBitmapUtil.display(context, admin.getFace()
                    , holder.ivAvatar
                    , R.drawable.sobot_avatar_customerservice
                    , R.drawable.sobot_avatar_customerservice);
        } else {
            holder.ivAvatar.setImageResource(R.drawable.sobot_avatar_customerservice);
        }
        // Status 1 picks the online dot and 2 the busy dot; every other value, including unknown
        // ones, shows offline.
        if (admin.getStatus() == 1) {
            holder.vStatusDot.setImageResource(R.drawable.custom_service_online);
        } else if (admin.getStatus() == 2) {
            holder.vStatusDot.setImageResource(R.drawable.custom_service_busy);
        } else {
            holder.vStatusDot.setImageResource(R.drawable.custom_service_offline);
        }
        // A disabled row is dimmed but keeps its listener; the listener reads clickable at tap
        // time, so disabling takes effect even before a rebind.
        holder.itemView.setAlpha(clickable ? 1f : 0.5f);
        holder.itemView.setOnClickListener(v -> {
            if (clickable && adminListener != null) {
                adminListener.onAdminClick(admin);
            }
        });
    }

    private void bindDept(TransferListAdapter.DeptVH holder, TransferDepartmentNode dept) {
        if (dept == null) {
            return;
        }
        CharSequence deptName = highlightMatch(dept.getDepartName());
        // The current-department suffix is added after highlighting, so it is never colored, even
        // when it matches the query.
        if (dept.isCurrent()) {
            deptName = TextUtils.concat(deptName, context.getString(R.string.app_batch_transfer_current_dept));
        }
        holder.tvDeptName.setText(deptName);
        // The online count is formatted into the string resource.
        String onlineText = context.getString(R.string.app_batch_transfer_online_count, dept.getOnlineCount());
        holder.tvOnlineCount.setText(onlineText);
        holder.tvOnlineCount.setVisibility(View.VISIBLE);
        holder.ivExpand.setVisibility(View.VISIBLE);
        // 搜索模式下已展开的部门箭头旋转 90 度
        holder.ivExpand.setRotation(searchMode && dept.isExpanded() ? 90 : 0);
        // Only the inner row takes taps, not the whole item view.
        holder.llDeptRow.setOnClickListener(v -> {
            if (deptListener != null) {
                deptListener.onDeptClick(dept);
            }
        });
    }

    /**
     * 构造纯 TextView 组标题行（用于客服 / 部门分组）。
     */
    private View buildSectionHeaderView(int textResId) {
        TextView tv = new TextView(context);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        // Converts dp to pixels and truncates: at density 2.0 the paddings become 32, 16 and 8 px.
        int padH = (int) (16 * context.getResources().getDisplayMetrics().density);
        int padTop = (int) (8 * context.getResources().getDisplayMetrics().density);
        int padBottom = (int) (4 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(padH, padTop, padH, padBottom);
        tv.setText(textResId);
        // The size is taken in sp, so it follows the user's font scale.
        tv.setTextSize(12);
        tv.setTextColor(ContextCompat.getColor(context, R.color.sobot_second_wenzi_color));
        return tv;
    }

    /**
     * Holds no view references, because header rows are never bound.
     */
    static class HeaderVH extends RecyclerView.ViewHolder {
        HeaderVH(View itemView) {
            super(itemView);
        }
    }

    static class AdminVH extends RecyclerView.ViewHolder {
        final SobotImageView ivAvatar;
        final ImageView vStatusDot;
        final TextView tvAdminName;
        final TextView tvGroupInfo;
        final TextView tvServiceCount;

        /**
         * Each view is looked up once per holder, not on every bind.
         */
        AdminVH(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            vStatusDot = itemView.findViewById(R.id.iv_status_dot);
            tvAdminName = itemView.findViewById(R.id.tv_admin_name);
            tvGroupInfo = itemView.findViewById(R.id.tv_group_info);
            tvServiceCount = itemView.findViewById(R.id.tv_service_count);
        }
    }

    static class DeptVH extends RecyclerView.ViewHolder {
        final LinearLayout llDeptRow;
        final ImageView ivExpand;
        final TextView tvDeptName;
        final TextView tvOnlineCount;

        /**
         * These ids must exist in item_transfer_dept; bindDept uses all four without null checks.
         */
        DeptVH(View itemView) {
            super(itemView);
            llDeptRow = itemView.findViewById(R.id.ll_dept_row);
            ivExpand = itemView.findViewById(R.id.iv_expand);
            tvDeptName = itemView.findViewById(R.id.tv_dept_name);
            tvOnlineCount = itemView.findViewById(R.id.tv_online_count);
        }
    }
}
