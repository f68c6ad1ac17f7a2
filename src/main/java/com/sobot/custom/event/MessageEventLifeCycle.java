/*
 * Carries the class of the screen part that posted it and which of the three LifeCycle moments it
 * reached, so subscribers can tell whose resume, pause or onDestory it is.
 */
package com.sobot.custom.event;

/**
 * Posted on the EventBus when a screen part resumes, pauses or is destroyed, naming its class.
 */
public class MessageEventLifeCycle {

    public enum LifeCycle {
        onResume, onPause, onDestory
    }

    private final Class<?> source;
    private final LifeCycle lifeCycle;

    public MessageEventLifeCycle(Class<?> source, LifeCycle lifeCycle) {
        this.source = source;
        this.lifeCycle = lifeCycle;
    }

    public Class<?> getSource() {
        return source;
    }

    public LifeCycle getLifeCycle() {
        return lifeCycle;
    }
}
