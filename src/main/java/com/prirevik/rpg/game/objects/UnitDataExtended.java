/*
 * Unit data with an extra public, freely writable stat-to-value map.
 */
package com.prirevik.rpg.game.objects;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.data.item.StatType;

public class UnitDataExtended extends UnitData {

    public ObjectMap<StatType, Float> stats = new ObjectMap();
}
