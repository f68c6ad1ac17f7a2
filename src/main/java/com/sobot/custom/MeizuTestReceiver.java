package com.sobot.custom;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

/**
 * 魅族 Push消息的receiver分发类
 *
 */
public class MeizuTestReceiver extends UmengMeizuPushReceiver {

}
