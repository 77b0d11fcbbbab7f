/*
 * Keeps a map of stat to amount taken away, which getStatSubtractions exposes while this debuff
 * lasts. The init methods fill it and copyTo hands it to the copy. Each added instance stays on
 * beside the others, since the stacking effect keeps both.
 */
package com.prirevik.rpg.game.buff;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.data.item.StatType;

/**
 * Takes fixed amounts from stats of its unit while it lasts.
 */
public class StatSubtractionBuff extends SimpleDurationBuff implements IStatSubtractionBuff, IDebuff {
    protected final ObjectMap<StatType, Float> stats = new ObjectMap<>();

    @SuppressWarnings("unchecked")
    public <T extends StatSubtractionBuff> T initStatModification(ObjectMap<StatType, ?> stats) {
        // Clearing first makes the map exactly the given one. A value that is not a Number fails
        // the cast.
        this.stats.clear();
        for (ObjectMap.Entry<StatType, ?> entry : stats) {
            this.stats.put(entry.key, ((Number) entry.value).floatValue());
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends StatSubtractionBuff> T initStatModification(StatType type, float amount) {
        this.stats.put(type, amount);
        return (T) this;
    }

    @Override
    public void copyTo(IBuff other) {
        super.copyTo(other);
        if (other instanceof StatSubtractionBuff) {
            ((StatSubtractionBuff) other).initStatModification(this.stats);
        }
    }

    @Override
    public ObjectMap<StatType, Float> getStatSubtractions() {
        // This is the live map, so a change made through it changes what the buff subtracts.
        return this.stats;
    }

    @Override
    protected StackingEffect getStackingEffect(IBuff newBuff) {
        return StackingEffect.KEEP_BOTH;
    }
}
