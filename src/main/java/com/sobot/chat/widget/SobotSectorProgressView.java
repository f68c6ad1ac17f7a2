package com.sobot.chat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture of an attached file (its kind's icon) in file message layouts.
 */
public class SobotSectorProgressView extends AppCompatImageView {

    public SobotSectorProgressView(Context context) {
        super(context);
    }

    public SobotSectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SobotSectorProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
