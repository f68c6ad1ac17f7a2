/*
 * Renders search results over a classification tree. Each row shows the item's slash-joined path
 * (or its plain name when its parent id is "1"), its optional code, a checkbox, and an arrow for
 * items with children. The search text set through setDate is highlighted at its first occurrence
 * in both the path and the code. Paths come from getParendPath, which climbs parent ids through
 * allData, the full classification set, while list holds only the rows shown.
 * summaryClassificationLevelLimit decides whether the checkbox is a live control or a read-only
 * marker on leaf items, and checkbox taps and row taps reach separate callbacks.
 */
package com.sobot.telemarketing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.SobotSummaryClassifies;
import com.sobot.telemarketing.R;

import java.util.List;

public class SobotTMSearchClassifyAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SobotSummaryClassifies> list;
    /**
     * Used only as a lookup table for parent resolution. A path stops early at the first ancestor
     * that is missing from it.
     */
    private List<SobotSummaryClassifies> allData;
    private OnItemClickListener itemClickListener;
    /**
     * With 0 every checkbox is clickable. With 1 a non-clickable box is shown on leaf items only.
     * Other values leave the box's visibility and clickability as the recycled view had them.
     */
    private int summaryClassificationLevelLimit = 0;
    /**
     * Current search text used for highlighting in both the path and the code; it is replaced
     * through setDate.
     */
    private String select = "";

    public SobotTMSearchClassifyAdapter(Context context, List<SobotSummaryClassifies> data, List<SobotSummaryClassifies> allDate, int summaryClassificationLevelLimit, OnItemClickListener callBack) {
        mContext = context;
        list = data;
        this.allData = allDate;
        this.summaryClassificationLevelLimit = summaryClassificationLevelLimit;
        itemClickListener = callBack;
    }

    public List<SobotSummaryClassifies> getList() {
        return list;
    }

    /**
     * Rebinds every row so the highlight follows the new text. The row list itself is not filtered
     * here.
     */
    public void setDate(String text) {
        select = text;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.tm_item_select_classify, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        SobotSummaryClassifies checkin = list.get(position);
        final int index = position;
        MyViewHolder vh = (MyViewHolder) viewHolder;
        if (checkin != null) {
            String text = "";
            // Items whose parent id is "1" show just their name, and all others get the full
            // ancestor path.
            if (!"1".equals(checkin.getClassifyParentId())) {
                text = getParendPath(checkin);
            }else{
                text = checkin.getClassifyName();
            }
            SpannableString spannableString = new SpannableString(text);
            // Only the first match is colored, since indexOf returns the earliest start. For
            // example, text "Sales/Sales lead" with search "Sales" colors characters 0 to 5.
            if (text.contains(select)) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#09AEB0")), text.indexOf(select), text.indexOf(select) + select.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            vh.tv_classify_name.setText(spannableString);

            // The box always mirrors the model's checked flag in either mode, even where it cannot
            // be clicked.
            vh.cb_group.setChecked(checkin.isChecked());
            // In mode 0 a checkbox tap goes to onSearchItemCheck with the position captured at
            // bind time.
            if (summaryClassificationLevelLimit == 0) {
                vh.cb_group.setVisibility(View.VISIBLE);
                vh.cb_group.setClickable(true);
                vh.cb_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onSearchItemCheck(checkin, index);
                        }
                    }
                });
            } else if (summaryClassificationLevelLimit == 1) { // 只要最后一级
                vh.cb_group.setClickable(false);
                // Parent items hide the box, so in this mode only leaf items can show a checked
                // state.
                if (checkin.isHasSonDirectory()) {
                    vh.cb_group.setVisibility(View.GONE);
                } else {
                    vh.cb_group.setVisibility(View.VISIBLE);
                }
            }
            // The code line is hidden when the code is empty, so a recycled holder does not show
            // another item's code. Highlighting follows the same first-match rule as the name.
            if (!TextUtils.isEmpty(checkin.getClassifyCode())) {
                SpannableString code = new SpannableString(checkin.getClassifyCode());
                if (checkin.getClassifyCode().contains(select)) {
                    code.setSpan(new ForegroundColorSpan(Color.parseColor("#09AEB0")), checkin.getClassifyCode().indexOf(select),
                            checkin.getClassifyCode().indexOf(select) + select.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                vh.tv_classfiy_code.setText(code);
                vh.tv_classfiy_code.setVisibility(View.VISIBLE);
            } else {
                vh.tv_classfiy_code.setVisibility(View.GONE);
            }
            // Visibility is set in both branches, so the arrow marks exactly the items that have
            // children, even on recycled holders.
            if (checkin.isHasSonDirectory()) {
                vh.iv_arrow.setVisibility(View.VISIBLE);
            } else {
                vh.iv_arrow.setVisibility(View.GONE);
            }

            // Row taps go to onSearchItemClick, separate from the checkbox callback, with the
            // bind-time position.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onSearchItemClick(checkin, index);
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
     * 获取完整路径
     *
     * @param model
     * @return
     */
    private String getParendPath(SobotSummaryClassifies model) {
        String text = model.getClassifyName();
        // Recursion ends at parent id "-1", or when no entry in allData has the parent's id. For
        // example, C under B under A, where A's parent is "-1", yields "A/B/C".
        if (!"-1".equals(model.getClassifyParentId())) {
            // Each level scans allData in a line, so a path of depth d costs d passes over it,
            // repeated on every bind.
            for (int i = 0; i < allData.size(); i++) {
                if (model.getClassifyParentId().equals(allData.get(i).getId())) {
                    text = getParendPath(allData.get(i)) + "/" + text;
                    return text;
                }
            }
        } else {
            return text;
        }
        return text;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_classify_name;
        private TextView tv_classfiy_code;
        private CheckBox cb_group;
        private ImageView iv_arrow;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_classify_name = (TextView) itemView.findViewById(R.id.tv_classify_name);
            tv_classfiy_code = (TextView) itemView.findViewById(R.id.tv_classfiy_code);
            cb_group = (CheckBox) itemView.findViewById(R.id.cb_group);
            iv_arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);

        }
    }

    /**
     * Both methods receive the model and its position in list, not in allData.
     */
    public interface OnItemClickListener {
        /**
         * 选中多选框事件
         *
         * @param model
         * @param pos
         */
        public void onSearchItemCheck(SobotSummaryClassifies model, int pos);

        /**
         * 点击事件
         *
         * @param model
         * @param pos
         */
        public void onSearchItemClick(SobotSummaryClassifies model, int pos);
    }
}
