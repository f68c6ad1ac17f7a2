/*
 * Shows a one-button dialog fragment with a title, whose button dismisses it and then notifies a
 * listener. The constructor stores the title and button text as arguments. onCreateView inflates
 * the layout, binds the views and the click handler, then applies those arguments through the
 * chained setters. onCreateDialog applies the outside-touch flag and a transparent window, and
 * show() reuses a fragment already added under the same tag instead of adding a second one.
 */
package com.sobot.custom.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sobot.custom.R;

/**
 * 客服抢单用的dialog
 */
public class ScrambleForDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Read only in onCreateDialog, so setCanceledOnTouchOutside takes effect only when called
     * before the dialog is created, typically before show().
     */
    private boolean mCanceledOnTouchOutside = true;

    private TextView tv_title;
    private TextView tv_message;
    private Button btn_right;


    private OnBtnClickListener mRightBtnClickListener;

    public ScrambleForDialog() {}

    /**
     * Title and button text are kept in the arguments Bundle, so they survive when the system
     * recreates the fragment through the no-arg constructor; the listener cannot be kept there,
     * so a recreated dialog takes it from its host (see onAttach).
     */
    public ScrambleForDialog(String title, String oneBtnText, OnBtnClickListener onOneBtnClickListener) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("rightBtnText", oneBtnText);
        setArguments(args);
        mRightBtnClickListener = onOneBtnClickListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to the constructor wins and the host is only a fallback; a host that
        // does not implement the interface leaves it null, so a click then just dismisses.
        if (mRightBtnClickListener == null && context instanceof OnBtnClickListener) {
            mRightBtnClickListener = (OnBtnClickListener) context;
        }
    }

    /**
     * 设置点击 Dialog 外部是否可以取消 Dialog
     *
     * @param canceledOnTouchOutside true:点击 Dialog 外部可以取消显示 Dialog; false:点击 Dialog 外部不能取消显示 Dialog.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_scramble_for_dialog, container, false);
        //initView
        initView(view);
        //initEvent
        initEvent();
        //initData

        Bundle args = getArguments();
        // Runs after initView because the setters write to the bound views; a null or empty title
        // or button text hides that view instead of showing it blank.
        setTitle(args != null ? args.getString("title") : null).setRightBtnText(args != null ? args.getString("rightBtnText") : null);

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // 这里设置是否弹窗显示的时候是否可以点击外部视图取消掉弹窗
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);

        Window dialogwWindow = dialog.getWindow();
        if (dialogwWindow != null) {
            // A fully transparent window background means only what the inflated layout draws
            // itself is visible.
            dialogwWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // If a fragment under this tag is already added, it is hidden and shown again rather than
        // adding this instance, so repeated calls do not stack dialogs; commitAllowingStateLoss
        // avoids the exception a plain commit throws after the host has saved its state.
        Fragment fragment = manager.findFragmentByTag(tag);
        FragmentTransaction ft = manager.beginTransaction();
        if (fragment != null && fragment.isAdded()) {
            ft.hide(fragment).show(fragment).commitAllowingStateLoss();
        } else {
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    private void initView(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        tv_message = view.findViewById(R.id.tv_message);
        btn_right = view.findViewById(R.id.btn_right);
    }

    private void initEvent() {
        btn_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, allowing state loss so a click after the host saved state does not
        // throw, and only then calls the listener.
        dismissAllowingStateLoss();
        if (v.getId() == R.id.btn_right) {
            if (mRightBtnClickListener != null) {
                mRightBtnClickListener.onClick();
            }
        }
    }

    public ScrambleForDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Like the other setters, this needs onCreateView to have bound the views first; the message
     * is not read from the arguments, so it changes only when this is called directly.
     */
    public ScrambleForDialog setMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(message);
        } else {
            tv_message.setVisibility(View.GONE);
        }
        return this;
    }

    public ScrambleForDialog setRightBtnText(String text) {
        if (!TextUtils.isEmpty(text)) {
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setText(text);
        } else {
            btn_right.setVisibility(View.GONE);
        }
        return this;
    }

    public interface OnBtnClickListener {
        void onClick();
    }
}
