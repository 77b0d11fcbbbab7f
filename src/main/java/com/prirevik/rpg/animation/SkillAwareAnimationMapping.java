package com.prirevik.rpg.animation;

import com.prirevik.rpg.network.messages.SkillType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A mapping whose state follows the skills a hero has: the state of the first registered skill
 * the hero has is used, else "DEFAULT".
 */
public class SkillAwareAnimationMapping extends CustomAnimationMapping {
    /**
     * Insertion order is kept, so when a hero has several registered skills, the one registered
     * first decides the state.
     */
    private final Map<SkillType, String> skillStates = new LinkedHashMap<>();

    /** A hero with the skill uses the state. */
    protected void addSkillState(SkillType skill, String state) {
        this.skillStates.put(skill, state);
    }

    @Override
    public void setMappingState(Set<SkillType> availableSkills) {
        for (Map.Entry<SkillType, String> entry : this.skillStates.entrySet()) {
            if (availableSkills != null && availableSkills.contains(entry.getKey())) {
                setMappingState(entry.getValue());
                return;
            }
        }
        // A null skill set, or one with no registered skill, resets the state to "DEFAULT" and
        // replaces any state set earlier.
        setMappingState(DEFAULT_STATE);
    }
}
