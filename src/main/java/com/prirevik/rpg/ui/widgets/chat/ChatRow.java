package com.prirevik.rpg.ui.widgets.chat;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.prirevik.rpg.game.data.social.ClientChat;

/**
 * A row of a chat view, showing one chat.
 */
public interface ChatRow {

    /** The row's actor (the row itself). */
    Actor getActor();

    /**
     * The chat the row shows, as last given to layoutChat.
     */
    ClientChat getChat();

    /** Fills the row with the chat; its actions (from its popup) go to the listener. */
    void layoutChat(ClientChat chat, ChatActionPopup.ChatActionListener listener);

    /**
     * Whether the row has the alternate background, as last set.
     */
    boolean hasAltBackground();

    /** Every other row has the alternate background, so rows are told apart. */
    void setAltBackground(boolean altBackground);
}
