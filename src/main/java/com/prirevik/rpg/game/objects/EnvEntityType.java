package com.prirevik.rpg.game.objects;

/**
 * The kinds of decorative background elements.
 */
public enum EnvEntityType {
}
