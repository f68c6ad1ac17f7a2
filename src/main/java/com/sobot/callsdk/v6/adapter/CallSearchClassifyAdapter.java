/*
 * Shows search results from the summary classification tree. Each row is labeled with its parent
 * path and an optional code, and the search text is highlighted in both. allData holds the whole
 * tree, so getParendPath can walk up from a result to its root by parent id.
 * summaryClassificationLevelLimit decides whether the checkbox is shown and whether it reacts to
 * taps. Taps on the row and on the checkbox go to separate OnItemClickListener callbacks, with the
 * entry and its position. setDate swaps the highlight text and rebinds every row.
 */
package com.sobot.callsdk.v6.adapter;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.SobotSummaryClassifies;
import com.sobot.callsdk.R;

import java.util.List;

public class CallSearchClassifyAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SobotSummaryClassifies> list;
    /**
     * Full classification list searched for parents when building paths; list holds only the rows
     * shown.
     */
    private List<SobotSummaryClassifies> allData;
    private OnItemClickListener itemClickListener;
    /**
     * With 0, every row's checkbox is visible and wired to onSearchItemCheck. With 1, the checkbox
     * is not clickable and appears only on entries without children. Other values leave the
     * checkbox as inflated.
     */
    private int summaryClassificationLevelLimit = 0;
    /**
     * Search text to highlight; setDate replaces it.
     */
    private String select = "";

    // 构造函数
    public CallSearchClassifyAdapter(Context context, List<SobotSummaryClassifies> list, List<SobotSummaryClassifies> allData, int summaryClassificationLevelLimit, OnItemClickListener listener) {
        mContext = context;
        this.list = list;
        this.allData = allData;
        this.summaryClassificationLevelLimit = summaryClassificationLevelLimit;
        this.itemClickListener = listener;
    }

    public List<SobotSummaryClassifies> getList() {
        return list;
    }

    /**
     * Row taps go to onSearchItemClick; checkbox taps, wired only when the level limit is 0, go to
     * onSearchItemCheck.
     */
    public interface OnItemClickListener {
        void onSearchItemClick(SobotSummaryClassifies classify, int position);

        void onSearchItemCheck(SobotSummaryClassifies classify, int position);
    }

    /**
     * Stores the new search text and rebinds all rows so the highlights follow it; the item list
     * itself is not replaced.
     */
    public void setDate(String select) {
        this.select = select;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.sobot_item_select_classify, viewGroup, false);
        return new CallSearchClassifyAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int index) {
        final SobotSummaryClassifies checkin = list.get(index);
        MyViewHolder vh = (MyViewHolder) viewHolder;
        if (checkin != null) {
            String name = checkin.getClassifyName();
            // Entries whose parent id is "1" show only their own name; all others show the path
            // built from allData.
            if (!"1".equals(checkin.getClassifyParentId())) {
                name = getParendPath(checkin);
            }
            SpannableString spannableString = new SpannableString(name);
            // Only the first occurrence is colored. For example, name "Sales/After-sales" with
            // select "Sales" colors characters 0 to 5 and leaves the second "sales" alone.
            if (name.contains(select)) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#09AEB0")), name.indexOf(select), name.indexOf(select) + select.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            vh.tv_classify_name.setText(spannableString);
            // The checked state comes from the entity, so a toggle shows only after the listener
            // updates isChecked and the list is refreshed.
            vh.cb_group.setChecked(checkin.isChecked());

            if (summaryClassificationLevelLimit == 0) {
                vh.cb_group.setVisibility(View.VISIBLE);
                vh.cb_group.setClickable(true);
                vh.cb_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onSearchItemCheck(checkin, index);
                        }

                    }
                });
            } else if (summaryClassificationLevelLimit == 1) {
                // With limit 1, the checkbox only displays the checked state and gets no listener
                // of its own.
                vh.cb_group.setClickable(false);
                //次级：所选分类下如包含子目录，则无法多选（只能点击跳转查看），如不包含子目录，则可正常勾选
                if (checkin.isHasSonDirectory()) {
                    vh.cb_group.setVisibility(View.GONE);
                } else {
                    vh.cb_group.setVisibility(View.VISIBLE);
                }
            }

            //分类编号
            if (!TextUtils.isEmpty(checkin.getClassifyCode())) {
                String code = checkin.getClassifyCode();
                SpannableString codeSpannableString = new SpannableString(code);
                if (code.contains(select)) {
                    codeSpannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#09AEB0")), code.indexOf(select), code.indexOf(select) + select.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                vh.tv_classfiy_code.setText(codeSpannableString);
                vh.tv_classfiy_code.setVisibility(View.VISIBLE);
            } else {
                vh.tv_classfiy_code.setVisibility(View.GONE);
            }
            //是否有子目录
            if(checkin.isHasSonDirectory()){
                vh.iv_arrow.setVisibility(View.VISIBLE);
            }else{
                vh.iv_arrow.setVisibility(View.GONE);
            }
            // 条目点击事件
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onSearchItemClick(checkin, index);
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
        private TextView tv_classify_name, tv_classfiy_code;
        private CheckBox cb_group;
        private ImageView iv_arrow;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_classify_name = itemView.findViewById(R.id.tv_classify_name);
            tv_classfiy_code = itemView.findViewById(R.id.tv_classfiy_code);
            cb_group = itemView.findViewById(R.id.cb_group);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
        }
    }

    /**
     * Builds a slash-separated path from the root down by recursing into the parent found in
     * allData. A parent id of "-1" ends the walk. A parent id with no match in allData also stops
     * there, giving the name with no prefix. Example: C with parent id b, and B with id b and
     * parent "-1", gives "B/C".
     */
    private String getParendPath(SobotSummaryClassifies model) {
        String path = model.getClassifyName();
        if ("-1".equals(model.getClassifyParentId())) {
            return path;
        }

        // Linear scan at each level, so the cost grows with the depth times the size of allData;
        // the first id match wins.
        for (int i = 0; i < allData.size(); i++) {
            if (model.getClassifyParentId().equals(allData.get(i).getId())) {
                SobotSummaryClassifies parent = allData.get(i);
                path = getParendPath(parent) + "/" + path;
                break;
            }
        }
        return path;
    }
}
