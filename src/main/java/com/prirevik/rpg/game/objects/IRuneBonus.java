package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.network.messages.RuneBonusType;

/**
 * One bonus of a rune: the stat it raises, whether it is a primary, secondary or tertiary bonus,
 * and its sub level.
 */
public interface IRuneBonus {

    /**
     * Which of the primary, secondary or tertiary slots this bonus fills; the stat it raises comes
     * from getStatType.
     */
    RuneBonusType getBonusType();

    StatType getStatType();

    int getSubLevel();

    void setBonusType(RuneBonusType type);

    void setStatType(StatType type);

    /** Sets the sub level; the description is the text the level was read from, or null. */
    void setSubLevel(int subLevel, String description);
}
