/*
 * Serializable response type whose BaseCode payload is a WorkOrderUser.
 */
package com.sobot.custom.model;

import com.sobot.chat.api.model.BaseCode;

import java.io.Serializable;

public class WorkOrderUserBase extends BaseCode<WorkOrderUser> implements Serializable  {
}
