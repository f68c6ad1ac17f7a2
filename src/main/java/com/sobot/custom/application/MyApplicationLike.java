/*
 * Application entry point that lets Tinker's loader start first, then hands control to the
 * application class named below.
 */
package com.sobot.custom.application;

import android.annotation.SuppressLint;

import com.tencent.tinker.loader.app.TinkerApplication;

//修改application 使其继承TinkerApplication
@SuppressLint("SetJavaScriptEnabled")
public class MyApplicationLike extends TinkerApplication{

    public MyApplicationLike() {
        super(7, "com.sobot.custom.application.MyApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

}
