/*
 * Shows progress by drawing the fill image across the whole widget and a black-tinted copy of the
 * same drawable over the unfilled part. layout sizes that cover to (1 - percent) of the width and
 * pins it to the left or right edge according to fillFromLeft. animatePercent cancels tweens on
 * this widget and starts a linear tween toward the target through the shared tween manager, with a
 * duration that grows with the distance to travel up to a cap. setPercent clamps and invalidates
 * so layout resizes the cover.
 */
package com.prirevik.rpg.ui.widgets.custom;

import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.prirevik.rpg.RPG;
import com.prirevik.rpg.ui.Style;
import com.prirevik.rpg.ui.widgets.RPGImage;

public class ProgressBarView extends WidgetGroup implements IProgressBar {
    private static final float SECS_PER_PERCENT = 1.0f;
    private ProgressBarViewListener barListener;
    private RPGImage cover;
    private RPGImage fill;
    private boolean fillFromLeft;
    private float maxAnimationTime = 1.0f;
    /**
     * Starts at 1, so a new bar shows fully filled with a zero-width cover.
     */
    private float percent = 1.0f;

    public interface ProgressBarViewListener {
        void onOverflowReset();
    }

    public ProgressBarView(Drawable drawable, boolean fillFromLeft) {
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
        // Example: width 100 and percent 0.3 give a cover 70 wide; with fillFromLeft it spans x 0
        // to 70 and leaves the fill visible from 70 to 100, otherwise it starts at x 30.
        float coverWidth = (1.0f - this.percent) * getWidth();
        this.fill.setBounds(0.0f, 0.0f, getWidth(), getHeight());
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
        // Killing earlier tweens first means the distance below is measured from where the bar
        // stopped, and no old tween keeps changing it.
        RPG.app.getTweenManager().killTarget(this);
        // Duration equals the distance travelled, capped by maxAnimationTime: from 0.2 to 0.9
        // gives 0.7, or 0.5 if the cap is 0.5.
        float animateTime = Math.min(Math.abs(percent - this.percent), this.maxAnimationTime);
        // -1 signals an overflow: jump back to empty without animating.
        if (percent == -1.0f) {
            if (this.barListener != null) {
                this.barListener.onOverflowReset();
            }
            percent = 0.0f;
            animateTime = 0.0f;
        }
        // Tween type 1 and the target go to the tween engine, which applies them through an
        // accessor for this class; a zero duration covers the overflow jump.
        Tween tween = Tween.to(this, 1, animateTime).target(percent).ease(Linear.INOUT);
        RPG.app.getTweenManager().add((BaseTween) tween);
        // The returned duration lets callers schedule work for after the bar settles.
        return animateTime;
    }

    public void setMaxAnimationTime(float maxAnimationTime) {
        this.maxAnimationTime = maxAnimationTime;
    }

    public void setPercent(float percent) {
        this.percent = MathUtils.clamp(percent, 0.0f, 1.0f);
        invalidate();
    }
}
