/*
 * Lays out TextView buttons as stacked horizontal rows of at most three. setMenuItems cuts the
 * list into chunks in order, then adds the chunks in reverse so the first items land in the bottom
 * row. Each row is built by createRowLayout and filled by addItemToRow, after each button is
 * detached from any earlier parent so the same views can be passed in again.
 */
package com.sobot.callsdk.v6.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义菜单布局，纵向排列，一行最多3个按钮
 * 
 */
public class SobotCallMenuLayout extends LinearLayout {
    
    /**
     * This is the chunk size: 7 items give rows of 3, 3 and 1.
     */
    private static final int MAX_ITEMS_PER_ROW = 3;
    
    public SobotCallMenuLayout(Context context) {
        super(context);
        init();
    }

    public SobotCallMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SobotCallMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public void setMenuItems(List<TextView> items) {
        // On null or empty input the view is only hidden; rows from an earlier call are not
        // removed.
        if (items == null || items.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        
        setVisibility(VISIBLE);
        removeAllViews();
        
        // 按行分组，从下往上添加（第一个参数对应最底行，依次向上）
        List<List<TextView>> rows = new ArrayList<>();
        List<TextView> currentRow = new ArrayList<>();
        
        for (int i = 0; i < items.size(); i++) {
            currentRow.add(items.get(i));
            
            // A row is closed when it is full or at the last item, so only the final chunk can
            // hold fewer than three.
            if (currentRow.size() == MAX_ITEMS_PER_ROW || i == items.size() - 1) {
                rows.add(new ArrayList<>(currentRow));
                currentRow.clear();
            }
        }
        
        // 从下往上添加：最后处理的行（第一个参数所在的行）放在最底部，然后依次向上
        for (int rowIndex = rows.size() - 1; rowIndex >= 0; rowIndex--) {
            List<TextView> rowItems = rows.get(rowIndex);
            LinearLayout rowLayout = createRowLayout();
            
            for (int i = 0; i < rowItems.size(); i++) {
                TextView item = rowItems.get(i);
                // 从现有父容器中移除
                removeFromParent(item);
                addItemToRow(rowLayout, item, rowItems.size());
            }
            
            // Rows are appended from the last chunk to the first: with 7 items, item 6 alone sits
            // on top and items 0 to 2 sit at the bottom.
            addView(rowLayout);
        }
    }
    
    private LinearLayout createRowLayout() {
        LinearLayout rowLayout = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        
        // 行之间添加间距（在第一行之后）
        if (getChildCount() > 0) {
            // getChildCount is read before this row is added, so the topmost row gets no margin
            // and each later row gets 23dp.
            params.topMargin = dpToPx(23);
        }
        rowLayout.setLayoutParams(params);
        rowLayout.setOrientation(HORIZONTAL);
        return rowLayout;
    }
    
    private void addItemToRow(LinearLayout rowLayout, TextView item, int itemCount) {
        LayoutParams params = new LayoutParams(
                0, // 使用0宽度，通过weight平均分配
                LayoutParams.WRAP_CONTENT);
        params.weight = 1; // 平均分配空间
        // 设置居中对齐
        params.gravity = android.view.Gravity.CENTER;
        
        // 如果是一行只有一个按钮，使用自适应宽度并居中
        if (itemCount == 1) {
            // 使用WRAP_CONTENT宽度，让按钮根据内容自适应
            params.width = LayoutParams.WRAP_CONTENT;
            // A lone button keeps its own width and is wrapped in a full-width centered container
            // instead of stretching across the row.
            params.weight = 0;
            item.setLayoutParams(params);
            
            // 设置按钮居中显示（需要在父容器的中心）
            // 使用一个居中容器
            LinearLayout centerContainer = new LinearLayout(getContext());
            LayoutParams containerParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            centerContainer.setLayoutParams(containerParams);
            centerContainer.setGravity(android.view.Gravity.CENTER);
            centerContainer.addView(item);
            rowLayout.addView(centerContainer);
        } else {
            // With two or three buttons, zero width plus weight 1 splits the row width equally.
            item.setLayoutParams(params);
            rowLayout.addView(item);
        }
    }
    
    /**
     * addView fails for a child that already has a parent; items from a previous call still belong
     * to old row or center containers, which removeAllViews does not clear.
     */
    private void removeFromParent(View view) {
        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
    }
    
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 23dp at density 2.75 is 63.25, giving 63.
        return Math.round(dp * density);
    }

}
