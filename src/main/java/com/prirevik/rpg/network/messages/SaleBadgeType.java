/*
 * Enumerates sale badge types, exposing a single cached values array instead of values()' per-call
 * copy.
 */
package com.prirevik.rpg.network.messages;

public enum SaleBadgeType {

   NONE,
   ONE_TIME_OFFER,
   SALE,
   MOST_POPULAR,
   BEST_VALUE,
   ;

   private static SaleBadgeType[] values = SaleBadgeType.values();

   public static SaleBadgeType[] valuesCached() {
      return values;
   }

}
