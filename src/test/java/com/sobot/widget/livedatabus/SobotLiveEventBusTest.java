package com.sobot.widget.livedatabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Delivery, stickiness and removal of the in-app event bus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SobotLiveEventBusTest {

    private static <T> Observer<T> into(final List<T> list) {
        return new Observer<T>() {
            @Override
            public void onChanged(T t) {
                list.add(t);
            }
        };
    }

    @Test
    public void observersGetOnlyEventsPostedAfterThemUntilRemoved() {
        SobotLiveEventBus.get("t_plain").post("before");
        List<String> got = new ArrayList<>();
        Observer<String> observer = into(got);
        SobotLiveEventBus.get("t_plain", String.class).observeForever(observer);
        SobotLiveEventBus.get("t_plain").post("a");
        SobotLiveEventBus.get("t_plain").post("b");
        SobotLiveEventBus.get("t_other").post("elsewhere");
        SobotLiveEventBus.get("t_plain").removeObserver(observer);
        SobotLiveEventBus.get("t_plain").post("after");
        assertEquals(List.of("a", "b"), got);
    }

    @Test
    public void stickyObserverAlsoGetsTheLastEventBefore() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        SobotLiveEventBus.get("t_sticky").post(1);
        SobotLiveEventBus.get("t_sticky").post(2);
        List<Integer> sticky = new ArrayList<>();
        List<Integer> plain = new ArrayList<>();
        SobotLiveEventBus.get("t_sticky", Integer.class).observeSticky(controller.get(), into(sticky));
        SobotLiveEventBus.get("t_sticky", Integer.class).observe(controller.get(), into(plain));
        assertEquals(List.of(2), sticky);
        assertEquals(List.of(), plain);

        SobotLiveEventBus.get("t_sticky").post(3);
        assertEquals(List.of(2, 3), sticky);
        assertEquals(List.of(3), plain);

        controller.pause().stop().destroy();
        SobotLiveEventBus.get("t_sticky").post(4);
        assertEquals("owner destroyed: no more events", List.of(2, 3), sticky);
    }

    @Test
    public void eventsPostedOnAnotherThreadArriveOnTheMainThread() throws Exception {
        final List<Thread> threads = new ArrayList<>();
        SobotLiveEventBus.get("t_thread").observeForever(new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                threads.add(Thread.currentThread());
            }
        });
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                SobotLiveEventBus.get("t_thread").post(true);
            }
        });
        poster.start();
        poster.join();
        assertEquals(0, threads.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, threads.size());
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
