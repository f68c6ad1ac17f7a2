/*
 * Collects seven views of the quick reply screen into an activity's fields: a MyListView, an
 * EditText, an ImageView, two TextViews, a RelativeLayout and a LinearLayout. The constructor
 * fills them in one pass. A missing id aborts construction with an IllegalStateException, and
 * fields assigned before it keep their values. unbind reverses the assignments, and a second
 * unbind call throws.
 */
package com.sobot.custom.activity.talk;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.custom.R;
import com.sobot.custom.widget.MyListView;

public class QuickReplyListActivity_ViewBinding implements Unbinder {
  private QuickReplyListActivity target;

  public QuickReplyListActivity_ViewBinding(QuickReplyListActivity target) {
    // The ids are found only after setContentView has inflated the layout into this decor view, so
    // construction has to come after that.
    this(target, target.getWindow().getDecorView());
  }

  public QuickReplyListActivity_ViewBinding(QuickReplyListActivity target, View source) {
    this.target = target;

    // The cast check requires the view at quick_reply_listView to be a MyListView or a subclass of
    // it, or construction throws.
    target.quickReplyListView = Utils.findRequiredViewAsType(source, R.id.quick_reply_listView, "field 'quickReplyListView'", MyListView.class);
    target.quickReplyListBtnCancle = Utils.findRequiredViewAsType(source, R.id.quick_reply_list_btnCancle, "field 'quickReplyListBtnCancle'", TextView.class);
    target.quickReplyListEtSearch = Utils.findRequiredViewAsType(source, R.id.quick_reply_list_etSearch, "field 'quickReplyListEtSearch'", EditText.class);
    target.quickReplyListIvDeleteText = Utils.findRequiredViewAsType(source, R.id.quick_reply_list_ivDeleteText, "field 'quickReplyListIvDeleteText'", ImageView.class);
    target.quickReplyListContentEmpty = Utils.findRequiredViewAsType(source, R.id.quick_reply_list_content_empty, "field 'quickReplyListContentEmpty'", TextView.class);
    target.quickReplyListCustomNothing = Utils.findRequiredViewAsType(source, R.id.quick_reply_list_custom_nothing, "field 'quickReplyListCustomNothing'", RelativeLayout.class);
    target.quickReplyLinearlayout = Utils.findRequiredViewAsType(source, R.id.quick_reply_linearlayout, "field 'quickReplyLinearlayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QuickReplyListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the field resets means a repeated unbind hits the null check
    // above instead of running the resets twice.
    this.target = null;

    target.quickReplyListView = null;
    target.quickReplyListBtnCancle = null;
    target.quickReplyListEtSearch = null;
    target.quickReplyListIvDeleteText = null;
    target.quickReplyListContentEmpty = null;
    target.quickReplyListCustomNothing = null;
    target.quickReplyLinearlayout = null;
  }
}
