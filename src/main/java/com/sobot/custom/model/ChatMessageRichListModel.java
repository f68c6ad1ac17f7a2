/*
 * Describes one item of a rich-text list by an int type, a name, a msg string and a file size kept
 * as text, with plain accessors and no checks.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class ChatMessageRichListModel implements Serializable {

    private int type;
    private String name;
    private String msg;
    /**
     * fileSize is a String, so any numeric use needs parsing by the caller.
     */
    private String fileSize;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    // GENERATED-END
}
