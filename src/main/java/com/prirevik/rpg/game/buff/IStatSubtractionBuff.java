package com.prirevik.rpg.game.buff;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.data.item.StatType;

/**
 * Takes from stats of its unit.
 */
public interface IStatSubtractionBuff extends IBuff {
    /**
     * Maps each stat to the flat amount taken from it.
     */
    ObjectMap<StatType, Float> getStatSubtractions();
}
