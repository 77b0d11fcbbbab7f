package com.prirevik.rpg.game.objects;

/**
 * A list of entities updated together.
 */
public class EntityGroup<T extends Entity> {
}
