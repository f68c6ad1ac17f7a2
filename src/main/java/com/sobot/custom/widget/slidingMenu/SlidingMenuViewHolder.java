/*
 * List row holder that inflates conversation_item1 and turns its SlidingMenu taps and its two menu
 * item clicks into calls on the owning SlidingMenuAdapter's listener. Each path first resets the
 * adapter's held open menu, then passes the bound data and a position with the header rows
 * subtracted.
 */
package com.sobot.custom.widget.slidingMenu;

import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.R;

public abstract class SlidingMenuViewHolder<T> extends BaseViewHolder<T> implements View.OnClickListener
        ,SlidingMenu.CustomOnClickListener{
    /**
     * menu Item
     */
    protected SlidingMenuItem mMenuItem1, mMenuItem2;
    protected SlidingMenu mMenu;

    /**
     * Last data given to setData, passed back in every callback.
     */
    T mData;

    public SlidingMenuViewHolder(ViewGroup parent) {
        super(parent, R.layout.conversation_item1);
        mMenuItem1 = $(R.id.smi_menu1);
        mMenuItem2 = $(R.id.smi_menu2);
        mMenu = $(R.id.slidingMenu);

        mMenuItem1.setOnClickListener(this);
        mMenuItem2.setOnClickListener(this);
        // Content taps arrive through onContentClick, because SlidingMenu decides what counts as a
        // tap in its own touch handling and calls this holder.
        mMenu.setCustomOnClickListener(this);
    }

    @Override
    public void setData(T data) {
        mData = data;
        bindData(data);
    }

    public abstract void bindData(T data);

    @Override
    public void onClick(View v) {
        // smi_menu1 maps to menu index 0 and smi_menu2 to index 1.
        if (v.getId() == R.id.smi_menu1){
            menuPerformClick(v,0);
        }else if (v.getId() == R.id.smi_menu2){
            menuPerformClick(v,1);
        }
    }

    private void menuPerformClick(View v,int index){
        SlidingMenuAdapter adapter1 = (SlidingMenuAdapter) getOwnerAdapter();
        if (adapter1 != null) {
            adapter1.resetMenu();
            if (adapter1.getOnClickListener()!=null){
                // With one header row, the holder at adapter position 3 reports position 2, its
                // index in the data list.
                adapter1.getOnClickListener().onMenuClick(v, index, getAdapterPosition() - adapter1.getHeaderCount(),mData);
            }
        }
    }

    private void contentPerformClick(View v){
        SlidingMenuAdapter adapter1 = (SlidingMenuAdapter) getOwnerAdapter();
        if (adapter1 != null) {
            adapter1.resetMenu();
            if (adapter1.getOnClickListener() != null) {
                adapter1.getOnClickListener().onContentClick(v, getAdapterPosition() - adapter1.getHeaderCount(), mData);
            }
        }
    }

    /**
     * Public hook for subclasses; like the click paths, it resets the open menu before notifying
     * the listener.
     */
    public void contentSelect(boolean isSelect){
        SlidingMenuAdapter adapter1 = (SlidingMenuAdapter) getOwnerAdapter();
        if (adapter1 != null) {
            adapter1.resetMenu();
            if (adapter1.getOnClickListener() != null) {
                adapter1.getOnClickListener().onSelect(isSelect,mData);
            }
        }
    }

    @Override
    public void onContentClick() {
        contentPerformClick(mMenu);
    }
}
