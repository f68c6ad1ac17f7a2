/*
 * Pairs two strings with no logic between them; neither setter derives one from the other, so each
 * must be set on its own.
 */
package com.sobot.common.model;

import java.io.Serializable;

/**
 * A phone number as shown (tel) and its encrypted form for calling.
 */
public class SobotEncryptTel implements Serializable {
    private String tel;
    private String encrypt;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }
}
