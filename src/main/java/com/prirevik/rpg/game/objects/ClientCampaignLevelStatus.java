/*
 * Keeps the client's record of one campaign level. Which campaign, chapter and level it is are
 * fixed at construction, and the stars, win counts and last win time change through the interface
 * setters.
 */
package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.CampaignType;

/**
 * The client's copy of a campaign level's status.
 */
public class ClientCampaignLevelStatus implements ICampaignLevelStatus {

    private final CampaignType campaignType;
    private final int chapter;
    private final int level;
    /**
     * Progress fields start at zero and change only through their setters, since the constructor
     * takes no progress.
     */
    private int stars;
    private int totalWins;
    private int winsAtCurrentStars;
    private long lastWinTime;

    public ClientCampaignLevelStatus(CampaignType campaignType, int chapter, int level) {
        this.campaignType = campaignType;
        this.chapter = chapter;
        this.level = level;
    }

    public CampaignType getCampaignType() { return campaignType; }

    public int getChapter() { return chapter; }

    public int getLevel() { return level; }

    @Override
    public int getStars() { return stars; }

    @Override
    public void setStars(int stars) { this.stars = stars; }

    @Override
    public int getTotalWins() { return totalWins; }

    @Override
    public void setTotalWins(int wins) { this.totalWins = wins; }

    @Override
    public int getWinsAtCurrentStars() { return winsAtCurrentStars; }

    @Override
    public void setWinsAtCurrentStars(int wins) { this.winsAtCurrentStars = wins; }

    @Override
    public long getLastWinTime() { return lastWinTime; }

    @Override
    public void setLastWinTime(long time) { this.lastWinTime = time; }
}
