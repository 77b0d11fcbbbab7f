package com.prirevik.rpg.simulation;

import aurelienribon.tweenengine.BaseTween;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;

/**
 * Runs a tween on the simulation's clock (at its entity's animation speed unless that is switched
 * off) and completes when it is finished. With updateAnimElement
 * the entity's skeleton follows each step.
 */
public class TweenAction extends SimAction<Entity> {
    protected BaseTween<?> tween;
    protected boolean updateAnimElement;
    protected boolean enableAnimateSpeed = true;

    @Override
    protected void onBegin() {
        // A tween that was already started is not started again.
        if (this.tween != null && !this.tween.isStarted()) {
            this.tween.start();
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.tween = null;
        this.updateAnimElement = false;
        this.enableAnimateSpeed = true;
    }

    /** Whether the tween runs faster or slower with its entity's animation speed (it does by default). */
    public TweenAction setEnableAnimateSpeed(boolean enableAnimateSpeed) {
        this.enableAnimateSpeed = enableAnimateSpeed;
        return this;
    }

    public TweenAction setUpdateAnimElement(boolean updateAnimElement) {
        this.updateAnimElement = updateAnimElement;
        return this;
    }

    @Override
    public void update(long delta) {
        if (this.tween == null) {
            // With no tween, the action ends at once and the whole delta is left over.
            finish(delta);
            return;
        }
        // The multiplier scales only this tween's time, not delta. Example: 16 ms at multiplier 2
        // advances the tween by 0.032.
        float speed = this.enableAnimateSpeed ? this.obj.getAnimateSpeedMultiplier() : 1.0f;
        this.tween.update(delta * speed / 1000.0f);
        if (this.updateAnimElement) {
            AnimationElement elem = this.obj.getAnimationElement();
            if (elem != null) {
                // Recomputes the bones in the same step, so the skeleton shows the tweened values
                // now.
                elem.getSkeleton().updateWorldTransform();
            }
        }
        if (this.tween.isFinished()) {
            // Time past the tween's end is not passed on to the next action.
            finish(0);
        }
    }
}
