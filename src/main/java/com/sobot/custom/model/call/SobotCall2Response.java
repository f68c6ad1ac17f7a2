/*
 * T types the single item and E the items. With no accessors, every value is read and written
 * through the public fields.
 */
package com.sobot.custom.model.call;

import java.io.Serializable;

/**
 * Envelope of call-centre answers with a summary item and a page of items.
 */
public class SobotCall2Response<T, E> implements Serializable {
    public String retCode;
    public String retMsg;
    public T item;
    public E items;
    public int pageCount;
    public int pageNo;
    public int totalCount;
}
