/*
 * Callback that binds an emoticon item's data to an adapter view holder, with a flag marking the
 * delete-button cell.
 */
package com.sobot.custom.widget.switchkeyboardlib.interfaces;

import android.view.ViewGroup;

import com.sobot.custom.widget.switchkeyboardlib.adpater.EmoticonsAdapter;

public interface EmoticonDisplayListener<T> {
    void onBindView(int i, ViewGroup parent, EmoticonsAdapter.ViewHolder holder, T t, boolean isDelBtn);
}
