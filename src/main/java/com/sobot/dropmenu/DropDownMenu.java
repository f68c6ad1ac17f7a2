/*
 * Keeps the tab row and a body frame as its own two children. The body holds the original content,
 * then the mask, then the panel container, so later ones draw on top. setMenuAdapter builds one
 * tab and one hidden panel per entry at matching indices. openPosition, which is -1 when closed,
 * ties tab clicks, open and close together.
 */
package com.sobot.dropmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.dropmenu.adapter.MenuAdapter;
import com.sobot.dropmenu.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter bar: a row of tabs (one per menu entry) over the screen's content. Tapping a tab drops
 * its panel (from the MenuAdapter) over the content behind a dim mask; tapping it again, the mask
 * or calling close() folds it up. The views declared inside this one in a layout are the content.
 */
public class DropDownMenu extends LinearLayout implements View.OnClickListener {

    private final LinearLayout tabIndicator;
    private final FrameLayout body;
    private final View mask;
    private final FrameLayout container;
    private final List<TextView> tabs = new ArrayList<>();
    private MenuAdapter menuAdapter;
    /**
     * Index of the open tab and panel, or -1 when everything is folded up.
     */
    private int openPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // These views are only created here; they are attached to the layout in onFinishInflate.
        tabIndicator = new LinearLayout(context);
        tabIndicator.setId(R.id.fixedTabIndicator);
        tabIndicator.setOrientation(HORIZONTAL);
        tabIndicator.setBackgroundColor(Color.WHITE);
        body = new FrameLayout(context);
        mask = new View(context);
        mask.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        mask.setVisibility(GONE);
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        container = new FrameLayout(context);
        container.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children inflated from the layout are collected, removed and re-added inside body, below
        // the mask and the panel container.
        List<View> content = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            content.add(getChildAt(i));
        }
        removeAllViews();
        super.addView(tabIndicator, -1, new LayoutParams(LayoutParams.MATCH_PARENT, UIUtil.dp(getContext(), 44)));
        // The tab row is fixed at 44 dp, and the body takes all remaining height through weight 1.
        super.addView(body, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        for (View v : content) {
            body.addView(v);
        }
        body.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        body.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void ensureBuilt() {
        // A menu created in code never gets onFinishInflate, so the structure is built here on
        // first use. A tab row with no parent shows the structure is still unbuilt.
        if (tabIndicator.getParent() == null) {
            onFinishInflate();
        }
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        ensureBuilt();
        // Closing first resets openPosition and hides the mask before tabs and panels are
        // replaced, so no stale index survives.
        close();
        this.menuAdapter = adapter;
        tabIndicator.removeAllViews();
        tabs.clear();
        container.removeAllViews();
        int count = adapter.getMenuCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(Color.rgb(0x33, 0x33, 0x33));
            tab.setText(adapter.getMenuTitle(i));
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_filter_arrow_down, 0);
            // The tag is the tab's index, which onClick reads back to choose the panel.
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabIndicator.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabs.add(tab);

            View panel = adapter.getView(i, container);
            if (panel == null) {
                // An empty View stands in for a missing panel, so panel indices keep matching tab
                // indices.
                panel = new View(getContext());
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = adapter.getBottomMargin(i);
            panel.setVisibility(GONE);
            // Inserting at i keeps panel i under tab i, which open relies on when it shows the
            // child at the tab's position.
            container.addView(panel, i, lp);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // Tapping the open tab closes the menu; any other tab opens it or switches to it.
        if (openPosition == position) {
            close();
        } else {
            open(position);
        }
    }

    private void open(int position) {
        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    i == position ? R.drawable.common_filter_arrow_up : R.drawable.common_filter_arrow_down, 0);
        }
        // The drop and fade-in animations run only when coming from closed; switching between tabs
        // just swaps the visible panel.
        if (openPosition == -1) {
            container.setVisibility(VISIBLE);
            container.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.top_in));
            mask.setVisibility(VISIBLE);
            mask.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_to_one));
        }
        openPosition = position;
    }

    public boolean isShowing() {
        return openPosition != -1;
    }

    public void close() {
        if (openPosition == -1) {
            return;
        }
        openPosition = -1;
        // Closing hides the container and mask at once, with no animation, and turns every arrow
        // back down.
        container.setVisibility(GONE);
        mask.setVisibility(GONE);
        for (TextView tab : tabs) {
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_filter_arrow_down, 0);
        }
    }

    /** Shows text on the tab at position (the choice made in its panel). */
    public void setPositionIndicatorText(int position, String text) {
        // A position outside the tabs is ignored.
        if (position >= 0 && position < tabs.size()) {
            tabs.get(position).setText(text);
        }
    }

    public String getPositionIndicatorText(int position) {
        // Out-of-range positions give null rather than throwing.
        return position >= 0 && position < tabs.size() ? tabs.get(position).getText().toString() : null;
    }
}
