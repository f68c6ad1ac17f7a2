/*
 * Callback that builds the view for a page entity at a given position within its container.
 */
package com.sobot.custom.widget.switchkeyboardlib.interfaces;

import android.view.View;
import android.view.ViewGroup;

import com.sobot.custom.widget.switchkeyboardlib.model.PageEntity;

public interface PageViewInstantiateListener<T extends PageEntity> {
    View instantiateItem(ViewGroup container, int position, T pageEntity);
}
