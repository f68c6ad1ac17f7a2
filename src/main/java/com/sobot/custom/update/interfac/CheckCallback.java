/*
 * A callback with three outcomes of an update check: update, cancel the update, or no new version.
 */
package com.sobot.custom.update.interfac;

public interface CheckCallback {

    //更新
    void update();

    //取消更新
    void cancelUpdate();

    //无更新
    void noNewVersion();

}
