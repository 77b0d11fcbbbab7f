/*
 * Enumerates shrine types, with a cached values array that decoders index by wire ordinal.
 */
package com.prirevik.rpg.network.messages;

public enum RuneShrineType {

   DEFAULT,
   WOODEN,
   STONE,
   CRYSTAL,
   ;

   private static RuneShrineType[] values = RuneShrineType.values();

   public static RuneShrineType[] valuesCached() {
      return values;
   }

}
