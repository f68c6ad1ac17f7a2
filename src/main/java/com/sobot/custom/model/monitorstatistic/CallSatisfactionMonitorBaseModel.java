/*
 * Binds BaseModel's type argument to CallSatisfactionMonitorModel and adds no members.
 */
package com.sobot.custom.model.monitorstatistic;

import com.sobot.custom.model.BaseModel;

public class CallSatisfactionMonitorBaseModel extends BaseModel<CallSatisfactionMonitorModel> {
}
