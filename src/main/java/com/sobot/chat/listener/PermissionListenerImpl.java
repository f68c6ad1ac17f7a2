/*
 * Callback base for permission requests; its success step does nothing unless overridden.
 */
package com.sobot.chat.listener;

/**
 * What to do once the permissions asked for are granted; subclasses override the step they need.
 */
public class PermissionListenerImpl {

    public void onPermissionSuccessListener() {
    }
}
