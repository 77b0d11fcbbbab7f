package com.prirevik.rpg.game.tutorial;

/**
 * The keys of the data a tutorial transition event carries.
 */
public enum TransitionDataType {
    NEW_VALUE,
    OLD_VALUE,
    SCREEN,
    TYPE,
    UNIT,
    WINDOW;
}
