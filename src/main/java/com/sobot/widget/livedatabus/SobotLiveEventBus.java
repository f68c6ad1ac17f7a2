/*
 * Keeps one Observable per key in a static map; each is created on first get and never removed.
 * Each Observable wraps a single MutableLiveData of numbered events. post numbers an event on the
 * main thread, and each observer is wrapped so it passes on only events numbered above a threshold
 * taken when it registered. The wrapper map links caller observers to their wrappers so
 * removeObserver can find them.
 */
package com.sobot.widget.livedatabus;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;

/**
 * In-app event bus keyed by name, on LiveData. Events are delivered on the main thread.
 * observe/observeForever receive only events posted after they registered; observeSticky also
 * receives the last event posted before. A lifecycle-bound observer stays registered until its
 * owner is destroyed.
 */
public final class SobotLiveEventBus {

    private static final Map<String, Observable<Object>> BUS = new HashMap<>();

    private SobotLiveEventBus() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> Observable<T> get(String key) {
        Observable<Object> observable = BUS.get(key);
        if (observable == null) {
            observable = new Observable<>();
            BUS.put(key, observable);
        }
        return (Observable<T>) observable;
    }

    public static <T> Observable<T> get(String key, Class<T> type) {
        // The class only fixes T at the call site; the channel is the same one get(key) returns.
        return get(key);
    }

    /** One event: the value and its position in the channel's sequence. */
    private static final class Event {
        final long seq;
        final Object value;

        Event(long seq, Object value) {
            this.seq = seq;
            this.value = value;
        }
    }

    public static final class Observable<T> {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final MutableLiveData<Event> liveData = new MutableLiveData<>();
        private final Map<Observer<?>, Observer<Event>> wrappers = new HashMap<>();
        /**
         * Number of the last event delivered to the LiveData; it only ever changes on the main
         * thread.
         */
        private long seq;

        public void post(final T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // An event is numbered when it reaches the main thread, so a post queued from
                // another thread counts as newer than any observer registered before it runs.
                liveData.setValue(new Event(++seq, value));
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        liveData.setValue(new Event(++seq, value));
                    }
                });
            }
        }

        public void observe(LifecycleOwner owner, Observer<? extends T> observer) {
            observeBound(owner, observer, false);
        }

        public void observeSticky(LifecycleOwner owner, Observer<? extends T> observer) {
            observeBound(owner, observer, true);
        }

        public void observeForever(Observer<? extends T> observer) {
            register(observer, false);
        }

        /**
         * Unknown observers are ignored.
         */
        public void removeObserver(Observer<? extends T> observer) {
            Observer<Event> wrapper = wrappers.remove(observer);
            if (wrapper != null) {
                liveData.removeObserver(wrapper);
            }
        }

        private void observeBound(LifecycleOwner owner, final Observer<? extends T> observer, boolean sticky) {
            // A destroyed owner gets no registration at all.
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            register(observer, sticky);
            // The wrapper is observed forever, not bound to the owner, so events arrive even while
            // the owner is stopped; this lifecycle observer is what removes it on destroy.
            owner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        removeObserver(observer);
                    }
                }
            });
        }

        /**
         * Like LiveData's observeForever, this must run on the main thread.
         */
        private void register(final Observer<? extends T> observer, boolean sticky) {
            // Registering the same observer twice keeps the first wrapper and its threshold.
            if (wrappers.containsKey(observer)) {
                return;
            }
            // LiveData hands a new observer the current value right away, and the threshold
            // decides whether it passes. Example: after three posts seq is 3. A plain observer
            // gets threshold 3, so event 3 is filtered out and event 4 goes through. A sticky
            // observer has the lowest threshold, so it gets event 3 as well.
            final long since = sticky ? Long.MIN_VALUE : seq;
            @SuppressWarnings("unchecked")
            final Observer<Object> target = (Observer<Object>) observer;
            Observer<Event> wrapper = new Observer<Event>() {
                @Override
                public void onChanged(Event event) {
                    if (event != null && event.seq > since) {
                        target.onChanged(event.value);
                    }
                }
            };
            wrappers.put(observer, wrapper);
            liveData.observeForever(wrapper);
        }
    }
}
