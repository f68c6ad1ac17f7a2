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

public class Device {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    /** For an activity started for a result: the activity that asked and its request. */
    private final java.util.Map<Activity, Object[]> resultTo = new java.util.HashMap<>();
    /** Permission requests already answered (the system dialog is gone). */
    private final java.util.Set<ShadowActivity.PermissionsRequest> answered = new java.util.HashSet<>();
    private int toastsSeen;

    /** Starts the activity, then lets the app run for the given time. */
    public Device launch(Class<? extends Activity> cls, long millis) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls), millis);
    }

    public Device launch(Intent intent, long millis) {
        push(intent);
        return run(millis);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Lets the clock run for the given time (in steps), following what the app starts and finishes. */
    public Device run(long millis) {
        long step = 50;
        org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long t = 0; t <= millis; t += step) {
            // task by task, so an activity the app starts is on the screen before the next message comes
            long end = SystemClock.uptimeMillis() + step;
            for (Duration next = main.getNextScheduledTaskTime(); !next.isZero() && next.toMillis() <= end; next = main.getNextScheduledTaskTime()) {
                if (next.toMillis() <= SystemClock.uptimeMillis()) {
                    main.runOneTask();
                } else {
                    main.idleFor(Duration.ofMillis(next.toMillis() - SystemClock.uptimeMillis()));
                }
                follow();
            }
            main.idleFor(Duration.ofMillis(Math.max(0, end - SystemClock.uptimeMillis())));
            follow();
            if (millis > 0) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return this;
    }

    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        for (int guard = 0; guard < 20; guard++) {
            boolean changed = false;
            Intent next = shadowApp.getNextStartedActivity();
            if (next == null && top() != null) next = shadowOf(top()).getNextStartedActivity();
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
                if (requestCode >= 0 && top() != caller) resultTo.put(top(), new Object[]{caller, next});
                changed = true;
            }
            Intent service = shadowApp.getNextStartedService();
            if (service != null && service.getComponent() != null) {
                startService(service);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (c.get().isFinishing() || c.get().isDestroyed()) {
                    stack.remove(i);
                    boolean wasTop = i == stack.size();
                    try {
                        c.pause().stop().destroy();
                    } catch (RuntimeException ignored) {
                        // already paused or destroyed
                    }
                    Object[] to = resultTo.remove(c.get());
                    if (to != null && !stack.isEmpty() && stack.get(stack.size() - 1).get() == to[0]) {
                        // the caller gets the result before it comes back, as on a phone
                        shadowOf((Activity) to[0]).receiveResult((Intent) to[1], shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    }
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
                    changed = true;
                }
            }
            Object[] p = pendingPermission();
            if (p != null && granted(((ShadowActivity.PermissionsRequest) p[1]).requestedPermissions)) {
                answer(p, true); // already granted: the system answers without a dialog
                changed = true;
            }
            if (!changed) return;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts an activity as Android does with the intent's flags and the manifest's launch mode. */
    @SuppressWarnings("unchecked")
    private void push(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("(no such activity in the build: " + intent.getComponent().getClassName() + ")");
            return;
        }
        int mode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException ignored) {
            // not in the manifest: standard
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) end(stack.size() - 1);
        }
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || mode != ActivityInfo.LAUNCH_MULTIPLE;
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK
                || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
        int found = -1;
        for (int i = stack.size() - 1; i >= 0 && found < 0; i--) {
            if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()) found = i;
        }
        if (found >= 0 && (clearTop || found == stack.size() - 1) && (clearTop || singleTop)) {
            // the running one is brought to the top: those above it finish
            while (stack.size() > found + 1) end(stack.size() - 1);
            ActivityController<? extends Activity> c = stack.get(found);
            if (singleTop) {
                // it gets the intent as a new one instead of a second copy starting
                if (isResumed(c)) {
                    c.pause().newIntent(intent).resume();
                } else {
                    c.newIntent(intent).restart().resume();
                }
                return;
            }
            end(found); // standard launch mode with CLEAR_TOP: the old one finishes, a new one starts
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        c.setup();
    }

    private static boolean isResumed(ActivityController<? extends Activity> c) {
        return ReflectionHelpers.<Boolean>getField(c.get(), "mResumed");
    }

    /** Finishes and destroys the activity at the given place of the stack, as the system does. */
    private void end(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        c.get().finish();
        try {
            if (isResumed(c)) c.pause();
            if (!ReflectionHelpers.<Boolean>getField(c.get(), "mStopped")) c.stop();
            c.destroy();
        } catch (RuntimeException ignored) {
            // already destroyed
        }
        resultTo.remove(c.get());
    }

    /** The user closes the app (all its activities finish) and opens it again; the process stays. */
    public Device restart(long millis) {
        while (!stack.isEmpty()) end(stack.size() - 1);
        run(300);
        Application app = RuntimeEnvironment.getApplication();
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
        List<View> under = new ArrayList<>();
        for (int i = 0; i < stack.size() - 1; i++) {
            if (stack.get(i).get().getWindow() != null) under.add(stack.get(i).get().getWindow().peekDecorView());
        }
        List<View> out = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if ((v.isShown() || v.getVisibility() == View.VISIBLE) && !under.contains(v)) out.add(v);
        }
        return out;
    }

    /** The views of the top window and of the windows under it, top first. */
    public View find(String idOrText) {
        List<View> w = windows();
        for (int i = w.size() - 1; i >= 0; i--) {
            View v = find(w.get(i), idOrText);
            if (v != null) return v;
        }
        return null;
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (key.equals(idName(v))) return v;
        if (v instanceof TextView && key.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A tap: a touch down and up at the middle of the view, as a finger gives it. */
    public boolean click(String idOrText) {
        return tap(idOrText, false);
    }

    /** A long press: the finger stays down past the long-press time before it lifts. */
    public boolean longClick(String idOrText) {
        return tap(idOrText, true);
    }

    private boolean tap(String idOrText, boolean hold) {
        View v = find(idOrText);
        if (v == null) return false;
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true); // scrolled into sight
        shadowOf(Looper.getMainLooper()).idle();
        if (v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect())) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
            View root = v.getRootView();
            long down = SystemClock.uptimeMillis();
            if (root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))) {
                if (hold) run(ViewConfiguration.getLongPressTimeout() + 100);
                root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
                run(300);
                return true;
            }
        }
        // nothing on the screen takes a touch there (not laid out, or out of sight): the view's own click
        View target = v;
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
        for (int i = stack.size() - 1; i >= 0; i--) {
            ShadowActivity.PermissionsRequest r = shadowOf(stack.get(i).get()).getLastRequestedPermission();
            if (r != null && !answered.contains(r)) return new Object[]{stack.get(i).get(), r};
        }
        return null;
    }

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

    public boolean type(String id, String text) {
        View v = find(id);
        if (!(v instanceof TextView)) return false;
        ((TextView) v).setText(text);
        run(100);
        return true;
    }

    /** The back key: to a dialog or pop-up on top that takes keys, else to the top activity. */
    public void back() {
        List<View> w = windows();
        View window = w.isEmpty() ? null : w.get(w.size() - 1);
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

    public String screen() {
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(top() == null ? "(no activity)" : top().getClass().getSimpleName()).append('\n');
        for (View w : windows()) dump(w, sb, 0);
        List<android.widget.Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            String text = ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text");
            sb.append("toast: ");
            if (text != null) {
                sb.append('"').append(text).append("\"\n");
            } else if (toasts.get(toastsSeen).getView() != null) {
                sb.append('\n');
                dump(toasts.get(toastsSeen).getView(), sb, 1);
            }
        }
        Object[] p = pendingPermission();
        if (p != null) {
            sb.append("permission request: ").append(String.join(", ", ((ShadowActivity.PermissionsRequest) p[1]).requestedPermissions))
                    .append(" (allow | deny)\n");
        }
        return sb.toString();
    }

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

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() <= 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
