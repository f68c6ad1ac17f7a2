/*
 * Chooses the row layout for a call-detail list that mixes one header item with detail items.
 * getViewType checks the class of each stored object, and OnCreateViewHolder maps that type to a
 * head or info view holder. Any unrecognised type falls back to the detail row.
 */
package com.sobot.custom.activity.call.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sobot.custom.activity.call.viewholder.CallDetailHeadViewHolder;
import com.sobot.custom.activity.call.viewholder.CallDetailInfoViewHolder;
import com.sobot.custom.model.call.CallDetailInfo;
import com.sobot.custom.model.call.CallUser;

/**
 * 通话详情adapter
 */
public class CallDetailAdapter extends RecyclerArrayAdapter {
    private static final int TYPE_CALL_HEAD= 0;
    private static final int TYPE_CALL_DETAIL = 1;

    public CallDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CALL_HEAD) {
            return new CallDetailHeadViewHolder(parent);
        } else if (TYPE_CALL_DETAIL == viewType) {
            return new CallDetailInfoViewHolder(parent);
        }
        return new CallDetailInfoViewHolder(parent);
    }

    @Override
    public int getViewType(int position) {
        Object obj = mObjects.get(position);

        // A CallUser gets the head layout. A CallDetailInfo, or any other object, gets the detail
        // layout.
        if (obj instanceof CallUser) {
            return TYPE_CALL_HEAD;
        } else if(obj instanceof CallDetailInfo){
            return TYPE_CALL_DETAIL;
        }
        return TYPE_CALL_DETAIL;
    }
}
