package com.prirevik.rpg.game.specialevent;

public class BossBattleCampaignInfo {
}
