/*
 * Binds BaseModel's type argument to SatisfactionDegreeModel and adds no members.
 */
package com.sobot.custom.model.monitorstatistic;

import com.sobot.custom.model.BaseModel;

public class SatisfactionDegreeBaseModel extends BaseModel<SatisfactionDegreeModel> {

}
