/*
 * Single-method contract: given a right's number, an implementation reports whether the role holds
 * it.
 */
package com.sobot.custom.permission;

/**
 * A role's table of function rights (see control.PermissionManager for the numbers).
 */
public interface PermissionApi {
    boolean checkPermission(int type);
}
