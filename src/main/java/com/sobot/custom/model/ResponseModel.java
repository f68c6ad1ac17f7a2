/*
 * Declares no members; it is BaseModel used raw, without a type argument.
 */
package com.sobot.custom.model;

public class ResponseModel extends BaseModel {

}
