package com.prirevik.rpg;

/** The platform's screen recorder, for combat videos. */
public interface IScreenRecording {
    boolean isAvailable();

    /** Starts recording; {@code onStarted} runs once the recording has begun. */
    void start(boolean withMicrophone, Runnable onStarted);

    /**
     * Ends the recording that start began.
     */
    void stop();
}
