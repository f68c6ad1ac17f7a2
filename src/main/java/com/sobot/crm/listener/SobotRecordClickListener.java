/*
 * Callback interface for starting a call. It receives the activity along with the call details and
 * the customer details.
 */
package com.sobot.crm.listener;

import android.app.Activity;

/**
 * Set by the host app: starts a call from a customer's page.
 */
public interface SobotRecordClickListener {
    void startCall(Activity activity, String centerNum, String numberIdStr, String img, String nick, int billingmodel, String uid, String numberIdCrm);
}
