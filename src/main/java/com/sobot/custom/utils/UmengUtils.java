/*
 * Ties the push SDK to the logged-in user: initUmengPush applies sound and vibrate settings,
 * enables push and registers the lower-cased stored user name as an alias of type uid, and
 * deleteUmengAlias removes that same alias. Both read the name from the user_name preference, so
 * it must hold the same value when each runs.
 */
package com.sobot.custom.utils;

import android.content.Context;

import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class UmengUtils {


    /**
     * 清除别名
     *
     * @param context
     */
    public static void deleteUmengAlias(final Context context) {


        final com.umeng.message.PushAgent mPushAgent = PushAgent.getInstance(context);

        // A missing user_name gives the empty string, which is then used as the alias.
        final String userName = SharedPreferencesUtil.getStringData(context, "user_name", "").toLowerCase();


        mPushAgent.deleteAlias(userName, "uid", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                LogUtils.i("清除别名---：" + s);
            }
        });
    }



    /**
     * 接收/拒绝 通知
     *
     * @param context
     */
    public static void initUmengPush(final Context context) {

        // 友盟推送
        final com.umeng.message.PushAgent mPushAgent = PushAgent.getInstance(context);

        String allow_notification = SharedPreferencesUtil.getStringData(context, "allow_notification", "true");
        // Push setup happens only when allow_notification is exactly "true"; otherwise this method
        // changes nothing in the SDK.
        if (allow_notification.equals("true")) {
            /**
             * 当前登录用户 绑定别名
             */
            final String userName = SharedPreferencesUtil.getStringData(context, "user_name", "").toLowerCase();

            String allow_sound = SharedPreferencesUtil.getStringData(context, "allow_sound", "true");
            String allow_vibrate = SharedPreferencesUtil.getStringData(context, "allow_vibrate", "true");
            // Each preference maps "true" to 0 and any other value to 2 for the SDK's sound and
            // vibrate modes.
            mPushAgent.setNotificationPlaySound(allow_sound.equals("true") ? 0 : 2);
            mPushAgent.setNotificationPlayVibrate(allow_vibrate.equals("true") ? 0 : 2);
            // Sets no mute period and a display count of 1 for notifications from the SDK.
            PushAgent.getInstance(context).setMuteDurationSeconds(0);
            PushAgent.getInstance(context).setDisplayNotificationNumber(1);

            //开启推送成功后添加别名
            IUmengCallback callback = new IUmengCallback() {

                @Override
                public void onSuccess() {
                    // This alias is added only after enabling succeeds; a failure reaches
                    // onFailure, which does nothing.
                    mPushAgent.addAlias(userName, "uid", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {
                            LogUtils.i("设置别名---：" + s);
                        }
                    });
                }

                @Override
                public void onFailure(String s, String s1) {

                }
            };
            mPushAgent.enable(callback);

            // The registration id is read right after enable is called and is only logged.
            String device_token = mPushAgent.getRegistrationId();

            //设置别名
            mPushAgent.setAlias(userName, "uid", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                    LogUtils.i("b---" + b);
                    LogUtils.i("s---" + s);
                }
            });

            LogUtils.i("device_token:" + device_token);
        }
    }

}
