/*
 * Shows a bottom action sheet with an hour wheel and a minute wheel, and reports the selection
 * when the confirm text is tapped. initView finds the two wheels and the confirm view; onClick
 * reads each wheel's item at its current position, wraps both strings in a WheelpickerTime and
 * passes it to the listener. onClick calls the listener without a null check, so it needs
 * setWheelpickerTimeListener to have been called before that tap.
 */
package com.sobot.custom.widget.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.widget.dialog.base.SobotActionSheet;
import com.sobot.custom.widget.wheelpicker.WheelPicker;

public class WheelpickerTimeDialog extends SobotActionSheet implements View.OnClickListener {
    public WheelpickerTimeDialog(Activity context) {
        super(context);
    }

    private WheelPicker viewHour;
    private WheelPicker viewMinute;
    private LinearLayout coustom_pop_layout;

    private WheelpickerTimeListener wheelpickerTimeListener;
    private TextView tv_right_text;

    public void setWheelpickerTimeListener(WheelpickerTimeListener wheelpickerTimeListener) {
        this.wheelpickerTimeListener = wheelpickerTimeListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wheel_picker_time_dialog_layout;
    }

    @Override
    protected android.view.View getDialogContainer() {
        // Looked up on first call and cached, so later calls return the same view.
        if (coustom_pop_layout == null) {
            coustom_pop_layout = (LinearLayout) findViewById(R.id.ll_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        viewHour = (WheelPicker) findViewById(R.id.main_wheel_center);
        viewMinute = (WheelPicker) findViewById(R.id.main_wheel_right);
        tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        tv_right_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == tv_right_text) {
            // Each value is the wheel's item at its current position turned into text with
            // toString, so the format follows whatever objects the wheel holds, e.g. an Integer 9
            // gives "9".
            String hour = viewHour.getData().get(viewHour.getCurrentItemPosition()).toString();
            String min = viewMinute.getData().get(viewMinute.getCurrentItemPosition()).toString();
            WheelpickerTime wheelpickerTime = new WheelpickerTime();
            wheelpickerTime.setHour(hour);
            wheelpickerTime.setMin(min);
            // The sheet stays open after reporting; nothing here dismisses it.
            wheelpickerTimeListener.callBack(wheelpickerTime);
        }
    }

    public interface WheelpickerTimeListener {
        void callBack(WheelpickerTime wheelpickerTime);
    }

    /**
     * Carries the chosen hour and minute as strings; onClick sets both before handing it to the
     * listener.
     */
    public static class WheelpickerTime {
        private String hour;
        private String min;

        public String getHour() {
            return hour;
        }

        public void setHour(String hour) {
            this.hour = hour;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }
    }
}
