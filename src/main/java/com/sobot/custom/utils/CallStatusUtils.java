/*
 * Maps agent call-status codes, sent as numeric strings, to display labels, and classifies them
 * with two yes/no checks. getCallStatusString looks up localized text through the application
 * instance's resources; canChange and isRinging sort a code into idle and in-call groups. The two
 * checks are exact opposites for every non-null code, but both return true for null. Any code
 * outside the constants gets a fixed literal label, false from canChange and true from isRinging.
 */
package com.sobot.custom.utils;

import com.sobot.custom.R;
import com.sobot.custom.application.MyApplication;

public class CallStatusUtils {

    /**
     * Codes are matched as exact strings by switch, so "-1" matches and "-01" or " -1" do not;
     * OFF_LINE and ERROR_SIP both render as offline.
     */
    public final static String OFF_LINE="-1";
    public final static String BUSY="0";//0:忙碌
    public final static String FREE="1";//1:空闲
    public final static String RINGING="2";// 2:振铃中/双向振铃中
    public final static String CALLING="3";//3:通话中：四、坐席的状态   文档 坐席响应式
    public final static String LITTLE_HUGH="114";//小休
    public final static String LITTLE_HUGH_="115";//小休(话后)
    public final static String TRAIN="116";//培训
    public final static String MEETING="117";//会议
    public final static String HAVE_MEALS="118";//吃饭
    public final static String ACTIVITY="119";//活动
    public final static String transfering="311";//转接中
    public final static String consulting="314";//咨询中
    public final static String listenING="322";//监听中
    public final static String THR_CALL="334";//三方通话中    始发方        	 e)接入态：双发起者-3 主被叫都4
    public final static String THR_CALL_2="344";//三方通话中          被咨询方3               3 主叫3被叫4
    public final static String transfering_A="331";//转接中    始发方        	 e)接入态：单发起者-3 主被叫都4
    public final static String transfering_B="341";//转接中    被转接方        	 e)接入态：单发起者-3 4
    public final static String listen_keep="316";//咨询保持
    public final static String listen_CALLING_IN="31";//监听中：15被监听座席坐席态（内部呼入监听3-呼入中）
    public final static String listen_CALLING_OUT="32";//监听中  32：被监听坐席态32（内部呼出监听，保持）
    public final static String listen_CALLING="362";//监听中   三方监听坐席态（可能三方-31，32）三方其中之一处于接入态，3
    public final static String listen_CALLING_2="332";//三方监听中  被监听坐席态 3） 坐席态3
    public final static String listen_THR_CALL="342";//三方监听中被咨询 4
    public final static String listen_THR_CALL_2="352";//三方监听中  被咨询方 5
    /**
     * Has no comment of its own, but getCallStatusString groups it with the ringing codes.
     */
    public final static String RINGING_THR="424";
    public final static String interior_dialing_a="425";//提示：主叫为3，被叫为4坐席状态（内部呼出拨号呼出54字段，处于接入态）
    public final static String interior_calling_a="455";//采用双方通话
    public final static String interior_ringing_b="445";//提示：主叫为3，被叫为4
    public final static String ringing_B="421";//提示：主叫为3，被叫为4
    public final static String interior_call_b="465";// 提示：主叫为3，被叫为4采用双方通话
    public final static String interior_dialing="34";
    public final static String listen_RINGING_IN="12";//16被监听坐席态（内部呼出监听）
    public final static String listen_RINGING_OUT="13";//17被监听坐席态（内部呼入监听）
    public final static String listen_RINGING_="412";//被监听坐席状态位0
    public final static String interior_dialing_b="435";
    public final static String ERROR_SIP="-2";//SIP断开

    /**
     * 根据状态码获取状态文字
     * @param status
     * @return
     */
    public static String getCallStatusString(String status) {
        // Null gives an empty string rather than the unknown label below, so a missing status
        // shows blank.
        if(status==null){
            return "";
        }
        // Several codes share one label through case fall-through, e.g. "331" lands in the
        // transferring group and "12" in ringing. Each branch reads resources through
        // MyApplication.getInstance(), so the application instance must exist before this is
        // called.
        switch (status) {
            case OFF_LINE:
            case ERROR_SIP:
                return MyApplication.getInstance().getResources().getString(R.string.custom_offline);
            case BUSY:
                return MyApplication.getInstance().getResources().getString(R.string.custom_busy);
            case FREE:
                return MyApplication.getInstance().getResources().getString(R.string.custom_free);
            case RINGING:
            case RINGING_THR:
            case ringing_B:// 提示：主叫为3，被叫为4
            case listen_RINGING_IN:// 16被监听坐席态（内部呼出监听）
            case listen_RINGING_OUT:// 17被监听坐席态（内部呼入监听）
            case listen_RINGING_:// 被监听坐席状态位0
            case interior_ringing_b://提示：主叫为3，被叫为4
                return MyApplication.getInstance().getResources().getString(R.string.sobot_app_call_status_ringing);
            // The four three-party codes, including the monitored ones "342" and "352", share a
            // single three-party label.
            case THR_CALL:    // 始发方        	 e)接入态：双发起者-3
            case THR_CALL_2:// 被咨询方3
            case listen_THR_CALL_2:// 三方监听中  被咨询方 5
            case listen_THR_CALL:// 三方监听中被咨询 4
                return MyApplication.getInstance().getResources().getString(R.string.sobot_app_call_status_three);
            // The monitoring codes "362", "31", "32" and "332" show as an ordinary call, not as
            // listening; only "322" gets the listening label.
            case CALLING:
            case listen_CALLING:// 三方监听坐席态
            case listen_CALLING_IN:// 被监听坐席态31
            case listen_CALLING_OUT:// 被监听坐席态32
            case listen_CALLING_2:// 三方监听中
                return MyApplication.getInstance().getResources().getString(R.string.sobot_app_call_status_calling);
            case LITTLE_HUGH:
                return MyApplication.getInstance().getResources().getString(R.string.custom_little_rest);
            case HAVE_MEALS:
                return MyApplication.getInstance().getResources().getString(R.string.custom_dining);
            case MEETING:
                return MyApplication.getInstance().getResources().getString(R.string.custom_metting);
            // "115" (rest after a call) gets the after-processing label, while "114" gets the
            // plain rest label.
            case LITTLE_HUGH_:
                return MyApplication.getInstance().getResources().getString(R.string.sobot_app_call_status_afterproccessing);
            case ACTIVITY:
                return MyApplication.getInstance().getResources().getString(R.string.custom_activi);
            case TRAIN:
                return MyApplication.getInstance().getResources().getString(R.string.custom_training);
            case listenING:
                return MyApplication.getInstance().getResources().getString(R.string.sobot_app_call_status_listening);
            case transfering:
            case transfering_A:// 转接中
            case transfering_B:// 转接中
                return MyApplication.getInstance().getResources().getString(R.string.sobot_app_call_status_trasferring);
            case consulting:
                return MyApplication.getInstance().getResources().getString(R.string.sobot_app_call_status_consulting);
            case listen_keep:
                return MyApplication.getInstance().getResources().getString(R.string.sobot_app_call_status_keeping);
            // "34", "425" and "435" all show as dialing, and "455" and "465" as intercom below.
            case interior_dialing:
            case interior_dialing_a:// 主叫为3，被叫为4坐席状态（内部呼出拨号呼出54字段，处于接入态）
            case interior_dialing_b:
                return MyApplication.getInstance().getResources().getString(R.string.sobot_app_call_status_dialing);
            case interior_calling_a:// 采用双方通话
            case interior_call_b:// 主叫为3，被叫为4采用双方通话
                return MyApplication.getInstance().getResources().getString(R.string.sobot_app_call_status_intercom);
        }
        // Every constant has a case above, so only codes outside this class reach here; the
        // returned text is a literal rather than a resource string, so it does not follow the
        // app's language.
        return "未知";
    }


    /**
     * Returns true for the ten idle codes (offline, SIP error, busy, free and the five rest or
     * away states) and for null. It returns false for everything else, e.g. "322" listening or
     * "334" three-party.
     */
    public  static  boolean canChange(String status){
        if(status==null){
            return true;
        }
        switch (status) {
            case ERROR_SIP:
            case OFF_LINE:
            case BUSY:
            case FREE:
            case LITTLE_HUGH:
            case LITTLE_HUGH_:
            case HAVE_MEALS:
            case ACTIVITY:
            case TRAIN:
            case MEETING:
                return true;
            // This explicit false group gives the same result as the fall-through return below, so
            // adding a code here or leaving it unlisted behaves the same.
            case transfering:
            case transfering_A:// 转接中
            case transfering_B:// 转接中
            case RINGING:
            case ringing_B:
            case CALLING:
                return false;
        }
        return false;
    }

    /**
     * Returns false only for the same ten idle codes that canChange accepts. Null and every other
     * code, e.g. "314" consulting or "3" calling, give true, so for any non-null code the result
     * is the opposite of canChange.
     */
    public  static  boolean isRinging(String status){
        if(status==null){
            return true;
        }
        switch (status) {
            case ERROR_SIP:
            case OFF_LINE:
            case BUSY:
            case LITTLE_HUGH:
            case LITTLE_HUGH_:
            case HAVE_MEALS:
            case ACTIVITY:
            case TRAIN:
            case MEETING:
            case FREE://空闲
                return false;
            case ringing_B:
            case transfering:
            case RINGING:
            case transfering_A:// 转接中
            case transfering_B:// 转接中
            case CALLING:
                // These listed cases give the same true as the fall-through return below, so an
                // unlisted code also counts as ringing.
                return true;
        }
        return true;
    }

}
