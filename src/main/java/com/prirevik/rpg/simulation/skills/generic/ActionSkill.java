package com.prirevik.rpg.simulation.skills.generic;

import com.prirevik.rpg.simulation.AnimationType;

/**
 * A skill that only holds an animation type and a duration; it never
 * activates on its own.
 */
public class ActionSkill extends CombatSkill {
    private long duration;
    private AnimationType type;

    @Override
    protected boolean onActivate() {
        // Returning false means activation never succeeds. The duration and type are only read by
        // callers.
        return false;
    }

    @Override
    protected void onInitialize() {
    }

    public long getDuration() {
        return duration;
    }

    public AnimationType getType() {
        return type;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setType(AnimationType type) {
        this.type = type;
    }
}
