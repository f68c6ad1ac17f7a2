/*
 * The device's part when the app runs under Robolectric: starts the launcher activity, follows the
 * activities and services the app starts or finishes, lets the clock run, and reads and works the screen
 * (every window: activities, dialogs, pop-up windows). Used by the console launcher and by the tests.
 */
package com.sobot.run;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    /** For an activity started for a result: the activity that asked and its request. */
    private final java.util.Map<Activity, Object[]> resultTo = new java.util.HashMap<>();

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
        for (long t = 0; t <= millis; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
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
            if (!changed) return;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            stack.add(c);
            c.setup();
        } catch (ClassNotFoundException e) {
            System.out.println("(no such activity in the build: " + intent.getComponent().getClassName() + ")");
        }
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

    public boolean click(String idOrText) {
        View v = find(idOrText);
        if (v == null) return false;
        View target = v;
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            if (target.getParent() instanceof android.widget.AdapterView) {
                // a row of a list: the list's item click, as a tap on the row gives
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                run(300);
                return true;
            }
            target = (View) target.getParent();
        }
        (target != null && target.isClickable() ? target : v).performClick();
        run(300);
        return true;
    }

    public boolean type(String id, String text) {
        View v = find(id);
        if (!(v instanceof TextView)) return false;
        ((TextView) v).setText(text);
        run(100);
        return true;
    }

    public void back() {
        if (top() != null) top().onBackPressed();
        run(300);
    }

    public String screen() {
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(top() == null ? "(no activity)" : top().getClass().getSimpleName()).append('\n');
        for (View w : windows()) dump(w, sb, 0);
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
