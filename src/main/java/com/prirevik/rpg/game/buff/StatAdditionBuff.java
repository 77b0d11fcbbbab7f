/*
 * Keeps a map of stat to amount that getStatAdditions exposes while the buff lasts. The init
 * methods fill it, copyTo passes it on to the copy, and buffs of this class stack side by side
 * instead of merging their times.
 */
package com.prirevik.rpg.game.buff;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.data.item.StatType;

/**
 * Adds fixed amounts to stats of its unit while it lasts.
 */
public class StatAdditionBuff extends SimpleDurationBuff implements IStatAdditionBuff {
    protected final ObjectMap<StatType, Float> stats = new ObjectMap<>();

    @SuppressWarnings("unchecked")
    public <T extends StatAdditionBuff> T initStatModification(ObjectMap<StatType, ?> stats) {
        // The map form replaces every entry and converts each Number value to float. The
        // single-stat form adds or overwrites one entry and leaves the rest.
        this.stats.clear();
        for (ObjectMap.Entry<StatType, ?> entry : stats) {
            this.stats.put(entry.key, ((Number) entry.value).floatValue());
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public <T extends StatAdditionBuff> T initStatModification(StatType type, float amount) {
        this.stats.put(type, amount);
        return (T) this;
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
        // The buff's own map is returned, so a caller that changes it changes the buff's
        // additions.
        return this.stats;
    }

    @Override
    protected StackingEffect getStackingEffect(IBuff newBuff) {
        return StackingEffect.KEEP_BOTH;
    }
}
