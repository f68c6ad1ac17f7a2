/*
 * Serializable bean holding a nickname, a phone number and an email as plain strings. Every field
 * starts null, and the setters store values exactly as given, with no format checks.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;

/**
 * A customer created from the ticket form.
 */
public class SobotWOUserModel implements Serializable {

    private String nick;
    private String tel;
    private String email;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
