/*
 * Serializable bean with a single flag, enabled, which reads false until set.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class CallUseSocketIoModel implements Serializable {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
