/*
 * Binds the activity's list view from its layout and releases it again. The one-argument
 * constructor uses the window's decor view as the source, and the lookup throws if the view is
 * absent. unbind nulls the field and throws on a second call.
 */
package com.sobot.custom.activity.setting;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.custom.R;

public class PersonStatusActivity_ViewBinding implements Unbinder {
    private PersonStatusActivity target;

    public PersonStatusActivity_ViewBinding(PersonStatusActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PersonStatusActivity_ViewBinding(PersonStatusActivity target, View source) {
        this.target = target;

        target.mListView = Utils.findRequiredViewAsType(source, R.id.pc_status_listview, "field 'mListView'", ListView.class);
    }

    @Override
    public void unbind() {
        PersonStatusActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
