/*
 * Shows one DropItemModel in a multi-select row: its key as the label and its tick flag as the
 * selected state of the box image. The two views are stored once, when the holder is made from the
 * row layout. setData then only rewrites their text and selected state, so a reused row keeps
 * nothing from its previous item.
 */
package com.sobot.dropmenu.view.betterDoubleGrid.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.dropmenu.R;
import com.sobot.dropmenu.entity.DropItemModel;

/**
 * One row of a multi-select filter panel: the entry's text and its tick box.
 */
public class BetterDoubleGridViewHolder extends BaseViewHolder<DropItemModel> {

    private final TextView name;
    private final ImageView checkbox;

    public BetterDoubleGridViewHolder(ViewGroup parent) {
        super(parent, R.layout.double_grid_holder_item);
        name = (TextView) $(R.id.double_grid_holder_name);
        checkbox = (ImageView) $(R.id.double_grid_holder_checkbox);
    }

    @Override
    public void setData(DropItemModel data) {
        name.setText(data.getItemKey());
        // Only the key is shown. The item's value plays no part in the row.
        checkbox.setSelected(data.isChecked());
    }
}
