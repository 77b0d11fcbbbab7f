package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.AnimationType;

/**
 * A step queued for a unit in a scripted combat render: a skill to cast, possibly as an instant
 * kill, or an animation to play for a while.
 */
public class CombatRenderSkill {

    private final SkillType type;
    private final boolean kill;
    private final AnimationType animation;
    private final long duration;

    /**
     * A skill step has no animation and a zero duration.
     */
    public CombatRenderSkill(SkillType type, boolean kill) {
        this.type = type;
        this.kill = kill;
        this.animation = null;
        this.duration = 0L;
    }

    /**
     * An animation step has no skill and is never a kill.
     */
    public CombatRenderSkill(AnimationType animation, long duration) {
        this.type = null;
        this.kill = false;
        this.animation = animation;
        this.duration = duration;
    }

    /** The skill to cast, or null for an animation step. */
    public SkillType getType() { return type; }

    public boolean isKill() { return kill; }

    /** The animation to play, or null for a skill step. */
    public AnimationType getAnimation() { return animation; }

    /** How long the animation step lasts, in milliseconds. */
    public long getDuration() { return duration; }

    /**
     * The step as a unit's action queue holds it, {SKILL*kill*ANIMATION*duration}; an animation
     * step names the DEFAULT skill, since the readers parse the skill of every step.
     */
    @Override
    public String toString() {
        // An animation step of 500 ms gives {DEFAULT*false*<animation>*500}. A skill step prints
        // its animation as "null" and its duration as 0.
        return "{" + (animation != null ? SkillType.DEFAULT : type) + "*" + kill + "*" + animation + "*" + duration + "}";
    }
}
