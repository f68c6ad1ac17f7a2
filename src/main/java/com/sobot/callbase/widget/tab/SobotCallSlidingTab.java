/*
 * Shows one equal-width TextView tab per adapter page in a horizontally scrolling row and draws a
 * 2 dp underline under the current tab. setViewPager must be called first. It attaches a page
 * listener that records the current position and scroll offset, restyles the tabs on selection and
 * forwards every event to an optional delegate, then builds the tabs with notifyDataSetChanged.
 * onDraw slides the underline between two tabs in proportion to the page offset, so it follows a
 * swipe smoothly.
 */
package com.sobot.callbase.widget.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs for a ViewPager, titled by the adapter's page titles, with an underline under
 * the current page. Tapping a tab shows its page.
 */
public class SobotCallSlidingTab extends HorizontalScrollView {

    /**
     * Sole child of the scroll view; the tab at each index matches the adapter page at the same
     * position.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Page left of the visible edge while swiping, or the selected page; onDraw and
     * updateTabStyles both read it.
     */
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way to the next page, set while scrolling and reset to 0 on
     * selection.
     */
    private float currentPositionOffset;
    private final int indicatorHeight;
    /**
     * The selected tab's text and the underline share this colour; other tabs use textColor.
     */
    private final int selectedColor = 0xFF0DAEAF;
    private final int textColor = 0xFF8B98AD;

    public SobotCallSlidingTab(Context context) {
        this(context, null);
    }

    public SobotCallSlidingTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SobotCallSlidingTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Stretches the tab row to at least the view width, so the weighted tabs share the whole
        // width.
        setFillViewport(true);
        // Needed so onDraw runs and the underline is painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        // 2 dp in pixels, for example 4 px at density 2.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        indicatorPaint.setColor(selectedColor);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // An adapter is required because the tabs are built from its count and titles straight
        // away.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // The listener updates this view first, then forwards each event to delegatePageListener
        // when one is set.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Storing both position and offset lets onDraw place the underline between the two
                // tabs during a swipe.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentPositionOffset = 0;
                // Only selection restyles the text; scrolling moves just the underline.
                updateTabStyles();
                invalidate();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Starts at the pager's current page, so the first draw underlines the right tab.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * A delegate set after setViewPager still gets events, because the listener reads this field
     * each time.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void notifyDataSetChanged() {
        // Rebuilds every tab, so it must run again after the page count changes; updateTabText is
        // enough when only the titles change.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            final int position = i;
            // Each tab captures its own index; a tap moves the pager, whose onPageSelected then
            // restyles the tabs.
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        updateTabStyles();
    }

    /**
     * Takes the titles from the adapter again (for example after counts in them changed).
     */
    public void updateTabText() {
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        // Stops at the smaller of the tab count and page count, so it never adds or removes tabs.
        for (int i = 0; i < tabsContainer.getChildCount() && i < adapter.getCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                CharSequence title = adapter.getPageTitle(i);
                ((TextView) v).setText(title == null ? "" : title);
            }
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                // Only the tab at currentPosition is bold and coloured; an out-of-range position
                // leaves all tabs plain.
                boolean selected = i == currentPosition;
                tab.setTextColor(selected ? selectedColor : textColor);
                tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            }
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Selects the tab at position and scrolls it into view, shifted by offset pixels.
     */
    public void scrollToChild(int position, int offset) {
        // Positions outside the tabs are ignored, including any call before the tabs are built.
        if (tabsContainer.getChildCount() == 0 || position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        currentPosition = position;
        // Moves the pager only when it shows a different page.
        if (pager != null && pager.getCurrentItem() != position) {
            pager.setCurrentItem(position);
        }
        // Example: a tab at left 600 with offset -100 gives scrollX 500, placing the tab 100 px
        // from the view's left edge; HorizontalScrollView clamps the value to its range.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        scrollTo(newScrollX, 0);
        updateTabStyles();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        // The clamped index keeps a position past the last tab from failing after the tabs are
        // rebuilt with fewer pages.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // Moves both edges toward the next tab. Example: tabs at 0–200 and 200–400 with offset
        // 0.25 give an underline from 50 to 250.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        // Drawn in content coordinates along the bottom, indicatorHeight pixels tall, so it
        // scrolls with the tabs.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
