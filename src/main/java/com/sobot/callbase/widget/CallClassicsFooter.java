/*
 * ClassicsFooter subclass that only passes the context to its parent's constructor.
 */
package com.sobot.callbase.widget;

import android.content.Context;

import com.sobot.widget.refresh.layout.footer.ClassicsFooter;

public class CallClassicsFooter extends ClassicsFooter {

    public CallClassicsFooter(Context context) {
        super(context);
    }
}
