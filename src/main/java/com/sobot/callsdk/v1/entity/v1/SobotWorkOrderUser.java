/*
 * A serializable bean pairing an id with a nickname and an image string; all three start null and
 * are set only through the setters.
 */
package com.sobot.callsdk.v1.entity.v1;

import java.io.Serializable;

public class SobotWorkOrderUser implements Serializable {
    private String id;
    private String nick;
    private String img;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
