/*
 * Connects a WorkDetailDealFragment to the views of its inflated layout. The constructor looks up
 * each view under source by resource id and stores it in the matching fragment field. unbind later
 * sets every one of those fields back to null. The only shared state is the target reference,
 * which the constructor sets and unbind clears, so the two must run in that order and each only
 * once. The string passed with each lookup names the field, and ButterKnife puts it in the
 * exception message when a required view is absent.
 */
package com.sobot.custom.fragment.workorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.king.musicPlayView.MusicPlayView;
import com.sobot.custom.R;
import com.sobot.custom.widget.ExpandableTextView;

/**
 * Holds the fragment only between construction and unbind; a null target marks the binding as
 * already released.
 */
public class WorkDetailDealFragment_ViewBinding implements Unbinder {
  private WorkDetailDealFragment target;

  @UiThread
  public WorkDetailDealFragment_ViewBinding(WorkDetailDealFragment target, View source) {
    this.target = target;

    target.tvWorkOrderDetailInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_order_detail_info_title, "field 'tvWorkOrderDetailInfoTitle'", TextView.class);
    target.tvWorkOrderDetailInfoStatus = Utils.findRequiredViewAsType(source, R.id.tv_work_order_detail_info_status, "field 'tvWorkOrderDetailInfoStatus'", TextView.class);
    target.tvWorkOrderDetailInfoTime = Utils.findRequiredViewAsType(source, R.id.tv_work_order_detail_info_time, "field 'tvWorkOrderDetailInfoTime'", TextView.class);
    target.ll_detail_info = Utils.findRequiredViewAsType(source, R.id.ll_detail_info, "field 'll_detail_info'", LinearLayout.class);
    target.cb_detail_info = Utils.findRequiredViewAsType(source, R.id.cb_detail_info, "field 'cb_detail_info'", CheckBox.class);
    target.tvUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_update_time, "field 'tvUpdateTime'", TextView.class);
    target.tvTicketLevel = Utils.findRequiredViewAsType(source, R.id.tv_ticket_level, "field 'tvTicketLevel'", TextView.class);
    target.tvTicketTypeName = Utils.findRequiredViewAsType(source, R.id.tv_ticketTypeName, "field 'tvTicketTypeName'", TextView.class);
    target.tvDealGroupName = Utils.findRequiredViewAsType(source, R.id.tv_dealGroupName, "field 'tvDealGroupName'", TextView.class);
    target.tvDealUserName = Utils.findRequiredViewAsType(source, R.id.tv_dealUserName, "field 'tvDealUserName'", TextView.class);
    target.tvOrderUserName = Utils.findRequiredViewAsType(source, R.id.tv_orderUserName, "field 'tvOrderUserName'", TextView.class);
    target.llFileContainer = Utils.findRequiredViewAsType(source, R.id.ll_file_container, "field 'llFileContainer'", LinearLayout.class);
    target.lllv_reply_container = Utils.findRequiredViewAsType(source, R.id.lllv_reply_container, "field 'lllv_reply_container'", ListView.class);
    target.tv_reply_empty = Utils.findRequiredViewAsType(source, R.id.tv_reply_empty, "field 'tv_reply_empty'", TextView.class);
    // Only this lookup has no type, so the field gets a plain View and any widget at this id is
    // accepted.
    target.vSecondDivider = Utils.findRequiredView(source, R.id.v_second_divider, "field 'vSecondDivider'");
    target.tvReplyTitle = Utils.findRequiredViewAsType(source, R.id.tv_reply_title, "field 'tvReplyTitle'", TextView.class);
    // The class passed here decides the cast, not the field name, so this id must be a
    // LinearLayout in the layout.
    target.vSecondLine = Utils.findRequiredViewAsType(source, R.id.v_second_line, "field 'vSecondLine'", LinearLayout.class);
    target.ll_result_list_container = Utils.findRequiredViewAsType(source, R.id.ll_result_list_container, "field 'll_result_list_container'", LinearLayout.class);
    target.ll_result_list_container2 = Utils.findRequiredViewAsType(source, R.id.ll_result_list_container2, "field 'll_result_list_container2'", LinearLayout.class);
    target.ll_result_list_container3 = Utils.findRequiredViewAsType(source, R.id.ll_result_list_container3, "field 'll_result_list_container3'", LinearLayout.class);
    target.v_second_line_result_divider = Utils.findRequiredViewAsType(source, R.id.v_second_line_result_divider, "field 'v_second_line_result_divider'", LinearLayout.class);
    target.v_second_line_result_divider1 = Utils.findRequiredViewAsType(source, R.id.v_second_line_result_divider1, "field 'v_second_line_result_divider1'", LinearLayout.class);
    target.expand_text_view = Utils.findRequiredViewAsType(source, R.id.expand_text_view, "field 'expand_text_view'", ExpandableTextView.class);
    target.sv_container = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'sv_container'", ScrollView.class);
    target.mpv_play = Utils.findRequiredViewAsType(source, R.id.mpv_play, "field 'mpv_play'", MusicPlayView.class);
  }

  /**
   * Releases the view references so the fragment does not hold the old view tree after its view is
   * gone. A second call finds target null and throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    WorkDetailDealFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields below are reset, so the binding counts as released from this point
    // on.
    this.target = null;

    // Every field set in the constructor is reset here, so a field added there must be added here
    // as well.
    target.tvWorkOrderDetailInfoTitle = null;
    target.tvWorkOrderDetailInfoStatus = null;
    target.tvWorkOrderDetailInfoTime = null;
    target.ll_detail_info = null;
    target.cb_detail_info = null;
    target.tvUpdateTime = null;
    target.tvTicketLevel = null;
    target.tvTicketTypeName = null;
    target.tvDealGroupName = null;
    target.tvDealUserName = null;
    target.tvOrderUserName = null;
    target.llFileContainer = null;
    target.lllv_reply_container = null;
    target.tv_reply_empty = null;
    target.vSecondDivider = null;
    target.tvReplyTitle = null;
    target.vSecondLine = null;
    target.ll_result_list_container = null;
    target.ll_result_list_container2 = null;
    target.ll_result_list_container3 = null;
    target.v_second_line_result_divider = null;
    target.v_second_line_result_divider1 = null;
    target.expand_text_view = null;
    target.sv_container = null;
    target.mpv_play = null;
  }
}
