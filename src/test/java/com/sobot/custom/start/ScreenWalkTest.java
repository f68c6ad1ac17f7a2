/*
 * Walks the way in by touch, from the agreement and welcome screens through login to the home
 * tabs, history, the monitor and the settings. Each tap first finds the control and scrolls it
 * fully into view. It then checks that the control has a size, that its middle lies on the
 * display, and that a hit test at that middle lands on it, inside it or on one of its parents.
 * Only then does it click, and, when a next screen is named, it checks that screen comes up. fault
 * and hit copy how a view group hands a touch to its children.
 */
package com.sobot.custom.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The way in by touch from the first screen on a phone of 360 by 740 dp, drawn as a phone draws: each control
 * tapped on the way has a size, lies on the screen and takes the touch at its middle itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends StartTestBase {

    @Test
    public void everyControlOnTheWayInTakesATouch() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before launch so that touches apply to the top window from the first screen on.
        device.topWindowTouches = true;
        device.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), 2500);
        tap("agreemnet_allow_tv", "WelcomeActivity");
        tap("btn_welcome_start", "LoginActivity");
        tap("edit_email", null);
        device.type("edit_email", "admin@demo.test");
        tap("edit_password", null);
        device.type("edit_password", "Admin123");
        tap("btn_login", "HomeActivity");
        // waitFor is used rather than tap, because tap asserts at once that the control is
        // present.
        assertTrue(waitFor(() -> device.find("Later") != null));
        tap("Later", null);
        tap("btn_history", null);
        tap("chat_history_select", null);
        tap("Blocked visitors", null);
        assertTrue(waitFor(() -> device.find("Visitor Otto") != null));
        tap("btn_on_line", null);
        tap("Visitor Vera", "ChatRoomActivity");
        // Returns from the chat room so the home tabs can be reached again.
        device.back();
        tap("rb_customer_center", null);
        tap("rb_monitor_center", null);
        tap("Online monitor", "OnlineMonitorActivity");
        device.back();
        tap("rb_call", null);
        tap("rb_set", null);
        tap("setting_pc_name", "PersonSettingActivity");
    }

    /** A finger's tap on the control, which must be on the screen and take the touch; then the screen it leads to. */
    private void tap(String key, String next) {
        View v = device.find(key);
        assertNotNull(key + " on the screen", v);
        // With immediate set to true, the parents scroll at once so that the whole view shows.
        // run(0) then lets the new layout take effect before it is measured.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        device.run(0);
        // A non-null fault fails the test, and its reason shows as the actual value.
        assertNull(key, fault(v));
        assertTrue(device.click(key));
        if (next != null) assertTrue(key + " leads to " + next, on(next));
    }

    /** What keeps a finger from the view: 0 px, off the screen, or another view that takes the touch at its middle. */
    private static String fault(View v) {
        if (v.getWidth() <= 0 || v.getHeight() <= 0) return "0 px";
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // A view at (100, 600) of 200 × 48 px has its middle at (200, 624).
        int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2; // its middle in its window
        Rect seen = new Rect();
        int[] window = new int[2];
        v.getRootView().getLocationOnScreen(window);
        // getGlobalVisibleRect is false when the view is clipped away entirely. The window's
        // screen offset turns the middle into display coordinates for the bounds check.
        if (!v.getGlobalVisibleRect(seen) || !seen.contains(x, y) || window[0] + x < 0 || window[1] + y < 0
                || window[0] + x >= v.getResources().getDisplayMetrics().widthPixels
                || window[1] + y >= v.getResources().getDisplayMetrics().heightPixels) {
            return "off the screen";
        }
        View hit = hit(v.getRootView(), x, y);
        // The view is accepted if the touch lands on it or inside it, for example on a clickable
        // child.
        for (View p = hit; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == v) return null;
        }
        // The view is also accepted if the touch lands on one of its parents, such as a clickable
        // row around a plain label.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == hit) return null;
        }
        return "the touch goes to " + (hit == null ? "nothing" : hit.getClass().getSimpleName());
    }

    /** The view a touch at (x, y) of the window reaches, as a view group hands it on: the top child first, a clickable view keeps it. */
    private static View hit(View v, float x, float y) {
        // x and y are local to v, so 0 up to the width and height is inside it.
        if (v.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight()) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // The last child is drawn on top, so it is asked first.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                // Moves into the child's own coordinates: the parent's scroll is added and the
                // child's position and translation are taken off. For example, x 50, no scroll and
                // a left of 20 give 30.
                View h = hit(c, x + g.getScrollX() - c.getLeft() - c.getTranslationX(), y + g.getScrollY() - c.getTop() - c.getTranslationY());
                if (h != null) return h;
            }
        }
        // No child took the touch, so v keeps it only if it is clickable. Otherwise null lets the
        // parent try its next lower child and then itself.
        return v.isClickable() || v.isLongClickable() ? v : null;
    }
}
