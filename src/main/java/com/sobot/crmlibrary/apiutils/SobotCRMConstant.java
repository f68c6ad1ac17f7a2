/*
 * Shared constants: activity result codes, the two response codes treated as success, string keys,
 * and the header names that SobotCRMHttpUtils uses for the token.
 */
package com.sobot.crmlibrary.apiutils;

/**
 * 常量定义
 */
public interface SobotCRMConstant {

    int RESULT_ACTION_REFRESH = 204;
    int RESULT_WORK_ORDER_SEARCH = 202;
    int RESULT_MERGE_CUSTOM = 203;
    String RESULT_SUCCESS_CODE = "000000";
    String RESULT_SUCCESS_CODE_SECOND = "1";
    String SOBOT_KEY_LOGIN_FROM = "sobot_key_login_from";
    String SOBOT_BROADCAST_SESSION_TIMEOUT = "sobot_broadcast_session_timeout";
    String SOBOT_IS_REFRESH = "SOBOT_IS_REFRESH";
    String SOBOT_CUSTOMER_LIST = "SOBOT_CUSTOMER_LIST";
    String SOBOT_CUSTOMER_ONE = "SOBOT_CUSTOMER_ONE";

    /**
     * Both names are request headers in SobotCRMHttpUtils: authorization carries "Bearer " plus
     * the token, and temp-id carries the bare token.
     */
    String KEY_TEMP_ID = "temp-id";
    String SOBOT_AUTHORIZATION="authorization";
}
