/*
 * Holds string constants for message type names. The existing comments mark Event-prefixed values
 * as sent by the server and Request-prefixed ones as sent by the client, and there is one client
 * type tag. Every value except clientType equals its own constant name. As interface fields they
 * are all implicitly public, static and final, so callers reach them through the interface or by
 * implementing it.
 */
package com.sobot.callbase.api.utils;

public interface SobotStompEventConstant {
    // 客户端类型标识
    String clientType = "SysAppAndroid";
    // 服务器发送 失败原因code
    String EventSystemError = "EventSystemError";
    // 服务器发送 错误异常
    String EventAgentError = "EventAgentError";
    /**
     * Like every other Event and Request constant here, this value spells its own name exactly, so
     * renaming a constant does not change its string value unless the literal is edited too.
     */
    String EventAgentLogin = "EventAgentLogin";
    String EventAgentReady = "EventAgentReady";
    String EventAgentNotReady = "EventAgentNotReady";
    String EventAgentLogout = "EventAgentLogout";
    String EventAgentConnectionChanged = "EventAgentConnectionChanged";
    String EventRinging = "EventRinging";
    String EventUnreachable = "EventUnreachable";
    String EventDialing = "EventDialing";
    String EventHeld = "EventHeld";
    String EventEstablished = "EventEstablished";
    String EventReleased = "EventReleased";
    String EventPartyChanged = "EventPartyChanged";
    String EventPartyAdded = "EventPartyAdded";
    String EventPartyDeleted = "EventPartyDeleted";
    String EventDialOriginated = "EventDialOriginated";
    String EventCallDeleted = "EventCallDeleted";
    String EventTierRemoved = "EventTierRemoved";
    String EventMuted = "EventMuted";
    String EventUnmuted = "EventUnmuted";
    String EventDelayCallAfterWork = "EventDelayCallAfterWork";
    // 服务器发送 websocket 会话
    String EventWebSocketSession = "EventWebSocketSession";
    String EventTierAdded = "EventTierAdded";
    // 中继呼叫失败
    String EventPartyError = "EventPartyError";

    /**
     * The Request-prefixed constants start here and run to the end of the interface.
     */
    String RequestAgentLogin = "RequestAgentLogin";
    String RequestAgentReady = "RequestAgentReady";
    String RequestAgentNotReady = "RequestAgentNotReady";
    String RequestAgentLogout = "RequestAgentLogout";
    // 客户端发送 拨打号码
    String RequestMakeCall = "RequestMakeCall";
    // 客户端发送 应答来电
    String RequestAnswerCall = "RequestAnswerCall";
    // 客户端发送 挂断
    String RequestHangup = "RequestHangup";
    // 客户端发送 保持
    String RequestHoldCall = "RequestHoldCall";
    // 客户端发送 取回
    String RequestRetrieveCall = "RequestRetrieveCall";
    // 客户端发送 强制登出
    String RequestAgentResetLogout = "RequestAgentResetLogout";
    // 客户端发送 电话拨号
    String RequestSendDtmf = "RequestSendDtmf";
    // 客户端发送 取消忙后整理
    String RequestReleaseBlueGreen = "RequestReleaseBlueGreen";
    // 客户端发送 设置静音
    String RequestMute = "RequestMute";
    // 客户端发送 取消静音
    String RequestUnmute = "RequestUnmute";
    // 全盲转
    String RequestSingleTransfer = "RequestSingleTransfer";
    // 忙后整理
    String RequestDelayCallAfterWork = "RequestDelayCallAfterWork";
}
