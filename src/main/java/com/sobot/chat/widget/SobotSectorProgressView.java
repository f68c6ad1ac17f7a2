/*
 * A subclass that only passes its constructors to the parent view, so chat code and layouts can
 * refer to it from this package.
 */
package com.sobot.chat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The chat pieces' name for the app's file icon view with a transfer sector
 * (com.sobot.custom.widget.SobotSectorProgressView), which does the work.
 */
public class SobotSectorProgressView extends com.sobot.custom.widget.SobotSectorProgressView {

    public SobotSectorProgressView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls the constructor that takes attributes, so this one is what lets the
     * view be declared in XML.
     */
    public SobotSectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
