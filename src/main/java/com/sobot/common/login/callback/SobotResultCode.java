/*
 * Two outcomes, failed or succeeded, used as the result callback's code.
 */
package com.sobot.common.login.callback;

public enum SobotResultCode {
    CODE_FAILED,CODE_SUCCEEDED
}
