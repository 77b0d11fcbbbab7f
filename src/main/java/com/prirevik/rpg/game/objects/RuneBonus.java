/*
 * Holds a rune bonus as a bonus type, a stat type and a sub-level, exposed through the IRuneBonus
 * getters and setters.
 */
package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.network.messages.RuneBonusType;

public class RuneBonus implements IRuneBonus {
    
    private RuneBonusType bonusType;
    private StatType statType;
    private int subLevel;
    
    /**
     * Defaults to STRENGTH with the DEFAULT bonus type; the sub-level starts at 0.
     */
    public RuneBonus() {
        this(StatType.STRENGTH, RuneBonusType.DEFAULT);
    }
    
    public RuneBonus(StatType type, RuneBonusType bType) {
        this.statType = type;
        this.bonusType = bType;
    }
    
    @Override
    public RuneBonusType getBonusType() {
        return this.bonusType;
    }

    @Override
    public StatType getStatType() {
        return this.statType;
    }

    @Override
    public int getSubLevel() {
        return this.subLevel;
    }

    @Override
    public void setBonusType(RuneBonusType bType) {
        this.bonusType = bType;
    }

    @Override
    public void setStatType(StatType statType) {
        this.statType = statType;
    }

    @Override
    public void setSubLevel(int curLv, String bonusDesc) {
        // Only the level is stored; bonusDesc is not kept.
        this.subLevel = curLv;
    }
    
    @Override
    public String toString() {
        // The level suffix appears only for sub-levels above 0, so a level of 2 appends ", lv: 2".
        return this.bonusType + ": " + this.statType + (this.subLevel > 0 ? ", lv: " + this.subLevel : "");
    }
}
