/*
 * Stores per-user call-version settings in shared preferences under keys built from the uid; for
 * example, uid 42 gives the keys 42_email_callv1, 42_email_callv6 and 42_email.
 */
package com.sobot.custom.utils;

import android.content.Context;

public class SettingUtils {

    public static void setIsSupportCallV1(Context context,String uid, boolean isAll) {
        SharedPreferencesUtil.saveBooleanData(context,uid+"_email_callv1", isAll);
    }

    public static boolean isSupportCallV1(Context context,String uid) {
        // Unset flags read as false, and an unset version reads as 0.
        return SharedPreferencesUtil.getBooleanData(context,uid+"_email_callv1", false);
    }

    public static void setIsSupportCallV6(Context context,String uid, boolean isAll) {
        SharedPreferencesUtil.saveBooleanData(context,uid+"_email_callv6", isAll);
    }

    public static boolean isSupportCallV6(Context context,String uid) {
        return SharedPreferencesUtil.getBooleanData(context,uid+"_email_callv6", false);
    }

    public static void setCallVersion(Context context,String uid,int type){
        SharedPreferencesUtil.saveIntData(context,uid+"_email",type);
    }

    public static int getCallVersion(Context context,String uid){
        return SharedPreferencesUtil.getIntData(context,uid+"_email",0);
    }

    public static void deleteCallVersion(Context context,String uid){
        // Removes only the uid_email version key; the callv1 and callv6 flags stay stored.
        SharedPreferencesUtil.removeKey(context,uid+"_email");
    }

}
