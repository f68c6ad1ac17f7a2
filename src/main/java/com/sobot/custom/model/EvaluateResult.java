/*
 * Specializes BaseModel with the empty EvaluateModel payload; adds nothing else.
 */
package com.sobot.custom.model;

public class EvaluateResult extends BaseModel<EvaluateModel> {

}
