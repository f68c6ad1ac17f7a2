/*
 * Binds ResultListBase's type argument to PieDataModel, not BaseModel, and adds no members.
 */
package com.sobot.custom.model.monitorstatistic;

import com.sobot.custom.model.ResultListBase;

public class PieDataBaseModel extends ResultListBase<PieDataModel> {
}
