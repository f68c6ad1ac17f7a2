/*
 * Callback that reports whether a permission request succeeded or failed.
 */
package com.sobot.custom.permission;

/**
 * 权限调取监听
 */
public interface RequestPermissionListener {
    void onSuccessed();

    void onFailed();


}
