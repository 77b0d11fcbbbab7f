package com.prirevik.rpg.game.buff;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.data.item.StatType;

/**
 * Adds to stats of its unit.
 */
public interface IStatAdditionBuff extends IBuff {
    /**
     * Maps each stat to the flat amount added to it.
     */
    ObjectMap<StatType, Float> getStatAdditions();
}
