/*
 * String codes for agent status, call outcome and call direction, each documented by its number.
 * The same string appears in more than one group. "1" is both FREE and CALL_STATUS_REJECT, and "2"
 * is DO_NOT_DISTURB, CALL_STATUS_UNANSWERED and CALL_TYPE_IN. A value's meaning therefore depends
 * on the field it was read from.
 */
package com.sobot.telemarketing.utils;

/**
 * Values are Strings, so they are compared with equals, as SobotTMApiUtils.getLoginStatus does
 * with status codes.
 */
public class SobotTMStatusUtils {

    /**
     * 0-离线
     */
    public static final String OFFLINE = "0";
    /**
     * 1-空闲
     */
    public static final String FREE = "1";
    /**
     * 2-免打扰
     */
    public static final String DO_NOT_DISTURB = "2";
    /**
     * 4-话后
     */
    public static final String FINISHING = "4";
    /**
     * 5-外呼振铃
     */
    public static final String OUTBOUND_RINGING = "5";
    /**
     * 6-来电振铃
     */
    public static final String INCOMING_RING = "6";
    /**
     * 7-通话中
     */
    public static final String DURING = "7";
    /**
     * 8-保持
     */
    public static final String HOLD = "8";
    /**
     * 11-小休
     */
    public static final String LITTLE_HUGH = "11";
    /**
     * 12-培训
     */
    public static final String TRAIN = "12";
    /**
     * 13-会议
     */
    public static final String MEETING = "13";
    /**
     * 14-就餐
     */
    public static final String HAVE_MEALS = "14";
    /**
     * 15-活动
     */
    public static final String ACTIVITY = "15";

    /**
     * 99-示忙
     */
    public static final String LEADER_BUSY = "99";
    /**
     * 98-系统示忙
     */
    public static final String SYSYTEM_BUSY = "98";

    /**
     * 1-挂机
     */
    public static final String CALL_STATUS_REJECT ="1";
    /**
     * 2-未接
     */
    public static final String CALL_STATUS_UNANSWERED ="2";
    /**
     * 3-接通
     */
    public static final String CALL_STATUS_ANSWERED ="3";

    /**
     * 2-呼入
     */
    public static final String CALL_TYPE_IN ="2";
    /**
     * 3-呼出
     */
    public static final String CALL_TYPE_OUT ="3";
}
