package com.prirevik.rpg.simulation;

/**
 * The standard animations of a unit's skeleton; the constant's name is the animation's name.
 */
public enum AnimationType {
    /**
     * The constants are lower case because each name is the animation name it plays, so renaming
     * one changes which animation is played.
     */
    idle, walk, attack, hit, death, death_special, new_death, victory, jump, kick,
    skill1, skill2, skill3, skill4, active, disabled, on_tap
}
