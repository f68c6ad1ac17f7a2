/*
 * Supplies a drop-down filter menu with its tab count, titles, bottom margins and the panel under
 * each tab: tab 0 is a single-choice list over groupList, tab 1 a multi-choice list over
 * serviceList, and tab 2 a multi-choice list of seven fixed alert entries. Every panel reports a
 * finished choice by first writing fields of the FilterUrl.instance() singleton and then calling
 * the shared OnFilterDoneListener. In all three panels the listener's first argument is the tab
 * position plus one (1, 2 or 3).
 */
package com.sobot.dropmenu;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sobot.dropmenu.adapter.MenuAdapter;
import com.sobot.dropmenu.adapter.SimpleTextAdapter;
import com.sobot.dropmenu.entity.DropItemModel;
import com.sobot.dropmenu.entity.FilterUrl;
import com.sobot.dropmenu.interfaces.OnFilterDoneListener;
import com.sobot.dropmenu.interfaces.OnFilterItemClickListener;
import com.sobot.dropmenu.typeview.SingleListView;
import com.sobot.dropmenu.util.UIUtil;
import com.sobot.dropmenu.view.betterDoubleGrid.BetterDoubleGridView;
import com.sobot.dropmenu.view.betterDoubleGrid.BetterDoubleGridView1;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单
 */
public class DropMenuAdapter implements MenuAdapter {
    /**
     * Must be an Activity because both grid panels take an Activity in their constructors; it is
     * also used for resources and UIUtil.dp.
     */
    private final Activity mContext;

    private String[] titles;
    /**
     * The single list changes the checked flags on these same objects, so the last choice is still
     * marked when that panel is built again.
     */
    private List<DropItemModel> groupList;
    private List<DropItemModel> serviceList;

    private OnFilterDoneListener onFilterDoneListener;

    public DropMenuAdapter(Activity mContext, String[] titles, List<DropItemModel> group, List<DropItemModel> serv, OnFilterDoneListener filterDoneListener) {
        this.mContext = mContext;
        this.titles = titles;
        this.onFilterDoneListener = filterDoneListener;
        this.groupList = group;
        this.serviceList = serv;
    }

    @Override
    public int getMenuCount() {
        // titles must not be null; its length sets which positions the menu asks for in
        // getMenuTitle, getBottomMargin and getView.
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        if (position == 3) {
            return 0;
        }
        return UIUtil.dp(mContext, 140);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // Positions 0 to 2 replace this with a newly built panel on every call; any other position
        // returns the container's existing child at that index, which is null when there is none.
        View mView = parentContainer.getChildAt(position);
        switch (position) {
            case 0:
                //群组
                mView = createSingleListView();
                break;
            case 1:
                //服务
                mView = createCheckBoxListView();
                break;
            case 2:
                //警告
                mView = createCheckBoxAlertListView();
                break;
            default:
                break;
        }
        return mView;
    }

    private View createSingleListView() {
        final SimpleTextAdapter<DropItemModel> adapter = new SimpleTextAdapter<DropItemModel>(null, mContext) {

            @Override
            public String provideText(DropItemModel obj) {
                if (obj == null) {
                    return null;
                }
                return obj.getItemKey();
            }

            @Override
            public boolean provideChecked(DropItemModel obj) {
                if (obj == null) {
                    return false;
                }
                return obj.isChecked();
            }

            @Override
            protected void initCheckedTextView(TextView mTextView) {
                final int sidePadding = UIUtil.dp(mContext, 0);
                mTextView.setPadding(sidePadding, sidePadding, 0, sidePadding);
            }
        };
        SingleListView<DropItemModel> singleListView = new SingleListView<>(mContext)
                .adapter(adapter)
                .onItemClick(new OnFilterItemClickListener<DropItemModel>() {
                    @Override
                    public void onItemClick(DropItemModel item) {

                        if (item == null) {
                            return;
                        }
                        // Clearing every entry before marking the clicked one keeps the list
                        // single-choice.
                        for (int i = 0; i < groupList.size(); i++) {
                            groupList.get(i).setIsChecked(false);
                        }
                        item.setIsChecked(true);

                        // onFilterDone reads these three values back from the same singleton, so
                        // they must be set before it is called.
                        FilterUrl.instance().singleListPosition = item.getItemValue();
                        FilterUrl.instance().position = 0;
                        FilterUrl.instance().positionTitle = item.getItemKey();
                        onFilterDone();
                        // Redraws the rows so the check image moves to the clicked entry.
                        adapter.notifyDataSetChanged();
                    }
                });
        // The adapter is constructed with a null list; groupList reaches the view only through
        // this call.
        singleListView.setList(groupList, -1);
        return singleListView;
    }

    private View createCheckBoxListView() {
        // setmTopGridData must come before build, because build adds the entries to the grid's
        // adapter only once.
        return new BetterDoubleGridView(mContext).setmTopGridData(serviceList).setOnFilterDoneListener(onFilterDoneListener).build();
    }

    private View createCheckBoxAlertListView() {
        // A fresh list is built on each call; the entry with value "0" is the one the grid's click
        // handler uses to check or uncheck all rows, and values "1" to "6" are the other six
        // entries.
        List<DropItemModel> tempG = new ArrayList<>();
        tempG.add(new DropItemModel(mContext.getResources().getString(R.string.app_all_alerts), "0"));
        tempG.add(new DropItemModel(mContext.getResources().getString(R.string.monitor_service_word), "1"));
        tempG.add(new DropItemModel(mContext.getResources().getString(R.string.monitor_customer_word), "2"));
        tempG.add(new DropItemModel(mContext.getResources().getString(R.string.monitor_answer_timeout), "3"));
        tempG.add(new DropItemModel(mContext.getResources().getString(R.string.monitor_session_timeout), "4"));
        tempG.add(new DropItemModel(mContext.getResources().getString(R.string.monitor_session_frist_timeout), "5"));
        tempG.add(new DropItemModel(mContext.getResources().getString(R.string.monitor_customer_mark), "6"));

        return new BetterDoubleGridView1(mContext).setmTopGridData(tempG).setOnFilterDoneListener(onFilterDoneListener).build();
    }


    private void onFilterDone() {
        // Does nothing without a listener; the last argument is the value the single list stored
        // just before.
        if (onFilterDoneListener != null) {
            onFilterDoneListener.onFilterDone(1, FilterUrl.instance().position, FilterUrl.instance().positionTitle, FilterUrl.instance().singleListPosition);
        }
    }
}
