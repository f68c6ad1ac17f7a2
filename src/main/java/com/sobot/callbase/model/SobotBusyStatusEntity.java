/*
 * Serializable class with no fields or methods; its instances carry no data.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class SobotBusyStatusEntity implements Serializable {


}
