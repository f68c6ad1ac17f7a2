/*
 * Routes each call-control operation to one of two phone backends, chosen by the isVideo flag:
 * true goes to SobotJanusSipPhoneUtils and false goes to SobotPhoneUtils. The class holds no state
 * of its own, so it does not remember which backend is in use. Callers must pass the same flag to
 * startService, setAccount, login, accept, hangUp, toggleMicro and stopService so that every step
 * of one call session reaches the same backend. The exception is isOpenLog, which updates both
 * backends.
 */
package com.sobot.callsdk.sip;

import android.app.Activity;
import android.content.Context;

import com.sobot.callsdk.janus.SobotJanusSipPhoneUtils;
import com.sobot.callsdk.sip.callback.SobotPhoneCallback;
import com.sobot.callsdk.sip.callback.SobotRegistrationCallback;
import com.sobot.callsdk.v1.sipphonelibrary.SobotPhoneUtils;

public class SobotSipUtils {

    public static void startService(boolean isVideo, Context context) {
        if (isVideo) {
            SobotJanusSipPhoneUtils.startService(context);
        } else {
            SobotPhoneUtils.startService(context);
        }
    }

    public static void stopService(boolean isVideo, Context mContext) {
        if (isVideo) {
            SobotJanusSipPhoneUtils.stopService(mContext);
        } else {
            SobotPhoneUtils.stopService(mContext);
        }
    }


    /**
     * Only the non-video backend is given the callbacks. With isVideo true the method does
     * nothing, so video sessions receive no registration or call-state events through this path.
     */
    public static void addPhoneCallStatesback(boolean isVideo,SobotRegistrationCallback registrationCallback,SobotPhoneCallback callback) {
        if (!isVideo) {
            SobotPhoneUtils.addPhoneCallStatesback(registrationCallback,callback);
        }
    }


    public static void setAccount(boolean isVideo, String account, String username,String domain) {
        if (isVideo) {
            SobotJanusSipPhoneUtils.setAccount(account,username,domain);
        } else {
            // The non-video backend takes an extra fourth argument, which is always passed here as
            // the constant 1. The video backend has no such argument.
            SobotPhoneUtils.setAccount(account,username,domain,1);
        }
    }

    public static void login(boolean isVideo, Activity mContext) {
        if (isVideo) {
            // The video backend receives the application context rather than the Activity itself.
            // The non-video login takes no context at all.
            SobotJanusSipPhoneUtils.login(mContext.getApplicationContext());
        }else {
            SobotPhoneUtils.login();
        }
    }


    public static void logoutUser(boolean isVideo) {
        if (isVideo) {
            SobotJanusSipPhoneUtils.logoutUser();
        }else {
            SobotPhoneUtils.logoutUser();
        }
    }


    /**
     * The username is passed on only to the video backend and is ignored when isVideo is false.
     */
    public static void accept(boolean isVideo, Context mContext,String username) {
        if (isVideo) {
            SobotJanusSipPhoneUtils.accept(mContext, username);
        }else {
            SobotPhoneUtils.accept(mContext);
        }
    }


    public static void hangUp( boolean isVideo) {
        if (isVideo) {
            SobotJanusSipPhoneUtils.hangUp();
        }else {
            SobotPhoneUtils.hangUp();
        }
    }


    public static void toggleMicro(boolean isVideo,boolean isMicrophoneMute) {
        if (isVideo) {
            SobotJanusSipPhoneUtils.toggleMicro(isMicrophoneMute);
        }else {
            SobotPhoneUtils.toggleMicro(isMicrophoneMute);
        }
    }

    /**
     * The log switch is applied to both backends, whichever one is currently in use.
     */
    public static void isOpenLog(boolean b) {
        SobotJanusSipPhoneUtils.isOpenLog(b);
        SobotPhoneUtils.isOpenLog(b);
    }


    /**
     * Reports the running state of the selected backend only. A service started with the other
     * flag value is not seen.
     */
    public static boolean isServiceRun(boolean isVideo) {
        if (isVideo) {
            return SobotJanusSipPhoneUtils.isServiceRun();
        }else {
            return SobotPhoneUtils.isServiceRun();
        }
    }
}
