package com.prirevik.rpg.simulation.ai;

/**
 * The way an entity faces.
 */
public enum Direction {
    /**
     * Only two facings exist, so any facing test is a plain left-or-right choice.
     */
    LEFT, RIGHT
}
