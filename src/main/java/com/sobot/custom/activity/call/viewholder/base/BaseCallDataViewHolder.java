/*
 * Base row holder for call-record lists. It inflates a shared sliding-menu row, nests the
 * subclass's own layout inside that row's container, and sends taps on the two menu items and on
 * the content area back to the owning adapter's click listener. setData stores the item before
 * handing it to bindData, so later clicks report the item currently shown. Each click first calls
 * the adapter's resetMenu and then passes a position that does not count header rows.
 */
package com.sobot.custom.activity.call.viewholder.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.R;
import com.sobot.custom.widget.slidingMenu.SlidingMenu;
import com.sobot.custom.widget.slidingMenu.SlidingMenuAdapter;
import com.sobot.custom.widget.slidingMenu.SlidingMenuItem;

public abstract class BaseCallDataViewHolder<T> extends BaseViewHolder<T> implements View.OnClickListener, SlidingMenu.CustomOnClickListener {


    protected SlidingMenuItem mMenuItem1;
    protected SlidingMenuItem mMenuItem2;
    protected SlidingMenu mMenu;
    protected RelativeLayout mRl_container;

    /**
     * Item last passed to setData and reported by every click callback; it stays null until the
     * first bind.
     */
    T mData;

    public TextView menuText1 ;
    public BaseCallDataViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_slide_menu_call_record);
        mMenuItem1 = $(R.id.smi_menu1);
        mMenuItem2 = $(R.id.smi_menu2);
        mMenu = $(R.id.slidingMenu);
        mRl_container = $(R.id.rl_container);
        // The subclass layout is inflated into mRl_container and attached there. getLayoutResId
        // runs from this constructor, so it must not depend on subclass fields, which are not yet
        // initialised at this point.
        View.inflate(parent.getContext(), getLayoutResId(), mRl_container);

        mMenuItem1.setOnClickListener(this);
        mMenuItem2.setOnClickListener(this);
        mMenu.setCustomOnClickListener(this);
        // Label view of the first menu item, looked up inside that item's own view rather than the
        // whole row.
        menuText1 = (TextView) mMenuItem1.findViewById(R.id.menuText1);
    }

    protected abstract int getLayoutResId();

    @Override
    public void setData(T data) {
        mData = data;
        bindData(data);
    }

    public abstract void bindData(T data);

    @Override
    public void onClick(View v) {
        // Only the two menu items are handled here, with menu 1 mapped to type 0 and menu 2 to
        // type 1; content taps arrive through onContentClick instead.
        switch (v.getId()) {
            case R.id.smi_menu1:
                menuPerformClick(v, 0);
                break;
            case R.id.smi_menu2:
                menuPerformClick(v, 1);
                break;
            default:
                break;
        }
    }

    private void menuPerformClick(View v, int type) {
        // If the holder has no owning adapter, nothing happens. The cast requires the owner to be
        // a SlidingMenuAdapter, and any other adapter type throws ClassCastException.
        SlidingMenuAdapter adapter = (SlidingMenuAdapter) getOwnerAdapter();
        if (adapter != null) {
            adapter.resetMenu();

            // The reported position excludes header rows. For example, adapter position 3 with 1
            // header is reported as 2.
            if (adapter.getOnClickListener() != null)
                adapter.getOnClickListener().onMenuClick(v, type, getAdapterPosition() - adapter.getHeaderCount(), mData);
        }
    }

    private void contentPerformClick(View v) {
        SlidingMenuAdapter adapter = (SlidingMenuAdapter) getOwnerAdapter();
        if (adapter != null) {
            adapter.resetMenu();

            if (adapter.getOnClickListener() != null)
                adapter.getOnClickListener().onContentClick(v, getAdapterPosition() - adapter.getHeaderCount(), mData);
        }

    }

    @Override
    public void onContentClick() {
        contentPerformClick(mMenu);
    }
}
