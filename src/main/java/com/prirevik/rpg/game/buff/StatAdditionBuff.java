package com.prirevik.rpg.game.buff;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.data.item.StatType;

/**
 * Adds fixed amounts to stats of its unit while it lasts.
 */
public class StatAdditionBuff extends SimpleDurationBuff implements IStatAdditionBuff {
    protected final ObjectMap<StatType, Float> stats = new ObjectMap<>();

    public StatAdditionBuff initStatModification(ObjectMap<StatType, Float> stats) {
        this.stats.clear();
        this.stats.putAll(stats);
        return this;
    }

    public StatAdditionBuff initStatModification(StatType type, float amount) {
        this.stats.put(type, amount);
        return this;
    }

    @Override
    public void copyTo(IBuff other) {
        super.copyTo(other);
        if (other instanceof StatAdditionBuff) {
            ((StatAdditionBuff) other).initStatModification(this.stats);
        }
    }

    @Override
    public ObjectMap<StatType, Float> getStatAdditions() {
        return this.stats;
    }

    @Override
    protected StackingEffect getStackingEffect(IBuff newBuff) {
        return StackingEffect.KEEP_BOTH;
    }
}
