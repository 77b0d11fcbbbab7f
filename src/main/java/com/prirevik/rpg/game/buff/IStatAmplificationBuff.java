package com.prirevik.rpg.game.buff;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.data.item.StatType;

/**
 * Multiplies stats of its unit up (a fraction, 0.2 for +20%).
 */
public interface IStatAmplificationBuff extends IBuff {
    /**
     * Maps each stat to its fraction of increase, e.g. 0.2 turns 100 into 120.
     */
    ObjectMap<StatType, Float> getStatAmplifications();
}
