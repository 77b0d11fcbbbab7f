package com.prirevik.rpg.animation;

import com.prirevik.rpg.network.messages.SkillType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A mapping with named states. Each state maps some animation names to others; an animation can
 * also move the mapping on to a next state once it is played. The state starts as "DEFAULT".
 */
public class CustomAnimationMapping implements IAnimationMapping {
    public static final String DEFAULT_STATE = "DEFAULT";

    private final Map<String, Map<String, String>> mappings = new HashMap<>();
    private final Map<String, Map<String, String>> nextStates = new HashMap<>();
    private String mappingState = DEFAULT_STATE;

    /** In state, the animation is played as mapped. */
    protected void addMapping(String state, String animation, String mapped) {
        // A later mapping for the same state and animation replaces the earlier one.
        this.mappings.computeIfAbsent(state, k -> new HashMap<>()).put(animation, mapped);
    }

    /** In state, playing animation moves the mapping on to nextState. */
    protected void addNextState(String state, String animation, String nextState) {
        this.nextStates.computeIfAbsent(state, k -> new HashMap<>()).put(animation, nextState);
    }

    @Override
    public String getMappedAnimation(String animation) {
        Map<String, String> map = this.mappings.get(this.mappingState);
        String mapped = map != null ? map.get(animation) : null;
        // An unmapped name, or a state with no mappings, plays as asked: with nothing added,
        // "attack" stays "attack" in "DEFAULT".
        return mapped != null ? mapped : animation;
    }

    public String getMappingState() {
        return this.mappingState;
    }

    /** The state playing animation leads to from the current state, or null if it stays. */
    public String getNextState(String animation) {
        Map<String, String> map = this.nextStates.get(this.mappingState);
        // This only looks the state up; the caller has to pass it to setMappingState for it to
        // take effect.
        return map != null ? map.get(animation) : null;
    }

    @Override
    public void setMappingState(String state) {
        // Null falls back to "DEFAULT", so the state is never null.
        this.mappingState = state != null ? state : DEFAULT_STATE;
    }

    @Override
    public void setMappingState(Set<SkillType> availableSkills) {
    }
}
