package com.prirevik.rpg.game.buff;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.data.item.StatType;

/**
 * Stats of its unit listed here take no additions, subtractions, amplifications or reductions.
 */
public class IgnoreStatModificationBuff extends SimpleDurationBuff {
    /**
     * This is the live list: adding to the returned array changes which stats are ignored.
     */
    private final Array<StatType> ignored = new Array<>();

    public Array<StatType> getIgnoredStatModifications() {
        return this.ignored;
    }
}
