/*
 * Keeps a map from view id to child view in each row's tag, filled on first lookup and used for
 * every later lookup.
 */
package com.sobot.custom.adapter.base;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches a list row's child views in the row's tag, so repeated lookups skip findViewById.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        // The row's tag must be either unset or a map placed here; a tag of any other type fails
        // this cast.
        SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            view.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = view.findViewById(id);
            // A child that is not found is stored as null, and a null entry counts as absent, so
            // it is searched for again on the next call.
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
