/*
 * Wraps an AlertDialog whose single-choice rows are copied from the list once at construction;
 * tapping a row closes the dialog and reports that row's position and text.
 */
package com.sobot.custom.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * A single-choice picker over a list of texts; the choice goes to the listener with its position.
 */
public class WheelPickerDialog {

    public interface OnSelectedListener {
        void onSelected(int position, String result);
    }

    private final AlertDialog dialog;

    public WheelPickerDialog(Activity activity, final List<String> items, int selected, final OnSelectedListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(items.toArray(new String[0]), selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Dismisses before notifying, so the listener may open another dialog
                        // right away.
                        d.dismiss();
                        if (listener != null) {
                            // which indexes the array copied from items, so items.get(which) gives
                            // the same text only while the list is left unchanged.
                            listener.onSelected(which, items.get(which));
                        }
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }
}
