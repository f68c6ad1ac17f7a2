/*
 * Bottom-anchored, full-width dialog that lists host choices in a RecyclerView and returns the one
 * the user picks. The constructor sets gravity and width on the window; onCreate then inflates the
 * layout and wires up the adapter and buttons. Confirm passes the adapter's selected HostModel to
 * the caller's callback, but only when a host is selected, while either cancel view simply
 * dismisses. A touch on the dialog window dismisses it unless the touch falls within the panel's
 * band near the bottom of the screen.
 */
package com.sobot.custom.widget.dialog;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.chat.R;
import com.sobot.common.login.model.HostModel;
import com.sobot.custom.adapter.HostAdapter;
import com.sobot.custom.utils.ScreenUtils;

import java.util.List;

/**
 * 选择域名地址
 */
public class ChoiceHostDialog extends Dialog implements View.OnClickListener {

    private TextView tv_cancel;
    private Button btn_login;
    private LinearLayout coustom_pop_layout;
    private RecyclerView host_list;
    private HostAdapter mAdapter;
    private List<HostModel> models;
    private Context context;
    private TextView tv_cancel_bottom;
    //点击的时候，如果超过该高度，不关闭dialog
    private final int screenHeight;

    /**
     * Receives the chosen host; it is called after dismiss and only with a non-null selection.
     */
    private OnClickListener itemsOnClick;

    public ChoiceHostDialog(@NonNull Context context, List<HostModel> types, OnClickListener itemsOnClick) {
        super(context, R.style.sobot_clearHistoryDialogStyle);
        this.itemsOnClick = itemsOnClick;
        // Read once here; onTouchEvent compares the touch Y against it to locate the panel's band.
        screenHeight = ScreenUtils.getScreenHeight(context);
        models = types;
        this.context = context;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        setParams(context, lp);
        window.setAttributes(lp);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sobot.custom.R.layout.dialog_choice_host);
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果不是点击在对话框上面，可以点击外部关闭对话框
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example: with screenHeight 2000 and a panel 600 tall, the threshold is
                // 2000-600-20=1380. A press at Y 1500 keeps the dialog open, while a press at Y
                // 1000 dismisses it. An X or Y below -10 also dismisses.
                if (event.getX() >= -10 && event.getY() >= -10 && event.getY() > screenHeight - coustom_pop_layout.getHeight() - 20) {
                    return true;
                }
                dismiss();
                return true;
        }
        // Every other action is consumed here as well, so none of them reaches Dialog's own touch
        // handling.
        return true;
    }

    private void initView() {
        tv_cancel_bottom = (TextView) findViewById(com.sobot.custom.R.id.tv_cancel_bottom);
        tv_cancel = (TextView) findViewById(com.sobot.custom.R.id.tv_cancel);
        btn_login = (Button) findViewById(com.sobot.custom.R.id.btn_login);
        coustom_pop_layout = (LinearLayout) findViewById(com.sobot.custom.R.id.pop_layout);
        host_list = (RecyclerView) findViewById(com.sobot.custom.R.id.host_list);
        mAdapter = new HostAdapter(context, models);
        host_list.setLayoutManager(new LinearLayoutManager(context));
        host_list.setAdapter(mAdapter);
        tv_cancel_bottom.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    /**
     * Sets lp.width to the full pixel width of the default display, taken from its metrics.
     */
    private void setParams(Context context, WindowManager.LayoutParams lp) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        
        lp.width = displayMetrics.widthPixels;
    }

    @Override
    public void onClick(View v) {
        if (v == btn_login) {
            //  确定选择
            if (mAdapter.getSelectHost() != null) {
                // Dismissed before notifying, so the callback runs with the dialog already closed.
                dismiss();
                itemsOnClick.onClick(mAdapter.getSelectHost());
            }
        } else if (v == tv_cancel || v == tv_cancel_bottom) {
            //  取消选择
            dismiss();
        }
    }


    public interface OnClickListener {
        void onClick(HostModel model);
    }

}
