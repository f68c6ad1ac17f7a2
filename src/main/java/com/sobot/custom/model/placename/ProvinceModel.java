/*
 * Serializable class with no members and therefore no data.
 */
package com.sobot.custom.model.placename;

import java.io.Serializable;

public class ProvinceModel implements Serializable {
}
