/*
 * Binds nine views into an activity's fields: a RelativeLayout, three TextViews, an EditText, an
 * ImageView, a ListView, a LinearLayout and a plain View. unbind nulls every one of them.
 * Construction must come after a layout containing every id has been inflated, since each lookup
 * is required and throws if the id is missing.
 */
package com.sobot.custom.activity.talk;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.custom.R;

public class QuickReplySecondListActivity_ViewBinding implements Unbinder {
  private QuickReplySecondListActivity target;

  public QuickReplySecondListActivity_ViewBinding(QuickReplySecondListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuickReplySecondListActivity_ViewBinding(QuickReplySecondListActivity target,
      View source) {
    this.target = target;

    // Although the field name ends in Img, it is requested as a RelativeLayout, so the view at
    // that id must be a RelativeLayout.
    target.quickReplySecondBackImg = Utils.findRequiredViewAsType(source, R.id.quick_reply_second_back_img, "field 'quickReplySecondBackImg'", RelativeLayout.class);
    target.quickReplySecondListBtnCancle = Utils.findRequiredViewAsType(source, R.id.quick_reply_second_list_btnCancle, "field 'quickReplySecondListBtnCancle'", TextView.class);
    target.quickReplySecondListEtSearch = Utils.findRequiredViewAsType(source, R.id.quick_reply_second_list_etSearch, "field 'quickReplySecondListEtSearch'", EditText.class);
    target.quickReplySecondListIvDeleteText = Utils.findRequiredViewAsType(source, R.id.quick_reply_second_list_ivDeleteText, "field 'quickReplySecondListIvDeleteText'", ImageView.class);
    target.quickReplySecondListview = Utils.findRequiredViewAsType(source, R.id.quick_reply_second_listview, "field 'quickReplySecondListview'", ListView.class);
    target.quickReplyGroupName = Utils.findRequiredViewAsType(source, R.id.quick_reply_group_name, "field 'quickReplyGroupName'", TextView.class);
    target.quickReplySecondListContentEmpty = Utils.findRequiredViewAsType(source, R.id.quick_reply_second_list_content_empty, "field 'quickReplySecondListContentEmpty'", TextView.class);
    target.quickReplySecondListLinearLayout = Utils.findRequiredViewAsType(source, R.id.quick_reply_second_list_linear_layout, "field 'quickReplySecondListLinearLayout'", LinearLayout.class);
    // findRequiredView takes no type, so any view class at quick_reply_second_back_line satisfies
    // it and only a missing id throws.
    target.quick_reply_second_back_line = Utils.findRequiredView(source, R.id.quick_reply_second_back_line, "field 'quick_reply_second_back_line'");
  }

  @Override
  public void unbind() {
    QuickReplySecondListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quickReplySecondBackImg = null;
    target.quickReplySecondListBtnCancle = null;
    target.quickReplySecondListEtSearch = null;
    target.quickReplySecondListIvDeleteText = null;
    target.quickReplySecondListview = null;
    target.quickReplyGroupName = null;
    target.quickReplySecondListContentEmpty = null;
    target.quickReplySecondListLinearLayout = null;
    // Every field set in the constructor is reset here, so after unbind the activity holds no
    // reference from these fields into the view tree.
    target.quick_reply_second_back_line = null;
  }
}
