/*
 * Shows the shared progress dialog from the moment the callback is built and hides it when the
 * request fails or finishes, while JsonCallback turns the body into T.
 */
package com.sobot.custom.api.callback;

import android.app.Activity;

import com.lzy.okgo.model.Response;
import com.sobot.custom.widget.DialogUtils;

/**
 * JsonCallback that shows the loading dialog while the request runs.
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {
    private final Activity activity;

    public DialogCallback(Activity activity) {
        super();
        this.activity = activity;
        // The dialog opens here, when the callback is built, not when the request starts; the
        // activity is kept so the same one can close it.
        DialogUtils.startProgressDialog(activity);
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        DialogUtils.stopProgressDialog(activity);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        DialogUtils.stopProgressDialog(activity);
    }
}
