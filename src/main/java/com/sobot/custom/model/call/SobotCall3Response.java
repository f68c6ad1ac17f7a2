/*
 * Has no accessors, so its public fields are read and written directly, and items is null until
 * assigned.
 */
package com.sobot.custom.model.call;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope of call-centre list answers: retCode, retMsg and the items.
 */
public class SobotCall3Response<T> implements Serializable {
    public String retCode;
    public String retMsg;
    public List<T> items;
}
