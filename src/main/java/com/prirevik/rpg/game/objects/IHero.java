package com.prirevik.rpg.game.objects;

/**
 * A hero the player owns.
 */
public interface IHero<E extends IEquippedItem> {
}
