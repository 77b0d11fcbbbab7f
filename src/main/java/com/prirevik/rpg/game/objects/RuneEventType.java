/*
 * Constants naming rune events, from attaching and selling through empowering and fusion.
 */
package com.prirevik.rpg.game.objects;

public enum RuneEventType {
    ATTACHED, 
    REMOVED,
    SOLD, 
    ADDED_SOULSTONE, 
    EMPOWER_SUCCESS, 
    EMPOWER_FAILED,
    DEBUG_GIVE_RUNE, 
    FUSION_DESTROYED, 
    FUSION_IMPROVED, 
    DESTROYED
}
