/*
 * Binds one enterprise name row, reusing a category list item layout whose checkbox image is
 * hidden at construction. setData writes the name only when the model and its name are both
 * non-empty; otherwise the title keeps its previous text.
 */
package com.sobot.custom.viewHolder.customercenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.R;
import com.sobot.custom.model.EnterPriseModel;

public class WorkOrderUserEnterpriseViewHolder extends BaseViewHolder<EnterPriseModel> {
    private ImageView userHead;
    private TextView enterpriseName;

    public WorkOrderUserEnterpriseViewHolder(ViewGroup parent) {
        super(parent, R.layout.activity_work_order_category_small_items);
        userHead = (ImageView) $(R.id.work_order_category_small_checkbox);
        // Hidden once here, because setData never touches this view.
        userHead.setVisibility(View.GONE);
        enterpriseName = (TextView) $(R.id.work_order_category_small_title);
    }

    @Override
    public void setData(EnterPriseModel data) {
        if (data != null && !TextUtils.isEmpty(data.getEnterpriseName())) {
            enterpriseName.setText(data.getEnterpriseName());
        }
    }
}
