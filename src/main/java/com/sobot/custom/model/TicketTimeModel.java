/*
 * Serializable type with no fields or methods, so it holds no data.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class TicketTimeModel implements Serializable {
}
