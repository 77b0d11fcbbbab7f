package com.prirevik.rpg.game.objects;

/**
 * Makes and recycles entities of one kind.
 */
public class EntityFactory<T extends Entity> {
}
