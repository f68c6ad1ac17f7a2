/*
 * Lets callers extend it and override only what they need; the inherited success callback does
 * nothing.
 */
package com.sobot.widget.ui.permission;

/** A permission listener whose callbacks do nothing unless overridden. */
public class SobotPermissionListenerImpl implements SobotPermissionListener {

    @Override
    public void onPermissionSuccessListener() {
    }
}
