/*
 * Two-valued outcome, failed or succeeded, passed as the first argument of the result callback.
 */
package com.sobot.callsdk.callback;

public enum SobotResultCode {
    CODE_FAILED,
    CODE_SUCCEEDED
}
