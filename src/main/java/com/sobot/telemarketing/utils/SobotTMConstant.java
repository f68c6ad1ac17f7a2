/*
 * Shared keys and codes for the telemarketing module: preference keys, float-window tags,
 * broadcast actions, server result codes, request codes and call or SDK mode values.
 */
package com.sobot.telemarketing.utils;

public interface SobotTMConstant {

    String callLoginStatus = "sobot_call_loginStatus";
    String callStatusList_v6 = "sobot_call_StatusList_V6";
    String CALL_FLOAT_INCOMING_NOTICE = "tm_float_incoming_notice";
    String CALL_OPEN_WORDORDER = "call_open_wordorder";
    String CALL_STATUS_FLOAT = "call_status";
    String CALL_TIP_FLOAT = "call_tip_float";

    String SOBOT_BROADCAST_SESSION_TIMEOUT = "sobot_broadcast_session_timeout";
    String SOBOT_ACTION_CALL_EXIT_LOGIN = "sobot_exit_go_to_login";
    String SOBOT_ACTION_CALL_CHANGE_VERSION = "SOBOT_ACTION_CALL_CHANGE_VERSION";
    String SP_KEY_SDK_MODEL_TYPE = "sp_key_sdk_model_type";//SDK接入类别 0-模块接入，1-客服接入
    String SP_KEY_CALL_MODEL_TYPE = "sp_key_call_model_type";//客户接当前通系统 1-网络电话，2-SIP电话，3-手机电话
    String SOBOT_KEY_INIT = "sobot_call_key_init";
    /**
     * Activity request codes; results are matched by these values, so each must stay distinct from
     * the others.
     */
    int SOBOT_REQUEST_FLOATING_WINDOW_CODE = 0x1004;
    /**
     * Two success codes exist, and which one applies depends on the response being checked.
     */
    String RESULT_SUCCESS_CODE = "000000";
    String RESULT_SUCCESS_CODE2 = "1";
    String RESULT_CALL_SUCCESS_CODE = "200";
    String CALLING_CODE = "callingCode";
    int ACTIVITY_RESULT_GET_CONDITION = 0x115C;
    int ACTIVITY_RESULT_DETAIL = 0x12A6;
    String SOBOT_TM_KEY_LOGIN_FROM = "sobot_tm_key_login_from";
    int SOBOT_PERMISSIONS_REQUEST_CODE = 0x00C3;
    /**
     * These match the numbering given in the comments on SP_KEY_CALL_MODEL_TYPE and
     * SP_KEY_SDK_MODEL_TYPE.
     */
    int CALL_MODEL_NETWORK = 1;
    int CALL_MODEL_SIP = 2;
    int CALL_MODEL_PHONE = 3;
    int SDK_MODEL_MODULE = 0;
    int SDK_MODEL_CUSTOMER = 1;
    int STARTUP_MODE_ACTIVITY = 8888;


    interface AgentLoginInput {
        String bindMobile = "AgentLoginInput.bindMobile";
        String phoneType = "AgentLoginInput.phoneType";
        String bindExt = "AgentLoginInput.bindExt";
    }

    /**
     * Scheme ids are held as strings, like the result codes above.
     */
    interface ServerScheme {
        String vos = "1";
        String FS = "2";
    }

}
