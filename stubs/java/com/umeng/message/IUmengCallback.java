/* Stand-in for the Umeng push SDK's com.umeng.message.IUmengCallback (the push service can't be had here). */
package com.umeng.message;

public interface IUmengCallback {
    void onSuccess();

    void onFailure(String s, String s1);
}
