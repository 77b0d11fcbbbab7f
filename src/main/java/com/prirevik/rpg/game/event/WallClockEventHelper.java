package com.prirevik.rpg.game.event;

import com.badlogic.gdx.utils.Timer;

/**
 * Sends a WallClockTickEvent about once a second while at least one lens (a screen or a window
 * that shows the time) is open. Each addLens is matched by a removeLens.
 */
public class WallClockEventHelper {
    private static final float TICK_SECONDS = 1.0f;
    private static int lenses;
    private static Timer.Task task;

    public static void addLens() {
        // The task is created only on the first lens, so every open lens shares one timer.
        ++lenses;
        if (lenses == 1) {
            task = new Timer.Task() {
                @Override
                public void run() {
                    EventHelper.dispatchEvent(EventPool.createWallClockTickEvent(System.currentTimeMillis()));
                }
            };
            // A delay of 0 gives the first tick at once, then one every TICK_SECONDS.
            Timer.schedule(task, 0.0f, TICK_SECONDS);
        }
    }

    public static void removeLens() {
        // An unmatched removeLens is ignored so the count never drops below zero.
        if (lenses == 0) {
            return;
        }
        --lenses;
        if (lenses == 0 && task != null) {
            task.cancel();
            task = null;
        }
    }
}
