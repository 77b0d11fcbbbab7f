/*
 * Pairs a unit type with a flag that says whether the unit is a boss; both values are fixed at
 * construction.
 */
package com.prirevik.rpg.game.data.campaign;

import com.prirevik.rpg.network.messages.UnitType;

/**
 * Unit info for campaign levels
 */
public class CampaignUnitInfo {
    private boolean isBoss;
    private UnitType unitType;

    public CampaignUnitInfo(UnitType unitType, boolean isBoss) {
        this.unitType = unitType;
        this.isBoss = isBoss;
    }

    public UnitType getType() {
        return unitType;
    }

    public boolean isBoss() {
        return isBoss;
    }
}
