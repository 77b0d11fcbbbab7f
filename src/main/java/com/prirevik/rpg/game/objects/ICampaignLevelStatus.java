package com.prirevik.rpg.game.objects;

/**
 * The player's result on one campaign level.
 */
public interface ICampaignLevelStatus {
}
