/*
 * Holds one customer's id, nick, tel, email, face and a numeric source code, with every field
 * stored as given and no format check on tel or email.
 */
package com.sobot.workorderlibrary.api.model;

import java.io.Serializable;

/**
 * One customer of the ticket form's customer picker.
 */
public class SobotWOUser implements Serializable {

    private String id;
    private String nick;
    private String tel;
    private String email;
    private String face;
    /**
     * source is an int that starts at 0 when unset; its codes are given no meaning in this class.
     */
    private int source;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }
}
