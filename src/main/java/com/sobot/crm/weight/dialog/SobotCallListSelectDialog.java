/*
 * Shows a bottom dialog that lists phone numbers as buttons and reports the chosen one through
 * CallListSelectDialogListener. One constructor takes SobotEncryptTel entries and the other takes
 * plain strings. initView builds one button row per entry and tags each button with its source
 * object, and onClick reads that tag back to decide what to pass on. A tapped row and the cancel
 * button both close the dialog.
 */
package com.sobot.crm.weight.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sobot.common.model.SobotEncryptTel;
import com.sobot.crm.R;

import java.util.List;

public class SobotCallListSelectDialog extends SobotBottomDialog implements View.OnClickListener {

    private List<SobotEncryptTel> mTelList;
    private LinearLayout coustom_pop_layout;
    private LinearLayout ll_container;
    private Button btn_cancel;


    @Override
    protected int getLayout() {
        return R.layout.sobot_dialog_call_select;
    }

    private CallListSelectDialogListener mListener;
    private String[] mDatas;

    private SobotCallListSelectDialog(Activity context) {
        super(context);
    }


    /**
     * @param context
     * @param datas     String 数组
     * @param mListener
     */
    public SobotCallListSelectDialog(Activity context, String[] datas, CallListSelectDialogListener mListener) {
        super(context);
        this.mDatas = datas;
        this.mListener = mListener;
    }

    /**
     * @param context
     * @param telList   SobotEncryptTel 数组列表
     * @param mListener
     */
    public SobotCallListSelectDialog(Activity context, List<SobotEncryptTel> telList, CallListSelectDialogListener mListener) {
        super(context);
        this.mTelList = telList;
        this.mListener = mListener;
    }

    /**
     * Looks up the root layout once and caches it, so repeated calls return the same view.
     */
    @Override
    protected View getDialogContainer() {
        if (coustom_pop_layout == null) {
            coustom_pop_layout = (LinearLayout) findViewById(R.id.pop_layout);
        }
        return coustom_pop_layout;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ll_container = findViewById(R.id.ll_container);

        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        // The SobotEncryptTel list wins when it has entries, and the string array is used only
        // when that list is null or empty. If both are missing, no rows are added.
        if (null == mTelList || mTelList.isEmpty()) {
            if (null != mDatas) {
                ll_container.removeAllViews();
                for (int i = 0; i < mDatas.length; i++) {
                    View view = View.inflate(getContext(), R.layout.sobot_item_call_select, null);
                    Button btn = view.findViewById(R.id.btn_content);
                    btn.setText(mDatas[i]);
                    // The tag holds the string itself, so onClick can tell a plain row from an
                    // encrypted-number row by the tag's type.
                    btn.setTag(mDatas[i]);
                    btn.setOnClickListener(this);
                    ll_container.addView(view);
                }
            }
        } else {
            ll_container.removeAllViews();
            for (int i = 0; i < mTelList.size(); i++) {
                View view = View.inflate(getContext(), R.layout.sobot_item_call_select, null);
                Button btn = view.findViewById(R.id.btn_content);
                SobotEncryptTel sobotEncryptTel = mTelList.get(i);
                btn.setText(sobotEncryptTel.getTel());
                // Tagging with the whole SobotEncryptTel keeps the encrypted value available to
                // onClick while the button shows only the readable number.
                btn.setTag(sobotEncryptTel);
                btn.setOnClickListener(this);
                ll_container.addView(view);
            }

        }
    }


    @Override
    public void onClick(View v) {
        if (v == btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.btn_content) {
            if (mListener != null) {
                Object tag = v.getTag();
                if (tag instanceof SobotEncryptTel) {
                    SobotEncryptTel obj = (SobotEncryptTel) tag;
                    String showNumber = obj.getTel();
                    String callNumber = "";
                    // Dials the encrypted value when it is present and falls back to the plain
                    // number. With encrypt "x9" and tel "123" the callback gets ("x9", "123");
                    // with an empty encrypt it gets ("123", "123").
                    if (!TextUtils.isEmpty(obj.getEncrypt())) {
                        callNumber = obj.getEncrypt();
                    } else {
                        callNumber = obj.getTel();
                    }
                    mListener.callBack(callNumber, showNumber);
                } else if (tag instanceof String) {
                    String obj = (String) tag;
                    mListener.callBack(obj, obj);
                }

            }
            dismiss();
        }
    }

    /**
     * Receives the number to dial first and the text to display second. String rows pass the same
     * value for both.
     */
    public interface CallListSelectDialogListener {
        void callBack(String number, String numberName);

    }
}
