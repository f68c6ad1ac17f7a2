/*
 * Binds BaseModel's type argument to ConversationMonitorModel and adds no members.
 */
package com.sobot.custom.model.monitorstatistic;

import com.sobot.custom.model.BaseModel;

public class ConversationMonitorBaseModel extends BaseModel<ConversationMonitorModel> {
}
