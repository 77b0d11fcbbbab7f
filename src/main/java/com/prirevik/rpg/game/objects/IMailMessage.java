package com.prirevik.rpg.game.objects;

/**
 * A mail message in the player's inbox.
 */
public interface IMailMessage {
}
