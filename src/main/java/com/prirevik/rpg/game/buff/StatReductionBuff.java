package com.prirevik.rpg.game.buff;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.data.item.StatType;

/**
 * Lowers stats of its unit by fractions (0.2 for -20%) while it lasts.
 */
public class StatReductionBuff extends SimpleDurationBuff implements IStatReductionBuff, IDebuff {
    protected final ObjectMap<StatType, Float> stats = new ObjectMap<>();

    public StatReductionBuff initStatModification(ObjectMap<StatType, Float> stats) {
        this.stats.clear();
        this.stats.putAll(stats);
        return this;
    }

    public StatReductionBuff initStatModification(StatType type, float fraction) {
        this.stats.put(type, fraction);
        return this;
    }

    @Override
    public ObjectMap<StatType, Float> getStatReductions() {
        return this.stats;
    }
}
