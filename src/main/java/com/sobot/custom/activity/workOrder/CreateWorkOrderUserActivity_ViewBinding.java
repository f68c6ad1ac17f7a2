/*
 * Wires the views of the work-order user form into the fields of a CreateWorkOrderUserActivity and
 * unwires them again. The constructor looks up each view by id inside the given root view and
 * assigns it to the matching field of the target. It also attaches a debounced click handler to
 * the sex field that calls selectGender. unbind is the matching teardown: it nulls every field the
 * constructor set, removes that click handler and clears its own link to the target, and it may
 * run only once per binding.
 */
package com.sobot.custom.activity.workOrder;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sobot.callsdk.R;
import com.sobot.custom.widget.SobotImageView;

public class CreateWorkOrderUserActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is set in the constructor and nulled by unbind, which uses the null
   * state to detect a second call.
   */
  private CreateWorkOrderUserActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the sex view after the target's
   * field has been cleared.
   */
  private View viewUserSex;

  /**
   * source is the root searched for every id. A required view that is missing, or of the wrong
   * type, makes the lookup throw, and the description string, such as field 'nickNameLable', names
   * the field in that error.
   */
  public CreateWorkOrderUserActivity_ViewBinding(final CreateWorkOrderUserActivity target,
      View source) {
    this.target = target;

    target.nickNameLable = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_nickname_lable, "field 'nickNameLable'", TextView.class);
    target.userHeadView = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_head, "field 'userHeadView'", SobotImageView.class);
    target.userNick = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_nickname, "field 'userNick'", EditText.class);
    target.userRealName = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_realname, "field 'userRealName'", EditText.class);
    target.userFrom = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_from, "field 'userFrom'", TextView.class);
    target.userLevelValue = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_level_value, "field 'userLevelValue'", TextView.class);
    target.userVipLevelValue = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_vip_level_value, "field 'userVipLevelValue'", TextView.class);
    target.userLevel = Utils.findRequiredViewAsType(source, R.id.rl_create_work_order_user_level, "field 'userLevel'", RelativeLayout.class);
    target.userVipLevel = Utils.findRequiredViewAsType(source, R.id.rl_create_work_order_user_vip_lable, "field 'userVipLevel'", RelativeLayout.class);
    target.userEmail = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_email, "field 'userEmail'", EditText.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_phone, "field 'userPhone'", EditText.class);
    target.userCountryValue = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_country, "field 'userCountryValue'", TextView.class);
    target.userCountry = Utils.findRequiredViewAsType(source, R.id.rl_create_work_order_user_country, "field 'userCountry'", RelativeLayout.class);
    target.userCityValue = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_city, "field 'userCityValue'", TextView.class);
    target.userCity = Utils.findRequiredViewAsType(source, R.id.rl_create_work_order_user_city, "field 'userCity'", RelativeLayout.class);
    target.userEmailArraw = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_email_arrow, "field 'userEmailArraw'", TextView.class);
    target.userPhoneArraw = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_phone_arrow, "field 'userPhoneArraw'", TextView.class);
    target.userEnterpriseName = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_enterpriseName, "field 'userEnterpriseName'", TextView.class);
    target.userQQ = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_qq, "field 'userQQ'", EditText.class);
    target.userWX = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_wx, "field 'userWX'", EditText.class);
    // The sex view is fetched as a plain View first because it serves two bindings, the userSex
    // field and the selectGender click, and its description names both.
    View view = Utils.findRequiredView(source, R.id.create_work_order_user_sex, "field 'userSex' and method 'selectGender'");
    // castView checks the view already found against TextView and reports a type mismatch under
    // the field's own description.
    target.userSex = Utils.castView(view, R.id.create_work_order_user_sex, "field 'userSex'", TextView.class);
    viewUserSex = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap runs selectGender once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectGender();
      }
    });
    // The remaining fields go back to typed lookups; each one fails at bind time, not later, if
    // its id or type does not match the layout.
    target.userRemark = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_remark, "field 'userRemark'", EditText.class);
    target.addUserEmail = Utils.findRequiredViewAsType(source, R.id.ll_create_work_order_add_user_email, "field 'addUserEmail'", LinearLayout.class);
    target.addUserPhone = Utils.findRequiredViewAsType(source, R.id.ll_create_work_order_add_user_phone, "field 'addUserPhone'", LinearLayout.class);
    target.addUserCusfield = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_cusfield, "field 'addUserCusfield'", LinearLayout.class);
    target.userFace = Utils.findRequiredViewAsType(source, R.id.ll_create_work_order_user_face, "field 'userFace'", LinearLayout.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.ll_create_work_order_user_background, "field 'background'", LinearLayout.class);
    target.llPartnerid = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_ll_partnerId, "field 'llPartnerid'", LinearLayout.class);
    target.partnerId = Utils.findRequiredViewAsType(source, R.id.create_work_order_user_partnerId, "field 'partnerId'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.ll_create_work_order_user_scrollview, "field 'scrollView'", ScrollView.class);
    // These divider lines are bound with findRequiredView and no type, so the fields receive plain
    // View objects.
    target.emailLine = Utils.findRequiredView(source, R.id.create_work_order_user_email_line, "field 'emailLine'");
    target.phoneLine = Utils.findRequiredView(source, R.id.create_work_order_user_phone_line, "field 'phoneLine'");
    target.userLine = Utils.findRequiredView(source, R.id.create_work_order_user_line, "field 'userLine'");
    target.shortEmailLine = Utils.findRequiredView(source, R.id.create_work_order_user_short_email_line, "field 'shortEmailLine'");
    target.shortPhoneLine = Utils.findRequiredView(source, R.id.create_work_order_user_short_phone_line, "field 'shortPhoneLine'");
    target.cusfieldLine = Utils.findRequiredView(source, R.id.create_work_order_user_cusfield_line, "field 'cusfieldLine'");
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing the field, so the rest of the method can still
    // reach the activity; a second call finds null and throws IllegalStateException.
    CreateWorkOrderUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned, in the same order, so the activity holds no
    // views after teardown.
    target.nickNameLable = null;
    target.userHeadView = null;
    target.userNick = null;
    target.userRealName = null;
    target.userFrom = null;
    target.userLevelValue = null;
    target.userVipLevelValue = null;
    target.userLevel = null;
    target.userVipLevel = null;
    target.userEmail = null;
    target.userPhone = null;
    target.userCountryValue = null;
    target.userCountry = null;
    target.userCityValue = null;
    target.userCity = null;
    target.userEmailArraw = null;
    target.userPhoneArraw = null;
    target.userEnterpriseName = null;
    target.userQQ = null;
    target.userWX = null;
    target.userSex = null;
    target.userRemark = null;
    target.addUserEmail = null;
    target.addUserPhone = null;
    target.addUserCusfield = null;
    target.userFace = null;
    target.background = null;
    target.llPartnerid = null;
    target.partnerId = null;
    target.scrollView = null;
    target.emailLine = null;
    target.phoneLine = null;
    target.userLine = null;
    target.shortEmailLine = null;
    target.shortPhoneLine = null;
    target.cusfieldLine = null;

    // The listener is removed through the saved view, because target.userSex was already cleared
    // above.
    viewUserSex.setOnClickListener(null);
    viewUserSex = null;
  }
}
