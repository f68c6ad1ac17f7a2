/*
 * Forwards JSON-to-object and object-to-JSON conversion unchanged to
 * com.sobot.chat.gson.SobotGsonUtil, so both class names give the same results.
 */
package com.sobot.gson;

/**
 * Same helpers as com.sobot.chat.gson.SobotGsonUtil, which does the work; kept under this name for
 * the callers that import it from here.
 */
public class SobotGsonUtil {

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return com.sobot.chat.gson.SobotGsonUtil.jsonToBean(json, clazz);
    }

    public static String beanToJson(Object object) {
        return com.sobot.chat.gson.SobotGsonUtil.beanToJson(object);
    }
}
