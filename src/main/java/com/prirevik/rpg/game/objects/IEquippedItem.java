package com.prirevik.rpg.game.objects;

/**
 * An item worn in one of a hero's equip slots.
 */
public interface IEquippedItem {
}
