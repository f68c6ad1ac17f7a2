/*
 * Creates SobotCRMService instances, rejecting a null Context and giving the implementation only
 * the application context derived from it.
 */
package com.sobot.crmlibrary.api;

import android.content.Context;

/**
 * 智齿Api配置助手，工厂，用于快捷用于接口配置工作
 */
public class SobotCRMServiceFactory {

    /**
     * 创建CRM服务实例，对外提供静态方法使用
     *
     * @param context
     * @return
     */
    public static SobotCRMService createZhiChiApi(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context can not be null");
        }

        return new SobotCRMServiceImpl(context.getApplicationContext());
    }

}
