package com.prirevik.rpg.ui;

import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;

/**
 * A label showing the time passed since a start time (server time in ms), plus an offset, in at
 * most a number of parts ("3d 4h" is two). It updates itself while it is on the stage.
 */
public class CountupLabel extends WrappedLabel {
    private final long offset;
    private final long startTime;
    private int places = 2;
    private double scalar = 1;
    /**
     * Whole seconds last shown; -1 matches no real value, so the next update always sets the text.
     */
    private long shownSeconds = -1;

    public CountupLabel(long offset, long startTime, WrappedLabel.LabelStyle style) {
        super("", style, RPG.app.getUICommon());
        this.offset = offset;
        this.startTime = startTime;
        updateTime();
    }

    /** The time shown, in ms: the offset plus the time since the start, sped up by the scalar. */
    public long getTime() {
        // Only the elapsed time is scaled, not the offset: an offset of 60000, 10 s elapsed and a
        // scalar of 2 give 80000. A start in the future shows 0.
        return Math.max(0, offset + (long) ((TimeUtil.serverTimeNow() - startTime) * scalar));
    }

    /** The most parts the time is shown in ("3d 4h" is two). */
    public void setPlaces(int places) {
        this.places = places;
        // Forces the text to be rebuilt with the new setting.
        shownSeconds = -1;
        updateTime();
    }

    /** How many times faster than the clock the shown time runs. */
    public void setScalar(double scalar) {
        this.scalar = scalar;
        shownSeconds = -1;
        updateTime();
    }

    public void updateTime() {
        // Rounds down, unlike the countdown: 1999 ms shows as 1s.
        long seconds = getTime() / 1000;
        if (seconds != shownSeconds) {
            shownSeconds = seconds;
            setText(DisplayStringUtil.convertTime(seconds * 1000, places));
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        updateTime();
    }
}
