/*
 * Fixes ResultBase's payload to ConversationConfigModel; declares no members.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class ConversationConfigResult extends ResultBase<ConversationConfigModel> implements Serializable {

}
