/*
 * Rune set kinds. Decoders index valuesCached by ordinal and map out-of-range values to DEFAULT.
 */
package com.prirevik.rpg.network.messages;

public enum RuneSetType {
   DEFAULT,
   TREE,
   FIRE,
   OCEAN,
   ROCK,
   MIST,
   LIGHTNING,
   BLOOD,
   RIVER,
   HAIL,
   DEFAULT4;

   private static RuneSetType[] values = values();

   public static RuneSetType[] valuesCached() {
      return values;
   }
}
