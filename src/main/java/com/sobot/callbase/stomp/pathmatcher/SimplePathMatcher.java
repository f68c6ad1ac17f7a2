/*
 * Compares the path with the frame's "destination" header exactly, case-sensitively, with no
 * wildcards.
 */
package com.sobot.callbase.stomp.pathmatcher;

import com.sobot.callbase.stomp.dto.StompMessage;

/**
 * Matches when the frame's "destination" header equals the path.
 */
public class SimplePathMatcher implements PathMatcher {

    @Override
    public boolean matches(String path, StompMessage msg) {
        String dest = msg.findHeader("destination");
        // Frames without that header never match, including heart-beats that parse with null
        // headers.
        if (dest == null) {
            return false;
        }
        return path.equals(dest);
    }
}
