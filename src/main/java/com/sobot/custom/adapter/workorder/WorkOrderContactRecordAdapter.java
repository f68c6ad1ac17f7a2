/*
 * Recycler adapter for a list of contact records that picks a row layout from each record's
 * business type. getViewType maps bizType 2 to the call holder, 1 to the work-order holder and 3
 * to the IM holder. Any other bizType also falls back to the work-order holder. OnCreateViewHolder
 * turns these view types into holder instances and uses the same fallback.
 */
package com.sobot.custom.adapter.workorder;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sobot.custom.model.ContactRecord;
import com.sobot.custom.viewHolder.workOrder.ContactRecordCallViewHolder;
import com.sobot.custom.viewHolder.workOrder.ContactRecordImViewHolder;
import com.sobot.custom.viewHolder.workOrder.ContactRecordWorkOrderViewHolder;

public class WorkOrderContactRecordAdapter extends RecyclerArrayAdapter {

    /**
     * Local view-type ids, distinct from the bizType values they come from; e.g. bizType 2 becomes
     * TYPE_CALL 0.
     */
    private final static int TYPE_CALL = 0;
    private final static int TYPE_WORK_ORDER = 1;
    private final static int TYPE_IM = 2;

    public WorkOrderContactRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CALL) {
            return new ContactRecordCallViewHolder(parent);
        } else if (TYPE_WORK_ORDER == viewType) {
            return new ContactRecordWorkOrderViewHolder(parent);
        } else if (TYPE_IM == viewType) {
            return new ContactRecordImViewHolder(parent);
        }
        // Fallback for any view type outside the three constants.
        return new ContactRecordWorkOrderViewHolder(parent);
    }

    @Override
    public int getViewType(int position) {
        // Every item in mObjects is cast to ContactRecord, so any other element type throws
        // ClassCastException.
        ContactRecord o = (ContactRecord) mObjects.get(position);
        if (2 == o.getBizType()) {
            return TYPE_CALL;
        } else if (1 == o.getBizType()) {
            return TYPE_WORK_ORDER;
        } else if (3 == o.getBizType()) {
            return TYPE_IM;
        } else {
            return TYPE_WORK_ORDER;
        }
    }
}
