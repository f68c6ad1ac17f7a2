package com.sobot.custom.socket.api;

/**
 * Handle a client gets when it is connected to the message channel service.
 */
public interface SobotIServiceAidl {
}
