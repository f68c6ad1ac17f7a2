/*
 * Holds one page's root view and produces that page's view on demand: instantiateItem delegates to
 * a registered PageViewInstantiateListener when one is set, and otherwise returns the stored root
 * view, which either constructor or setRootView can supply.
 */
package com.sobot.custom.widget.switchkeyboardlib.model;

import android.view.View;
import android.view.ViewGroup;

import com.sobot.custom.widget.switchkeyboardlib.interfaces.PageViewInstantiateListener;

public class PageEntity<T extends PageEntity> implements PageViewInstantiateListener<T> {
    protected View mRootView;

    protected PageViewInstantiateListener mPageViewInstantiateListener;

    public void setIPageViewInstantiateItem(PageViewInstantiateListener pageViewInstantiateListener) {
        this.mPageViewInstantiateListener = pageViewInstantiateListener;
    }

    public View getRootView() {
        return mRootView;
    }

    public void setRootView(View rootView) {
        this.mRootView = rootView;
    }

    public PageEntity() {
        super();
    }

    public PageEntity(View view) {
        super();
        mRootView = view;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position, T pageEntity) {
        if (mPageViewInstantiateListener != null) {
            // The listener receives this entity, not the pageEntity argument, which is otherwise
            // unused here.
            return mPageViewInstantiateListener.instantiateItem(container, position, this);
        }
        return getRootView();
    }
}
