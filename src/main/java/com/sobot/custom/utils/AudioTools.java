/*
 * Holds one shared Player created on first use, and stop() halts it only when the player's own
 * flag says it is playing. Player mirrors the state-changing MediaPlayer calls in a boolean, so
 * callers can ask getIsPlaying without querying the engine.
 */
package com.sobot.custom.utils;

import android.media.MediaPlayer;

/**
 * The one player of chat voice messages; getIsPlaying tells whether a voice is playing now.
 */
public class AudioTools {

    private static Player instance;

    private AudioTools() {
    }

    public static synchronized Player getInstance() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }

    /** Stops the voice that is playing, if any. */
    public static synchronized void stop() {
        // Checking the flag first means stop is only sent after a successful start().
        if (instance != null && instance.getIsPlaying()) {
            instance.stop();
        }
    }

    /** A MediaPlayer that remembers whether it is playing, also while the engine is unavailable. */
    public static class Player extends MediaPlayer {
        private boolean playing;

        public boolean getIsPlaying() {
            return playing;
        }

        @Override
        public void start() throws IllegalStateException {
            // The flag is set only after super.start returns, so a start that throws leaves it
            // false.
            super.start();
            playing = true;
        }

        @Override
        public void stop() throws IllegalStateException {
            // Cleared before the engine call, so the flag is false even if stop throws.
            playing = false;
            super.stop();
        }

        @Override
        public void pause() throws IllegalStateException {
            playing = false;
            super.pause();
        }

        @Override
        public void reset() {
            playing = false;
            super.reset();
        }

        @Override
        public void setOnCompletionListener(final OnCompletionListener listener) {
            // The given listener is wrapped so completion clears the flag, and a null listener
            // still installs the wrapper; if this is never called, the flag stays true after
            // playback ends.
            super.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playing = false;
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                }
            });
        }
    }
}
