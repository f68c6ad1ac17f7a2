/*
 * Serializable ResultBase typed to UserUserConversationModel, declaring no members of its own.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class UserUserConversationModelResult extends ResultBase<UserUserConversationModel> implements Serializable {
}
