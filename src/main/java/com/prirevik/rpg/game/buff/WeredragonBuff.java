package com.prirevik.rpg.game.buff;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * The Weredragon's dragon form: its stat boosts (armor, magic resistance) stay until the form is removed, for example on death; the tick interval is the skill's W.
 */
public class WeredragonBuff extends SimpleIntervalBuff implements IStatAdditionBuff, IUnclearableBuff {
    /**
     * Starts empty. doTick is not overridden here, so the interval ticks do nothing beyond
     * SimpleIntervalBuff's empty default.
     */
    private final ObjectMap<StatType, Float> stats = new ObjectMap<>();

    @Override
    public ObjectMap<StatType, Float> getStatAdditions() {
        return this.stats;
    }

    public WeredragonBuff initSourceSkill(CombatSkill skill) {
        connectSourceSkill(skill);
        return this;
    }

    public WeredragonBuff initStatModification(ObjectMap<StatType, ?> stats) {
        // Replaces the earlier stats. Every value must be a Number and is stored as a float.
        this.stats.clear();
        for (ObjectMap.Entry<StatType, ?> entry : stats) {
            this.stats.put(entry.key, ((Number) entry.value).floatValue());
        }
        return this;
    }
}
