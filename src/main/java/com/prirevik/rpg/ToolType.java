/*
 * Enumerates NONE plus five tool kinds, such as ANIMATION and COMBAT_SIMULATOR.
 */
package com.prirevik.rpg;

public enum ToolType {
    NONE,
    ANIMATION,
    COMBAT_RENDER,
    COMBAT_SIMULATOR,
    COMBAT_SIMULATOR_RANDOM,
    COMBAT_AUTOMATOR
}
