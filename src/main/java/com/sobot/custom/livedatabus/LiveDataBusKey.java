/*
 * Defines the string keys shared by posters and observers of bus events; interface fields are
 * implicitly public static final. refresh_loading_contact_plan has the same value as
 * refresh_loading, so the two name one key, and costomer_center's value ends in _top rather than
 * matching its name.
 */
package com.sobot.custom.livedatabus;

/**
 * A class that implements this interface can use the keys unqualified.
 */
public interface LiveDataBusKey {

    /**
     * 刷新排队列表
     */
    String refresh_loading = "refresh_loading";

    /**
     * 刷新呼叫中心
     */
    String set_call_seat_status = "set_call_seat_status";

    String gone_delete_textview = "gone_delete_textview";

    /**
     * 更新客服昵称
     */
    String update_talk_user_nick = "update_talk_user_nick";

    /**
     * 工单页面联系人列表刷新未读数量
     */
    String refresh_loading_contact_plan = "refresh_loading";

    /**
     * 刷新工单tab
     */
    String update_work_order = "update_work_order";

    /**
     * 点击中台头像
     */
    String click_user_head = "click_user_head";

    /**
     * 转接成功，页面直接关闭
     */
    String transfer_success_close_chatroom = "transfer_success_close_chatroom";

    /**
     * finishWorkOrderUserSearchActivity
     */
    String finishWorkOrderUserSearchActivity = "finishWorkOrderUserSearchActivity";

    /**
     * 选择工单所属企业
     */
    String choice_Enterprise = "choice_Enterprise";

    /**
     * 呼叫中心顶部广播
     */
    String costomer_center = "costomer_center_top";

}
