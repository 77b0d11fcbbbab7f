/*
 * Nine named item categories, with ordinals in declaration order.
 */
package com.prirevik.rpg.game.data.item;

public enum ItemCategory {
   HIDDEN,
   GEAR,
   MISC,
   STONE,
   HERO,
   REEL,
   SHARD,
   TRASH,
   RUNE;
}
