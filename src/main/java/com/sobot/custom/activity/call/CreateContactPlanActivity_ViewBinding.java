/*
 * Binds the views of the contact-plan screen to fields of CreateContactPlanActivity, and clears
 * them again. The one-argument constructor searches the window's decor view. The two-argument
 * constructor takes any root view and assigns each field from it. unbind nulls those same fields
 * and refuses to run a second time.
 */
package com.sobot.custom.activity.call;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.custom.R;

public class CreateContactPlanActivity_ViewBinding implements Unbinder {
  private CreateContactPlanActivity target;

  @UiThread
  public CreateContactPlanActivity_ViewBinding(CreateContactPlanActivity target) {
    // Uses the activity's decor view as the search root, so the activity's layout must already be
    // set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateContactPlanActivity_ViewBinding(CreateContactPlanActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if its id is missing from source. The typed
    // lookups also throw if the view is not of the given class. lineCrude and lineFine stay plain
    // View objects.
    target.phoneParent = Utils.findRequiredViewAsType(source, R.id.contact_play_lable_phone_ll, "field 'phoneParent'", LinearLayout.class);
    target.lineCrude = Utils.findRequiredView(source, R.id.contact_play_lable_name_line_crude, "field 'lineCrude'");
    target.lineFine = Utils.findRequiredView(source, R.id.contact_play_lable_name_line_fine, "field 'lineFine'");
    target.contactPlayPhone = Utils.findRequiredViewAsType(source, R.id.contact_play_phone, "field 'contactPlayPhone'", TextView.class);
    target.contactPlayName = Utils.findRequiredViewAsType(source, R.id.contact_play_name, "field 'contactPlayName'", EditText.class);
    target.contactPlayAppointment = Utils.findRequiredViewAsType(source, R.id.contact_play_appointment, "field 'contactPlayAppointment'", TextView.class);
    target.contactPlayRemind = Utils.findRequiredViewAsType(source, R.id.contact_play_remind, "field 'contactPlayRemind'", TextView.class);
    target.contactPlayRemark = Utils.findRequiredViewAsType(source, R.id.contact_play_remark, "field 'contactPlayRemark'", EditText.class);
    target.choiceRemind = Utils.findRequiredViewAsType(source, R.id.contact_play_remind_rl, "field 'choiceRemind'", RelativeLayout.class);
    target.choiceAppointment = Utils.findRequiredViewAsType(source, R.id.contact_play_appointment_rl, "field 'choiceAppointment'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateContactPlanActivity target = this.target;
    // A second unbind throws here instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so this binding stops holding the
    // activity.
    this.target = null;

    target.phoneParent = null;
    target.lineCrude = null;
    target.lineFine = null;
    target.contactPlayPhone = null;
    target.contactPlayName = null;
    target.contactPlayAppointment = null;
    target.contactPlayRemind = null;
    target.contactPlayRemark = null;
    target.choiceRemind = null;
    target.choiceAppointment = null;
  }
}
