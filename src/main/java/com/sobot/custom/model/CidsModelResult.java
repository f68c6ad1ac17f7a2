/*
 * Gives BaseModel a fixed CidsModel payload type; adds no members.
 */
package com.sobot.custom.model;

public class CidsModelResult extends BaseModel<CidsModel> {

}
