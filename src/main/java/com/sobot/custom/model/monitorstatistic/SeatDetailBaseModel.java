/*
 * Fixes BaseModel's type parameter to SeatDetailModel and adds no members.
 */
package com.sobot.custom.model.monitorstatistic;

import com.sobot.custom.model.BaseModel;

public class SeatDetailBaseModel extends BaseModel<SeatDetailModel> {
}
