package com.sobot.dropmenu.typeview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sobot.dropmenu.adapter.SimpleTextAdapter;
import com.sobot.dropmenu.interfaces.OnFilterItemClickListener;

import java.util.List;

/**
 * Single-choice list panel of the drop-down menu; a tap hands the row's item to the listener.
 */
public class SingleListView<DATA> extends ListView implements AdapterView.OnItemClickListener {

    private SimpleTextAdapter<DATA> mAdapter;
    private OnFilterItemClickListener<DATA> mOnItemClickListener;

    public SingleListView(Context context) {
        super(context);
        setChoiceMode(CHOICE_MODE_SINGLE);
        setDivider(null);
        setOnItemClickListener(this);
    }

    /** Sets the rows' adapter; the list then holds that adapter's item type. */
    @SuppressWarnings("unchecked")
    public <T> SingleListView<T> adapter(SimpleTextAdapter<T> adapter) {
        SingleListView<T> self = (SingleListView<T>) this;
        self.mAdapter = adapter;
        setAdapter(adapter);
        return self;
    }

    @SuppressWarnings("unchecked")
    public <T> SingleListView<T> onItemClick(OnFilterItemClickListener<T> onItemClickListener) {
        SingleListView<T> self = (SingleListView<T>) this;
        self.mOnItemClickListener = onItemClickListener;
        return self;
    }

    /** Shows the list and ticks the row at checkedPosition (none when -1). */
    public void setList(List<DATA> list, int checkedPosition) {
        mAdapter.setList(list);
        if (checkedPosition != -1) {
            setItemChecked(checkedPosition, true);
        } else {
            clearChoices();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DATA item = mAdapter.getItem(position);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(item);
        }
    }
}
