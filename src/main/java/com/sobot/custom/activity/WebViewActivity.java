package com.sobot.custom.activity;

/**
 * The app's web page screen: the same screen as com.sobot.chat.activity.WebViewActivity (shows the
 * page at the extra "url").
 */
public class WebViewActivity extends com.sobot.chat.activity.WebViewActivity {
}
