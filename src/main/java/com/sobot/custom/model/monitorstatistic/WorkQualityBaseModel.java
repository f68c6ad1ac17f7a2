/*
 * Fixes the BaseModel type argument to WorkQualityModel, adding no members.
 */
package com.sobot.custom.model.monitorstatistic;

import com.sobot.custom.model.BaseModel;

public class WorkQualityBaseModel extends BaseModel<WorkQualityModel> {
}
