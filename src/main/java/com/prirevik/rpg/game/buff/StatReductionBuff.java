/*
 * Keeps a map of stat reduction fractions for a timed debuff; the init methods fill it and return
 * the buff for chaining, copyTo passes it on, and getStatReductions exposes the live map.
 */
package com.prirevik.rpg.game.buff;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.data.item.StatType;

/**
 * Lowers stats of its unit by fractions (0.2 for -20%) while it lasts.
 */
public class StatReductionBuff extends SimpleDurationBuff implements IStatReductionBuff, IDebuff {
    protected final ObjectMap<StatType, Float> stats = new ObjectMap<>();

    @SuppressWarnings("unchecked")
    public <T extends StatReductionBuff> T initStatModification(ObjectMap<StatType, ?> stats) {
        // Clearing first makes this overload replace the whole map, so a copy made through copyTo
        // holds only the source's stats.
        this.stats.clear();
        for (ObjectMap.Entry<StatType, ?> entry : stats) {
            // Any Number value is narrowed to float; a value of another type throws
            // ClassCastException.
            this.stats.put(entry.key, ((Number) entry.value).floatValue());
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends StatReductionBuff> T initStatModification(StatType type, float fraction) {
        this.stats.put(type, fraction);
        return (T) this;
    }

    @Override
    public void copyTo(IBuff other) {
        super.copyTo(other);
        if (other instanceof StatReductionBuff) {
            ((StatReductionBuff) other).initStatModification(this.stats);
        }
    }

    @Override
    public ObjectMap<StatType, Float> getStatReductions() {
        return this.stats;
    }
}
