/*
 * Has one abstract method, so an implementation can be written as a lambda.
 */
package com.sobot.common.login.permission;

/**
 * One role's table of functions: whether the role may use the function with this number.
 */
public interface SobotPermissionApi {
    boolean checkPermission(int function);
}
