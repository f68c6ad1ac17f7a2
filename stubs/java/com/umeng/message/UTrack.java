/* Stand-in for the Umeng push SDK's com.umeng.message.UTrack (the push service can't be had here). */
package com.umeng.message;

/**
 * Holds only the callback interface; Umeng's UTrack also adds and deletes aliases.
 */
public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
