/*
 * Holds a token reply as plain serializable beans: the outer object carries the status code and
 * message, and the nested Item carries the token string. Nothing here checks the code, so reading
 * a token is left to whoever holds the object.
 */
package com.sobot.common.login.model;

import java.io.Serializable;

/**
 * Answer of the open API's get_token: ret_code ("000000" on success), ret_msg and item.token.
 */
public class TokenModel implements Serializable {
    private String ret_code;
    private String ret_msg;
    /**
     * Null until set, so getItem().getToken() needs a null check first.
     */
    private Item item;

    public String getRet_code() {
        return ret_code;
    }

    public void setRet_code(String ret_code) {
        this.ret_code = ret_code;
    }

    public String getRet_msg() {
        return ret_msg;
    }

    public void setRet_msg(String ret_msg) {
        this.ret_msg = ret_msg;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public static class Item implements Serializable {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
