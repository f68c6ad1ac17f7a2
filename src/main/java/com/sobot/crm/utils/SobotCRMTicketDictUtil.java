/*
 * Maps a ticket status code to the colour it is shown in.
 */
package com.sobot.crm.utils;

import android.graphics.Color;

/**
 * Colours of the ticket statuses in the contact records.
 */
public class SobotCRMTicketDictUtil {

    /**
     * 0 new, 1 in progress, 2 waiting for reply, 3 solved, 99 closed.
     */
    public static int getStatusColor(int ticketStatus) {
        switch (ticketStatus) {
            case 0:
                return Color.parseColor("#F5A623");
            case 1:
                return Color.parseColor("#0DAEAF");
            case 2:
                return Color.parseColor("#4A90E2");
            case 3:
                return Color.parseColor("#7ED321");
            // Status 99 and any code not listed above share this colour.
            default:
                return Color.parseColor("#8B98AD");
        }
    }
}
