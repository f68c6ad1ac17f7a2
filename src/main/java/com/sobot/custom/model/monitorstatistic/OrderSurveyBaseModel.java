/*
 * Binds BaseModel's type argument to OrderSurveyModel and adds no members.
 */
package com.sobot.custom.model.monitorstatistic;

import com.sobot.custom.model.BaseModel;

public class OrderSurveyBaseModel extends BaseModel<OrderSurveyModel> {
}
