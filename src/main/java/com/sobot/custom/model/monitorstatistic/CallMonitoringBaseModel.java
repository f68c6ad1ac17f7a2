/*
 * Binds BaseModel's type argument to CallMonitoringModel and declares no members of its own.
 */
package com.sobot.custom.model.monitorstatistic;

import com.sobot.custom.model.BaseModel;

public class CallMonitoringBaseModel extends BaseModel<CallMonitoringModel> {
}
