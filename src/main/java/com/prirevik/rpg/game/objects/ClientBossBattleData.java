package com.prirevik.rpg.game.objects;

/**
 * The client's copy of a boss battle event's progress.
 */
public class ClientBossBattleData implements IBossBattleData<ClientCampaignLevelStatus> {
}
