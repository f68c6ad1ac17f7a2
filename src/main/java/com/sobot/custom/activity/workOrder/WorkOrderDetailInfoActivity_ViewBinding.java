/*
 * Wires the views of the work-order detail screen into fields of a WorkOrderDetailInfoActivity and
 * routes taps on seven of them to its handler methods through ButterKnife. The constructor looks
 * up each view by id under a root view and assigns it to the activity. For each clickable view it
 * also keeps a private reference here, so the listener can be removed later. unbind reverses this
 * and must run at most once, after construction: it clears the activity's view fields and the
 * listeners.
 */
package com.sobot.custom.activity.workOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sobot.custom.R;

public class WorkOrderDetailInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private WorkOrderDetailInfoActivity target;

  /**
   * This and the six fields below hold the views that got a click listener, kept so unbind can
   * detach each one.
   */
  private View replyView;

  private View beforeWorkOrderView;

  private View nextWorkOrderView;

  private View takeWorkOrderView;

  private View rlOnlyReplyView;

  private View tvOnlyReplyView;

  private View tvReplyOnlyView;

  @UiThread
  public WorkOrderDetailInfoActivity_ViewBinding(WorkOrderDetailInfoActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkOrderDetailInfoActivity_ViewBinding(final WorkOrderDetailInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired call throws IllegalStateException if the id is missing under source, and
    // the typed variants throw if the view is of another class. A layout lacking any of these ids
    // therefore fails here at binding rather than at first use.
    target.llWorkOrderDetailInfo = Utils.findRequiredViewAsType(source, R.id.ll_work_order_detail_info, "field 'llWorkOrderDetailInfo'", LinearLayout.class);
    target.pstSlidingTab = Utils.findRequiredViewAsType(source, R.id.pst_slidingTab, "field 'pstSlidingTab'", TabLayout.class);
    target.vpSelectTab = Utils.findRequiredViewAsType(source, R.id.vp_select_tab, "field 'vpSelectTab'", ViewPager.class);
    // Found as a plain View first so the same reference can be cast for the field, stored in
    // replyView and given a listener; the same three steps repeat for each clickable view below.
    view = Utils.findRequiredView(source, R.id.tv_reply, "field 'rlReply' and method 'onClick'");
    target.rlReply = Utils.castView(view, R.id.tv_reply, "field 'rlReply'", TextView.class);
    replyView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has finished
    // posting, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.rlTvEmpty = Utils.findRequiredViewAsType(source, R.id.rl_tv_empty, "field 'rlTvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_before_work_order, "field 'beforeWorkOrder' and method 'onClickBeforeWorkOrder'");
    target.beforeWorkOrder = Utils.castView(view, R.id.tv_before_work_order, "field 'beforeWorkOrder'", TextView.class);
    beforeWorkOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBeforeWorkOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_work_order, "field 'nextWorkOrder' and method 'onClickNextWorkOrder'");
    target.nextWorkOrder = Utils.castView(view, R.id.tv_next_work_order, "field 'nextWorkOrder'", TextView.class);
    nextWorkOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextWorkOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_work_order_take, "field 'takeWorkOrder' and method 'onClickTakeWorkOrder1'");
    target.takeWorkOrder = Utils.castView(view, R.id.tv_work_order_take, "field 'takeWorkOrder'", TextView.class);
    takeWorkOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTakeWorkOrder1();
      }
    });
    target.bottomLyaout = Utils.findRequiredViewAsType(source, R.id.bottom_next_before_layout, "field 'bottomLyaout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_only_reply, "field 'rl_only_reply' and method 'onClickRLOnlyReply'");
    target.rl_only_reply = Utils.castView(view, R.id.rl_only_reply, "field 'rl_only_reply'", RelativeLayout.class);
    rlOnlyReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRLOnlyReply();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_only_reply, "field 'tv_only_reply' and method 'onClickOnlyReply'");
    target.tv_only_reply = Utils.castView(view, R.id.tv_only_reply, "field 'tv_only_reply'", TextView.class);
    tvOnlyReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOnlyReply();
      }
    });
    target.ll_two_tv = Utils.findRequiredViewAsType(source, R.id.ll_two_tv, "field 'll_two_tv'", LinearLayout.class);
    target.rl_reply_only = Utils.findRequiredViewAsType(source, R.id.rl_reply_only, "field 'rl_reply_only'", RelativeLayout.class);
    // Taps on tv_reply_only go to onClickTakeWorkOrder, while tv_work_order_take above goes to
    // onClickTakeWorkOrder1.
    view = Utils.findRequiredView(source, R.id.tv_reply_only, "field 'tv_reply_only' and method 'onClickTakeWorkOrder'");
    target.tv_reply_only = Utils.castView(view, R.id.tv_reply_only, "field 'tv_reply_only'", TextView.class);
    tvReplyOnlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTakeWorkOrder();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOrderDetailInfoActivity target = this.target;
    // A second unbind call lands here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no references to the bound views, so touching any of them
    // before binding again throws NullPointerException.
    target.llWorkOrderDetailInfo = null;
    target.pstSlidingTab = null;
    target.vpSelectTab = null;
    target.rlReply = null;
    target.rlEmpty = null;
    target.rlTvEmpty = null;
    target.beforeWorkOrder = null;
    target.nextWorkOrder = null;
    target.takeWorkOrder = null;
    target.bottomLyaout = null;
    target.rl_only_reply = null;
    target.tv_only_reply = null;
    target.ll_two_tv = null;
    target.rl_reply_only = null;
    target.tv_reply_only = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it reachable; each stored view reference is then dropped too.
    replyView.setOnClickListener(null);
    replyView = null;
    beforeWorkOrderView.setOnClickListener(null);
    beforeWorkOrderView = null;
    nextWorkOrderView.setOnClickListener(null);
    nextWorkOrderView = null;
    takeWorkOrderView.setOnClickListener(null);
    takeWorkOrderView = null;
    rlOnlyReplyView.setOnClickListener(null);
    rlOnlyReplyView = null;
    tvOnlyReplyView.setOnClickListener(null);
    tvOnlyReplyView = null;
    tvReplyOnlyView.setOnClickListener(null);
    tvReplyOnlyView = null;
  }
}
