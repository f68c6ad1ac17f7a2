/*
 * Sorts v1 agent status codes into groups for the call screens, on top of the inherited code
 * constants and labels. isRinging collects the ringing variants. canChange builds on it, so a code
 * blocks a status change either because it rings or because it is one of the listed in-call,
 * transfer, consult, monitor or internal-call codes.
 */
package com.sobot.callsdk.utils;

import android.content.Context;

/**
 * v1 agent status codes (the app's own CallStatusUtils holds the codes and their labels).
 */
public class CallStatusUtils extends com.sobot.custom.utils.CallStatusUtils {

    /**
     * The label of a status code.
     */
    public static String getCallStatusString(Context context, String status) {
        // The Context is not used; the label comes from the inherited lookup by code alone.
        return getCallStatusString(status);
    }

    /**
     * Ringing states: the agent's phone rings (also while monitored or in an internal call).
     */
    public static boolean isRinging(String status) {
        // A null code never counts as ringing.
        if (status == null) {
            return false;
        }
        switch (status) {
            case RINGING:
            case RINGING_THR:
            case ringing_B:
            case listen_RINGING_IN:
            case listen_RINGING_OUT:
            case listen_RINGING_:
            case interior_ringing_b:
                return true;
            default:
                return false;
        }
    }

    /**
     * Whether the agent may set a status now: not while a call rings, runs, is transferred,
     * consulted or monitored.
     */
    public static boolean canChange(String status) {
        // Both cases are settled before the switch: null returns true, and any ringing code
        // returns false. For example, canChange(null) is true and canChange(RINGING) is false.
        if (status == null || isRinging(status)) {
            return status == null;
        }
        switch (status) {
            case CALLING:
            case THR_CALL:
            case THR_CALL_2:
            case transfering:
            case transfering_A:
            case transfering_B:
            case consulting:
            case listenING:
            case listen_keep:
            case listen_CALLING:
            case listen_CALLING_IN:
            case listen_CALLING_OUT:
            case listen_CALLING_2:
            case listen_THR_CALL:
            case listen_THR_CALL_2:
            case interior_dialing:
            case interior_dialing_a:
            case interior_dialing_b:
            case interior_calling_a:
            case interior_call_b:
                return false;
            // Any code not listed, including unknown ones, allows a change.
            default:
                return true;
        }
    }
}
