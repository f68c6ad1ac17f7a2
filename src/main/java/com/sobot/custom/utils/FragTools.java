package com.sobot.custom.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sobot.custom.R;

/**
 * The home screen's tab pages: the fragment for a tag (the one already added, or a new one) and
 * the add/show/hide steps of switching pages.
 */
public class FragTools {

    /**
     * Tag -> page. Pages of modules that are built separately are made by class name, so the home
     * screen does not depend on them being present.
     */
    private static String className(String tag) {
        switch (tag) {
            case "online":
                return "com.sobot.custom.fragment.talk.OnlineConversationFragment";
            case "history":
                return "com.sobot.custom.fragment.talk.HistoryConversationFragment";
            case "markUser":
                return "com.sobot.custom.fragment.talk.MarkUserFragment";
            case "block":
                return "com.sobot.custom.fragment.talk.BlackNameMenuFragment";
            case "workorder":
                return "com.sobot.custom.fragment.workorder.WorkOrderCenterFragment";
            case "customer_center":
                return "com.sobot.crm.fragment.SobotCRMFragment";
            case "monitor_center":
                return "com.sobot.custom.fragment.monitorstatistic.MonitorstatisticCenterFragment";
            case "callFragment":
                return "com.sobot.callsdk.v1.fragment.SobotCallFragment";
            case "callV6Fragment":
                return "com.sobot.callsdk.v6.fragment.SobotCallV6Fragment";
            case "telemarketing":
                return "com.sobot.telemarketing.fargment.SobotTMMainFragment";
            case "set":
                return "com.sobot.custom.fragment.SettingFragment";
            default:
                return null;
        }
    }

    /** The page for tag: the one the manager holds, or a new one; null for an unknown tag. */
    public static Fragment getInstance(Activity activity, FragmentManager manager, String tag) {
        if (tag == null) {
            return null;
        }
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            return fragment;
        }
        String name = className(tag);
        if (name == null) {
            return null;
        }
        try {
            return (Fragment) Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LogUtils.e("FragTools: no page for " + tag, e);
            return null;
        }
    }

    public static void addFragmet(FragmentManager manager, Fragment fragment, int containerId, String tag) {
        manager.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public static void addFragmetWithAnim(FragmentManager manager, Fragment fragment, int containerId, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
        ft.add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public static void removeFragmet(FragmentManager manager, Fragment fragment) {
        manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    public static void showFragment(FragmentManager manager, Fragment fragment) {
        manager.beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    public static void hideFragment(FragmentManager manager, Fragment fragment) {
        manager.beginTransaction().hide(fragment).commitAllowingStateLoss();
    }
}
