/*
 * Wires CallNumberActivity to its layout. Each of the fourteen clickable containers is looked up,
 * cast to LinearLayout, stored in the activity's field and given a click listener that calls the
 * matching handler; the two text views are stored without listeners. Every lookup is required, so
 * construction fails if any id is absent from the searched hierarchy. unbind undoes all of it
 * once: it clears the activity's fields, detaches every listener and drops the target, so a second
 * call throws.
 */
package com.sobot.custom.activity.call;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sobot.custom.R;

public class CallNumberActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. It becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    private CallNumberActivity target;

    /**
     * Views that received a click listener, kept here so unbind can still reach them after the
     * activity's fields are cleared. The two text views have no entry because nothing is attached
     * to them.
     */
    private View view2131296771;
    private View view2131296775;
    private View view2131296776;
    private View view2131296777;
    private View view2131296778;
    private View view2131296779;
    private View view2131296780;
    private View view2131296781;
    private View view2131296782;
    private View view2131296772;
    private View view2131296773;
    private View view2131296774;
    private View view2131296751;
    private View view2131296762;

    @UiThread
    public CallNumberActivity_ViewBinding(CallNumberActivity target) {
        // Uses the window's decor view as root, so the whole window hierarchy is searched; if the
        // content view has not been set yet, none of the ids are found.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Runs on the main thread because it reads views and attaches listeners to them.
     */
    @UiThread
    public CallNumberActivity_ViewBinding(final CallNumberActivity target, View source) {
        this.target = target;

        // One local is reused for every container: it is found, cast, kept in a view field, then
        // given its listener.
        View view;
        // The description names both the field and the handler, so a failing lookup reports which
        // binding needs the id.
        view = Utils.findRequiredView(source, R.id.ll_num_1, "field 'mLlNum1' and method 'onMLlNum1Clicked'");
        // castView fails if the view found is not a LinearLayout.
        target.mLlNum1 = Utils.castView(view, R.id.ll_num_1, "field 'mLlNum1'", LinearLayout.class);
        view2131296771 = view;
        // After a click, DebouncingOnClickListener ignores further clicks on any such listener
        // until a re-enable posted to the main thread runs, so a fast double tap on a key
        // typically appends one digit, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The anonymous listener captures target, which is why unbind must detach it to
                // stop the view from referencing the activity.
                target.onMLlNum1Clicked();
            }
        });
        // Keys 2 to 9 repeat the same four steps, each with its own id, field, view field and
        // handler.
        view = Utils.findRequiredView(source, R.id.ll_num_2, "field 'mLlNum2' and method 'onMLlNum2Clicked'");
        target.mLlNum2 = Utils.castView(view, R.id.ll_num_2, "field 'mLlNum2'", LinearLayout.class);
        view2131296775 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMLlNum2Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_num_3, "field 'mLlNum3' and method 'onMLlNum3Clicked'");
        target.mLlNum3 = Utils.castView(view, R.id.ll_num_3, "field 'mLlNum3'", LinearLayout.class);
        view2131296776 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMLlNum3Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_num_4, "field 'mLlNum4' and method 'onMLlNum4Clicked'");
        target.mLlNum4 = Utils.castView(view, R.id.ll_num_4, "field 'mLlNum4'", LinearLayout.class);
        view2131296777 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMLlNum4Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_num_5, "field 'mLlNum5' and method 'onMLlNum5Clicked'");
        target.mLlNum5 = Utils.castView(view, R.id.ll_num_5, "field 'mLlNum5'", LinearLayout.class);
        view2131296778 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMLlNum5Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_num_6, "field 'mLlNum6' and method 'onMLlNum6Clicked'");
        target.mLlNum6 = Utils.castView(view, R.id.ll_num_6, "field 'mLlNum6'", LinearLayout.class);
        view2131296779 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMLlNum6Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_num_7, "field 'mLlNum7' and method 'onMLlNum7Clicked'");
        target.mLlNum7 = Utils.castView(view, R.id.ll_num_7, "field 'mLlNum7'", LinearLayout.class);
        view2131296780 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMLlNum7Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_num_8, "field 'mLlNum8' and method 'onMLlNum8Clicked'");
        target.mLlNum8 = Utils.castView(view, R.id.ll_num_8, "field 'mLlNum8'", LinearLayout.class);
        view2131296781 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMLlNum8Clicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_num_9, "field 'mLlNum9' and method 'onMLlNum9Clicked'");
        target.mLlNum9 = Utils.castView(view, R.id.ll_num_9, "field 'mLlNum9'", LinearLayout.class);
        view2131296782 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMLlNum9Clicked();
            }
        });
        // ll_num_10 is bound to onMLlNum10Clicked, which types "*" rather than "10".
        view = Utils.findRequiredView(source, R.id.ll_num_10, "field 'mLlNum10' and method 'onMLlNum10Clicked'");
        target.mLlNum10 = Utils.castView(view, R.id.ll_num_10, "field 'mLlNum10'", LinearLayout.class);
        view2131296772 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMLlNum10Clicked();
            }
        });
        // ll_num_11 is bound to onMLlNum11Clicked, which types "0".
        view = Utils.findRequiredView(source, R.id.ll_num_11, "field 'mLlNum11' and method 'onMLlNum11Clicked'");
        target.mLlNum11 = Utils.castView(view, R.id.ll_num_11, "field 'mLlNum11'", LinearLayout.class);
        view2131296773 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMLlNum11Clicked();
            }
        });
        // ll_num_12 is bound to onMLlNum12Clicked, which types "#".
        view = Utils.findRequiredView(source, R.id.ll_num_12, "field 'mLlNum12' and method 'onMLlNum12Clicked'");
        target.mLlNum12 = Utils.castView(view, R.id.ll_num_12, "field 'mLlNum12'", LinearLayout.class);
        view2131296774 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMLlNum12Clicked();
            }
        });
        // The call container gets the same debounced listener, so a double tap on it is likely to
        // open the call screen only once.
        view = Utils.findRequiredView(source, R.id.ll_call, "field 'mLlCall' and method 'onMLlCallClicked'");
        target.mLlCall = Utils.castView(view, R.id.ll_call, "field 'mLlCall'", LinearLayout.class);
        view2131296751 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMLlCallClicked();
            }
        });
        // The delete container's handler removes one trailing character for each click that passes
        // the debounce.
        view = Utils.findRequiredView(source, R.id.ll_delete, "field 'mLlDelete' and method 'onMLlDeleteClicked'");
        target.mLlDelete = Utils.castView(view, R.id.ll_delete, "field 'mLlDelete'", LinearLayout.class);
        view2131296762 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMLlDeleteClicked();
            }
        });
        // The two text views are found and cast in one step and get no listener: mTvContent
        // receives the key presses and mTvDecribe shows the lookup result.
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvDecribe = Utils.findRequiredViewAsType(source, R.id.tv_decribe, "field 'mTvDecribe'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local and the field is nulled before anything else, so a second
        // unbind sees null and throws instead of clearing twice.
        CallNumberActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields stops it from holding views of a layout it no longer
        // uses.
        target.mLlNum1 = null;
        target.mLlNum2 = null;
        target.mLlNum3 = null;
        target.mLlNum4 = null;
        target.mLlNum5 = null;
        target.mLlNum6 = null;
        target.mLlNum7 = null;
        target.mLlNum8 = null;
        target.mLlNum9 = null;
        target.mLlNum10 = null;
        target.mLlNum11 = null;
        target.mLlNum12 = null;
        target.mLlCall = null;
        target.mLlDelete = null;
        target.mTvContent = null;
        target.mTvDecribe = null;

        // Removing each listener breaks the view → listener → activity chain. The views are
        // reached through this class's own fields because the activity's fields are already null
        // at this point.
        view2131296771.setOnClickListener(null);
        view2131296771 = null;
        view2131296775.setOnClickListener(null);
        view2131296775 = null;
        view2131296776.setOnClickListener(null);
        view2131296776 = null;
        view2131296777.setOnClickListener(null);
        view2131296777 = null;
        view2131296778.setOnClickListener(null);
        view2131296778 = null;
        view2131296779.setOnClickListener(null);
        view2131296779 = null;
        view2131296780.setOnClickListener(null);
        view2131296780 = null;
        view2131296781.setOnClickListener(null);
        view2131296781 = null;
        view2131296782.setOnClickListener(null);
        view2131296782 = null;
        view2131296772.setOnClickListener(null);
        view2131296772 = null;
        view2131296773.setOnClickListener(null);
        view2131296773 = null;
        view2131296774.setOnClickListener(null);
        view2131296774 = null;
        view2131296751.setOnClickListener(null);
        view2131296751 = null;
        view2131296762.setOnClickListener(null);
        view2131296762 = null;
    }
}
