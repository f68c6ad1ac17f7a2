/*
 * A multi-choice alert filter panel: a vertical list of DropItemModel rows with reset and confirm
 * buttons, where tapping the entry whose value is "0" checks or unchecks every row. build creates
 * the adapter that row clicks and both buttons use, so setmTopGridData and setOnFilterDoneListener
 * go before it, and build must run before any button is pressed. Confirm writes the joined
 * selection to FilterUrl.instance() under indexTwoTitle with position 2 and reports (3, 2, title,
 * "") to the listener.
 */
package com.sobot.dropmenu.view.betterDoubleGrid;

import android.app.Activity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sobot.dropmenu.R;
import com.sobot.dropmenu.entity.DropItemModel;
import com.sobot.dropmenu.entity.FilterUrl;
import com.sobot.dropmenu.interfaces.OnFilterDoneListener;
import com.sobot.dropmenu.view.betterDoubleGrid.holder.BetterDoubleGridViewHolder;

import java.util.List;

public class BetterDoubleGridView1 extends LinearLayout{

	private List<DropItemModel> mTopGridData;
	private OnFilterDoneListener mOnFilterDoneListener;

	EasyRecyclerView recyclerView;

	Button bt_confirm;

	Button bt_reset;

	/**
	 * Created only in build and null until then.
	 */
	private RecyclerArrayAdapter spadapter;
	//提供getAdapter方法
	public RecyclerArrayAdapter getSpadapter() {
		return spadapter;
	}

	public BetterDoubleGridView1(final Activity context){
		this(context, null);
	}

	/**
	 * Every constructor path ends in init, so the layout and both button handlers exist before any
	 * setter or build call.
	 */
	public BetterDoubleGridView1(final Activity context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	public BetterDoubleGridView1(final Activity context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(final Activity context){

		this.setBackgroundColor(context.getResources().getColor(R.color.sobot_wenzi_white_to_gray2_color));

		// Inflates the layout with this view as its root, so findViewById on this finds the list
		// and both buttons.
		inflate(context, R.layout.merge_filter_double_grid, this);

		recyclerView = (EasyRecyclerView) this.findViewById(R.id.recyclerView);

		//关闭recyclerView的刷新状态
		recyclerView.setRefreshing(false);

		bt_confirm = (Button) this.findViewById(R.id.bt_confirm);

		bt_reset = (Button) this.findViewById(R.id.bt_reset);

		bt_reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				List<DropItemModel> tempG = spadapter.getAllData();
				// Clears the flags only; the rows stay in the adapter.
				if(tempG!=null && tempG.size() > 0) {
					for (int i = 0; i < tempG.size(); i++) {
						tempG.get(i).setIsChecked(false);
					}
				}
				spadapter.notifyDataSetChanged();

			}
		});

		bt_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				List<DropItemModel> tempG = spadapter.getAllData();

				StringBuilder warnName = new StringBuilder();
				StringBuilder warnId = new StringBuilder();
				// For the seven alert entries, tapping "0" first checks them all, so confirm gives
				// warnId "0,1,2,3,4,5,6," and a matching name string, each item followed by a
				// comma.
				for (int i = 0; i < tempG.size(); i++) {
					DropItemModel obj = tempG.get(i);
					if (obj != null && obj.isChecked()) {

						warnName.append(obj.getItemKey()).append(",");
						warnId.append(obj.getItemValue()).append(",");
					}
				}

				// Both builders are empty exactly when nothing was checked; the panel then records
				// "0" and the all-alerts title.
				if (TextUtils.isEmpty(warnId) && TextUtils.isEmpty(warnName)) {
					FilterUrl.instance().singleListPosition = "0";
					// The title goes to indexTwoTitle, not positionTitle, so the service tab's
					// title in FilterUrl keeps its value.
					FilterUrl.instance().indexTwoTitle = context.getResources().getString(R.string.app_all_alerts);
				}else{
					FilterUrl.instance().singleListPosition = warnId.toString();
					FilterUrl.instance().indexTwoTitle =warnName.toString();
				}
				FilterUrl.instance().position = 2;
				if (mOnFilterDoneListener != null) {
					// The listener gets the title but an empty value; the joined ids are stored
					// only in FilterUrl.singleListPosition.
					mOnFilterDoneListener.onFilterDone(3, 2, FilterUrl.instance().indexTwoTitle, "");
				}
			}
		});
	}

    /**
     * Only stores the reference; it takes effect when build runs.
     */
    public BetterDoubleGridView1 setmTopGridData(List<DropItemModel> topGridData){
        this.mTopGridData = topGridData;
        return this;
    }

	public BetterDoubleGridView1 build(){

		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(spadapter = new RecyclerArrayAdapter<DropItemModel>(getContext()) {
			@Override
			public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
				return new BetterDoubleGridViewHolder(parent);
			}
		});

		// mTopGridData is read only here, so data set after build does not reach the list.
		spadapter.addAll(mTopGridData);

		//Item的监听：值为"0"的条目切换全选/全不选，其余条目切换自身选中状态
		spadapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				List<DropItemModel> tempG = spadapter.getAllData();
				if(tempG!=null && tempG.size() > 0) {
					DropItemModel obj = tempG.get(position);
					if (obj != null) {
						if ("0".equals(obj.getItemValue())) {
							if (obj.isChecked()) {
								for (int i = 0; i < tempG.size(); i++) {
									tempG.get(i).setIsChecked(false);
								}
							} else {
								for (int i = 0; i < tempG.size(); i++) {
									tempG.get(i).setIsChecked(true);
								}
							}
						} else {
							// Any other entry flips only its own flag and leaves the "0" entry as
							// it is.
							if (obj.isChecked()) {
								obj.setIsChecked(false);
							} else {
								obj.setIsChecked(true);
							}
						}
					}
					// A full refresh redraws every row, because select-all can change all of them.
					spadapter.notifyDataSetChanged();
				}
			}
		});
        return this;
	}


	public BetterDoubleGridView1 setOnFilterDoneListener(OnFilterDoneListener mFilterDoneListener) {
		this.mOnFilterDoneListener = mFilterDoneListener;
		return this;
	}
}
