/*
 * Shows outbound rule entries as a selectable list, in one of two modes chosen by the isLeft flag.
 * Binding builds a label from the entry's name, plan name, number and nickname. Entries whose
 * hasSet flag is true are marked with the selected state, a check icon and bold text. Taps go to
 * ItemOnclickListener.
 */
package com.sobot.callsdk.v6.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.SobotExplicitRuleEntity;
import com.sobot.callsdk.R;

import java.util.List;

public class CallRulesAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * When true, the entry's name is used as a fallback label, and the entry's code field can hide
     * the check icon.
     */
    private boolean isLeft;
    private List<SobotExplicitRuleEntity> list;
    private ItemOnclickListener listener;

    // 构造函数
    public CallRulesAdapter(Context context, List<SobotExplicitRuleEntity> list, boolean isLeft, ItemOnclickListener listener) {
        mContext = context;
        this.isLeft = isLeft;
        this.list = list;
        this.listener = listener;
    }

    public List<SobotExplicitRuleEntity> getList() {
        return list;
    }

    /**
     * Receives the tapped entity; selection state is left to the implementer.
     */
    public interface ItemOnclickListener {
        void itemClick(SobotExplicitRuleEntity id);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.sobot_item_outbound_rules, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
        final SobotExplicitRuleEntity entity = list.get(i);
        final MyViewHolder vh = (MyViewHolder) viewHolder;
        if (entity != null) {
            // Later non-empty fields override earlier ones: name (left list only), then plan name,
            // then number with an optional nickname. For example, number "8001" with nickname
            // "Sales" gives "8001(Sales)" whatever the name or plan name is; when every field is
            // empty, the label is blank.
            String name = "";
            if (isLeft) {
                if (!TextUtils.isEmpty(list.get(i).getName())) {
                    name = list.get(i).getName();
                }
            }
            if (!TextUtils.isEmpty(list.get(i).getPlanName())) {
                name = list.get(i).getPlanName();
            }

            if (!TextUtils.isEmpty(list.get(i).getNumber())) {
                name = list.get(i).getNumber();
                if (!TextUtils.isEmpty(list.get(i).getNickName())) {
                    name = list.get(i).getNumber() + "(" + list.get(i).getNickName() + ")";
                }
            }

            vh.call_rules_name.setText(name);
            // Selection, icon and typeface are reset in every branch so recycled rows do not keep
            // the previous item's look.
            if (entity.isHasSet()) {
                vh.itemView.setSelected(true);
                vh.iv_exts.setVisibility(View.VISIBLE);
                vh.call_rules_name.setTypeface(null, Typeface.BOLD);
            } else {
                vh.itemView.setSelected(false);
                vh.iv_exts.setVisibility(View.GONE);
                vh.call_rules_name.setTypeface(null, Typeface.NORMAL);

            }
            // On the left list, a non-empty code other than "1" hides the check icon even for a
            // set entry, while the row stays selected and bold; an empty code leaves the icon as
            // decided above.
            if (isLeft && !TextUtils.isEmpty(entity.getCode())) {
                if (!"1".equals(entity.getCode())) {
                    vh.iv_exts.setVisibility(View.GONE);
                }
            }

            // 条目点击事件
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are forwarded without changing hasSet; the caller updates the entities
                    // and refreshes the list.
                    if (listener != null) {
                        listener.itemClick(entity);
                    }

                }
            });
        }

    }

    // 获取条目总数
    @Override
    public int getItemCount() {
        return list.size();
    }

    // 自定义ViewHolder类
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView call_rules_name;
        private ImageView iv_exts;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            call_rules_name = itemView.findViewById(R.id.call_rules_name);
            iv_exts = itemView.findViewById(R.id.iv_exts);
        }
    }
}
