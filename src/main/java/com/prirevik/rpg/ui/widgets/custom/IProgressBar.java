package com.prirevik.rpg.ui.widgets.custom;

/**
 * A bar filled to a share (0 to 1) of its length; fill actions tween the share.
 */
public interface IProgressBar {
    float getPercent();

    void setPercent(float percent);
}
