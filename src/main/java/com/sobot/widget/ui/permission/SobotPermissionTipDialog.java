/*
 * A dialog without a title, filled from the sobot_common_permission_popup layout with the title
 * and text given to the constructor. Each button hands the dialog to the listener, which then owns
 * dismissing it. With no listener, either button just dismisses.
 */
package com.sobot.widget.ui.permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sobot.widget.R;

/**
 * Explains why a permission is needed before it is asked for. The left button declines and the
 * right one goes on; what each does is up to the listener.
 */
public class SobotPermissionTipDialog extends Dialog {

    private final String title;
    private final String content;
    private final ClickViewListener listener;

    public SobotPermissionTipDialog(Context context, String title, String content, ClickViewListener listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because window features can't be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sobot_common_permission_popup);
        ((TextView) findViewById(R.id.sobot_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.sobot_dialog_content)).setText(content);
        // Only the no-listener branch dismisses. A listener that neither dismisses nor hides the
        // dialog leaves it on screen.
        findViewById(R.id.sobot_btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the dialog's own context and the dialog itself, so the listener can
                    // dismiss it.
                    listener.clickLeftView(getContext(), SobotPermissionTipDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        findViewById(R.id.sobot_btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.clickRightView(getContext(), SobotPermissionTipDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public interface ClickViewListener {
        void clickLeftView(Context context, SobotPermissionTipDialog dialog);

        void clickRightView(Context context, SobotPermissionTipDialog dialog);
    }
}
