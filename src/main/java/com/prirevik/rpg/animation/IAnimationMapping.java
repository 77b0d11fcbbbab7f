package com.prirevik.rpg.animation;

import com.prirevik.rpg.network.messages.SkillType;

import java.util.Set;

/**
 * Maps the animation names asked of a skeleton to the names it really plays, by a state (a form,
 * a skin, the skills a hero has).
 */
public interface IAnimationMapping {

    /** The animation to play for the asked name in the current state. */
    String getMappedAnimation(String animation);

    /** Switches to the named state. */
    void setMappingState(String state);

    /** Picks the state from the skills a hero has; mappings that do not depend on skills ignore it. */
    void setMappingState(Set<SkillType> availableSkills);
}
