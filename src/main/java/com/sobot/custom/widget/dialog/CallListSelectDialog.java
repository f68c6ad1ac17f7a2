/*
 * Bottom action sheet that shows a string array as one button per entry, plus a cancel button.
 * initView inflates an item layout for each string and stores the string as that button's tag.
 * onClick reads the tag back, passes the string to the listener and then dismisses the sheet.
 * Cancel only dismisses.
 */
package com.sobot.custom.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sobot.custom.R;
import com.sobot.custom.widget.dialog.base.SobotActionSheet;

//受理单选择
public class CallListSelectDialog extends SobotActionSheet implements View.OnClickListener {
    private LinearLayout coustom_pop_layout;
    private String[] mDatas;
    private LinearLayout ll_container;
    private Button btn_cancel;
    private CallListSelectDialogListener mListener;

    /**
     * Leaves the data and listener null, so the sheet would show only the cancel button.
     */
    private CallListSelectDialog(Activity context) {
        super(context);
    }

    public CallListSelectDialog(Activity context, String[] datas, CallListSelectDialogListener listener) {
        super(context);
        this.mDatas = datas;
        this.mListener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_call_list_select;
    }

    @Override
    protected View getDialogContainer() {
        // Cached after the first lookup, so repeated calls return the same view.
        if (coustom_pop_layout == null) {
            coustom_pop_layout = (LinearLayout) this.findViewById(R.id.pop_layout);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        if (mDatas != null) {
            // Cleared first so that running initView again does not append a second set of rows.
            ll_container.removeAllViews();
            for (int i = 0; i < mDatas.length; i++) {
                View view = View.inflate(getContext(), R.layout.dialog_call_list_select_item, null);
                Button btn = view.findViewById(R.id.btn_content);
                btn.setText(mDatas[i]);
                // The tag carries the text back to onClick, because every row shares the same id.
                btn.setTag(mDatas[i]);
                btn.setOnClickListener(this);
                ll_container.addView(view);
            }

        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_content) {
            String data = (String) v.getTag();
            if (mListener != null) mListener.callBack(data);
            dismiss();
        } else if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }


    public interface CallListSelectDialogListener {
        void callBack(String data);
    }
}
