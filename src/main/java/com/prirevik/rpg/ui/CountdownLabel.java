package com.prirevik.rpg.ui;

import com.prirevik.common.ui.widgets.WrappedLabel;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.util.DisplayStringUtil;
import com.prirevik.rpg.util.TimeUtil;

/**
 * A label showing the time left until an end time (server time in ms), as the prefix followed by
 * the time in at most "places" parts ("2h 5m"). It updates itself while it is on the stage and
 * updating; at the end it shows the finished text and runs the expiry runnable once.
 */
public class CountdownLabel extends WrappedLabel {
    /**
     * Server time in ms at which the count reaches zero.
     */
    private long endTime;
    private int places = 2;
    private boolean updating = true;
    private CharSequence prefix;
    private CharSequence finishedText;
    private boolean showOnlyPrefix;
    private boolean hidePrefixOnEnd;
    private Runnable timeExpiredRunnable;
    private boolean expired;
    /**
     * Whole seconds last shown; -1 matches no real value, so the next update always sets the text.
     */
    private long shownSeconds = -1;

    public CountdownLabel(long endTime, WrappedLabel.LabelStyle style) {
        super("", style, RPG.app.getUICommon());
        setEndTime(endTime);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
        // Clearing this lets the expiry runnable run again for the new end time.
        this.expired = false;
        updateTime();
    }

    public long getEndTime() {
        return endTime;
    }

    /** The time left in ms, never below 0. */
    public long getTime() {
        return Math.max(0, endTime - TimeUtil.serverTimeNow());
    }

    /** The time left in ms, never below 0. */
    public long getRemainingTime() {
        return getTime();
    }

    public void setPlaces(int places) {
        this.places = places;
        refresh();
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public void setPrefix(CharSequence prefix) {
        this.prefix = prefix;
        refresh();
    }

    public void setFinishedText(CharSequence finishedText) {
        this.finishedText = finishedText;
        refresh();
    }

    /** Shows the prefix alone, without the time, while the time runs. */
    public void setShowOnlyPrefix(boolean showOnlyPrefix) {
        this.showOnlyPrefix = showOnlyPrefix;
        refresh();
    }

    /** Leaves the prefix out of the finished text. */
    public void setHidePrefixOnEnd(boolean hidePrefixOnEnd) {
        this.hidePrefixOnEnd = hidePrefixOnEnd;
        refresh();
    }

    public void setTimeExpiredRunnable(Runnable timeExpiredRunnable) {
        this.timeExpiredRunnable = timeExpiredRunnable;
    }

    private void refresh() {
        // Forces the text to be rebuilt even when the second has not changed, since the prefix,
        // places or texts did.
        shownSeconds = -1;
        updateTime();
    }

    /** Shows the time left now; at the end, the finished text (and runs the expiry runnable once). */
    public void updateTime() {
        long left = getTime();
        // Rounds up, so the label shows 0 only once the time has fully run out: 1500 ms shows as
        // 2s and 1 ms as 1s.
        long seconds = (left + 999) / 1000;
        // The text is set only when the whole second changes, not on every frame.
        if (seconds == shownSeconds) {
            return;
        }
        shownSeconds = seconds;
        String start = prefix == null ? "" : prefix.toString();
        if (left <= 0) {
            String end = finishedText == null ? DisplayStringUtil.convertTime(0, places) : finishedText.toString();
            setText(hidePrefixOnEnd ? end : start + end);
            // The expired flag keeps the runnable to one run, though later refreshes set the
            // finished text again.
            if (!expired) {
                expired = true;
                if (timeExpiredRunnable != null) {
                    timeExpiredRunnable.run();
                }
            }
        } else {
            // Shows the rounded-up seconds, so the shown time matches the seconds used for the
            // check above.
            setText(showOnlyPrefix ? start : start + DisplayStringUtil.convertTime(seconds * 1000, places));
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // With updating off, the text changes only through updateTime or a setter.
        if (updating) {
            updateTime();
        }
    }
}
