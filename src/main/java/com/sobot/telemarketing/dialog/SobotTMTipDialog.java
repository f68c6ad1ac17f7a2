package com.sobot.telemarketing.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * An explanation dialog: a title, a text and a button that closes it.
 */
public class SobotTMTipDialog extends DialogFragment {

    public SobotTMTipDialog() {
    }

    /**
     * Title and text are kept in the arguments Bundle, so they survive when the system recreates
     * the fragment through the no-arg constructor.
     */
    public SobotTMTipDialog(String title, String content) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(requireActivity())
                .setTitle(args != null ? args.getString("title") : null)
                .setMessage(args != null ? args.getString("content") : null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
