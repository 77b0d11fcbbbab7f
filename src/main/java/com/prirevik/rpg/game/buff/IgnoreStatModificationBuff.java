package com.prirevik.rpg.game.buff;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.data.item.StatType;

/**
 * Stats of its unit listed here take no additions, subtractions, amplifications or reductions.
 */
public class IgnoreStatModificationBuff extends SimpleDurationBuff {
    private final Array<StatType> ignored = new Array<>();

    public Array<StatType> getIgnoredStatModifications() {
        return this.ignored;
    }

    public IgnoreStatModificationBuff initIgnoredStat(StatType type) {
        if (!this.ignored.contains(type, true)) {
            this.ignored.add(type);
        }
        return this;
    }
}
