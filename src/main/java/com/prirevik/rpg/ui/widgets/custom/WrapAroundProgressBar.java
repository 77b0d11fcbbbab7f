/*
 * Turns direct fill requests on a progress bar into a timed queue. animatePercent schedules each
 * fill after the total time of the fills queued before it, and addWrap schedules the empty step in
 * the same queue. targetPercent is where the queue will end, so each new fill's duration is
 * measured from it. act counts the queue down, and setPercent clears it.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.graphics.Colors;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.prirevik.rpg.ui.RPGSkin;

/**
 * A progress bar whose fills queue one after another, and which can wrap around: after a wrap the
 * bar empties (telling its listener of the overflow) and the next fill starts from empty. An
 * experience bar fills to the end, wraps at a level up, and fills on.
 */
public class WrapAroundProgressBar extends ProgressBarView {
    /**
     * Kept here as well as in the superclass so fill durations can be computed locally.
     */
    private float maxAnimationTime = 1f;
    /** Seconds until the queued fills are done. */
    private float queuedTime;
    /** The share the bar shows once the queued fills are done. */
    private float targetPercent;

    public WrapAroundProgressBar(RPGSkin skin, String colorName) {
        super(skin.getDrawable("base/textures/progress_fill"), false);
        setFillColor(Colors.get(colorName));
        // The queue starts out ending at the share the bar already shows.
        targetPercent = getPercent();
    }

    @Override
    public void setMaxAnimationTime(float maxAnimationTime) {
        super.setMaxAnimationTime(maxAnimationTime);
        this.maxAnimationTime = maxAnimationTime;
    }

    /** Shows the share at once, dropping the queued fills. */
    @Override
    public void setPercent(float percent) {
        clearActions();
        queuedTime = 0;
        targetPercent = percent;
        super.setPercent(percent);
    }

    /** Fills to the share after the fills queued before; returns the time this fill takes. */
    @Override
    public float animatePercent(final float percent) {
        // The time is the distance capped at maxAnimationTime. From a target of 0.2, filling to
        // 0.8 takes 0.6 and starts after the current queue, and a later fill to 1.0 waits 0.6
        // more.
        float time = Math.min(Math.abs(percent - targetPercent), maxAnimationTime);
        addAction(Actions.delay(queuedTime, Actions.run(new Runnable() {
            @Override
            public void run() {
                WrapAroundProgressBar.super.animatePercent(percent);
            }
        })));
        queuedTime += time;
        targetPercent = percent;
        return time;
    }

    /** After the queued fills, the bar empties and the listener hears of the overflow. */
    public void addWrap() {
        // The wrap adds no time to the queue, so the next fill is scheduled at the same moment.
        addAction(Actions.delay(queuedTime, Actions.run(new Runnable() {
            @Override
            public void run() {
                WrapAroundProgressBar.super.animatePercent(-1f);
            }
        })));
        // The next fill is timed from empty.
        targetPercent = 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Tracks the queued actions as they run, so a fill added after the queue is done starts at
        // once.
        queuedTime = Math.max(0, queuedTime - delta);
    }
}
