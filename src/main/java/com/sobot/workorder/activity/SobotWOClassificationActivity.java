package com.sobot.workorder.activity;

import com.sobot.custom.activity.workOrder.WorkOrderCenterActivity;

/**
 * The ticket centre as settings opens it: task groups and their ticket counts.
 */
public class SobotWOClassificationActivity extends WorkOrderCenterActivity {
}
