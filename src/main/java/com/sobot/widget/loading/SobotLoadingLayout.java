/*
 * Tracks the content child and each inflated page in one map keyed by id. Showing a page makes it
 * visible and every other tracked view gone. The content view is keyed by its view id and each
 * page by its layout resource. Setters store their values in fields and also apply them to a page
 * that already exists, and layout() reapplies them when a page is inflated later, so setters may
 * be called before or after the first show.
 */
package com.sobot.widget.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sobot.widget.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one content view and switches between it and the loading, empty and error pages.
 * Pages are inflated when first shown; texts, images and the retry listener set before then are
 * applied when they are.
 */
public class SobotLoadingLayout extends FrameLayout {

    /**
     * Not final, unlike the error and loading layouts, because setEmpty can swap it.
     */
    private int mEmptyResId = R.layout.sobot_loading_layout_empty;
    private final int mErrorResId = R.layout.sobot_loading_layout_error;
    private final int mLoadingResId = R.layout.sobot_loading_layout_loading;
    private int mContentId = NO_ID;
    /**
     * Holds only the content view and the pages created here; other children are never shown or
     * hidden by this class.
     */
    private final Map<Integer, View> mLayouts = new HashMap<>();

    private int mEmptyImage;
    private CharSequence mEmptyText;
    private int mErrorImage;
    private CharSequence mErrorText;
    private OnClickListener mRetryListener;

    public SobotLoadingLayout(Context context) {
        this(context, null);
    }

    public SobotLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SobotLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child from XML becomes content; without any child, showContent just hides
        // every page.
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            if (content.getId() == NO_ID) {
                // A generated id lets a content view that has none still serve as its map key.
                content.setId(View.generateViewId());
            }
            mContentId = content.getId();
            mLayouts.put(mContentId, content);
        }
    }

    public SobotLoadingLayout setEmpty(int id) {
        if (mEmptyResId != id) {
            // The old empty page is dropped from the map and the view tree, so the next showEmpty
            // inflates the new layout and reapplies the stored image and text.
            View old = mLayouts.remove(mEmptyResId);
            if (old != null) {
                removeView(old);
            }
            mEmptyResId = id;
        }
        return this;
    }

    public SobotLoadingLayout setEmptyImage(int resId) {
        mEmptyImage = resId;
        image(mEmptyResId, R.id.empty_image, resId);
        return this;
    }

    public SobotLoadingLayout setEmptyText(String value) {
        mEmptyText = value;
        text(mEmptyResId, R.id.empty_text, value);
        return this;
    }

    public SobotLoadingLayout setErrorImage(int resId) {
        mErrorImage = resId;
        image(mErrorResId, R.id.error_image, resId);
        return this;
    }

    public SobotLoadingLayout setErrorText(String value) {
        mErrorText = value;
        text(mErrorResId, R.id.error_text, value);
        return this;
    }

    public SobotLoadingLayout setRetryListener(OnClickListener listener) {
        mRetryListener = listener;
        View error = mLayouts.get(mErrorResId);
        if (error != null) {
            View retry = error.findViewById(R.id.retry_button);
            if (retry != null) {
                retry.setOnClickListener(listener);
            }
        }
        return this;
    }

    public void showLoading() {
        show(mLoadingResId);
    }

    public void showEmpty() {
        show(mEmptyResId);
    }

    public void showError() {
        show(mErrorResId);
    }

    public void showContent() {
        if (mContentId != NO_ID) {
            show(mContentId);
        } else {
            // With no content to show, every page is hidden, leaving the layout blank.
            for (View v : mLayouts.values()) {
                v.setVisibility(GONE);
            }
        }
    }

    private void show(int layoutId) {
        View target = layout(layoutId);
        for (View v : mLayouts.values()) {
            v.setVisibility(v == target ? VISIBLE : GONE);
        }
    }

    private View layout(int layoutId) {
        View view = mLayouts.get(layoutId);
        if (view != null) {
            return view;
        }
        // Inflated with this as parent but not attached, so it gets FrameLayout params; it is then
        // added hidden, and show makes it visible right after.
        view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        view.setVisibility(GONE);
        addView(view);
        mLayouts.put(layoutId, view);
        if (layoutId == mEmptyResId) {
            // Zero and null mean never set, so in that case a page keeps the image and text from
            // its own layout.
            if (mEmptyImage != 0) image(layoutId, R.id.empty_image, mEmptyImage);
            if (mEmptyText != null) text(layoutId, R.id.empty_text, mEmptyText);
        } else if (layoutId == mErrorResId) {
            if (mErrorImage != 0) image(layoutId, R.id.error_image, mErrorImage);
            if (mErrorText != null) text(layoutId, R.id.error_text, mErrorText);
            // The listener is bound only when the error layout has a view with the retry button
            // id.
            View retry = view.findViewById(R.id.retry_button);
            if (retry != null && mRetryListener != null) {
                retry.setOnClickListener(mRetryListener);
            }
        }
        return view;
    }

    /**
     * Applies only to a page already inflated; before that, the stored field is used when the page
     * is inflated.
     */
    private void text(int layoutId, int viewId, CharSequence value) {
        View page = mLayouts.get(layoutId);
        View v = page == null ? null : page.findViewById(viewId);
        // A missing view, or one of another type, is skipped, so a custom empty layout without
        // these ids just shows its own content.
        if (v instanceof TextView) {
            ((TextView) v).setText(value);
        }
    }

    private void image(int layoutId, int viewId, int resId) {
        View page = mLayouts.get(layoutId);
        View v = page == null ? null : page.findViewById(viewId);
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(resId);
        }
    }
}
