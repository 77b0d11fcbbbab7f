/*
 * Holds one mail message as plain fields, filled through its setters and read back through
 * IMailMessage. The attachment list and the extra-data map are never null: both start empty, and
 * the setters and delete put a new empty collection in place of a null or dropped one.
 */
package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.MailExtraDataType;
import com.prirevik.rpg.network.messages.MailType;
import com.prirevik.rpg.network.messages.RewardDrop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The client's copy of a mail message.
 */
public class ClientMailMessage implements IMailMessage {

    private long id;
    private MailType type;
    private String subject;
    private String sender;
    private String message;
    private long sentDate;
    private long expiration;
    private boolean opened;
    private boolean persistent;
    private List<RewardDrop> attachments = new ArrayList<>();
    private Map<MailExtraDataType, String> extraData = new HashMap<>();

    @Override
    public long getID() { return id; }

    public void setID(long id) { this.id = id; }

    @Override
    public MailType getType() { return type; }

    public void setType(MailType type) { this.type = type; }

    @Override
    public String getSubject() { return subject; }

    public void setSubject(String subject) { this.subject = subject; }

    @Override
    public String getSender() { return sender; }

    public void setSender(String sender) { this.sender = sender; }

    @Override
    public String getMessage() { return message; }

    @Override
    public void setMessage(String message) { this.message = message; }

    @Override
    public long getSentDate() { return sentDate; }

    public void setSentDate(long date) { this.sentDate = date; }

    @Override
    public long getExpiration() { return expiration; }

    public void setExpiration(long expiration) { this.expiration = expiration; }

    @Override
    public boolean isOpened() { return opened; }

    @Override
    public void setOpened(boolean opened) { this.opened = opened; }

    @Override
    public boolean isPersistent() { return persistent; }

    public void setPersistent(boolean persistent) { this.persistent = persistent; }

    @Override
    public List<RewardDrop> getAttachments() { return attachments; }

    /**
     * The given list itself is kept, not a copy. A null argument becomes an empty list, so
     * getAttachments never returns null.
     */
    public void setAttachments(List<RewardDrop> attachments) {
        this.attachments = attachments == null ? new ArrayList<RewardDrop>() : attachments;
    }

    @Override
    public String getExtraData(MailExtraDataType type) { return extraData.get(type); }

    /**
     * As with attachments, the caller's map is kept as is and null becomes an empty map, so
     * getExtraData never reads from a null map.
     */
    public void setExtraData(Map<MailExtraDataType, String> data) {
        this.extraData = data == null ? new HashMap<MailExtraDataType, String>() : data;
    }

    /**
     * Only the attachments change. With keepAttachments false the field gets a new empty list, so
     * a list obtained earlier from getAttachments keeps its items. Every other field, opened
     * included, stays as it was.
     */
    @Override
    public void delete(boolean keepAttachments) {
        if (!keepAttachments) {
            attachments = new ArrayList<>();
        }
    }
}
