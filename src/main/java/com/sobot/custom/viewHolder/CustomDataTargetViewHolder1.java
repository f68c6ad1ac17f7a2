/*
 * Section header row in the same list, showing whatever item it is given as text.
 */
package com.sobot.custom.viewHolder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.R;

/**
 * Section header of the custom data targets list.
 */
public class CustomDataTargetViewHolder1 extends BaseViewHolder<Object> {

    private final TextView title;

    public CustomDataTargetViewHolder1(ViewGroup parent) {
        super(parent, R.layout.item_custom_data_target_category);
        title = (TextView) $(R.id.custom_data_target_item_title);
    }

    @Override
    public void setData(Object data) {
        // String.valueOf accepts any item type, and null shows as "null". The title id matches the
        // option row's but lives in the category layout.
        title.setText(String.valueOf(data));
    }
}
