/*
 * Five named skull animation choices, NONE among them.
 */
package com.prirevik.rpg.ui.screens;

public enum SkullAnimation {
    NONE,
    SILVER,
    GOLD,
    CRYPT_VICTORY,
    CRYPT_DEFEAT
}
