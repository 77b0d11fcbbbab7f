package com.prirevik.rpg.game.objects;

/**
 * The client's copy of a campaign level's status.
 */
public class ClientCampaignLevelStatus implements ICampaignLevelStatus {
}
