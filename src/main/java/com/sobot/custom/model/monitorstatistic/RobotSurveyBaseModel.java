/*
 * Binds BaseModel's type argument to RobotSurveyModel and adds no members.
 */
package com.sobot.custom.model.monitorstatistic;

import com.sobot.custom.model.BaseModel;

public class RobotSurveyBaseModel extends BaseModel<RobotSurveyModel> {
}
