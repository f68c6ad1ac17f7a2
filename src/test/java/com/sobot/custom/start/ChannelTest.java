/*
 * Exercises WebSocketConnection directly against the channel port of a StubServer, without
 * launching any activity. Each test starts its own server. The anonymous handler records every
 * text payload in received and every close code in closes, and the tests assert on those lists
 * after polling with waitFor. The connection runs on real sockets and threads, which is why
 * waitFor both idles the main looper and sleeps in real time.
 */
package com.sobot.custom.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.sobot.custom.socket.channel.ConnectionHandler;
import com.sobot.custom.socket.channel.Util;
import com.sobot.custom.socket.channel.WebSocketConnection;
import com.sobot.custom.socket.channel.WebSocketConnectionHandler;
import com.sobot.stub.StartHandlers;
import com.sobot.stub.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The message channel: length-prefixed packets over TCP, handshake, delivery with receipt, ping. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private StubServer server;
    private StartHandlers start;
    private final List<String> received = new ArrayList<>();
    private final List<Integer> closes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. Handlers already registered on the server are
        // reused; otherwise they are registered here.
        server = StubServer.start(0);
        start = (StartHandlers) server.shared().get("start");
        if (start == null) {
            start = StartHandlers.register(server);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits up to ten seconds of real time. Each round advances the main looper by 50 ms of
     * scheduled time so posted callbacks run, then sleeps 20 ms so the socket threads can
     * progress. An interrupt ends the wait as a failure.
     */
    private boolean waitFor(BooleanSupplier c) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (c.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    private WebSocketConnection connect(String aid) throws Exception {
        WebSocketConnection connection = new WebSocketConnection();
        // The handshake derives puid from the agent id, e.g. pu-a100 for a100, and takes its
        // message id from Util.createMsgId.
        JSONObject handshake = new JSONObject().put("u", aid).put("s", "c100").put("puid", "pu-" + aid)
                .put("msgId", Util.createMsgId(aid)).put("t", 2);
        ConnectionHandler handler = new WebSocketConnectionHandler() {
            @Override
            public void onTextMessage(String payload) {
                received.add(payload);
            }

            @Override
            public void onClose(int code, String reason) {
                closes.add(code);
            }
        };
        // connect returns before the server has seen the client, so the helper waits until the
        // server reports the agent as connected.
        connection.connect("127.0.0.1", start.channelPort(), handshake.toString(), handler);
        assertTrue(waitFor(() -> start.channelConnected(aid)));
        return connection;
    }

    @Test
    public void queuedMessageIsDeliveredOnceAndConfirmed() throws Exception {
        JsonObject m = new JsonObject();
        m.addProperty("type", 103);
        m.addProperty("uid", "visitor-1");
        m.addProperty("content", "hello agent");
        // Pushed before any client is connected, so the server must hold the message and send it
        // once a100 joins.
        start.push("a100", m);
        WebSocketConnection connection = connect("a100");
        assertTrue(waitFor(() -> received.size() == 1));
        assertEquals(103, new JSONObject(received.get(0)).getInt("type"));
        // The client must answer with a receipt before the server's queue for a100 empties.
        assertTrue("receipt clears the queue", waitFor(() -> start.undelivered("a100").isEmpty()));

        // pushed while connected: delivered at once
        m.addProperty("content", "second");
        start.push("a100", m);
        assertTrue(waitFor(() -> received.size() == 2));
        assertEquals("second", new JSONObject(received.get(1)).getString("content"));
        connection.disconnect();
        // Only the last close code is checked; after the client's own disconnect it must be 1.
        assertEquals(Integer.valueOf(1), closes.get(closes.size() - 1));
    }

    @Test
    public void framingHeaderCountsTypeVersionAndBody() {
        byte[] p = Util.encodePacket(1, 3, "{}".getBytes());
        // The length field counts type, version and body, 1 + 1 + 2 = 4; with the four-byte field
        // itself the packet is 8 bytes.
        assertEquals(8, p.length);
        assertEquals(4, Util.bytesToInt(p, 0));
        assertEquals(1, p[4]);
        assertEquals(3, p[5]);
        assertEquals("{\"msgId\":\"m1\"}", Util.createReceipt("m1"));
        assertEquals("m1", Util.getMsgId("{\"msgId\":\"m1\",\"type\":103}"));
        assertEquals(103, Util.getMsgType("{\"msgId\":\"m1\",\"type\":103}"));
    }

    @Test
    public void packetWhoseHeaderArrivesInTwoReadsIsDelivered() throws Exception {
        // A plain ServerSocket on loopback with a backlog of one, so the test controls exactly how
        // the bytes are split.
        try (java.net.ServerSocket ss = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            WebSocketConnection connection = new WebSocketConnection();
            // The handshake content is never read on this side, so "{}" is enough.
            connection.connect("127.0.0.1", ss.getLocalPort(), "{}", new WebSocketConnectionHandler() {
                @Override
                public void onTextMessage(String payload) {
                    received.add(payload);
                }
            });
            try (java.net.Socket s = ss.accept()) {
                // Turns off Nagle delay so each write leaves as its own segment.
                s.setTcpNoDelay(true);
                byte[] p = Util.encodePacket(1, 3, "{\"type\":103}".getBytes());
                // Only three bytes, fewer than the four-byte length field, then a pause: the
                // reader must keep the partial header and complete it on the next read.
                s.getOutputStream().write(p, 0, 3);
                Thread.sleep(300);
                s.getOutputStream().write(p, 3, p.length - 3);
                assertTrue(waitFor(() -> received.size() == 1));
                assertEquals(103, new JSONObject(received.get(0)).getInt("type"));
            }
            connection.disconnect();
        }
    }

    @Test
    public void serverClosingTheConnectionIsReportedAsLost() throws Exception {
        connect("a100");
        start.dropChannel("a100");
        // A drop from the server side must be reported with close code 3, distinct from the 1 of a
        // client disconnect.
        assertTrue(waitFor(() -> closes.contains(3)));
    }
}
