/*
 * Lets a notification open the ticket detail using its own extra key.
 */
package com.sobot.workorder.activity;

import android.os.Bundle;

import com.sobot.custom.activity.workOrder.WorkOrderDetailInfoActivity;

/**
 * The ticket detail as a notification opens it, with the ticket id under
 * SOBOT_WORK_ORDER_DETAIL_INFO_TICKETID.
 */
public class SobotWODetailActivity extends WorkOrderDetailInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String ticketId = getIntent().getStringExtra("SOBOT_WORK_ORDER_DETAIL_INFO_TICKETID");
        // Copies the id under work_order_detail_info_ticketId before super.onCreate runs. A
        // missing id leaves any existing value under that key untouched.
        if (ticketId != null) {
            getIntent().putExtra("work_order_detail_info_ticketId", ticketId);
        }
        super.onCreate(savedInstanceState);
    }
}
