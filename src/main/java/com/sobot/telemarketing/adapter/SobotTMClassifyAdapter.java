/*
 * Shows one level of summary classifications; each row has its name and optional code with the
 * current search text highlighted, an arrow when it has children, and a checkbox whose behaviour
 * follows the level limit. A tap on the row goes to onItemClick and a tap on the checkbox to
 * onItemCheck, each with the bound item and position. setDate changes only the highlight text. The
 * list is shared by reference through getList, so changes made through it need a notify call
 * before they show.
 */
package com.sobot.telemarketing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.SobotSummaryClassifies;
import com.sobot.telemarketing.R;

import java.util.List;

/**
 * Lists summary classifications, highlights the search text in the name and code, and lets a row
 * be opened or checked depending on the level limit.
 */
public class SobotTMClassifyAdapter extends RecyclerView.Adapter {
    /**
     * May be null; every tap checks it before calling.
     */
    private OnItemClickListener itemClickListener;
    private Context mContext;
    private List<SobotSummaryClassifies> list;
    /**
     * 0 lets any row be checked; 1 makes the checkbox unclickable and hides it on rows that have
     * children.
     */
    private int summaryClassificationLevelLimit = 0;
    /**
     * Starts empty, so rows bound before the first setDate carry no highlight.
     */
    private String select = "";

    /**
     * Returns the adapter's own list, so edits through it change what is bound and need a notify
     * call to show.
     */
    public List<SobotSummaryClassifies> getList() {
        return list;
    }

    public SobotTMClassifyAdapter(Context context, List<SobotSummaryClassifies> list, int summaryClassificationLevelLimit, OnItemClickListener itemClickListener) {
        this.mContext = context;
        // Held by reference; getItemCount reads its size directly, so it must not be null.
        this.list = list;
        this.summaryClassificationLevelLimit = summaryClassificationLevelLimit;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the highlight text and redraws every row.
     */
    public void setDate(String select) {
        this.select = select;
        // Every visible row's spans depend on select, so all rows are rebound, not only changed
        // ones.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tm_item_select_classify, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final SobotSummaryClassifies classify = list.get(position);
        MyViewHolder vh = (MyViewHolder) viewHolder;
        if (classify != null) {
            String name = classify.getClassifyName();
            // A new span string is built on each bind, so a highlight from the row this view
            // showed before never carries over.
            SpannableString spannableString = new SpannableString(name);
            // Only the first match is coloured, because indexOf gives the first hit. With the name
            // "Refund" and select "fun", characters 2 to 5 are coloured. An empty select matches
            // at 0 with length 0, so nothing is coloured.
            if (name.contains(select)) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#09AEB0")), name.indexOf(select), name.indexOf(select) + select.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            vh.tv_classify_name.setText(spannableString);
            // Set from the model on every bind. At limit 0 a tap toggles the box itself and calls
            // onItemCheck, but the model's flag changes only if the listener changes it, and the
            // next bind shows the model's value.
            vh.cb_group.setChecked(classify.isChecked());
            // For limits other than 0 or 1 the checkbox keeps whatever visibility and clickability
            // the recycled view had.
            if (summaryClassificationLevelLimit == 0) {
                vh.cb_group.setVisibility(View.VISIBLE);
                vh.cb_group.setClickable(true);
                // The listener captures the bound position, so after a change without a rebind it
                // can report a stale index.
                vh.cb_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemCheck(classify, position);
                        }
                    }
                });
            } else if (summaryClassificationLevelLimit == 1) {
                // At limit 1 the box shows state only and can't be ticked, and it is hidden on
                // rows with children.
                vh.cb_group.setClickable(false);
                //含有子节点
                if (classify.isHasSonDirectory()) {
                    // GONE lays the row out as if the box were absent; the leaf branch shows it
                    // again, which also resets recycled views.
                    vh.cb_group.setVisibility(View.GONE);
                } else {
                    vh.cb_group.setVisibility(View.VISIBLE);

                }
            }
            // The code line is shown only when the code is not empty and highlights its first
            // match the same way as the name.
            if(!TextUtils.isEmpty(classify.getClassifyCode())){
                // Example: code "A01" with select "01" colours characters 1 to 3, since indexOf
                // returns 1 and the match is two characters long.
                String code = classify.getClassifyCode();
                SpannableString ss = new SpannableString(code);
                if (code.contains(select)) {
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#09AEB0")), code.indexOf(select), code.indexOf(select) + select.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                vh.tv_classfiy_code.setText(ss);
                vh.tv_classfiy_code.setVisibility(View.VISIBLE);
            }else{
                // GONE frees the code line's space, so rows without a code are shorter.
                vh.tv_classfiy_code.setVisibility(View.GONE);
            }
            //是否包含下级目录
            if (classify.isHasSonDirectory()) {
                // The arrow only marks that the row has children; what a tap does with them is
                // left to onItemClick.
                vh.iv_arrow.setVisibility(View.VISIBLE);
            } else {
                vh.iv_arrow.setVisibility(View.GONE);
            }
            // A tap on the row reports onItemClick, separate from the checkbox's onItemCheck, so
            // the two can mean open and select.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(classify, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the four row views, looked up once when a row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_classify_name;
        private CheckBox cb_group;
        private ImageView iv_arrow;
        private TextView tv_classfiy_code;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_classify_name = (TextView) itemView.findViewById(R.id.tv_classify_name);
            tv_classfiy_code = (TextView) itemView.findViewById(R.id.tv_classfiy_code);
            cb_group = (CheckBox) itemView.findViewById(R.id.cb_group);
            iv_arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }
    }

    /**
     * Both callbacks get the bound model and the position captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(SobotSummaryClassifies classify, int position);

        /**
         * Called only when the level limit is 0, since only that branch attaches the checkbox
         * listener.
         */
        void onItemCheck(SobotSummaryClassifies classify, int position);
    }
}
