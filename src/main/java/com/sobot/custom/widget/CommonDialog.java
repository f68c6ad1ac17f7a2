/*
 * Wraps an AlertDialog in a DialogFragment. Every constructor writes its texts into a fresh
 * arguments Bundle and keeps its listeners in fields, and onCreateDialog reads the texts back to
 * build the dialog. Each shorter constructor delegates to a fuller one, so the four-parameter
 * constructor is the one that creates the Bundle. The View.OnClickListener constructor adapts its
 * listeners to OnBtnClickListener.
 */
package com.sobot.custom.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A confirm dialog: optional title, a message, a confirm button and an optional cancel button.
 * Each button dismisses the dialog, then runs its listener.
 * The texts are kept in the arguments Bundle, so they survive when the system recreates the fragment
 * through the no-arg constructor; the listeners cannot be kept there, so a recreated dialog's
 * buttons only close it.
 */
public class CommonDialog extends DialogFragment {

    /**
     * Callback with no arguments, run after its button has dismissed the dialog.
     */
    public interface OnBtnClickListener {
        void onClick();
    }

    private OnBtnClickListener okListener;
    private OnBtnClickListener cancelListener;

    /**
     * A dialog made directly with this constructor has no arguments, so onCreateDialog falls back
     * to an empty Bundle: no message and one default OK button.
     */
    public CommonDialog() {
    }

    public CommonDialog(String content, String okText, OnBtnClickListener okListener) {
        // An empty title counts as empty for TextUtils.isEmpty, so the dialog gets no title.
        this("", content, okText, okListener);
    }

    public CommonDialog(String title, String content, String okText, OnBtnClickListener okListener) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("okText", okText);
        setArguments(args);
        this.okListener = okListener;
    }

    public CommonDialog(String content, String okText, OnBtnClickListener okListener, String cancelText, OnBtnClickListener cancelListener) {
        this("", content, okText, okListener, cancelText, cancelListener);
    }

    public CommonDialog(String title, String content, String okText, OnBtnClickListener okListener, String cancelText, OnBtnClickListener cancelListener) {
        this(title, content, okText, okListener);
        // getArguments() is non-null because the delegated constructor has just set it. A null or
        // empty cancelText leaves out the cancel button.
        getArguments().putString("cancelText", cancelText);
        this.cancelListener = cancelListener;
    }

    public CommonDialog(String content, String okText, final View.OnClickListener okListener, String cancelText, final View.OnClickListener cancelListener) {
        // Each View listener is called with a null View. A null listener stays null, so its button
        // only closes the dialog.
        this("", content, okText, okListener == null ? null : new OnBtnClickListener() {
            @Override
            public void onClick() {
                okListener.onClick(null);
            }
        }, cancelText, cancelListener == null ? null : new OnBtnClickListener() {
            @Override
            public void onClick() {
                cancelListener.onClick(null);
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String title = args.getString("title"), content = args.getString("content");
        String okText = args.getString("okText"), cancelText = args.getString("cancelText");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(content);
        // An empty okText falls back to the platform's OK string. The state-loss variant of
        // dismiss does not throw if state has already been saved.
        builder.setPositiveButton(TextUtils.isEmpty(okText) ? getString(android.R.string.ok) : okText, (dialog, which) -> {
            dismissAllowingStateLoss();
            if (okListener != null) {
                okListener.onClick();
            }
        });
        // Only a non-empty cancelText adds a second button, so constructors without one give a
        // dialog with just the confirm button.
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, (dialog, which) -> {
                dismissAllowingStateLoss();
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
            });
        }
        return builder.create();
    }
}
