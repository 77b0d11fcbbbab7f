package com.prirevik.rpg.game.buff;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.data.item.StatType;

/**
 * Takes fixed amounts from stats of its unit while it lasts.
 */
public class StatSubtractionBuff extends SimpleDurationBuff implements IStatSubtractionBuff, IDebuff {
    protected final ObjectMap<StatType, Float> stats = new ObjectMap<>();

    public StatSubtractionBuff initStatModification(ObjectMap<StatType, Float> stats) {
        this.stats.clear();
        this.stats.putAll(stats);
        return this;
    }

    public StatSubtractionBuff initStatModification(StatType type, float amount) {
        this.stats.put(type, amount);
        return this;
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
        return this.stats;
    }

    @Override
    protected StackingEffect getStackingEffect(IBuff newBuff) {
        return StackingEffect.KEEP_BOTH;
    }
}
