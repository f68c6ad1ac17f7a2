/*
 * Generic envelope for an open API reply whose item carries two typed lists, data and result,
 * either of which may be null when absent.
 */
package com.sobot.callsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Open API envelope whose "item" holds a dictionary: its "data" and its "result" rows.
 */
public class SobotCall3Response<T> implements Serializable {
    public String retCode;
    public String retMsg;
    /**
     * Null when the reply carries no item, so callers check it before reading the lists.
     */
    public Item<T> item;

    public static class Item<T> implements Serializable {
        private ArrayList<T> data;
        private ArrayList<T> result;

        public ArrayList<T> getData() {
            return data;
        }

        public void setData(ArrayList<T> data) {
            this.data = data;
        }

        public ArrayList<T> getResult() {
            return result;
        }

        public void setResult(ArrayList<T> result) {
            this.result = result;
        }
    }
}
