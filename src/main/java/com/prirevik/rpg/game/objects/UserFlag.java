package com.prirevik.rpg.game.objects;

/**
 * Yes/no settings and markers kept on the user.
 */
public enum UserFlag {
}
