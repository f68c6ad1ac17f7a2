/*
 * Shared string constants: response success codes, a broadcast action name, a login-source key and
 * the header names that SobotWOHttpUtils sends the token under.
 */
package com.sobot.workorderlibrary.api.apiutils;

public interface SobotWOConstant {


    String RESULT_SUCCESS_CODE = "000000";
    String RESULT_SUCCESS_CODE_SECOND = "1";

    String SOBOT_BROADCAST_SESSION_TIMEOUT = "sobot_broadcast_session_timeout";

    String SOBOT_KEY_LOGIN_FROM = "sobot_key_login_from";

    // 请求Key
    String SOBOT_TOKEN = "token";
    String KEY_TEMP_ID = "temp-id";
}
