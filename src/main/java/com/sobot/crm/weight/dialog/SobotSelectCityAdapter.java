/*
 * Binds a list of place names into rows of a selection list, showing a check icon only beside the
 * row whose text equals the current selected text, and reports each tap by its row position. The
 * owning dialog keeps the same list object and changes it in place, then updates the selected text
 * and notifies the adapter, so the rows are rebuilt from that shared list.
 */
package com.sobot.crm.weight.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.crm.R;
import com.sobot.utils.SobotStringUtils;

import java.util.List;

public class SobotSelectCityAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<String> list;
    private SobotDialogItemOnClick listener;
    /**
     * Name whose row gets the check icon; an empty value matches no row, because the bind step
     * tests for a non-empty value before comparing.
     */
    private String selectText;

    public SobotSelectCityAdapter(Context mContext, List<String> list, String selectText, SobotDialogItemOnClick listener) {
        this.mContext = mContext;
        this.list = list;
        this.listener = listener;
        this.selectText = selectText;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.sobot_item_select_common, viewGroup, false);
        return new MyViewHolder(v);
    }

    /**
     * Takes effect only on rows bound afterwards, so callers follow it with a notify call to
     * redraw the list.
     */
    public void setSelectText(String selectText) {
        this.selectText = selectText;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The position is copied into a final local so the click handler below can capture it; it
        // is passed boxed as an Integer, which the dialog casts back to pick from its typed list.
        final int findIndex = position;
        String item = list.get(findIndex);
        MyViewHolder vh = (MyViewHolder) viewHolder;
        // A null entry skips binding, so the holder keeps whatever text, icon state and click
        // handler it last had.
        if (item != null) {
            vh.tv_ext.setText(item);
            if (SobotStringUtils.isNoEmpty(selectText) && selectText.equals(item)) {
                vh.iv_exts.setVisibility(View.VISIBLE);
            } else {
                vh.iv_exts.setVisibility(View.GONE);
            }
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.selectItem(findIndex);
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

        private TextView tv_ext;
        private ImageView iv_exts;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_ext = itemView.findViewById(R.id.tv_ext);
            iv_exts = itemView.findViewById(R.id.iv_exts);
        }
    }
}
