/*
 * Single-method contract: matches takes a subscribed path and a parsed frame and returns whether
 * they belong together.
 */
package com.sobot.callbase.stomp.pathmatcher;

import com.sobot.callbase.stomp.dto.StompMessage;

/**
 * Decides whether a received frame belongs to a subscribed path.
 */
public interface PathMatcher {
    boolean matches(String path, StompMessage msg);
}
