/*
 * Serializable bean pairing a language type with a long version number for that type's string set.
 */
package com.sobot.common.model;

import java.io.Serializable;

/**
 * Version of the multi-language string set on the server.
 */
public class SobotLanguageVersion implements Serializable {
    /**
     * Defaults to 0 when unset, the same value SobotCommonSPUtil.getLongData returns for an absent
     * key.
     */
    private long version;
    private String langType;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getLangType() {
        return langType;
    }

    public void setLangType(String langType) {
        this.langType = langType;
    }
}
