/*
 * Enumerates war status values; valuesCached returns one cached values() array instead of a fresh
 * copy.
 */
package com.prirevik.rpg.network.messages;

public enum GuildWarStatus {
   UNKNOWN,
   GOOD,
   JOINED_LATE,
   LEFT,
   NO_DEFENSE,
   OPTED_OUT,
   JOINED_DURING_WAR;

   private static GuildWarStatus[] values = values();

   public static GuildWarStatus[] valuesCached() {
      return values;
   }
}
