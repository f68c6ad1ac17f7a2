/*
 * ResultBase bound to QueueUserModel, with a fixed serialVersionUID and no other members.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class QueueUserModelResult extends ResultBase<QueueUserModel> implements Serializable {
    private static final long serialVersionUID = 1L;

}
