package com.prirevik.rpg.game.objects;

/**
 * The signed-in player's account, filled from the server's messages.
 */
public class User implements IUser<UnitData> {
}
