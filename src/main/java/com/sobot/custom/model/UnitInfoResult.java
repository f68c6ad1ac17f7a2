/*
 * Serializable ResultListBase of UnitInfoModel entries, with no members of its own.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class UnitInfoResult extends ResultListBase<UnitInfoModel> implements Serializable {

}
