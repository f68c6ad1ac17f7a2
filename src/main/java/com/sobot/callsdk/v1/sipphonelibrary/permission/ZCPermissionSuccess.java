/*
 * Marks a method to run when the permission request with the given requestCode is granted; the
 * annotation is kept at runtime so it can be found by reflection.
 */
package com.sobot.callsdk.v1.sipphonelibrary.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限已经被授予的回调
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ZCPermissionSuccess {
    int requestCode();
}
