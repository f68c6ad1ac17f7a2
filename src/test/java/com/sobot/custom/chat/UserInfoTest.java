/*
 * Checks that tapping the visitor's avatar beside their message in the chat room opens the user
 * and session info screen with the seeded session details.
 */
package com.sobot.custom.chat;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sobot.custom.R;
import com.sobot.custom.activity.talk.UserAndSessionInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The visitor's user and session info from the chat room. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends ChatTestBase {

    @Test
    public void theVisitorsAvatarOpensTheSessionInfo() {
        loginAsAdmin();
        openChatRoom("Visitor Vera");
        assertTrue(waitFor(() -> shows("Order number 10086.")));
        View row = device.find("Order number 10086.");
        // Climbs from the message text to the first ancestor holding the avatar, which is that
        // message's row.
        while (row.findViewById(R.id.head_avator) == null) {
            row = (View) row.getParent();
        }
        assertTrue(row.findViewById(R.id.head_avator).performClick());
        assertTrue(waitFor(() -> device.top() instanceof UserAndSessionInfoActivity));
        // The details load asynchronously, so the test waits for the first value and then checks
        // the rest at once.
        assertTrue(waitFor(() -> shows("Parcel desk")));
        assertTrue(shows("192.0.2.15"));
        assertTrue(shows("Android 14"));
        assertTrue(shows("https://shop.example/parcels"));
    }
}
