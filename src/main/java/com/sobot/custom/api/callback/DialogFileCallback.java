/*
 * Applies the same dialog pattern to a file download: the dialog is shown when the callback is
 * built and hidden in onFinish, while OkGo's FileCallback saves the body under the given folder
 * and name.
 */
package com.sobot.custom.api.callback;

import android.app.Activity;

import com.lzy.okgo.callback.FileCallback;
import com.sobot.custom.widget.DialogUtils;

/**
 * FileCallback that shows the loading dialog while the file downloads.
 */
public abstract class DialogFileCallback extends FileCallback {
    private final Activity activity;

    public DialogFileCallback(Activity activity, String destFileDir, String destFileName) {
        super(destFileDir, destFileName);
        this.activity = activity;
        DialogUtils.startProgressDialog(activity);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        DialogUtils.stopProgressDialog(activity);
    }
}
