/*
 * Serializable type with no fields or methods; instances carry no state.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class ServiceSummaryTemplateModel implements Serializable {
}
