/*
 * Has a single callback that passes no arguments, so implementations must carry whatever state
 * they need to go on.
 */
package com.sobot.widget.ui.permission;

/** Told when the permissions a screen asked for were granted. */
public interface SobotPermissionListener {
    void onPermissionSuccessListener();
}
