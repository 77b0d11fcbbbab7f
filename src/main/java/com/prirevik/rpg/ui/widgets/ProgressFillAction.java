/*
 * A timed libGDX action that moves a ProgressBar's share in a straight line from the value it
 * holds when the action starts to the value given to setEndPercent.
 */
package com.prirevik.rpg.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.prirevik.rpg.ui.widgets.custom.ProgressBar;

/**
 * Fills a progress bar from its share when the action begins to the end share; actors of other
 * types are left alone.
 */
public class ProgressFillAction extends TemporalAction {
    private ProgressBar bar;
    private float startPercent;
    private float endPercent;

    public void setEndPercent(float endPercent) {
        this.endPercent = endPercent;
    }

    @Override
    public void setActor(Actor actor) {
        super.setActor(actor);
        bar = actor instanceof ProgressBar ? (ProgressBar) actor : null;
    }

    @Override
    protected void begin() {
        super.begin();
        if (bar != null) {
            // The start is read in begin, not in setActor, so it is the bar's value at the moment
            // the action really starts running, for example after a delay earlier in a sequence.
            startPercent = bar.getPercent();
        }
    }

    @Override
    protected void update(float percent) {
        if (bar != null) {
            // Linear blend: with start 0.2 and end 0.8, a percent of 0.5 gives 0.2 + 0.6 × 0.5 =
            // 0.5.
            bar.adjustPercent(startPercent + (endPercent - startPercent) * percent);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Clears the bar and both shares so that a pooled action starts from nothing when it is
        // reused.
        bar = null;
        startPercent = 0;
        endPercent = 0;
    }
}
