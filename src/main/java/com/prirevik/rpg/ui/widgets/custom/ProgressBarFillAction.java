/*
 * Animates an IProgressBar actor's percent from the value it has when the action begins to a set
 * end value, writing the interpolated value through setPercent on each update; reset clears the
 * start, the end and the bar so a pooled instance starts fresh.
 */
package com.prirevik.rpg.ui.widgets.custom;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ProgressBarFillAction extends TemporalAction {
    private float endPercent;
    private IProgressBar meter;
    private float startPercent;

    private void updateStartPercent() {
        if (this.meter != null) {
            this.startPercent = this.meter.getPercent();
        }
    }

    protected void begin() {
        super.begin();
        updateStartPercent();
    }

    protected void end() {
        super.end();
    }

    public void reset() {
        super.reset();
        this.startPercent = 0.0f;
        this.endPercent = 0.0f;
        this.meter = null;
    }

    public void setActor(Actor actor) {
        super.setActor(actor);
        // Only actors implementing IProgressBar are captured as the meter that update writes to.
        if (actor instanceof IProgressBar) {
            this.meter = (IProgressBar) actor;
        }
    }

    public void setEndValue(float percent) {
        this.endPercent = percent;
    }

    protected void update(float percentComplete) {
        if (this.meter != null) {
            // Linear blend: start 0.2, end 0.8 and progress 0.5 give 0.2 + 0.6 * 0.5 = 0.5.
            this.meter.setPercent(this.startPercent + ((this.endPercent - this.startPercent) * percentComplete));
        }
    }

    /**
     * Re-reads the bar's current value as the new start and swaps in a new end, without resetting
     * elapsed time.
     */
    public void updateBounds(float newEndPercent) {
        updateStartPercent();
        this.endPercent = newEndPercent;
    }
}
