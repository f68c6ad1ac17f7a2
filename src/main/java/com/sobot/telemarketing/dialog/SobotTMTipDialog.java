/*
 * Shows a title and a message in an AlertDialog whose only button closes it.
 */
package com.sobot.telemarketing.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * An explanation dialog: a title, a text and a button that closes it.
 */
public class SobotTMTipDialog extends DialogFragment {
    private String title;
    private String content;

    /**
     * This is the no-argument form the fragment manager uses to re-create the dialog; title and
     * content then stay null, as they are kept in neither arguments nor saved state.
     */
    public SobotTMTipDialog() {
    }

    public SobotTMTipDialog(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null button listener is enough, because AlertDialog closes itself when the button is
        // tapped.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
