/*
 * Serializable pair of a field id and a field name, with no accessors.
 */
package com.sobot.common.model;

import java.io.Serializable;

public class SobotCusFieldConfiga implements Serializable {
    private String fieldId;
    private String fieldName;
}
