package com.prirevik.rpg.game.objects;

/**
 * The client's copy of a rune.
 */
public class ClientRune implements IRune {
}
