package com.prirevik.rpg.g2d;

/**
 * How a projectile's sprite follows its flight: not at all, mirrored to face left or right, or
 * mirrored and turned with the pitch.
 */
public enum RotationType {
    /**
     * The sprite keeps its own angle and facing whatever the flight does.
     */
    NONE,
    MIRROR_ONLY,
    FULL
}
