/*
 * Declares no fields, so every instance carries no data at all.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class ChatMessageIntelligenceModel implements Serializable {
}
