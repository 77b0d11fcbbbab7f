package com.prirevik.rpg.game.objects;

/**
 * A decorative animated element of a combat background.
 */
public class EnvEntity {
}
