package com.prirevik.rpg.game.objects;

/**
 * The client's copy of a mail message.
 */
public class ClientMailMessage implements IMailMessage {
}
