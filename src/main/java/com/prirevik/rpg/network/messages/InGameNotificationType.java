/*
 * Lists the notification kinds and exposes one cached values array for decoding ordinals.
 */
package com.prirevik.rpg.network.messages;

public enum InGameNotificationType {
   GENERIC;

   private static InGameNotificationType[] values = values();

   public static InGameNotificationType[] valuesCached() {
      return values;
   }
}
