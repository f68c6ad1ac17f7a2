/*
 * Builds and posts Android notifications for three kinds of event: a work-order alert that opens
 * the ticket detail screen, a general alert that opens the home screen, and a transfer alert that
 * opens the transfer review screen with the transfer's details as extras. Each public builder gets
 * the NotificationManager, wraps its target Intent in an immutable PendingIntent, registers a
 * NotificationChannel and then posts under the caller's notificationId. The general and transfer
 * paths read the allow_notification, allow_sound and allow_vibrate preferences to choose the
 * channel's importance, sound and vibration, then set the built notification's own sound and
 * defaults from the same preferences. Private helpers map a SOUND_TYPE value and the server
 * language to a channel id, a channel name and a bundled sound URI.
 */
package com.sobot.custom.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.text.TextUtils;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.custom.R;
import com.sobot.custom.activity.HomeActivity;
import com.sobot.custom.activity.TransferReivewActivity;
import com.sobot.custom.model.PushMessageModel;
import com.sobot.workorder.activity.SobotWODetailActivity;

public class NotificationUtils {


    /**
     * Each event type has a Chinese-language channel id and an _EN one; getChannelId picks between
     * them by the server language, while getChannelName gives the same display name for both.
     */
    private static final String SOBOT_CHANNEL_ID_NEW_MSG = "sobot_channel_id_new_msg";
    private static final String SOBOT_CHANNEL_NEW_MSG_NAME = "新消息通知";


    private static final String SOBOT_CHANNEL_ID_NEW_MSG_EN = "sobot_channel_id_new_msg_en";

    private static final String SOBOT_CHANNEL_ID_USER_OFFLINE = "sobot_channel_id_user_offline";
    private static final String SOBOT_CHANNEL_USER_OFFLINE_NAME = "用户下线通知";

    private static final String SOBOT_CHANNEL_ID_USER_OFFLINE_EN = "sobot_channel_id_user_offline_en";


    private static final String SOBOT_CHANNEL_ID_NEW_USER = "sobot_channel_id_new_user";
    private static final String SOBOT_CHANNEL_NEW_USER_NAME = "新用户上线通知";

    private static final String SOBOT_CHANNEL_ID_NEW_USER_EN = "sobot_channel_id_new_user_en";

    private static final String SOBOT_CHANNEL_ID_DEFAULT = "sobot_channel_id_default";
    private static final String SOBOT_CHANNEL_ID_DEFAULT_EN = "sobot_channel_id_default_en";
    private static final String SOBOT_CHANNEL_DEFAULT_NAME = "其它";


    /**
     * Type codes passed as the type argument; they select channel id, channel name and sound clip.
     * Any value other than 1, 2 or 3, including SOUND_TYPE_DEFAULT, falls to the default channel.
     */
    public static final int SOUND_TYPE_NEW_USER = 1;
    public static final int SOUND_TYPE_NEW_MSG = 2;
    public static final int SOUND_TYPE_USER_OFFLINE = 3;

    public static final int SOUND_TYPE_DEFAULT = 0;

    /**
     * Posts a ticket alert whose tap opens SobotWODetailActivity with ticketId as an extra; sound
     * and vibration come from the system defaults, not from the user's sound and vibrate
     * preferences.
     */
    public static void createWorkOrderNotification(Context context, String ticketId, String notificationTitle, String notificationContent, String notificationTicker, int notificationId, int type) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Intent intent = new Intent(context, SobotWODetailActivity.class);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code, and FLAG_IMMUTABLE keeps whoever fires the PendingIntent from changing the
        // intent.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        flag |= PendingIntent.FLAG_IMMUTABLE;
        intent.putExtra("SOBOT_WORK_ORDER_DETAIL_INFO_TICKETID", ticketId);
        // The notificationId is used as request code, so each work order notification keeps its
        // own PendingIntent and opens its own ticketId.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, flag);


        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.logo).setTicker(notificationTicker)
                .setContentTitle(notificationTitle)
                .setContentText(notificationContent).setContentIntent(pendingIntent);
        //消息被点击后自动移除
        builder.setAutoCancel(true);

        // 工单通知始终使用默认通道
        String defaultChannelId = SOBOT_CHANNEL_ID_DEFAULT;
        // The name comes from getChannelName, but the id is not passed through getChannelId, so
        // this channel does not switch to the _EN id for non-Chinese languages.
        String defaultChannelName = getChannelName(SOUND_TYPE_DEFAULT);

        //通知重要程度
        int importance = NotificationManager.IMPORTANCE_HIGH;
        //实例化通道
        NotificationChannel mChannel = new NotificationChannel(defaultChannelId, defaultChannelName, importance);
        // Creating a channel whose id already exists does not add a duplicate, so this can run
        // before every post.
        manager.createNotificationChannel(mChannel);
        builder.setChannelId(defaultChannelId);
        Notification notification = builder.build();
        // The defaults are set on the built Notification object, asking for the system default
        // sound and vibration.
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE ;


        try {
            // Any exception from posting is caught and dropped, so the caller gets no sign that
            // the notification failed.
            manager.notify(notificationId, notification);
        } catch (Exception e) {
        }
    }

    /**
     * Posts a general alert that opens HomeActivity; type picks the channel and the sound clip.
     */
    public static void createNotification(Context context, String title, String content, String ticker, int notificationId, int type) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Intent pushIntent = new Intent(context, HomeActivity.class);
        // SINGLE_TOP with CLEAR_TOP brings an existing HomeActivity forward and clears the
        // activities above it instead of stacking a new copy.
        pushIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pushIntent.setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        flags |= PendingIntent.FLAG_IMMUTABLE;
        // Request code 0 means every general alert shares one PendingIntent, which is enough
        // because this intent carries no extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, pushIntent, flags);

        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.logo).setTicker(ticker)
                .setContentTitle(title).setContentText(content).setContentIntent(pendingIntent);
        //消息被点击后自动移除
        builder.setAutoCancel(true);

        // Preferences are stored as strings: only the exact value "true" counts as on, and a
        // missing key defaults to on.
        String soundBlooen = SharedPreferencesUtil.getStringData(context, "allow_sound", "true");
        String vibrateBlooen = SharedPreferencesUtil.getStringData(context, "allow_vibrate", "true");
        // With notifications on, the sound and vibrate strings are appended to the channel id; for
        // example the Chinese new-message type with sound on and vibration off gives
        // sobot_channel_id_new_msgtruefalse. An app cannot change a channel's sound or vibration
        // after creating it, so each combination gets its own channel and toggling a preference
        // moves later alerts to another channel.
        if (SharedPreferencesUtil.getStringData(context, "allow_notification", "true").equals("true")) {
            //通知重要程度
            int importance = NotificationManager.IMPORTANCE_HIGH;
            //实例化通道
            NotificationChannel mChannel = new NotificationChannel(getChannelId(context, type) + soundBlooen + vibrateBlooen, getChannelName(type), importance);
            //配置通道

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            // With sound on, the channel plays the type's bundled clip with notification usage;
            // otherwise setSound(null, null) makes the channel silent instead of leaving the
            // system default sound.
            if (soundBlooen.equals("true")) {
                mChannel.setSound(getSoundUriByType(context, context.getPackageName(), type), audioAttributes);
            } else {
                mChannel.setSound(null, null);
            }
            // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
            // wait; with vibrate off the channel keeps its default vibration setting.
            if (vibrateBlooen.equals("true")) {
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 300, 500, 700, 500});
            }
            manager.createNotificationChannel(mChannel);
            // The id is rebuilt here and must match the suffixed id just created, or the
            // notification would be routed to a channel that does not exist.
            builder.setChannelId(getChannelId(context, type) + soundBlooen + vibrateBlooen);
        } else {
            // With notifications switched off, the plain channel id is used with no custom sound
            // or vibration, at low importance so it makes no sound.
            NotificationChannel mChannel = new NotificationChannel(getChannelId(context, type), getChannelName(type), NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(mChannel);
            builder.setChannelId(getChannelId(context, type));
        }
        Notification notification = builder.build();


        /**
         *   allow_notification 总开关
         *   allow_sound  声音
         *   allow_vibrate  震动
         *
         *    1、总开关开、声音开、震动开
         *    2、总开关开、声音开、震动关
         *    3、总开关开、声音关、震动开
         *    4、总开关开、声音关、震动关
         *    5、总开关关  则都<声音、震动>都关闭
         *
         */
        String ss = SharedPreferencesUtil.getStringData(context, "allow_notification", "true");
        LogUtils.i("notification--------" + ss);

        // Maps the preferences onto the built notification: both on sets vibrate defaults plus the
        // type's clip, sound only sets the clip, vibrate only sets vibrate defaults, and neither
        // leaves it unchanged; with the master switch off nothing is set.
        if (SharedPreferencesUtil.getStringData(context, "allow_notification", "true").equals("true")) {
            LogUtils.i("notification--------info--open" + ss);
            // 总开关 开
            if (SharedPreferencesUtil.getStringData(context, "allow_vibrate", "true").equals("true") && SharedPreferencesUtil.getStringData(context, "allow_sound", "true").equals("true")) {
                // 震动 两个开关都是开
                notification.defaults = Notification.DEFAULT_VIBRATE;
                notification.sound = getSoundUriByType(context, context.getPackageName(), type);
                LogUtils.i("notification--------all--open" + ss);
            } else if (SharedPreferencesUtil.getStringData(context, "allow_sound", "true").equals("true")) {
                notification.sound = getSoundUriByType(context, context.getPackageName(), type);
                LogUtils.i("notification--------sound--open" + ss);
            } else if (SharedPreferencesUtil.getStringData(context, "allow_vibrate", "true").equals("true")) {
                notification.defaults = Notification.DEFAULT_VIBRATE;
                LogUtils.i("notification--------shake--open" + ss);
            }
        }

        try {
            manager.notify(notificationId, notification);
        } catch (Exception e) {
        }
    }



    /**
     * Posts a transfer alert that opens TransferReivewActivity with conversation ids, both admin
     * ids and prompt text from result, which must be non-null because its getters are called
     * directly; channel, sound and vibration follow the same preference rules as
     * createNotification.
     */
    public static void createZhuanjieNotification(Context context, String title, String content, String ticker, int notificationId, int type, PushMessageModel result) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Intent pushIntent = new Intent(context, TransferReivewActivity.class);
        pushIntent.putExtra("cid", result.getCid());
        pushIntent.putExtra("uid", result.getUid());
        pushIntent.putExtra("tid", result.getNewAdminId());
        pushIntent.putExtra("oldAdminId", result.getOldAdminId());
        pushIntent.putExtra("groupId", "");
        pushIntent.putExtra("groupName", "");
        // The title fills the app_transfer_dialog_tips format with the old admin's name first and
        // the user's name second.
        pushIntent.putExtra("title", String.format(context.getResources().getString(R.string.app_transfer_dialog_tips), result.getOldAdminName(), result.getUserName()));
        // The content is the app_transfer_reason text followed by the reason, or empty when the
        // reason is null or only whitespace; a reason of two spaces trims to empty and gives "".
        pushIntent.putExtra("content", result.getReasonText() != null && !TextUtils.isEmpty(result.getReasonText().trim()) ? context.getResources().getString(R.string.app_transfer_reason) + result.getReasonText() : "");
        // Only CLEAR_TOP is set here, without SINGLE_TOP, so activities above an existing instance
        // of the review screen are cleared.
        pushIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pushIntent.setPackage(context.getPackageName());
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        flags |= PendingIntent.FLAG_IMMUTABLE;
        // The notificationId is used as request code, so each transfer notification keeps its own
        // PendingIntent and extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, pushIntent, flags);

        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.logo).setTicker(ticker)
                .setContentTitle(title).setContentText(content).setContentIntent(pendingIntent);
        //消息被点击后自动移除
        builder.setAutoCancel(true);

        String soundBlooen = SharedPreferencesUtil.getStringData(context, "allow_sound", "true");
        String vibrateBlooen = SharedPreferencesUtil.getStringData(context, "allow_vibrate", "true");
        // Same suffixed channel scheme as the general alert, so both paths share channels for the
        // same type and preference combination.
        if (SharedPreferencesUtil.getStringData(context, "allow_notification", "true").equals("true")) {
            //通知重要程度
            int importance = NotificationManager.IMPORTANCE_HIGH;
            //实例化通道
            NotificationChannel mChannel = new NotificationChannel(getChannelId(context, type) + soundBlooen + vibrateBlooen, getChannelName(type), importance);
            //配置通道

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            if (soundBlooen.equals("true")) {
                mChannel.setSound(getSoundUriByType(context, context.getPackageName(), type), audioAttributes);
            } else {
                mChannel.setSound(null, null);
            }
            if (vibrateBlooen.equals("true")) {
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 300, 500, 700, 500});
            }
            manager.createNotificationChannel(mChannel);
            builder.setChannelId(getChannelId(context, type) + soundBlooen + vibrateBlooen);
        } else {
            NotificationChannel mChannel = new NotificationChannel(getChannelId(context, type), getChannelName(type), NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(mChannel);
            builder.setChannelId(getChannelId(context, type));
        }
        Notification notification = builder.build();


        /**
         *   allow_notification 总开关
         *   allow_sound  声音
         *   allow_vibrate  震动
         *
         *    1、总开关开、声音开、震动开
         *    2、总开关开、声音开、震动关
         *    3、总开关开、声音关、震动开
         *    4、总开关开、声音关、震动关
         *    5、总开关关  则都<声音、震动>都关闭
         *
         */
        String ss = SharedPreferencesUtil.getStringData(context, "allow_notification", "true");
        LogUtils.i("notification--------" + ss);

        if (SharedPreferencesUtil.getStringData(context, "allow_notification", "true").equals("true")) {
            LogUtils.i("notification--------info--open" + ss);
            // 总开关 开
            if (SharedPreferencesUtil.getStringData(context, "allow_vibrate", "true").equals("true") && SharedPreferencesUtil.getStringData(context, "allow_sound", "true").equals("true")) {
                // 震动 两个开关都是开
                notification.defaults = Notification.DEFAULT_VIBRATE;
                notification.sound = getSoundUriByType(context, context.getPackageName(), type);
                LogUtils.i("notification--------all--open" + ss);
            } else if (SharedPreferencesUtil.getStringData(context, "allow_sound", "true").equals("true")) {
                notification.sound = getSoundUriByType(context, context.getPackageName(), type);
                LogUtils.i("notification--------sound--open" + ss);
            } else if (SharedPreferencesUtil.getStringData(context, "allow_vibrate", "true").equals("true")) {
                notification.defaults = Notification.DEFAULT_VIBRATE;
                LogUtils.i("notification--------shake--open" + ss);
            }
        }

        try {
            manager.notify(notificationId, notification);
        } catch (Exception e) {
        }
    }


    /**
     * 清除所有通知栏通知
     *
     * @param context
     */
    public static void cancleAllNotification(Context context) {
        // Cancels every notification this app has posted, from all three builders and whatever
        // their ids.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    /**
     * Picks the Chinese or _EN clip for types 1 to 3 by whether the lower-cased server language
     * contains zh, as zh-CN does; for any other type no case matches, rawId stays 0 and the URI
     * ends in /0.
     */
    private static Uri getSoundUriByType(Context context, String packageName, int type) {
        int rawId = 0;

        String lang = SobotLoginTools.getInstance().getServicLang();// service器返回的语言

        switch (type) {
            case SOUND_TYPE_NEW_USER:
                if (lang.toLowerCase().contains("zh")) {
                    rawId = R.raw.new_user;
                } else {
                    rawId = R.raw.new_user_en;
                }
                break;
            case SOUND_TYPE_NEW_MSG:
                if (lang.toLowerCase().contains("zh")) {
                    rawId = R.raw.new_msg;
                } else {
                    rawId = R.raw.new_msg_en;
                }
                break;
            case SOUND_TYPE_USER_OFFLINE:
                if (lang.toLowerCase().contains("zh")) {
                    rawId = R.raw.user_offline;
                } else {
                    rawId = R.raw.user_offline_en;
                }
                break;

        }
        // The android.resource scheme with package name and numeric raw id lets the system load
        // the clip from this app's resources.
        return Uri.parse("android.resource://" + packageName + "/" + rawId);
    }


    /**
     * Uses the same language test as getSoundUriByType, so channel and sound switch language
     * together; unknown types map to the default ids. For example, type 2 with language en gives
     * sobot_channel_id_new_msg_en.
     */
    private static String getChannelId(Context context, int type) {
        String lang = SobotLoginTools.getInstance().getServicLang();// service器返回的语言
        String channlId;
        switch (type) {
            case SOUND_TYPE_NEW_USER:
                if (lang.toLowerCase().contains("zh")) {
                    channlId = SOBOT_CHANNEL_ID_NEW_USER;
                } else {
                    channlId = SOBOT_CHANNEL_ID_NEW_USER_EN;
                }
                break;
            case SOUND_TYPE_NEW_MSG:
                if (lang.toLowerCase().contains("zh")) {
                    channlId = SOBOT_CHANNEL_ID_NEW_MSG;
                } else {
                    channlId = SOBOT_CHANNEL_ID_NEW_MSG_EN;
                }
                break;
            case SOUND_TYPE_USER_OFFLINE:
                if (lang.toLowerCase().contains("zh")) {
                    channlId = SOBOT_CHANNEL_ID_USER_OFFLINE;
                } else {
                    channlId = SOBOT_CHANNEL_ID_USER_OFFLINE_EN;
                }
                break;
            default:
                if (lang.toLowerCase().contains("zh")) {
                    channlId = SOBOT_CHANNEL_ID_DEFAULT;
                } else {
                    channlId = SOBOT_CHANNEL_ID_DEFAULT_EN;
                }
                break;
        }
        return channlId;
    }

    /**
     * Names are the Chinese strings in every language, so the Chinese and _EN channels of one type
     * show the same name in system settings.
     */
    private static String getChannelName(int type) {
        String channlName;
        switch (type) {
            case SOUND_TYPE_NEW_USER:
                channlName = SOBOT_CHANNEL_NEW_USER_NAME;
                break;
            case SOUND_TYPE_NEW_MSG:
                channlName = SOBOT_CHANNEL_NEW_MSG_NAME;
                break;
            case SOUND_TYPE_USER_OFFLINE:
                channlName = SOBOT_CHANNEL_USER_OFFLINE_NAME;
                break;
            default:
                channlName = SOBOT_CHANNEL_DEFAULT_NAME;
                break;

        }

        return channlName;
    }
}
