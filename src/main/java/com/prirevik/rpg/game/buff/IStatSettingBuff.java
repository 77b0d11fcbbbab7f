package com.prirevik.rpg.game.buff;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.data.item.StatType;

/**
 * Sets stats of its unit to fixed values.
 */
public interface IStatSettingBuff extends IBuff {
    /**
     * Maps each stat to the fixed value it is set to.
     */
    ObjectMap<StatType, Float> getStatSetting();
}
