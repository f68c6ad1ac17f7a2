/*
 * Shows a full-width dialog anchored to the bottom of the screen with actions for a call task:
 * contact customer, plan, cancel, and a row showing the task's phone number. The constructor
 * derives that number from data: a SobotCallTaskDetailsModel gives a number masked by
 * SobotCallUtils.hidePhone using its hidden flag, a SobotCallTaskDetailsEntity gives its screen
 * number, and any other object leaves it null. It also places the window and records the screen
 * height for touch handling. Button clicks go to the caller's itemsOnClick, which tells the
 * buttons apart by view; the dialog's own dismissal comes from onTouchEvent.
 */
package com.sobot.callsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sobot.callbase.api.utils.SobotCallUtils;
import com.sobot.callsdk.R;
import com.sobot.callsdk.v1.entity.SobotCallTaskDetailsEntity;
import com.sobot.callsdk.v1.entity.v1.SobotCallTaskDetailsModel;
import com.sobot.utils.SobotDensityUtil;

public class SobotCallTaskDialog extends Dialog {
    private Context mContext;
    protected LinearLayout coustom_pop_layout;
    protected Button btn_customer;
    protected Button btn_plan;
    protected Button btn_cancel;
    protected Button btn_call_up_task_tel;
    protected View btn_call_up_task_tel_line;
    protected View.OnClickListener itemsOnClick;
    /**
     * Its runtime class chooses both the phone text and whether btn_plan is shown.
     */
    private Object data;
    private String userTel;
    /**
     * Screen height in pixels, read once at construction and compared against touch positions to
     * find the panel's top edge.
     */
    protected final int screenHeight;

    public SobotCallTaskDialog(Activity context, View.OnClickListener itemsOnClick, Object data) {
        super(context, R.style.sobot_bottm_dialog_style);
        this.itemsOnClick = itemsOnClick;
        this.mContext = context;
        this.data = data;

        // The Model branch masks the number; the Entity branch uses the screen number as given.
        if (data instanceof SobotCallTaskDetailsModel) {
            SobotCallTaskDetailsModel taskDetailsEntitiy = (SobotCallTaskDetailsModel) data;
            String phoneNum = taskDetailsEntitiy.getCallNO();
            userTel = SobotCallUtils.hidePhone(phoneNum, taskDetailsEntitiy.getHiddenFlag());
        } else if (data instanceof SobotCallTaskDetailsEntity) {
            SobotCallTaskDetailsEntity taskDetailsEntitiy = (SobotCallTaskDetailsEntity) data;
            userTel = taskDetailsEntitiy.getScreenNumber();
        }
        screenHeight = SobotDensityUtil.getScreenHeight(context);

        Window window = getWindow();
        if (window != null) {
            // 获取窗口的属性，用来修改参数
            WindowManager.LayoutParams lay = window.getAttributes();
            // Bottom-center gravity plus the full screen width from setParams make the panel sit
            // flush along the bottom edge.
            lay.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            setParams(context, lay);
            // 设置窗口的属性
            window.setAttributes(lay);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after the content is set here, so initView cannot run from the
        // constructor.
        setContentView(R.layout.sobot_popup_bottom_task);
        initView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
            // A touch-down counts as inside when x ≥ -10, y ≥ -10 and y lies below the panel top
            // less 20px: with screenHeight 2000 and a 600px panel, y must exceed 1380; anything
            // else dismisses. Every event is consumed by returning true.
            if (!(event.getX() >= -10 && event.getY() >= -10 && event.getY() > (screenHeight - coustom_pop_layout.getHeight() - 20))) {
                dismiss();
            }
        }
        return true;
    }

    private void setParams(Context context, WindowManager.LayoutParams lay) {
        // 获取屏幕的宽度
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        Rect rect = new Rect();
        if (getWindow() != null) {
            View view = getWindow().getDecorView();
            view.getWindowVisibleDisplayFrame(rect);
        }
        // The width comes from the default display metrics, so the panel spans the whole screen
        // width.
        lay.width = dm.widthPixels;

    }


    /**
     * 控件的初始化
     */

    protected void initView() {
        btn_customer = (Button) findViewById(R.id.sobot_btn_custom);
        btn_plan = (Button) findViewById(R.id.sobot_btn_plan);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_call_up_task_tel = (Button) findViewById(R.id.btn_call_up_task_tel);
        btn_call_up_task_tel_line = findViewById(R.id.btn_call_up_task_tel_line);
        coustom_pop_layout = (LinearLayout) findViewById(R.id.pop_layout);
        btn_customer.setOnClickListener(itemsOnClick);
        btn_plan.setOnClickListener(itemsOnClick);
        btn_cancel.setOnClickListener(itemsOnClick);

        btn_customer.setText(R.string.sobot_create_contact_customer);
        btn_plan.setText(R.string.sobot_create_contact_plan);
        // Plan is hidden only for SobotCallTaskDetailsEntity and shown for any other data,
        // including null.
        if (this.data instanceof SobotCallTaskDetailsEntity) {
            btn_plan.setVisibility(View.GONE);
            SobotCallTaskDetailsEntity taskDetailEntity = (SobotCallTaskDetailsEntity) this.data;
        } else {
            btn_plan.setVisibility(View.VISIBLE);
        }

        // A null or empty number keeps the layout's own text, while the number row and its divider
        // are shown in every case.
        if (!TextUtils.isEmpty(userTel)) {
            btn_call_up_task_tel.setText(userTel);
        }
        btn_call_up_task_tel.setVisibility(View.VISIBLE);
        btn_call_up_task_tel_line.setVisibility(View.VISIBLE);
    }

}
