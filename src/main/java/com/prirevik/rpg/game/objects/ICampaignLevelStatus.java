/*
 * Get and set pairs for one level's stars, its total wins, its wins at the current stars and its
 * last win time.
 */
package com.prirevik.rpg.game.objects;

/**
 * The player's result on one campaign level.
 */
public interface ICampaignLevelStatus {

    int getStars();

    void setStars(int stars);

    int getTotalWins();

    void setTotalWins(int wins);

    int getWinsAtCurrentStars();

    void setWinsAtCurrentStars(int wins);

    long getLastWinTime();

    void setLastWinTime(long time);
}
