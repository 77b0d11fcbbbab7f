/*
 * Enumerates activation types; valuesCached returns one shared array, avoiding the copy values()
 * makes per call.
 */
package com.prirevik.rpg.network.messages;

public enum RuneShrineActivationType {

   RESOURCE,
   ITEM,
   DIAMONDS,
   ;

   private static RuneShrineActivationType[] values = RuneShrineActivationType.values();

   public static RuneShrineActivationType[] valuesCached() {
      return values;
   }

}
