package com.prirevik.rpg.desktop;

import com.prirevik.rpg.IScreenRecording;

/** The desktop has no screen recorder: recording is never available, so it never starts. */
public class DesktopScreenRecording implements IScreenRecording {
    @Override
    public boolean isAvailable() {
        return false;
    }

    /**
     * Does nothing, and onStarted is never called.
     */
    @Override
    public void start(boolean withMicrophone, Runnable onStarted) {
    }

    @Override
    public void stop() {
    }
}
