/*
 * Binds BaseModel's type argument to OnLineMonitorModel and adds no members.
 */
package com.sobot.custom.model.monitorstatistic;

import com.sobot.custom.model.BaseModel;

public class OnLineMonitorBaseModel extends BaseModel<OnLineMonitorModel> {
}
