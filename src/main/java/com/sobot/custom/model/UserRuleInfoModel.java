/*
 * Declares a serializable type with no fields, so its instances carry no data.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class UserRuleInfoModel implements Serializable {
}
