/*
 * Shows a bottom dialog with a title and a vertical list of strings, marks the row at selectIndex
 * with a check image, and reports a tapped row's position through SobotTMItemOnClick. initView
 * looks up the views, hides the search bar of the shared layout and sets a vertical layout
 * manager. initData then builds the inner adapter over the dialog's own copy of the list and
 * switches between the list and the empty-state text. The adapter shares that list object and the
 * selectIndex field with the dialog, so both setData and a row tap change what later binds show.
 */
package com.sobot.telemarketing.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.telemarketing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：自定义通用弹窗（可展示列表）
 */

public class SobotTMCommonDialog extends SobotTMBottomDialog implements View.OnClickListener {

    private List<String> data;
    private Activity activity;
    private String title;
    private SobotTMItemOnClick listener;
    private LinearLayout sobot_negativeButton;
    private TextView tv_title;
    private LinearLayout coustom_pop_layout;
    private TextView tv_nodata;
    private CallCommonAdapter adapter;
    private RecyclerView rv_list;
    private LinearLayout ll_search;
    /**
     * -1 matches no row position, so no row shows the check image unless the constructor passes a
     * real index or a row is tapped.
     */
    private int selectIndex = -1;

    public SobotTMCommonDialog(Activity activity, String title, List<String> data, int selectIndex, SobotTMItemOnClick listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.title = title;
        // Copying into a new list means later changes to the caller's list never reach the
        // adapter; only setData changes what is shown.
        this.data = new ArrayList<>();
        this.data.addAll(data);
        this.selectIndex = selectIndex;
    }

    @Override
    protected int getLayout() {
        return R.layout.tm_dialog_common_select;
    }

    @Override
    protected View getDialogContainer() {
        if (coustom_pop_layout == null) {
            coustom_pop_layout = (LinearLayout) findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {

        // Relies on initView having already looked up rv_list and tv_nodata. For example, an empty
        // list shows only the no-data text, and three strings show three rows.
        adapter = new CallCommonAdapter(activity, data, listener);
        rv_list.setAdapter(adapter);
        if (data.size() == 0) {
            tv_nodata.setVisibility(View.VISIBLE);
            rv_list.setVisibility(View.GONE);

        } else {
            tv_nodata.setVisibility(View.GONE);
            rv_list.setVisibility(View.VISIBLE);
        }


    }


    @Override
    protected void initView() {
        sobot_negativeButton = (LinearLayout) findViewById(R.id.sobot_negativeButton);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        tv_title = (TextView) findViewById(R.id.sobot_tv_title);
        tv_title.setText(TextUtils.isEmpty(title) ? "" : title);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(layoutManager);

        sobot_negativeButton.setOnClickListener(this);
    }


    /**
     * Refills the existing list in place instead of replacing it, because the adapter holds this
     * same list object and notifyDataSetChanged redraws from it. Before initData has created the
     * adapter, only the list changes and initData sets visibility later.
     */
    public void setData(List<String> extsList) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data.clear();
            this.data.addAll(extsList);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
            tv_nodata.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
            rv_list.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
        }


    }

    @Override
    public void onClick(View v) {
        if (v == sobot_negativeButton) {
            dismiss();
        }
    }


    class CallCommonAdapter extends RecyclerView.Adapter {
        private List<String> list;
        private SobotTMItemOnClick listener;
        private Context mContext;

        public CallCommonAdapter(Context mContext, List<String> data, SobotTMItemOnClick listener) {
            super();
            this.mContext = mContext;
            this.list = data;
            this.listener = listener;
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.tm_item_select_exts, viewGroup, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // A null entry sets nothing on its row, so a recycled holder keeps its previous text,
            // check state and click listener.
            final String info = list.get(position);
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            if (info != null) {
                myViewHolder.tv_ext.setText(info);
                // For example, with selectIndex 2 only the row at position 2 shows iv_exts and
                // every other row hides it.
                if (selectIndex == position) {
                    myViewHolder.iv_exts.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.iv_exts.setVisibility(View.GONE);
                }
                myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes on every tap, but selectIndex is updated and the
                        // callback fired only when a listener exists; position is the value
                        // captured when the row was bound.
                        dismiss();
                        if (listener != null) {
                            selectIndex = position;
                            listener.selectItem(position);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_ext;
        private ImageView iv_exts;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_ext = itemView.findViewById(R.id.tv_ext);
            iv_exts = itemView.findViewById(R.id.iv_exts);

        }
    }

    @Override
    public void dismiss() {
        // Closes only a dialog that is currently showing, so a second call does nothing; any
        // exception thrown while closing is caught and ignored.
        try {
            if (isShowing()) {
                super.dismiss();
            }

        } catch (Exception e) {

        }
    }
}
