package com.prirevik.rpg.game.buff;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

/**
 * The Last Defender's hammer mode: its stat boosts stay until the mode is ended by its skill (the buff is removed); the tick interval is the skill's W.
 */
public class LastDefenderHammerBuff extends SimpleIntervalBuff implements IStatAdditionBuff, IUnclearableBuff {
    /**
     * This is the live map returned by getStatAdditions; outside changes to it change the boost.
     */
    private final ObjectMap<StatType, Float> stats = new ObjectMap<>();

    @Override
    public ObjectMap<StatType, Float> getStatAdditions() {
        return this.stats;
    }

    /**
     * Returns this, so the init calls can be chained.
     */
    public LastDefenderHammerBuff initSourceSkill(CombatSkill skill) {
        connectSourceSkill(skill);
        return this;
    }

    /**
     * Each value must be a Number; a null value throws NullPointerException and any other type
     * throws ClassCastException.
     */
    public LastDefenderHammerBuff initStatModification(ObjectMap<StatType, ?> stats) {
        // Clears first, so calling this again replaces the earlier stats instead of merging with
        // them.
        this.stats.clear();
        for (ObjectMap.Entry<StatType, ?> entry : stats) {
            // Any Number type is accepted and kept as a float, e.g. an Integer 25 becomes 25.0.
            this.stats.put(entry.key, ((Number) entry.value).floatValue());
        }
        return this;
    }
}
