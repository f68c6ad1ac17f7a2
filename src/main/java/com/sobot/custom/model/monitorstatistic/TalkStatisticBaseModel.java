/*
 * Fixes the BaseModel type argument to TalkStatisticModel, adding no members.
 */
package com.sobot.custom.model.monitorstatistic;

import com.sobot.custom.model.BaseModel;

public class TalkStatisticBaseModel extends BaseModel<TalkStatisticModel> {
}
