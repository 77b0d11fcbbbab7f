package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.MailExtraDataType;
import com.prirevik.rpg.network.messages.MailType;
import com.prirevik.rpg.network.messages.RewardDrop;

import java.util.List;

/**
 * A mail message in the player's inbox.
 */
public interface IMailMessage {

    long getID();

    MailType getType();

    String getSubject();

    String getSender();

    String getMessage();

    /**
     * The only text that can be changed through this interface.
     */
    void setMessage(String message);

    long getSentDate();

    long getExpiration();

    boolean isOpened();

    void setOpened(boolean opened);

    boolean isPersistent();

    /**
     * ClientMailMessage never returns null here.
     */
    List<RewardDrop> getAttachments();

    /** The extra value of the given type, or null. */
    String getExtraData(MailExtraDataType type);

    /** Marks the message deleted; attachments are dropped when they are not to be kept. */
    void delete(boolean keepAttachments);
}
