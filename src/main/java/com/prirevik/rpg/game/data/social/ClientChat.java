package com.prirevik.rpg.game.data.social;

/**
 * A chat room's messages as the client holds them.
 */
public class ClientChat {

    public boolean chat;
    public boolean isNew;
}
