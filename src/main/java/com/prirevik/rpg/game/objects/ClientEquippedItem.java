package com.prirevik.rpg.game.objects;

/**
 * The client's copy of an item equipped on a hero.
 */
public class ClientEquippedItem implements IEquippedItem {
}
