/*
 * Fixes the ResultListBase type argument to SessionStatisticsModel, adding no members.
 */
package com.sobot.custom.model.monitorstatistic;

import com.sobot.custom.model.ResultListBase;

public class SessionStatisticsBaseModel extends ResultListBase<SessionStatisticsModel> {
}
