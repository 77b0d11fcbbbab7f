/*
 * Extends the campaign unit record with a level, rarity and star count for a boss battle unit; the
 * three values are set once in the constructor and only read through the getters afterwards.
 */
package com.prirevik.rpg.game.data.bossbattle;

import com.prirevik.rpg.game.data.campaign.CampaignUnitInfo;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;

public class BossBattleCampaignUnitInfo extends CampaignUnitInfo
{
    private Integer level;
    private Rarity rarity;
    private Integer stars;

    public BossBattleCampaignUnitInfo(UnitType unitType, Rarity rarity, Integer stars, Integer level, boolean isBoss)
    {
        super(unitType, isBoss);

        this.rarity = rarity;
        this.level = level;
        this.stars = stars;
    }

    public Integer getLevel()
    {
        return this.level;
    }
    
    public Rarity getRarity()
    {
        return this.rarity;
    }

    public Integer getStars()
    {
        return this.stars;
    }
}
