package com.prirevik.rpg.simulation;

import com.esotericsoftware.spine.AnimationState;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.game.objects.Entity;

/**
 * Plays an animation on its entity a number of times, looping it if asked, and completes when
 * the plays are done. An entity without an animation element completes at once.
 */
public class AnimateAction extends SimAction<Entity> {
    protected String animation;
    protected int loopCount = 1;
    protected boolean shouldLoop;
    protected float offset;
    /** Play time left, in ms; negative while it is not known yet. */
    protected long timeLeft = -1;
    protected AnimationState.AnimationStateAdapter additionalListener;

    /**
     * Any loopCount other than 1 makes the animation play looped, even if setShouldLoop was never
     * called.
     */
    public AnimateAction initLoopCount(Entity entity, String animation, int loopCount) {
        init(entity);
        this.animation = animation;
        this.loopCount = loopCount;
        return this;
    }

    @Override
    protected void onBegin() {
        AnimationElement elem = this.obj.getAnimationElement();
        // With no animation element or no animation name, a timeLeft of 0 makes the first update
        // finish at once and hand the whole delta to finish.
        if (elem == null || this.animation == null) {
            this.timeLeft = 0;
            return;
        }
        // The animation loops when asked to, or whenever it must play more or fewer times than
        // once.
        elem.setAnimation(this.obj, this.animation, this.shouldLoop || this.loopCount != 1);
        if (this.additionalListener != null) {
            elem.getAnimState().addListener(this.additionalListener);
        }
        // The length is divided by the entity's speed multiplier, floored at 0.01 so that a zero
        // or negative speed never divides by zero; for example, a 2 s animation at speed 2 lasts 1
        // s.
        float seconds = elem.getAnimationLength(this.animation) / Math.max(0.01f, this.obj.getAnimateSpeedMultiplier());
        // A looping animation also ends after its loop count (Integer.MAX_VALUE loops for good).
        this.timeLeft = (long) (seconds * 1000.0f * Math.max(1, this.loopCount) - this.offset * 1000.0f);
    }

    @Override
    public void reset() {
        // The listener must be detached before super.reset(), because the entity is needed to
        // reach the animation state.
        if (this.additionalListener != null && this.obj != null && this.obj.getAnimationElement() != null) {
            this.obj.getAnimationElement().getAnimState().removeListener(this.additionalListener);
        }
        super.reset();
        this.animation = null;
        this.loopCount = 1;
        this.shouldLoop = false;
        this.offset = 0;
        this.timeLeft = -1;
        this.additionalListener = null;
    }

    /** A listener added to the animation state while this action plays. */
    public AnimateAction setAdditionalListener(AnimationState.AnimationStateAdapter listener) {
        this.additionalListener = listener;
        return this;
    }

    /** Seconds of the animation to skip. */
    public AnimateAction setOffset(float offset) {
        this.offset = offset;
        return this;
    }

    public AnimateAction setShouldLoop(boolean shouldLoop) {
        this.shouldLoop = shouldLoop;
        return this;
    }

    @Override
    public void update(long delta) {
        // A timeLeft of Long.MAX_VALUE never counts down, so the action then never finishes on its
        // own. A float cast to long that is too large for a long saturates to Long.MAX_VALUE.
        if (this.timeLeft == Long.MAX_VALUE) {
            return;
        }
        this.timeLeft -= delta;
        if (this.timeLeft <= 0) {
            // finish gets the ms overshot past the end; for example, timeLeft 5 with a delta of 20
            // passes 15.
            finish(-this.timeLeft);
        }
    }
}
