/*
 * Lists friendship states, which are sent on the wire as ordinals. valuesCached returns one array
 * that is built once.
 */
package com.prirevik.rpg.network.messages;

public enum FriendStatus {
  
  NOT_FRIENDS, PENDING_1, PENDING_2, APPROVED;
  
  private static FriendStatus[] values = FriendStatus.values();
  public static FriendStatus[] valuesCached() { return values; }

}
