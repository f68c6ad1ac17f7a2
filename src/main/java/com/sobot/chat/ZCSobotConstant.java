/*
 * Shared constants: a loading delay, activity request codes and a key name for local night mode.
 */
package com.sobot.chat;

public interface ZCSobotConstant {

    Long LOADING_TIME = 500L;
    int EXTRA_SWITCH_ROBOT_REQUEST_CODE = 1108;
    int EXTRA_TICKET_EVALUATE_REQUEST_CODE = 1109;
    int EXTRA_TICKET_EVALUATE_REQUEST_FINISH_CODE = 1111;
    String LOCAL_NIGHT_MODE = "local_night_mode";//本地夜间模式的变量
    int REQUEST_CODE_OPENCAMERA = 1003;

}
