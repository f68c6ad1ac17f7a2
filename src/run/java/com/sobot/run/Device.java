/*
 * The device's part when the app runs under Robolectric: starts the launcher activity, follows the
 * activities and services the app starts or finishes, lets the clock run, and reads and works the screen
 * (every window: activities, dialogs, pop-up windows) as a finger does: taps and long presses are touches.
 * Like the phone it answers permission prompts, honours launch flags and launch modes, and shows toasts.
 * Used by the console launcher and by the tests.
 */
package com.sobot.run;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a phone does: push starts activities, run lets the clock tick and calls follow
 * after each task so starts, finishes, services and permission prompts are handled as they happen,
 * and the screen methods (find, click, type, back, screen) read and work the windows that windows
 * returns. The stack, the closing map and the outside screen are shared by all of them, so a
 * change to one is seen at once by the others.
 */
public class Device {

    /**
     * The activity controllers on the screen, bottom first; the last one is the top activity, and
     * push adds to it while follow and end take from it.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Services started so far, at most one per class, since startService gives a running one the
     * new start instead of building a second.
     */
    private final List<Service> services = new ArrayList<>();
    /** Finished activities off the screen, paused, and when they are stopped and destroyed (as a phone does once the one under them is back). */
    private final java.util.Map<ActivityController<? extends Activity>, Long> closing = new java.util.LinkedHashMap<>();
    /** For an activity started for a result: the activity that asked and its request. */
    private final java.util.Map<Activity, Object[]> resultTo = new java.util.HashMap<>();
    /** Permission requests already answered (the system dialog is gone). */
    private final java.util.Set<ShadowActivity.PermissionsRequest> answered = new java.util.HashSet<>();
    /**
     * How many of the application's shown toasts screen has already printed, so each toast is
     * printed once; it only grows.
     */
    private int toastsSeen;
    /** An activity of another app on the screen (gallery, camera, file chooser): its intent, the caller and the request. */
    private Object[] outside;
    private int picks;
    /**
     * Picked files by the last part of their Uri, read by the media provider that pick registers.
     */
    private final java.util.Map<String, java.io.File> picked = new java.util.HashMap<>();
    /** The clock keeps pace with the wall clock (a person at the console); tests run it ten times faster. */
    public boolean realTime;
    /** Taps and typing reach only the top window when it takes every touch (a dialog), as on a phone; off, also those under it. */
    public boolean topWindowTouches;

    /** Starts the activity, then lets the app run for the given time. */
    public Device launch(Class<? extends Activity> cls, long millis) {
        // An explicit intent for the class, built on the application context.
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls), millis);
    }

    /**
     * push starts the activity at once, through resume, before any clock runs; run then carries
     * out what it posts and starts.
     */
    public Device launch(Intent intent, long millis) {
        push(intent);
        return run(millis);
    }

    /**
     * Null when no activity is on the stack.
     */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the clock run for the given time (in steps), following what the app starts and finishes. */
    public Device run(long millis) {
        // The clock moves in 50 ms steps, and the loop runs millis / 50 + 1 of them: run(300)
        // takes seven steps, so the clock advances about 350 ms; run(0) still takes one step.
        long step = 50;
        org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long t = 0; t <= millis; t += step) {
            // task by task, so an activity the app starts is on the screen before the next message comes
            long end = SystemClock.uptimeMillis() + step;
            int tasks = 0;
            // A zero time is taken to mean nothing is waiting; at most 200 tasks run in one step,
            // so a task that posts itself again at once cannot hold the loop in one step.
            for (Duration next = main.getNextScheduledTaskTime(); !next.isZero() && next.toMillis() <= end && tasks++ < 200;
                    next = main.getNextScheduledTaskTime()) {
                // A task already due runs alone; otherwise the clock jumps only as far as the next
                // one, so follow sees each task's effects before the next task runs.
                if (next.toMillis() <= SystemClock.uptimeMillis()) {
                    main.runOneTask();
                } else {
                    main.idleFor(Duration.ofMillis(next.toMillis() - SystemClock.uptimeMillis()));
                }
                follow();
            }
            // Brings the clock up to the end of the step even when nothing was waiting, so every
            // step costs 50 ms of clock.
            main.idleFor(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
            follow();
            for (View w : windows()) {
                keepOnScreen(w);
                settle(w); // a frame: as its drawing does, each view takes its pending scroll's next step
            }
            // With zero millis the wall clock is never waited on.
            if (millis > 0) {
                try {
                    Thread.sleep(realTime ? step : 5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return this;
    }

    /** As the phone's window manager does, a pop-up that may not pass the screen's edge (no FLAG_LAYOUT_NO_LIMITS) is moved back inside. */
    private static void keepOnScreen(View window) {
        // Skipped when the window has no window-manager params or is not laid out yet (zero
        // width).
        if (!(window.getLayoutParams() instanceof android.view.WindowManager.LayoutParams) || window.getWidth() == 0) return;
        android.view.WindowManager.LayoutParams p = (android.view.WindowManager.LayoutParams) window.getLayoutParams();
        // Only sub-windows (pop-ups hung on another window) are moved; an activity window, a
        // dialog or a pop-up that may pass the edge stays where it is.
        if (p.type < android.view.WindowManager.LayoutParams.FIRST_SUB_WINDOW || p.type > android.view.WindowManager.LayoutParams.LAST_SUB_WINDOW
                || (p.flags & android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) return;
        android.util.DisplayMetrics screen = window.getResources().getDisplayMetrics();
        int[] at = new int[2];
        window.getLocationOnScreen(at);
        // A left edge below zero is pushed right by that much; otherwise the window moves left by
        // what it passes the right edge, but never past the left edge. Example: screen 1080 wide,
        // window at x 900 and 300 wide, so 120 too far: dx is -120; a window at x -40 gives dx 40.
        int dx = at[0] < 0 ? -at[0] : -Math.min(at[0], Math.max(0, at[0] + window.getWidth() - screen.widthPixels));
        int dy = at[1] < 0 ? -at[1] : -Math.min(at[1], Math.max(0, at[1] + window.getHeight() - screen.heightPixels));
        if (dx == 0 && dy == 0) return;
        // With RIGHT or BOTTOM gravity the offset counts from that edge, so the move is added with
        // the opposite sign: dx -120 under RIGHT gravity adds 120 to p.x.
        int gravity = android.view.Gravity.getAbsoluteGravity(p.gravity, window.getLayoutDirection());
        p.x += (gravity & android.view.Gravity.HORIZONTAL_GRAVITY_MASK) == android.view.Gravity.RIGHT ? -dx : dx;
        p.y += (gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK) == android.view.Gravity.BOTTOM ? -dy : dy;
        WindowManagerGlobal.getInstance().updateViewLayout(window, p);
    }

    /**
     * Walks the visible views depth first so each takes the next step of a scroll in progress;
     * hidden views and everything under them are skipped.
     */
    private static void settle(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) settle(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * Each round takes at most one started activity and one started service, closes the finished
     * activities whose time has come, takes finished activities off the stack and answers an
     * already granted permission request; after any change the main looper idles so what the
     * change posted runs, and the round repeats, at most 20 times, until a round changes nothing.
     */
    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        for (int guard = 0; guard < 20; guard++) {
            boolean changed = false;
            // Starts made through the application come first, then those made by the top activity.
            Intent next = shadowApp.getNextStartedActivity();
            if (next == null && top() != null) next = shadowOf(top()).getNextStartedActivity();
            if (next != null && android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                next = null; // the system's permission prompt: shown and answered as a pending request
            } else if (next != null && next.getComponent() == null) {
                Intent target = Intent.ACTION_CHOOSER.equals(next.getAction()) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
                android.content.pm.ResolveInfo own = app.getPackageManager().resolveActivity(target, 0);
                if (own != null && own.activityInfo != null && app.getPackageName().equals(own.activityInfo.packageName)) {
                    next.setComponent(new android.content.ComponentName(app, own.activityInfo.name)); // one of this app's
                } else if (top() != null) {
                    Activity caller = top();
                    org.robolectric.shadows.ShadowActivity.IntentForResult r;
                    do {
                        r = shadowOf(caller).getNextStartedActivityForResult();
                    } while (r != null && r.intent != next);
                    outside = new Object[]{target, caller, r == null ? -1 : r.requestCode, next};
                    stack.get(stack.size() - 1).pause().stop(); // another app covers this one
                    changed = true;
                }
            }
            // The for-result queue is read the same way as above, so the request code belongs to
            // this intent; with no caller it stays -1.
            if (next != null && next.getComponent() != null) {
                Activity caller = top();
                int requestCode = -1;
                if (caller != null) {
                    org.robolectric.shadows.ShadowActivity.IntentForResult r;
                    do {
                        r = shadowOf(caller).getNextStartedActivityForResult();
                    } while (r != null && r.intent != next);
                    requestCode = r == null ? -1 : r.requestCode;
                }
                push(next);
                // A result is owed only for a start for a result that put a new activity on top; a
                // single-top start that reused the caller records nothing.
                if (requestCode >= 0 && top() != caller) resultTo.put(top(), new Object[]{caller, next});
                changed = true;
            }
            // Only intents with a component are started as services; others are used up and
            // dropped.
            Intent service = shadowApp.getNextStartedService();
            if (service != null && service.getComponent() != null) {
                startService(service);
                changed = true;
            }
            // A copy of the keys, since entries are removed while looping.
            for (ActivityController<? extends Activity> c : new ArrayList<>(closing.keySet())) {
                if (closing.get(c) <= SystemClock.uptimeMillis()) {
                    closing.remove(c);
                    destroy(c);
                    changed = true;
                }
            }
            // Top down, so removing place i does not shift the places still to be visited; after
            // the remove, i equal to the new size means it was the top one.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    stack.remove(i);
                    boolean wasTop = i == stack.size();
                    if (isResumed(c)) c.pause();
                    closing.put(c, SystemClock.uptimeMillis() + 300); // stopped and destroyed a few steps after the one under it is back
                    Object[] to = resultTo.remove(c.get());
                    // The result is handed over only when the caller is now the top activity;
                    // otherwise the record is dropped.
                    if (to != null && !stack.isEmpty() && stack.get(stack.size() - 1).get() == to[0]) {
                        // the caller gets the result before it comes back, as on a phone
                        shadowOf((Activity) to[0]).receiveResult((Intent) to[1], shadowOf(c.get()).getResultCode(), parcelled(shadowOf(c.get()).getResultIntent()));
                    }
                    // Only when the top one finished does the one under it come back; a finished
                    // one further down leaves the top as it is.
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                    changed = true;
                }
            }
            // A request whose permissions are all granted is answered at once; one with any
            // missing permission waits for answerPermission.
            Object[] p = pendingPermission();
            if (p != null && granted(((ShadowActivity.PermissionsRequest) p[1]).requestedPermissions)) {
                answer(p, true); // already granted: the system answers without a dialog
                changed = true;
            }
            if (!changed) return;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The result as the caller gets it on a phone: a copy through a parcel, not the callee's own objects. */
    private static Intent parcelled(Intent data) {
        // A null result stays null.
        if (data == null) return null;
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            data.writeToParcel(p, 0);
            // Reading starts again from the front of the parcel, where the write began.
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /** Starts an activity as Android does with the intent's flags and the manifest's launch mode. */
    @SuppressWarnings("unchecked")
    private void push(Intent intent) {
        // A class missing from the build is reported and the start is dropped; the stack does not
        // change.
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("(no such activity in the build: " + intent.getComponent().getClassName() + ")");
            return;
        }
        // Standard launch mode unless the manifest says otherwise.
        int mode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException ignored) {
            // not in the manifest: standard
        }
        int flags = intent.getFlags();
        // NEW_TASK together with CLEAR_TASK ends every activity first, so the new one starts
        // alone.
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) end(stack.size() - 1);
        }
        // Every launch mode other than standard counts as single top; singleTask and
        // singleInstance also clear the activities above a running one.
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK
                || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        int found = -1;
        // The topmost running, not finishing activity of the same class.
        for (int i = stack.size() - 1; i >= 0 && found < 0; i--) {
            if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()) found = i;
        }
        // A running one is reused when clearing (anywhere in the stack) or when it is the top and
        // single top. Example: stack A, B, C and B started with CLEAR_TOP in standard mode: C
        // ends, then B ends and a new B starts on A; with SINGLE_TOP as well, C ends and B gets
        // the intent.
        if (found >= 0 && (clearTop || found == stack.size() - 1) && (clearTop || singleTop)) {
            // the running one is brought to the top: those above it finish
            while (stack.size() > found + 1) end(stack.size() - 1);
            ActivityController<? extends Activity> c = stack.get(found);
            if (singleTop) {
                // it gets the intent as a new one instead of a second copy starting
                if (isResumed(c)) {
                    // A resumed activity is paused around onNewIntent; one stopped under others
                    // gets the intent, then comes back through restart and resume.
                    c.pause().newIntent(intent).resume();
                } else {
                    c.newIntent(intent).restart().resume();
                }
                return;
            }
            end(found); // standard launch mode with CLEAR_TOP: the old one finishes, a new one starts
        }
        // The old top is paused and stopped before the new one is set up through create, start and
        // resume.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        c.setup();
    }

    private static boolean isResumed(ActivityController<? extends Activity> c) {
        // Read from the activity's own mResumed field by reflection.
        return ReflectionHelpers.<Boolean>getField(c.get(), "mResumed");
    }

    /** Finishes and destroys the activity at the given place of the stack, as the system does. */
    private void end(int i) {
        // Unlike an activity that finishes by itself, this one is destroyed at once with no 300 ms
        // wait in closing, and any result owed from it is dropped.
        ActivityController<? extends Activity> c = stack.remove(i);
        c.get().finish();
        destroy(c);
        resultTo.remove(c.get());
    }

    private static void destroy(ActivityController<? extends Activity> c) {
        // The decor's window token is read before the lifecycle calls below.
        View decor = c.get().getWindow() == null ? null : c.get().getWindow().peekDecorView();
        android.os.IBinder windows = decor == null ? null : decor.getWindowToken();
        try {
            // Only the steps the activity has not gone through yet are run; a failure here is
            // taken to mean it was already destroyed.
            if (isResumed(c)) c.pause();
            if (!ReflectionHelpers.<Boolean>getField(c.get(), "mStopped")) c.stop();
            c.destroy();
        } catch (RuntimeException ignored) {
            // already destroyed
        }
        // as the system does, the windows the activity left open (pop-ups, dialogs) go with it
        if (windows != null) WindowManagerGlobal.getInstance().closeAll(windows, null, null);
        // Also closes the windows that carry the activity's own token.
        WindowManagerGlobal.getInstance().closeAll(ReflectionHelpers.getField(c.get(), "mToken"), null, null);
    }

    /** The user closes the app (all its activities finish) and opens it again; the process stays. */
    public Device restart(long millis) {
        while (!stack.isEmpty()) end(stack.size() - 1);
        // Lets the work the ending activities posted run before the app opens again.
        run(300);
        Application app = RuntimeEnvironment.getApplication();
        // The app's launcher intent, as the home screen gives it.
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), millis);
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // as on a device, a running service gets the new start command instead of a second instance
            for (Service running : services) {
                if (running.getClass() == cls) {
                    running.onStartCommand(intent, 0, services.size() + 1);
                    return;
                }
            }
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
        } catch (ClassNotFoundException e) {
            System.out.println("(no such service in the build: " + intent.getComponent().getClassName() + ")");
        }
    }

    /** Root views of the windows on the screen (not those of activities under the top one), bottom first. */
    public List<View> windows() {
        // Decor views of the activities under the top one, and of finished ones still closing, are
        // left out; the closing ones' tokens also hide the dialogs and pop-ups that carry them.
        List<View> under = new ArrayList<>();
        for (int i = 0; i < stack.size() - 1; i++) {
            if (stack.get(i).get().getWindow() != null) under.add(stack.get(i).get().getWindow().peekDecorView());
        }
        List<Object> gone = new ArrayList<>(); // the windows of finished activities (their own, their dialogs and pop-ups) are hidden
        for (ActivityController<? extends Activity> c : closing.keySet()) {
            View decor = c.get().getWindow() == null ? null : c.get().getWindow().peekDecorView();
            under.add(decor);
            gone.add(ReflectionHelpers.getField(c.get(), "mToken"));
            if (decor != null) gone.add(decor.getWindowToken());
        }
        List<View> out = new ArrayList<>();
        // Every window the window manager holds, bottom first, kept when shown or visible and not
        // left out above.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            Object token = v.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                    ? ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).token : null;
            if ((v.isShown() || v.getVisibility() == View.VISIBLE) && !under.contains(v) && (token == null || !gone.contains(token))) out.add(v);
        }
        // an activity's own window lies under the dialogs it showed before it was on the screen (from onCreate)
        for (int i = 0; i < out.size(); i++) {
            android.view.ViewGroup.LayoutParams p = out.get(i).getLayoutParams();
            if (!(p instanceof android.view.WindowManager.LayoutParams)
                    || ((android.view.WindowManager.LayoutParams) p).type != android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION) continue;
            for (int j = 0; j < i; j++) {
                android.view.ViewGroup.LayoutParams q = out.get(j).getLayoutParams();
                if (q instanceof android.view.WindowManager.LayoutParams
                        && ((android.view.WindowManager.LayoutParams) q).token == ((android.view.WindowManager.LayoutParams) p).token) {
                    out.add(j, out.remove(i));
                    break;
                }
            }
        }
        return out;
    }

    /** The views of the top window and of the windows under it (with topWindowTouches, while the one above lets touches through), top first. */
    public View find(String idOrText) {
        // Searches from the top window down; with topWindowTouches, the search stops after the
        // first window that takes every touch, and null comes back if the key is not in it.
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            View v = find(w.get(i), idOrText);
            if (v != null || (topWindowTouches && takesAllTouches(w.get(i)))) return v;
        }
        return null;
    }

    /** A window that takes the taps of the whole screen (a dialog, a focusable pop-up), as it takes the back key. */
    private static boolean takesAllTouches(View window) {
        // A window takes every touch when it is neither NOT_FOCUSABLE nor NOT_TOUCH_MODAL.
        return window.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                && (((android.view.WindowManager.LayoutParams) window.getLayoutParams()).flags
                & (android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0;
    }

    /**
     * Depth first, parent before children; a view matches by its id's entry name, by its whole
     * text or by the text of a span in it, and a hidden view hides all it holds.
     */
    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (key.equals(idName(v))) return v;
        if (v instanceof TextView && (key.contentEquals(((TextView) v).getText()) || span((TextView) v, key) != null)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Where the key is a part of the view's text set apart by a span (a link, a coloured word): its start and end. */
    private static int[] span(TextView v, String key) {
        // Only CharacterStyle spans count, and the span's text is trimmed before it is compared.
        if (!(v.getText() instanceof android.text.Spanned)) return null;
        android.text.Spanned s = (android.text.Spanned) v.getText();
        for (Object span : s.getSpans(0, s.length(), android.text.style.CharacterStyle.class)) {
            int start = s.getSpanStart(span), end = s.getSpanEnd(span);
            if (key.equals(s.subSequence(start, end).toString().trim())) return new int[]{start, end};
        }
        return null;
    }

    /** A tap: a touch down and up at the middle of the view (of the span, for a part of a text), as a finger gives it. */
    public boolean click(String idOrText) {
        return tap(idOrText, false);
    }

    /** A long press: the finger stays down past the long-press time before it lifts. */
    public boolean longClick(String idOrText) {
        return tap(idOrText, true);
    }

    /**
     * When the view is laid out and partly in sight, a down and up at its middle go through the
     * root view of its window; otherwise its own click, or a list's item click, is called.
     */
    private boolean tap(String idOrText, boolean hold) {
        View v = find(idOrText);
        if (v == null) return false;
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true); // scrolled into sight
        shadowOf(Looper.getMainLooper()).idle();
        // The view needs a size and a visible part, otherwise the touch could not reach it.
        if (v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect())) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
            // The span is looked up only when the key matched neither the id nor the whole text,
            // that is when the match came from a span.
            int[] part = v instanceof TextView && !idOrText.equals(idName(v)) && !idOrText.contentEquals(((TextView) v).getText())
                    ? span((TextView) v, idOrText) : null;
            if (part != null && ((TextView) v).getLayout() != null) {
                TextView t = (TextView) v;
                android.text.Layout l = t.getLayout();
                int line = l.getLineForOffset(part[0]);
                // A span that runs onto the next line is tapped at the middle of its part on the
                // first line. Example: span from x 40 to 120 on a line from 0 to 20: the tap is at
                // x 80 and y 10, plus the padding and the view's place in the window, less its
                // scroll.
                float right = l.getLineForOffset(part[1]) == line ? l.getPrimaryHorizontal(part[1]) : l.getLineRight(line);
                x = at[0] + t.getTotalPaddingLeft() - t.getScrollX() + (l.getPrimaryHorizontal(part[0]) + right) / 2;
                y = at[1] + t.getTotalPaddingTop() - t.getScrollY() + (l.getLineTop(line) + l.getLineBottom(line)) / 2f;
            }
            View root = v.getRootView();
            long down = SystemClock.uptimeMillis();
            // When nothing takes the down, no up is sent and the fallback below runs.
            if (root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))) {
                // The finger stays down 100 ms past the long-press timeout while the clock runs.
                if (hold) run(ViewConfiguration.getLongPressTimeout() + 100);
                // The up keeps the down's time so both belong to one gesture.
                root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
                run(300);
                return true;
            }
        }
        // nothing on the screen takes a touch there (not laid out, or out of sight): the view's own click
        View target = v;
        // Climbs from the view to the first clickable (or long-clickable) parent; a row of an
        // AdapterView on the way gets the list's handling instead.
        while (target != null && !(hold ? target.isLongClickable() : target.isClickable()) && target.getParent() instanceof View) {
            if (target.getParent() instanceof android.widget.AdapterView) {
                // a row of a list: the list's item click, as a tap on the row gives
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                if (hold) {
                    list.showContextMenuForChild(target);
                } else {
                    list.performItemClick(target, position, list.getItemIdAtPosition(position));
                }
                run(300);
                return true;
            }
            target = (View) target.getParent();
        }
        // When no parent takes it, the view itself gets the click.
        View t = target != null && (hold ? target.isLongClickable() : target.isClickable()) ? target : v;
        if (hold) {
            t.performLongClick();
        } else {
            t.performClick();
        }
        run(300);
        return true;
    }

    /** The permission request the system dialog shows, if one is waiting: the activity and its request. */
    private Object[] pendingPermission() {
        // Top down, and only each activity's latest request is looked at; one already answered
        // hides any earlier one.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ShadowActivity.PermissionsRequest r = shadowOf(stack.get(i).get()).getLastRequestedPermission();
            if (r != null && !answered.contains(r)) return new Object[]{stack.get(i).get(), r};
        }
        return null;
    }

    /**
     * An empty list of permissions counts as granted.
     */
    private static boolean granted(String[] permissions) {
        for (String permission : permissions) {
            if (RuntimeEnvironment.getApplication().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** Answers the waiting permission request as the system dialog would; false if none is waiting. */
    public boolean answerPermission(boolean allow) {
        Object[] p = pendingPermission();
        if (p == null) return false;
        answer(p, allow);
        run(300);
        return true;
    }

    /**
     * Marked answered first, so pendingPermission no longer returns it; the results are read back
     * after the grant or denial, so each entry gives the state the permission is in now.
     */
    private void answer(Object[] p, boolean allow) {
        ShadowActivity.PermissionsRequest r = (ShadowActivity.PermissionsRequest) p[1];
        answered.add(r);
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        if (allow) {
            shadowApp.grantPermissions(r.requestedPermissions);
        } else {
            shadowApp.denyPermissions(r.requestedPermissions);
        }
        int[] results = new int[r.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = RuntimeEnvironment.getApplication().checkSelfPermission(r.requestedPermissions[i]);
        }
        ((Activity) p[0]).onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
    }

    /**
     * Any TextView takes the text; it replaces what is there, without key events.
     */
    public boolean type(String id, String text) {
        View v = find(id);
        if (!(v instanceof TextView)) return false;
        ((TextView) v).setText(text);
        run(100);
        return true;
    }

    /** The keyboard's action key (search, send, done ...) on an input box: the action its keyboard shows goes to the box. */
    public boolean enter(String id) {
        View v = find(id);
        if (!(v instanceof EditText)) return false;
        android.view.inputmethod.EditorInfo keyboard = new android.view.inputmethod.EditorInfo();
        v.onCreateInputConnection(keyboard);
        ((EditText) v).onEditorAction(keyboard.imeOptions & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        run(300);
        return true;
    }

    /**
     * Answers the other app's screen with a file, as that app does: the camera writes it to the intent's
     * EXTRA_OUTPUT; the gallery or file chooser hands back a content Uri of the media store that opens it.
     */
    public boolean pick(java.io.File file) throws java.io.IOException {
        // False when no other app's screen is showing or the file is not a regular file; otherwise
        // the answer is always RESULT_OK.
        if (outside == null || !file.isFile()) return false;
        Intent asked = (Intent) outside[0];
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Intent result = new Intent();
        android.net.Uri output = asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // A file Uri for EXTRA_OUTPUT is written by path; any other Uri goes through the content
        // resolver.
        if (output != null && "file".equals(output.getScheme())) {
            java.nio.file.Files.copy(file.toPath(), java.nio.file.Paths.get(output.getPath()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } else if (output != null) {
            try (java.io.OutputStream out = resolver.openOutputStream(output)) {
                java.nio.file.Files.copy(file.toPath(), out);
            }
        } else if (asked.getAction() != null && asked.getAction().contains("CAPTURE")) {
            result.putExtra("data", android.graphics.BitmapFactory.decodeFile(file.getPath())); // the camera's thumbnail
        } else {
            // Each pick gets the next row number, and the media provider is registered again,
            // answering for every file picked so far by the last part of the Uri.
            android.net.Uri uri = android.net.Uri.parse("content://media/external/file/" + (++picks));
            String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
            picked.put(uri.getLastPathSegment(), file);
            // the media store's provider: the picked file's row (its DATA column names the file) and its bytes
            org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new android.content.ContentProvider() {
                @Override public boolean onCreate() { return true; }
                @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
                    java.io.File f = picked.get(u.getLastPathSegment());
                    android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{"_id", "_data", "_display_name", "_size", "mime_type"});
                    // An unknown row gives an empty cursor, not null.
                    if (f != null) c.addRow(new Object[]{u.getLastPathSegment(), f.getAbsolutePath(), f.getName(), f.length(), getType(u)});
                    return c;
                }
                @Override public String getType(android.net.Uri u) {
                    return picked.containsKey(u.getLastPathSegment()) ? java.net.URLConnection.guessContentTypeFromName(picked.get(u.getLastPathSegment()).getName()) : null;
                }
                @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri u, String mode) throws java.io.FileNotFoundException {
                    if (!picked.containsKey(u.getLastPathSegment())) throw new java.io.FileNotFoundException(u.toString());
                    return android.os.ParcelFileDescriptor.open(picked.get(u.getLastPathSegment()), android.os.ParcelFileDescriptor.MODE_READ_ONLY);
                }
                @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
                @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
                @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
            });
            // The resolver's openInputStream on this Uri opens the file anew each time.
            shadowOf(resolver).registerInputStreamSupplier(uri, () -> {
                try {
                    return new java.io.FileInputStream(file);
                } catch (java.io.FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            result.setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        answerOutside(Activity.RESULT_OK, result);
        return true;
    }

    private void answerOutside(int resultCode, Intent data) {
        // Cleared first, so the other app's screen is gone even when no result is given.
        Object[] o = outside;
        outside = null;
        Activity caller = (Activity) o[1];
        // When the caller is no longer the top activity, no result is given and nothing is
        // resumed.
        if (stack.isEmpty() || top() != caller) return;
        // A result only for a start that asked for one, under the intent object as it was started.
        if ((Integer) o[2] >= 0) shadowOf(caller).receiveResult((Intent) o[3], resultCode, data);
        stack.get(stack.size() - 1).restart().resume();
        run(300);
    }

    /** The back key: to a dialog or pop-up on top that takes keys, else to the top activity. */
    public void back() {
        // With another app's screen showing, back only closes that screen.
        if (outside != null) {
            answerOutside(Activity.RESULT_CANCELED, null); // the other app closes without an answer
            return;
        }
        List<View> w = windows();
        View window = w.isEmpty() ? null : w.get(w.size() - 1);
        // The top window gets the key only when it is not the top activity's own window and can
        // take focus; otherwise the activity handles back.
        if (window != null && top() != null && window != top().getWindow().peekDecorView()
                && window.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
                && (((android.view.WindowManager.LayoutParams) window.getLayoutParams()).flags
                & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
            window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (top() != null) {
            top().onBackPressed();
        }
        run(300);
    }

    /**
     * Another app's screen hides everything else; otherwise the top activity's name, its windows
     * bottom first, the toasts new since the last call and a waiting permission request.
     */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        if (outside != null) {
            Intent i = (Intent) outside[0];
            sb.append("== another app: ").append(i.getAction()).append(i.getType() != null ? " " + i.getType() : "")
                    .append(i.getData() != null ? " " + i.getData() : "").append(" (pick <file> | back)\n");
            return sb.toString();
        }
        sb.append("== ").append(top() == null ? "(no activity)" : top().getClass().getSimpleName()).append('\n');
        for (View w : windows()) dump(w, sb, 0);
        List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            String text = ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text");
            sb.append("toast: ");
            if (toasts.get(toastsSeen).getView() != null) { // its own view: the texts it shows
                sb.append('\n');
                dump(toasts.get(toastsSeen).getView(), sb, 1);
            } else if (text != null) {
                sb.append('"').append(text).append("\"\n");
            }
        }
        Object[] p = pendingPermission();
        if (p != null) {
            sb.append("permission request: ").append(String.join(", ", ((ShadowActivity.PermissionsRequest) p[1]).requestedPermissions))
                    .append(" (allow | deny)\n");
        }
        return sb.toString();
    }

    /**
     * A line only for a visible view with an id or some text; the indent stops at 12 levels, while
     * its children are still visited.
     */
    private void dump(View v, StringBuilder sb, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (id != null || (text != null && text.length() > 0)) {
            sb.append("  ".repeat(Math.min(depth, 12))).append(v.getClass().getSimpleName());
            if (id != null) sb.append(" #").append(id);
            if (text != null && text.length() > 0) sb.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            if (v instanceof EditText && ((EditText) v).getHint() != null) sb.append(" hint=\"").append(((EditText) v).getHint()).append('"');
            if (v instanceof CompoundButton) sb.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
            if (!v.isEnabled()) sb.append(" (disabled)");
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb, depth + 1);
        }
    }

    /**
     * Ids of zero or less count as none, and an id with no resource entry gives null instead of
     * failing.
     */
    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() <= 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
