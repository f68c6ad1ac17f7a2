/*
 * Static helper that queues a runnable to run on the view's next animation frame.
 */
package com.sobot.custom.widget.photoview;

import android.view.View;

public class SDK16
{
    public static void postOnAnimation ( View view , Runnable runnable )
    {
        view.postOnAnimation(runnable);
    }

}
