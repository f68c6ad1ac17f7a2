/*
 * Serializable class with no members; its instances carry no data.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;

public class TalkSessionAlertNumModel implements Serializable {
}
