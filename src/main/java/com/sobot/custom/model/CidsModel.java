package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Conversation ids of a visitor (queryCids answer).
 */
public class CidsModel implements Serializable {
}
