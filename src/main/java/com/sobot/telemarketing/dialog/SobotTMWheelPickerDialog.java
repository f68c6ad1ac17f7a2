/*
 * Shows a bottom-anchored, full-width dialog with a scroll wheel over a list of strings and cancel
 * and confirm buttons. The constructor copies the strings and positions the window. onCreate
 * inflates the layout, then initView binds the buttons and initData loads the wheel, preselects
 * itemIndex and tracks the current choice in dataCurvedIndex and dataCurved. Confirm passes that
 * choice to the OnSelectedListener given through setOnSelectedListener.
 */
package com.sobot.telemarketing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.telemarketing.R;
import com.sobot.telemarketing.widget.wheelpicker.SobotTMWheelPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉滚轮选择器
 */
public class SobotTMWheelPickerDialog extends Dialog implements View.OnClickListener {

    private LinearLayout tv_left_text;
    private LinearLayout tv_right_text;
    private TextView sobot_tv_title;

    private SobotTMWheelPicker curvedPicker;
    private int itemIndex;
    private String title;
    private List<String> data = new ArrayList<>();
    /**
     * Index and text of the current wheel choice, updated by onWheelSelected and read when confirm
     * is tapped.
     */
    private int dataCurvedIndex;
    private String dataCurved;

    private OnSelectedListener listener;

    /**
     * data must be non-null, and itemIndex must be a valid index into it; initData calls
     * data.get(itemIndex), which throws for an empty list or an out-of-range index.
     */
    public SobotTMWheelPickerDialog(Context context, List<String> data, int itemIndex, String title) {
        super(context, R.style.WheelPickerDialogStyle);//设置Theme
        this.data.addAll(data);
        this.itemIndex = itemIndex;
        this.title = title;
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        setParams(context, p);
        window.setAttributes(p);
    }

    /**
     * Only the width is changed here: it becomes the full display width in pixels, for example
     * 1080 on a screen 1080 pixels wide.
     */
    private void setParams(Context context, WindowManager.LayoutParams lay) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        Rect rectgle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

        lay.width = dm.widthPixels;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tm_dialog_wheel_picker_layout);
        initView();
        // Runs after initView because initData uses the title view, the picker and the confirm
        // button that initView looks up.
        initData();
    }

    private void initData() {
        sobot_tv_title.setText(title);
        curvedPicker.setData(data);
        curvedPicker.setSelectedItemPosition(itemIndex, false);
        // Seeding the choice from itemIndex means confirming without scrolling returns the
        // preselected item; with data A, B, C and itemIndex 1 the listener gets (1, "B").
        dataCurvedIndex = itemIndex;
        dataCurved = data.get(itemIndex);
        curvedPicker.setOnWheelChangeListener(new SobotTMWheelPicker.OnWheelChangeListener() {

            @Override
            public void onWheelScrolled(int offset) {
            }

            @Override
            public void onWheelSelected(int position) {
                dataCurvedIndex = position;
                dataCurved = data.get(position);
            }

            @Override
            public void onWheelScrollStateChanged(int state) {
                // Confirm is disabled whenever the wheel reports a state other than 0, so the
                // choice cannot be confirmed while the wheel is still moving; it is re-enabled
                // when the state returns to 0.
                if (state != 0) {
                    tv_right_text.setEnabled(false);
                } else {
                    tv_right_text.setEnabled(true);
                }
            }
        });
    }

    private void initView() {
        tv_left_text = (LinearLayout) findViewById(R.id.sobot_negativeButton);
        tv_right_text = (LinearLayout) findViewById(R.id.sobot_submitButton);
        sobot_tv_title = (TextView) findViewById(R.id.sobot_tv_title);

        curvedPicker = (SobotTMWheelPicker) findViewById(R.id.main_wheel_curved);

        tv_left_text.setOnClickListener(this);
        tv_right_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog first; only the confirm button then reports the choice,
        // and nothing is reported if no listener has been set.
        dismiss();
        if (v.getId() == R.id.sobot_submitButton) {
            if (listener != null) {
                listener.onSelected(dataCurvedIndex, dataCurved);
            }
        }
    }

    public interface OnSelectedListener{
        void onSelected(int itemIndex, String itemData);
    }

    public void setOnSelectedListener(OnSelectedListener listener){
        this.listener = listener;
    }
}
