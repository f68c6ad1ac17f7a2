/*
 * Fixes the BaseModel type argument to StaffDetailModel, adding no members.
 */
package com.sobot.custom.model.monitorstatistic;

import com.sobot.custom.model.BaseModel;

public class StaffDetailBaseModel extends BaseModel<StaffDetailModel> {
}
