/*
 * Empty Serializable class with no fields or methods, so it serves only as a type name.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class GetCodeModel implements Serializable {
}
