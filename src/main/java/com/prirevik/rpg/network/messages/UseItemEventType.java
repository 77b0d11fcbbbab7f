/*
 * Enum whose valuesCached returns one shared array, avoiding the fresh copy values() makes on each
 * call.
 */
package com.prirevik.rpg.network.messages;

public enum UseItemEventType {
   DEFAULT,
   DROP_BONUS_NORMAL_2X,
   DROP_BONUS_ELITE_2X,
   TEAM_XP_BONUS_2X,
   DROP_BONUS_EXPERT_2X;

   private static UseItemEventType[] values = values();


   public static UseItemEventType[] valuesCached() {
      return values;
   }
}
