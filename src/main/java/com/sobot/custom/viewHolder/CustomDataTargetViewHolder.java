/*
 * List row for choosing which monitor tiles are shown. It binds a RealTimeDataModel's label and
 * checked flag, and on tap toggles that flag in place, so the list's owner reads the choice
 * straight from the models.
 */
package com.sobot.custom.viewHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.R;
import com.sobot.custom.model.monitorstatistic.RealTimeDataModel;

/**
 * One tile choice of the custom data targets list: its label and a tick; tapping the row toggles
 * whether the tile is shown.
 */
public class CustomDataTargetViewHolder extends BaseViewHolder<Object> {

    private final RelativeLayout row;
    private final TextView title;
    private final ImageView checked;

    public CustomDataTargetViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_custom_data_target);
        row = (RelativeLayout) $(R.id.custom_data_target_item_rl);
        title = (TextView) $(R.id.custom_data_target_item_title);
        checked = (ImageView) $(R.id.custom_data_target_item_checked);
    }

    @Override
    public void setData(Object data) {
        // The adapter must hand this holder only RealTimeDataModel items; anything else fails this
        // cast.
        final RealTimeDataModel model = (RealTimeDataModel) data;
        title.setText(model.getLable());
        // The selected state drives the tick's look and mirrors the model's flag.
        checked.setSelected(model.isChecked());
        // The listener is set again on every bind because rows are recycled; it captures the
        // current model, so a tap changes the item now shown and not an earlier one.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The change is made on the model object itself, and the tick is updated directly
                // without notifying the adapter.
                model.setChecked(!model.isChecked());
                checked.setSelected(model.isChecked());
            }
        });
    }
}
