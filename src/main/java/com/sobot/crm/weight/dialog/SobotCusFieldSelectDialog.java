/*
 * Shows a bottom dialog with a titled, single-choice list of strings and marks the row at
 * selectIndex with a check icon. The constructor copies the caller's list. initView finds the
 * views and sets the layout manager, and initData, which needs those views, attaches
 * CallCommonAdapter and switches between the list and the empty-state text. Tapping a row closes
 * the dialog, records the new index and hands it to SobotDialogItemOnClick as an Integer. The
 * negative button only closes the dialog.
 */
package com.sobot.crm.weight.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.crm.R;

import java.util.ArrayList;
import java.util.List;

public class SobotCusFieldSelectDialog extends SobotBottomDialog implements View.OnClickListener {

    private CallCommonAdapter adapter;
    private List<String> data;
    private TextView tv_title;
    private RecyclerView rv_list;
    private LinearLayout coustom_pop_layout;
    private String title;
    /**
     * -1 matches no position, so no row shows the check icon until one is chosen.
     */
    private int selectIndex = -1;
    private LinearLayout sobot_negativeButton;
    private LinearLayout ll_search;
    private TextView tv_nodata;
    private Activity activity;
    private SobotDialogItemOnClick listener;

    public SobotCusFieldSelectDialog(Activity context, String title, List<String> data, int selectIndex, SobotDialogItemOnClick listner) {
        super(context);
        this.activity = context;
        this.listener = listner;
        this.title = title;
        // Copies into a fresh list so later changes by the caller do not reach the adapter. A null
        // list throws here.
        this.data = new ArrayList<>();
        this.data.addAll(data);
        this.selectIndex = selectIndex;
    }

    @Override
    protected int getLayout() {
        return R.layout.sobot_dialog_common_select;
    }

    @Override
    protected View getDialogContainer() {
        if (coustom_pop_layout == null) {
            coustom_pop_layout = findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {
        // The adapter keeps a reference to this same data list, which is why setData can refill it
        // in place and then only notify.
        adapter = new CallCommonAdapter(activity, data, listener);
        rv_list.setAdapter(adapter);
        // An empty list hides the RecyclerView and shows the no-data text instead.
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
        sobot_negativeButton = findViewById(R.id.sobot_negativeButton);
        tv_nodata = findViewById(R.id.tv_nodata);
        tv_title = findViewById(R.id.sobot_tv_title);
        tv_title.setText(TextUtils.isEmpty(title) ? "" : title);
        rv_list = findViewById(R.id.rv_list);
        ll_search = findViewById(R.id.ll_search);
        // The search bar from the shared layout is hidden, so this dialog offers no filtering.
        ll_search.setVisibility(View.GONE);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        //给RecyclerView设置布局管理器
        rv_list.setLayoutManager(mLinearLayoutManager);
        //点击事件
        sobot_negativeButton.setOnClickListener(this);
    }

    public void setData(List<String> mData) {
        if (data == null) {
            data = new ArrayList<>();
        } else {
            // Clears and refills the existing list rather than replacing it, which keeps the
            // adapter's reference pointing at current data.
            this.data.clear();
            this.data.addAll(mData);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sobot_negativeButton) {
            dismiss();
        }
    }


    class CallCommonAdapter extends RecyclerView.Adapter {
        private List<String> list;//数据
        private Context mContext;//上下文
        private SobotDialogItemOnClick listener;

        public CallCommonAdapter(Context context, List<String> list, SobotDialogItemOnClick listner) {
            mContext = context;
            this.list = list;
            this.listener = listner;
        }

        //设置布局
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.sobot_item_select_common, viewGroup, false);
            return new MyViewHolder(v);
        }

        //绑定数据
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int findIndex) {
            String checkin = list.get(findIndex);

            MyViewHolder viewHolder = (MyViewHolder) holder;

            if (checkin != null) {
                viewHolder.tv_ext.setText(checkin);
                // Only the row whose position equals selectIndex shows the check icon. Every other
                // holder, including recycled ones, is set back to GONE.
                if (selectIndex == findIndex) {
                    viewHolder.iv_exts.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_exts.setVisibility(View.GONE);
                }

                // findIndex is captured at bind time, so the click reports the position the row
                // had when it was bound.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes first, then stores the index and reports it. selectIndex changes
                        // only when a listener is present, and the int is boxed to Integer for
                        // selectItem(Object).
                        dismiss();
                        if (listener != null) {
                            selectIndex = findIndex;
                            listener.selectItem(findIndex);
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

    /**
     * 自定义ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_exts;
        private TextView tv_ext;

        public MyViewHolder(View itemView) {
            super(itemView);

            //初始化布局中的组件
            tv_ext = itemView.findViewById(R.id.tv_ext);
            iv_exts = itemView.findViewById(R.id.iv_exts);
        }
    }

    @Override
    public void dismiss() {
        // Dismisses only while showing and swallows any exception, so extra calls after the dialog
        // is gone do nothing.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
