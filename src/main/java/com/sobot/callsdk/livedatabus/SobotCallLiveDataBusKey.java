/*
 * Shared string constants naming page-update events; each constant's value, not its name,
 * identifies the event.
 */
package com.sobot.callsdk.livedatabus;

public interface SobotCallLiveDataBusKey {
    //*****************************页面更新相关key*****************************/
    String gone_delete_textview = "gone_delete_textview"; // 隐藏删除文本框
    /**
     * The value ends in _top, unlike the constant name, so any code matching on the raw string
     * must use the suffixed form.
     */
    String costomer_center = "costomer_center_top";
    String choice_Enterprise = "choice_Enterprise";

    String transfer_success_close_chatroom = "transfer_success_close_chatroom";//转接成功关闭聊天室界面
    String set_call_seat_status = "set_call_seat_status";//修改坐席呼叫的状态
    String refresh_loading = "refresh_loading";
    /**
     * Holds the same value as refresh_loading, so the two constants name one event and cannot be
     * told apart.
     */
    String refresh_loading_contact_plan = "refresh_loading";//分享到扫码界面-> 跳到联系人规划页面
    String update_talk_user_nick = "update_talk_user_nick";//昵称修改
    String update_work_order = "update_work_order";//工单修改
    String click_user_head = "click_user_head";//点击头像
    String finishWorkOrderUserSearchActivity="finishWorkOrderUserSearchActivity";//关闭搜索人员页面

    String createWorkOrderUser="createWorkOrderUser";//创建工单选中的人员
    String updateWorkOrderUser="updateWorkOrderUser";//修改工单选中的人员

    String addWorkOrderUser="addWorkOrderUser";//增加工单选中的人员
}
