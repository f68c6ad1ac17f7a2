/*
 * Extends easyrecyclerview's RecyclerArrayAdapter so a single list of objects can hold two row
 * kinds. getViewType picks a type number from the runtime class of the object at each position in
 * mObjects. OnCreateViewHolder turns that number into a holder class. The two methods must agree
 * on the numbers.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sobot.custom.viewHolder.CustomDataTargetViewHolder;
import com.sobot.custom.viewHolder.CustomDataTargetViewHolder1;

/**
 * Shows String entries as category rows and all other entries as data rows.
 */
public class MyRecyclerArrayAdapter extends RecyclerArrayAdapter {
    private static final int TYPE_ITEM =1;
    private static final int TYPE_CATEGORY_ITEM  = 0;
    /**
     * Constructor
     *
     * @param context context
     */
    public MyRecyclerArrayAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Compares against the literal 0, which equals TYPE_CATEGORY_ITEM. Every other type,
        // including TYPE_ITEM, gets CustomDataTargetViewHolder, so changing the constants also
        // means changing this check.
        if(viewType == 0){
            return new CustomDataTargetViewHolder1(parent);
        }else {
            return new CustomDataTargetViewHolder(parent);
        }
    }

    @Override
    public int getViewType(int position) {
        // Only a String counts as a category. Any other object, including null, gets TYPE_ITEM.
        Object object = mObjects.get(position);
        if (object instanceof String) {
            return TYPE_CATEGORY_ITEM;
        }

        return TYPE_ITEM;
    }
}
