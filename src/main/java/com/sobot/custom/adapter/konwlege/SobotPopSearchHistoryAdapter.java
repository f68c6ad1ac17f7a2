/*
 * Shows the stored search history strings, one row each. A tap on a row passes its text to the
 * listener. A tap on a row's delete icon removes that entry, writes the remaining entries back to
 * storage as one comma-separated string, refreshes the list, and calls onItemClose when the last
 * entry has been removed.
 */
package com.sobot.custom.adapter.konwlege;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;

import java.util.List;

public class SobotPopSearchHistoryAdapter extends MyBaseAdapter<String> {

    private Context mContext;
    private OnItemClickListener listener;

    public SobotPopSearchHistoryAdapter(Activity mContext, List<String> data, OnItemClickListener listener) {
        super(mContext, data);
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder myViewHolder;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_item_search_history, null);
            myViewHolder = new MyViewHolder(convertView);
            convertView.setTag(myViewHolder);
        } else {
            myViewHolder = (MyViewHolder) convertView.getTag();
        }

        myViewHolder.name.setText(mList.get(position));
        // The position is captured at bind time; notifyDataSetChanged after a removal rebinds the
        // rows, so later rows pick up their shifted positions.
        myViewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mList.remove(position);
                // List.toString yields bracketed text: removing index 0 from ["x", "y", "z"] gives
                // "[y, z]", and the substring below stores "y, z"; an empty list gives "[]", which
                // stores "".
                String remove = mList.toString();
                // Clear the stored history, then save the remaining entries without the list brackets
                SharedPreferencesUtil.saveStringData(context,"SP_KEY_SEARCH_HISTORY","");
                ChatUtils.saveSearchHistory(MyApplication.getInstance(), remove.substring(1, remove.indexOf("]")));
                notifyDataSetChanged();
                // onItemClose fires only after the last entry is removed and only when a listener
                // was supplied.
                if(mList.size()==0 && listener!=null) listener.onItemClose();
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps are ignored when no listener was given.
                if(listener!=null){
                    listener.onItemClick(mList.get(position));
                }
            }
        });

        return convertView;
    }

    public interface OnItemClickListener{
        void onItemClick(String data);
        void onItemClose();
    }

    /**
     * Locates the history text and the per-row delete icon in the inflated row layout.
     */
    class MyViewHolder {
        private TextView name;
        private ImageView iv_delete;

        MyViewHolder(View view) {
            name = view.findViewById(R.id.tv_edit_unit_type);
            iv_delete = view.findViewById(R.id.iv_delete_one_history);
        }
    }
}
