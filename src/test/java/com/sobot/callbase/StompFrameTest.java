package com.sobot.callbase;

import com.sobot.callbase.stomp.HeartBeatTask;
import com.sobot.callbase.stomp.dto.StompHeader;
import com.sobot.callbase.stomp.dto.StompMessage;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * STOMP frames as the call bar writes and reads them, and heart-beats kept out of the message
 * stream.
 */
public class StompFrameTest {

    @Test
    public void sendFrameIsWrittenAndReadBack() {
        StompMessage send = new StompMessage("SEND",
                Collections.singletonList(new StompHeader("destination", "/cc/app/request")), "{\"messageID\":\"RequestAgentReady\"}");
        String text = send.compile(false);
        assertEquals("SEND\ndestination:/cc/app/request\n\n{\"messageID\":\"RequestAgentReady\"}\u0000", text);
        StompMessage back = StompMessage.from(text);
        assertEquals("SEND", back.getStompCommand());
        assertEquals("/cc/app/request", back.findHeader("destination"));
        assertEquals("{\"messageID\":\"RequestAgentReady\"}", back.getPayload());
    }

    @Test
    public void headerValuesMayHoldColonsAndBooleans() {
        StompMessage m = StompMessage.from("MESSAGE\ndestination:/cc/topic/x\nurl:ws://h:1\n\n{}\u0000");
        assertEquals("ws://h:1", m.findHeader("url"));
        assertEquals("true", new StompHeader("Support-Repeat-Message", true).getValue());
    }

    @Test
    public void heartBeatsAreNotPassedOnButMessagesAre() {
        HeartBeatTask task = new HeartBeatTask(ping -> { }, () -> { });
        assertFalse(task.consumeHeartBeat(StompMessage.from("\n")));
        assertTrue(task.consumeHeartBeat(StompMessage.from("MESSAGE\ndestination:/x\n\n{}\u0000")));
        task.shutdown();
    }
}
