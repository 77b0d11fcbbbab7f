package com.prirevik.rpg.game.objects;

/**
 * The player's progress in one boss battle event.
 */
public interface IBossBattleData<S extends ICampaignLevelStatus> {
}
