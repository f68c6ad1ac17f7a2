/*
 * Serializable ResultListBase of UnitTypeInfoModel entries, adding no members.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class UnitTypeInfoResult extends ResultListBase<UnitTypeInfoModel> implements Serializable {
}
