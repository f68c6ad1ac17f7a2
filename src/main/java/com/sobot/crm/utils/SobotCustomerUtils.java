/*
 * Looks up customer source codes. The server's source dictionary is kept in a static list, which
 * setCustomSource replaces in full and getSourceByValue searches, so names are found only after
 * that call. The two built-in lookups parse the code as an integer and map it to a string or
 * avatar resource. Anything unknown or unparseable falls back to a default.
 */
package com.sobot.crm.utils;

import android.text.TextUtils;

import com.sobot.crm.R;
import com.sobot.crmlibrary.model.SobotCustomSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Customer sources (channels): their names from the source dictionary the server sends, their
 * built-in names and avatars.
 */
public class SobotCustomerUtils {
    /**
     * Holds its own copy of the entries given to setCustomSource, so later changes to the caller's
     * list do not show here.
     */
    private static final List<SobotCustomSource> customSources = new ArrayList<>();

    public static void setCustomSource(List<SobotCustomSource> sources) {
        customSources.clear();
        if (sources != null) {
            customSources.addAll(sources);
        }
    }

    /**
     * The source's name from the server's source dictionary, or "" when it has none.
     */
    public static String getSourceByValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        for (SobotCustomSource source : customSources) {
            // The first entry with a matching value and a non-empty name wins. An entry with an
            // empty name is skipped and the search continues.
            if (value.equals(source.getDataValue()) && !TextUtils.isEmpty(source.getDataName())) {
                return source.getDataName();
            }
        }
        return "";
    }

    /**
     * The built-in name of a source code.
     */
    public static int setSourceTextId(String value) {
        // Codes are parsed with surrounding spaces trimmed, so " 3 " gives the name for code 3.
        // Null or non-numeric text gives -1, which falls to the other name.
        switch (toCode(value)) {
            case 0:
                return R.string.customer_source_pc;
            case 1:
                return R.string.customer_source_wechat;
            case 2:
                return R.string.customer_source_app;
            case 3:
                return R.string.customer_source_weibo;
            case 4:
                return R.string.customer_source_mobile_web;
            case 5:
                return R.string.customer_source_rong;
            case 6:
                return R.string.customer_source_call_center;
            case 7:
                return R.string.customer_source_wechat_applet;
            case 8:
                return R.string.customer_source_mail;
            case 9:
                return R.string.customer_source_wecom;
            case 10:
                return R.string.customer_source_customer_center;
            default:
                return R.string.customer_source_other;
        }
    }

    /**
     * The avatar of a source code.
     */
    public static int getAvatarOnlineByType(String value) {
        switch (toCode(value)) {
            case 0:
                return R.drawable.avatar_computer_online;
            case 1:
            // Codes 1, 7 and 9 share one avatar, while 5, 10 and unknown codes get the default.
            case 7:
            case 9:
                return R.drawable.avatar_wechat_online;
            case 2:
                return R.drawable.avatar_app_online;
            case 3:
                return R.drawable.avatar_weibo_online;
            case 4:
                return R.drawable.avatar_phone_online;
            case 6:
                return R.drawable.avatar_sobot_call_online;
            case 8:
                return R.drawable.avatar_email_online;
            default:
                return R.drawable.avatar_default;
        }
    }

    private static int toCode(String value) {
        // Any failure, such as a NullPointerException on null or a NumberFormatException, yields
        // -1, which matches no case.
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
