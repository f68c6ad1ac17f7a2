/*
 * Binds BaseModel's type argument to MonitoringSurveyModel and adds no members.
 */
package com.sobot.custom.model.monitorstatistic;

import com.sobot.custom.model.BaseModel;

public class MonitoringSurveyBaseModel extends BaseModel<MonitoringSurveyModel> {
}
