/*
 * Lists outbound rule entries in a RecyclerView, one row per element of the caller's list. Each
 * row takes a display label from several entity fields and is marked when its has-set flag is
 * true. The isLeft flag is fixed at construction. It decides whether the entity's own name can
 * serve as a label, and whether the entity code can hide the check icon. Row taps pass the bound
 * entity to ItemOnclickListener, and the adapter neither changes selection state nor refreshes
 * itself.
 */
package com.sobot.telemarketing.adapter;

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
import com.sobot.telemarketing.R;

import java.util.List;

public class SobotTMRulesAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SobotExplicitRuleEntity> list;
    private ItemOnclickListener listener;
    private boolean isLeft;

    public SobotTMRulesAdapter(Context context, List<SobotExplicitRuleEntity> data, boolean isLeft, ItemOnclickListener callBack) {
        mContext = context;
        this.isLeft = isLeft;
        this.list = data;
        listener = callBack;
    }

    public List<SobotExplicitRuleEntity> getList() {
        return list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tm_item_outbound_rules, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        SobotExplicitRuleEntity entity = list.get(position);
        MyViewHolder vh = (MyViewHolder) viewHolder;
        if (entity != null) {
            // Later non-empty fields overwrite earlier ones, so number beats plan name and plan
            // name beats name. For example, name "A", plan "P", number "100" and nickname "Bo"
            // give "100(Bo)", and an empty number gives "P".
            String name = "";
            // The name is a candidate only in the isLeft list. In the other list, a row with only
            // a name set shows empty text.
            if (isLeft && !TextUtils.isEmpty(list.get(position).getName())) {
                name = list.get(position).getName();
            }

            if (!TextUtils.isEmpty(list.get(position).getPlanName())) {
                name = list.get(position).getPlanName();
            }

            if (!TextUtils.isEmpty(list.get(position).getNumber())) {
                name = list.get(position).getNumber();
                if (!TextUtils.isEmpty(list.get(position).getNickName())) {
                    name = list.get(position).getNumber() + "(" + list.get(position).getNickName() + ")";
                }
            }
            vh.call_rules_name.setText(name);
            // Both branches set selection, icon and typeface, so a recycled row does not carry the
            // look of the previous entry.
            if (entity.isHasSet()) {
                vh.itemView.setSelected(true);
                vh.iv_exts.setVisibility(View.VISIBLE);
                vh.call_rules_name.setTypeface(null, Typeface.BOLD);
            } else {
                vh.itemView.setSelected(false);
                vh.iv_exts.setVisibility(View.GONE);
                vh.call_rules_name.setTypeface(null, Typeface.NORMAL);
            }
            // This runs after the has-set branch and overrides it. In the isLeft list, a non-empty
            // code other than "1" hides the icon even for a set entry, while an empty code leaves
            // the icon as set above.
            if (isLeft && !TextUtils.isEmpty(entity.getCode()) && !"1".equals(entity.getCode())) {
                vh.iv_exts.setVisibility(View.GONE);
            }
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.itemClick(entity);
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView call_rules_name;
        private ImageView iv_exts;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            call_rules_name = (TextView) itemView.findViewById(R.id.call_rules_name);
            iv_exts = (ImageView) itemView.findViewById(R.id.iv_exts);
        }
    }

    /**
     * Receives the entity of the tapped row. Implementations decide what changes and must notify
     * the adapter themselves.
     */
    public interface ItemOnclickListener {
        public void itemClick(SobotExplicitRuleEntity entity);
    }
}
