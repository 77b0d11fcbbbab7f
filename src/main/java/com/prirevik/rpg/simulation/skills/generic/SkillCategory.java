package com.prirevik.rpg.simulation.skills.generic;

/**
 * The kind of a skill, as the skill stats give it.
 */
public enum SkillCategory {
    /**
     * getReducedCooldown exempts only AUTO_ATTACK from cooldown reduction.
     */
    ACTIVE, PASSIVE, AUTO_ATTACK, TITAN
}
