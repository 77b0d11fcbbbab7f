/*
 * Kinds of tutorial pointer, given to TutorialPointerInfo and returned by its getType.
 */
package com.prirevik.rpg.game.tutorial;

public enum TutorialPointerType {
    QUEST,
    FINGER,
    NOTIF_BADGE
}
