package com.sobot.crm.listener;

/**
 * Options the host app hands to the CRM module.
 */
public class SobotCRMOption {
    /**
     * Starts a call from a customer's page; set through SobotCRMApi.setRecordItemListener.
     */
    public static SobotRecordClickListener recordClickListener;
}
