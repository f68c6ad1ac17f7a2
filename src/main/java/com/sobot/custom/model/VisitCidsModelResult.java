/*
 * BaseModel typed to VisitCidsModel, adding no fields or methods.
 */
package com.sobot.custom.model;

public class VisitCidsModelResult extends BaseModel<VisitCidsModel> {
}
