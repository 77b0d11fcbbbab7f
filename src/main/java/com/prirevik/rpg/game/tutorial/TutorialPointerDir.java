package com.prirevik.rpg.game.tutorial;

/**
 * The directions a tutorial pointer can point in; AUTO picks one from the target's place on screen.
 */
public enum TutorialPointerDir {
    AUTO,
    DOWN,
    DOWN_LOW,
    LEFT,
    RIGHT,
    UP;
}
