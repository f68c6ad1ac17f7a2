/*
 * Empty serializable payload type, used as EvaluateResult's type argument.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class EvaluateModel implements Serializable {
}
