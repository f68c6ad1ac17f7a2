/*
 * Thin wrapper over SobotTCPServer: shouldStart is true exactly when that service reports it is
 * not running, and start hands it an explicit intent naming itself.
 */
package com.sobot.custom.service;

import android.content.Context;
import android.content.Intent;

import com.sobot.custom.socket.channel.SobotTCPServer;

/**
 * Starts the message channel service when it is not running yet.
 */
public class ServiceUtils {

    public static boolean shouldStart(Context context) {
        return !SobotTCPServer.isServiceRunning(context);
    }

    public static void start(Context context) {
        SobotTCPServer.startTcpServer(context, new Intent(context, SobotTCPServer.class));
    }
}
