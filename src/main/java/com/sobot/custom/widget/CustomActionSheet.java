/*
 * Shows a dialog anchored to the bottom of the screen at full width, with a title, body text and a
 * close control. The constructor sets the window gravity and width before anything is inflated.
 * onCreate then inflates the layout, and initView pushes the stored title and content into it.
 * Before onCreate, setTitle and setContent only store their text; after it, they also update the
 * views.
 */
package com.sobot.custom.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.chat.R;
import com.sobot.custom.utils.ScreenUtils;

public class CustomActionSheet extends Dialog {
    private TextView action_sheet_title, action_sheet_close, action_sheet_content;
    /**
     * Read once at construction and used in onTouchEvent to locate the sheet's top edge.
     */
    private int screenHeight;
    private String content, title;
    private RelativeLayout action_sheet_layout;

    public CustomActionSheet(Activity context) {
        super(context, R.style.sobot_clearHistoryDialogStyle);
        screenHeight = ScreenUtils.getScreenHeight(context);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lay = window.getAttributes();
            lay.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            setParams(context, lay);
            window.setAttributes(lay);
        }
    }

    public CustomActionSheet(Activity context, String title, String content) {
        this(context);
        this.title = title;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sobot.custom.R.layout.custom_action_sheet);
        initView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // dismiss when touching outside the sheet area
            if (!(event.getX() >= -10 && event.getY() >= -10 && (event.getY() >
                    (screenHeight - action_sheet_layout.getHeight())
                            - 20))) {

                dismiss();
            }
        }
        // Returns true for every event, so touches are consumed whichever branch runs.
        return true;
    }

    private void setParams(Context context, WindowManager.LayoutParams lay) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        if (getWindow() != null) {
            View view = getWindow().getDecorView();
            view.getWindowVisibleDisplayFrame(rect);
        }
        // Only the display width reaches the layout params; the bottom gravity set by the caller
        // keeps the sheet anchored.
        lay.width = dm.widthPixels;// 设置宽度
    }

    private void initView() {
        action_sheet_title = (TextView) findViewById(com.sobot.custom.R.id.action_sheet_title);
        action_sheet_close = (TextView) findViewById(com.sobot.custom.R.id.action_sheet_close);
        action_sheet_content = (TextView) findViewById(com.sobot.custom.R.id.action_sheet_content);
        action_sheet_layout = (RelativeLayout) findViewById(com.sobot.custom.R.id.action_sheet_layout);
        action_sheet_close
                .setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
        action_sheet_title.setText(title);
        action_sheet_content.setText(content);
    }

    /**
     * Takes a String, so it overloads rather than overrides Dialog.setTitle(CharSequence); a call
     * with a CharSequence-typed argument reaches the Dialog version instead.
     */
    public void setTitle(String title) {
        this.title = title;
        if (this.action_sheet_title != null) {
            this.action_sheet_title.setText(title);
        }
    }


    public void setContent(String content) {
        this.content = content;
        if (this.action_sheet_content != null) {
            this.action_sheet_content.setText(content);
        }
    }

}
