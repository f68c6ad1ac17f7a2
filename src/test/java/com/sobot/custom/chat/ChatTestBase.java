/*
 * Shared setup and helpers for the chat tests, built on the device, server and start fixtures of
 * the start tests. Before each test it registers fresh chat handlers on the server and points the
 * app's API host at that server, so every test starts from the same seeded chat state. Tests then
 * log in, open a visitor's chat room or tap list rows, and wait for results with waitFor. waitFor
 * advances the simulated looper in 100 ms steps, so every other helper that waits returns as soon
 * as its condition holds.
 */
package com.sobot.custom.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sobot.custom.activity.HomeActivity;
import com.sobot.custom.activity.LoginActivity;
import com.sobot.custom.activity.talk.ChatRoomActivity;
import com.sobot.custom.api.BaseUrl;
import com.sobot.custom.socket.channel.ConnectionManager;
import com.sobot.custom.start.StartTestBase;
import com.sobot.stub.ChatHandlers;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Logs the seeded admin in against the stand-in and opens the chat room of a seeded visitor.
 */
public abstract class ChatTestBase extends StartTestBase {

    protected ChatHandlers chat;

    @Before
    public void registerChat() {
        // each test starts from the seed: a fresh chat state (its routes replace the last ones)
        chat = ChatHandlers.register(server);
        // The application (and its static host) outlives one test: point it at this test's server.
        BaseUrl.API_HOST_ALI = server.baseUrl();
        // resetHost has to run after the field is changed, so that the app takes up the new host
        // value.
        BaseUrl.resetHost(RuntimeEnvironment.getApplication());
    }

    /**
     * Polls for up to 30 s of wall-clock time and runs the device 100 ms before each check, so
     * even a condition that already holds costs one step; it returns false on timeout, which
     * callers then assert.
     */
    protected boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            device.run(100);
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** The agent's message channel is open at both ends. */
    protected boolean channelOpen(String serviceId) {
        // Both ends are checked: the server's view of the agent's channel and the app's
        // ConnectionManager singleton.
        return start.channelConnected(serviceId) && ConnectionManager.getInstance().isConnected();
    }

    protected void loginAsAdmin() {
        loginAs("admin@demo.test", "Admin123");
        // Only this helper waits for Home; loginAs leaves waiting to callers whose first screen is
        // different.
        assertTrue(waitFor(() -> device.top() instanceof HomeActivity));
    }

    /** Logs the agent in from the login screen (Home, or what Home opens at once, follows). */
    protected void loginAs(String email, String password) {
        // The launch runs the device for 300 ms before the fields are typed into.
        device.launch(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isSuccess", true), 300);
        device.type("edit_email", email);
        device.type("edit_password", password);
        device.click("btn_login");
    }

    /** The chat room of a visitor, opened by a tap on their row of Home's conversation list. */
    protected ChatRoomActivity openChatRoom(String uname) {
        assertTrue(waitFor(() -> shows(uname)));
        assertTrue(device.click(uname));
        assertTrue(waitFor(() -> device.top() instanceof ChatRoomActivity));
        // The cast holds because of the wait just above.
        return (ChatRoomActivity) device.top();
    }

    /** Whether a view showing exactly this text is on screen. */
    protected boolean shows(String text) {
        // device.find returns null when no view shows the text.
        return device.find(text) != null;
    }

    /** Taps the list row (ListView or RecyclerView) that shows this text. */
    protected boolean tapRow(String text) {
        View v = device.find(text);
        // The climb stops at the first ListView or RecyclerView parent; it returns false when the
        // text isn't found or no list holds it.
        while (v != null && v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            if (parent instanceof android.widget.ListView) {
                android.widget.ListView list = (android.widget.ListView) parent;
                int position = list.getPositionForView(v);
                // ListView rows are clicked through performItemClick with their adapter position
                // and id, so the list's item-click listener runs.
                return list.performItemClick(v, position, list.getItemIdAtPosition(position));
            }
            if (parent instanceof androidx.recyclerview.widget.RecyclerView) {
                // RecyclerView rows handle their own clicks, so the row view's click is performed
                // directly.
                return v.performClick();
            }
            v = parent;
        }
        return false;
    }

    protected List<JsonObject> messagesOf(String cid) {
        return chat.messagesOf(cid);
    }
}
