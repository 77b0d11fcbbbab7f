package com.prirevik.rpg.ui;

import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;

/**
 * A label showing the time passed since a start time (server time in ms), plus an offset, in at
 * most two parts ("3d 4h"). It updates itself while it is on the stage.
 */
public class CountupLabel extends WrappedLabel {
    private final long offset;
    private final long startTime;
    private long shownSeconds = -1;

    public CountupLabel(long offset, long startTime, WrappedLabel.LabelStyle style) {
        super("", style, RPG.app.getUICommon());
        this.offset = offset;
        this.startTime = startTime;
        updateTime();
    }

    /** The time shown, in ms. */
    public long getTime() {
        return Math.max(0, offset + TimeUtil.serverTimeNow() - startTime);
    }

    public void updateTime() {
        long seconds = getTime() / 1000;
        if (seconds != shownSeconds) {
            shownSeconds = seconds;
            setText(DisplayStringUtil.convertTime(seconds * 1000, 2));
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        updateTime();
    }
}
