package com.prirevik.rpg.game.data.social;

import com.prirevik.rpg.network.messages.Chat;

/**
 * A chat message as the client holds it: the server's message, whether the player has yet to see
 * it, and how many likes it has.
 */
public class ClientChat {

    public final Chat chat;
    /**
     * Mutable, unlike chat: the flag and the like count can change after construction.
     */
    public boolean isNew;
    public int likes;

    public ClientChat(Chat chat, boolean isNew, int likes) {
        this.chat = chat;
        this.isNew = isNew;
        this.likes = likes;
    }
}
