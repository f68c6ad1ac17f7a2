/*
 * Creates one ZhiChiApiImpl from the application context on the first getInstance call and returns
 * that same object on later calls.
 */
package com.sobot.custom.api;

import com.sobot.custom.application.MyApplication;

public class HttpManager {
    private static ZhiChiApi api;

    private HttpManager() {

    }

    public static ZhiChiApi getInstance() {
        if (api == null) {
            synchronized (HttpManager.class) {
                if (api == null) {
                    api = new ZhiChiApiImpl(MyApplication.context);
                }
            }
        }
        return api;
    }
}
