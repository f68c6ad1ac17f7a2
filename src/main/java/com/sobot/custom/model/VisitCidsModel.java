package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Conversation ids of a visitor's visit track (getVisitTrackCids answer).
 */
public class VisitCidsModel implements Serializable {
}
