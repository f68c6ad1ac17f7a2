/*
 * Process-wide singleton that fronts two realtime messaging transports, Socket.IO and STOMP. It
 * forwards connect, status, send, disconnect and cached-message requests to whichever transport
 * initAndConnect selected. The choice is read from the "is_use_socketio" preference, where the
 * default false means STOMP, and is stored in a field. That field starts as false, so until
 * initAndConnect runs, every call goes to STOMP. Each method returns early when no context is
 * held, giving false or an empty list where a value is expected.
 */
package com.sobot.callsdk.socketio;

import android.content.Context;

import com.sobot.callbase.model.CallStompMsgModel;
import com.sobot.callbase.stomp.SobotStompClient;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：socketIo与stmop的工具类
 */
public class SobotSocketClient {

    private static final String TAG = "SobotSocketClient ";
    /**
     * Marked volatile so the double-checked creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile SobotSocketClient instance;
    private Context mContext;
    //true 是socketIO   false是stomp
    private boolean isSocketIOOrStomp = false;

    public static SobotSocketClient getInstance(Context context) {
        if (instance == null) {
            synchronized (SobotStompClient.class) {
                // This second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    // Only the context from the first call is kept; any context passed to later
                    // calls is ignored.
                    instance = new SobotSocketClient(context);
                }
            }
        }
        return instance;
    }

    private SobotSocketClient(Context context) {
        // Stores the application context so the long-lived singleton does not keep an Activity
        // reachable.
        this.mContext = context.getApplicationContext();
    }


    public void initAndConnect() {
        if (mContext == null) {
            showStompLog("initAndConnect mContext 为空");
            return;
        }
        // The preference is read again on every initAndConnect, so a changed setting takes effect
        // at the next connect. Later calls route by this stored value.
        isSocketIOOrStomp = CallSharedPreferencesUtils.getInstance(mContext).get("is_use_socketio", false);
        showStompLog("initAndConnect 是socketio(true) 还是stmop(false): " + isSocketIOOrStomp);
        if (isSocketIOOrStomp) {
            SobotSocketIoClient.getInstance(mContext).initAndConnect();
        } else {
            SobotStompClient.getInstance(mContext).connectStomp(0);
        }
    }

    public boolean isConnected() {
        if (mContext == null) {
            showStompLog("isConnected mContext 为空");
            return false;
        }
        if (isSocketIOOrStomp) {
            return SobotSocketIoClient.getInstance(mContext).isConnected();
        } else {
            return SobotStompClient.getInstance(mContext).isConnected();
        }
    }


    public void send(String jsonMessage) {
        if (mContext == null) {
            showStompLog("send mContext 为空");
            return;
        }
        if (isSocketIOOrStomp) {
            SobotSocketIoClient.getInstance(mContext).send(jsonMessage);
        } else {
            SobotStompClient.getInstance(mContext).send(jsonMessage);
        }
    }

    public void disconnect() {
        if (mContext == null) {
            showStompLog("disconnect mContext 为空");
            return;
        }
        if (isSocketIOOrStomp) {
            // The no-argument disconnect passes true to Socket.IO, the same as calling
            // disconnect(true).
            SobotSocketIoClient.getInstance(mContext).disconnect(true);
        } else {
            SobotStompClient.getInstance(mContext).disconnect();
        }
    }

    /**
     * isActiveDis reaches only the Socket.IO client; the STOMP disconnect takes no argument and
     * ignores it.
     */
    public void disconnect(boolean isActiveDis) {
        if (mContext == null) {
            showStompLog("disconnect mContext 为空");
            return;
        }
        if (isSocketIOOrStomp) {
            SobotSocketIoClient.getInstance(mContext).disconnect(isActiveDis);
        } else {
            SobotStompClient.getInstance(mContext).disconnect();
        }
    }


    public List<CallStompMsgModel> getCacheMsgList() {
        if (mContext == null) {
            showStompLog("getLastMsg mContext 为空");
            // Returns an empty list rather than null, so callers can iterate the result without a
            // null check.
            return new ArrayList<>();
        }
        if (isSocketIOOrStomp) {
            return SobotSocketIoClient.getInstance(mContext).getCacheMsgs();
        } else {
            return SobotStompClient.getInstance(mContext).getCacheMsgs();
        }
    }


    private void showStompLog(String msg) {
        SobotLogUtils.d(TAG + " " + SobotStringUtils.checkStringIsNull(msg));
    }
}
