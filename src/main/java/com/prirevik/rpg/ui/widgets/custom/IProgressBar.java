package com.prirevik.rpg.ui.widgets.custom;

/**
 * A bar filled to a share (0 to 1) of its length; fill actions tween the share.
 */
public interface IProgressBar {
    /**
     * The share filled, 0 to 1.
     */
    float getPercent();

    /**
     * Sets the share at once, without a fill.
     */
    void setPercent(float percent);

    /** Fills the bar to the share over time; returns the time the fill takes. */
    float animatePercent(float percent);

    /** The longest a fill may take, in seconds. */
    void setMaxAnimationTime(float maxAnimationTime);
}
