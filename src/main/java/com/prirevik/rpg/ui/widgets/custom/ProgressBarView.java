package com.prirevik.rpg.ui.widgets.custom;

import a.a.a.g;
import a.a.a_2;
import a.a.d_2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.b.i;
import com.badlogic.gdx.scenes.scene2d.ui.o;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.widgets.RPGImage;

/**
 * Bar drawn as a full-size fill with a black copy of the same drawable laid over the unfilled
 * share.
 */
public class ProgressBarView extends o implements IProgressBar {
    private static final float SECS_PER_PERCENT = 1.0f;
    private ProgressBarViewListener barListener;
    private RPGImage cover;
    private RPGImage fill;
    private boolean fillFromLeft;
    private float maxAnimationTime = 1.0f;
    private float percent = 1.0f;

    public interface ProgressBarViewListener {
        void onOverflowReset();
    }

    public ProgressBarView(i drawable, boolean fillFromLeft) {
        this.fill = new RPGImage(drawable);
        this.fillFromLeft = fillFromLeft;
        // A black copy of the fill drawn on top hides the unfilled part.
        this.cover = new RPGImage(drawable);
        this.cover.setColor(Style.color.black());
        addActor(this.fill);
        addActor(this.cover);
    }

    public void setProgressBarViewListener(ProgressBarViewListener barListener) {
        this.barListener = barListener;
    }

    public void layout() {
        // Example: percent 0.25 and width 200 give a 150-wide cover over the empty part.
        float coverWidth = (1.0f - this.percent) * getWidth();
        this.fill.setBounds(0.0f, 0.0f, getWidth(), getHeight());
        // fillFromLeft anchors the cover on the left, so the visible fill is on the right.
        if (this.fillFromLeft) {
            this.cover.setBounds(0.0f, 0.0f, coverWidth, getHeight());
        } else {
            this.cover.setBounds(getWidth() - coverWidth, 0.0f, coverWidth, getHeight());
        }
    }

    public float getPercent() {
        return this.percent;
    }

    public float getPrefWidth() {
        return this.fill.getPrefWidth();
    }

    public float getPrefHeight() {
        return this.fill.getPrefHeight();
    }

    public void setFillColor(Color color) {
        this.fill.setColor(color);
    }

    public void setDesaturate(boolean desaturate) {
        this.fill.setDesaturate(desaturate);
        this.cover.setDesaturate(desaturate);
    }

    public float animatePercent(float percent) {
        // Stops tweens already running on this view before starting the new one.
        RPG.app.getTweenManager().a(this);
        // One second per full bar, capped by maxAnimationTime. Example: 0.2 to 0.7 takes 0.5 s.
        float animateTime = Math.min(Math.abs(percent - this.percent), this.maxAnimationTime);
        // -1 signals an overflow: jump back to empty without animating.
        if (percent == -1.0f) {
            if (this.barListener != null) {
                this.barListener.onOverflowReset();
            }
            percent = 0.0f;
            animateTime = 0.0f;
        }
        d_2 tween = d_2.a(this, 1, animateTime).d(percent).a(g.a);
        RPG.app.getTweenManager().a((a_2) tween);
        // The duration is returned so callers can time follow-up work.
        return animateTime;
    }

    public void setMaxAnimationTime(float maxAnimationTime) {
        this.maxAnimationTime = maxAnimationTime;
    }

    public void setPercent(float percent) {
        // Clamped so the cover width stays between 0 and the full width.
        this.percent = MathUtils.clamp(percent, 0.0f, 1.0f);
        invalidate();
    }
}
