package com.prirevik.rpg.simulation.skills.generic;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.EventData;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.event.SkillStatusChangeEvent;
import com.prirevik.rpg.game.objects.AnimationElement;
import com.prirevik.rpg.simulation.AnimationType;

/**
 * A skill that is tied to animation events.
 * 
 */
public abstract class AnimationSkill extends CombatSkill {

    /**
     * This listener is added on activation and removed on completion. It must be the same instance
     * both times so that removal works.
     */
    protected AnimationState.AnimationStateAdapter animationEventListener;
    /**
     * Reset to 0 on each activation and incremented for every trigger_effect event.
     */
    protected int triggerCount;

    /**
     * Any actions that this skill should run first when it starts
     */
    protected abstract void addActivationActions();

    /**
     * A utility method for getting an animation length from an element, if
     * there is one.
     * 
     * @param type
     *            the type of animation to check
     * @return the animation length
     */
    protected float getAnimationLength(AnimationType type) {
        AnimationElement elem = unit.getAnimationElement();
        return elem != null ? elem.getAnimationLength(type) : 0.0f;
    }

    /**
     * A utility method for getting an animation length from an element, if
     * there is one.
     * 
     * @param type
     *            the type of animation to check
     * @param compensateForSlowdown
     *            whether the time should be compensated based on animation speed
     * @return the animation length
     */
    protected float getAnimationLength(AnimationType type, boolean compensateForSlowdown) {
        float length = getAnimationLength(type);
        if (compensateForSlowdown) {
            // Dividing by the speed multiplier means a multiplier of 2 turns a 1 s animation into
            // 0.5 s.
            length /= unit.getAnimateSpeedMultiplier();
        }
        return length;
    }

    /**
     * A utility method for getting an animation length from an element, if
     * there is one.
     * 
     * @param animName
     *            the animation name to get the length for
     * @return the animation length
     */
    protected float getAnimationLength(String animName) {
        AnimationElement elem = unit.getAnimationElement();
        return elem != null ? elem.getAnimationLength(animName) : 0.0f;
    }

    /**
     * A utility method for getting an animation length from an element, if
     * there is one.
     * 
     * @param animName
     *            the animation name to get the length for
     * @param compensateForSlowdown
     *            whether the time should be compensated based on animation speed
     * @return the animation length
     */
    protected float getAnimationLength(String animName, boolean compensateForSlowdown) {
        float length = getAnimationLength(animName);
        if (compensateForSlowdown) {
            length /= unit.getAnimateSpeedMultiplier();
        }
        return length;
    }

    protected Animation getCurrentAnimation() {
        AnimationElement elem = unit.getAnimationElement();
        // This assumes track 0 has a current entry whenever an element exists.
        return elem != null ? elem.getAnimState().getCurrent(0).getAnimation() : null;
    }

    /**
     * A utility method for getting an animation length from an element, if
     * there is one. This will return the amount the animation length will take
     * ingame; since ingame the timescale is halved.
     * 
     * @param animName
     *            the animation name to get the length for
     * @return the animation length
     */
    protected float getInGameAnimationLength(String animName) {
        AnimationElement elem = unit.getAnimationElement();
        // Halves the length to match in-game time. For example, a 2 s animation lasts 1 s in game.
        return elem != null ? elem.getAnimationLength(animName) * 0.5f : 0.0f;
    }

    public int getTriggerCount() {
        return triggerCount;
    }

    @Override
    protected boolean onActivate() {
        AnimationElement elem = unit.getAnimationElement();
        // Without an animation element no trigger_effect can fire, so activation fails.
        if (elem == null) {
            return false;
        }

        triggerCount = 0;

        // The listener must be attached before the activation actions are queued so the
        // animation's first events are not missed.
        elem.getAnimState().addListener(animationEventListener);

        addActivationActions();
        startUpdate();
        return true;
    }

    @Override
    protected void onComplete() {
        // The listener is removed after the base completion, and only if an element still exists.
        super.onComplete();

        AnimationElement elem = unit.getAnimationElement();
        if (elem != null) {
            elem.getAnimState().removeListener(animationEventListener);
        }
    }

    /**
     * Called any time an animation event occurs
     * 
     */
    protected void onEvent(Event event) {
    }

    @Override
    protected void onInitialize() {
        // Created lazily so a subclass can install its own listener before this runs.
        if (animationEventListener == null) {
            animationEventListener = new AnimationSkillListener();
        }
    }

    /**
     * Called any time an animation event whose name ends with "trigger_effect" occurs
     * 
     */
    protected void onTriggerEffect(Event event) {
    }

    public class AnimationSkillListener extends AnimationState.AnimationStateAdapter {

        protected AnimationSkillListener() {
        }

        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            AnimationSkill.this.onEvent(event);
            // Only events whose name ends with trigger_effect count. onEvent still receives every
            // event.
            if (event.getData().getName().endsWith("trigger_effect")) {
                if (!AnimationSkill.this.isUpdating()) {
                    LOG.warn("trigger_effect event listener for " + AnimationSkill.this.skill
                            + " was invoked but the skill is not updating. Listener may have not been removed");
                }
                // onTriggerEffect runs before the count is incremented, so during the call the
                // count equals the number of earlier triggers.
                AnimationSkill.this.onTriggerEffect(event);
                triggerCount++;
                EventHelper.dispatchEvent(EventPool.createSkillStatusChangeEvent(AnimationSkill.this.unit, AnimationSkill.this,
                        SkillStatusChangeEvent.SkillStatusChangeType.ANIMATION_EVENT));
            }
        }
    }

    /**
     * Standalone listener for reacting to trigger_effect events by name, outside any skill.
     */
    public static abstract class TriggerEffectListener extends AnimationState.AnimationStateAdapter {
        @Override
        public void event(AnimationState.TrackEntry entry, Event event) {
            EventData data = event.getData();
            if (data.getName().endsWith("trigger_effect")) {
                onTriggerEffect(data.getName());
            }
        }

        protected abstract void onTriggerEffect(String animationName);
    }
}
