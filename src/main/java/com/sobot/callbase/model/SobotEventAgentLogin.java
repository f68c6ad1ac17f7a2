package com.sobot.callbase.model;

// 坐席登录事件
public class SobotEventAgentLogin extends SobotAbstractEventAgent {
}
