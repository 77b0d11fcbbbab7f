package com.prirevik.rpg.simulation;

import aurelienribon.tweenengine.Tween;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;

/**
 * Runs a tween on the simulation's clock and completes when it is finished. With updateAnimElement
 * the entity's skeleton follows each step.
 */
public class TweenAction extends SimAction<Entity> {
    protected Tween tween;
    protected boolean updateAnimElement;

    @Override
    protected void onBegin() {
        if (this.tween != null && !this.tween.isStarted()) {
            this.tween.start();
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.tween = null;
        this.updateAnimElement = false;
    }

    public TweenAction setUpdateAnimElement(boolean updateAnimElement) {
        this.updateAnimElement = updateAnimElement;
        return this;
    }

    @Override
    public void update(long delta) {
        if (this.tween == null) {
            finish(delta);
            return;
        }
        this.tween.update(delta / 1000.0f);
        if (this.updateAnimElement) {
            AnimationElement elem = this.obj.getAnimationElement();
            if (elem != null) {
                elem.getSkeleton().updateWorldTransform();
            }
        }
        if (this.tween.isFinished()) {
            finish(0);
        }
    }
}
