/*
 * Holds a game mode together with a chapter and level number, and derives the campaign tier from
 * the mode; the values are set only by the constructor, since there are no setters.
 */
package com.prirevik.rpg.game.data.campaign;

import com.prirevik.rpg.network.messages.CampaignType;
import com.prirevik.rpg.network.messages.GameMode;

/**
 * Knows about a campaign level.
 */
public class CampaignLevel {
    private GameMode mode;
    private int chapter;
    private int level;

    public CampaignLevel(GameMode mode, int chapter, int level) {
        this.mode = mode;
        this.chapter = chapter;
        this.level = level;
    }

    /**
     * Only the expert and elite campaign modes map to their own tiers. Every other mode falls
     * through to NORMAL, including a null mode; for example, ELITE_CAMPAIGN gives ELITE.
     */
    public CampaignType getCampaignType() {
        if (this.mode == GameMode.EXPERT_CAMPAIGN) {
            return CampaignType.EXPERT;
        }
        if (this.mode == GameMode.ELITE_CAMPAIGN) {
            return CampaignType.ELITE;
        }
        return CampaignType.NORMAL;
    }

    public int getChapter() {
        return this.chapter;
    }

    public int getLevel() {
        return this.level;
    }

    public GameMode getMode() {
        return this.mode;
    }
}
