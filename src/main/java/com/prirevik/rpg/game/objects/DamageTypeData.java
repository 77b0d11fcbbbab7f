package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.DamageSource.DamageSourceType;
import com.prirevik.rpg.simulation.DamageSource.DamageSubType;

import java.util.Collection;
import java.util.EnumSet;

/**
 * Which damage can hurt a unit: a damage source type it is immune to, the damage sub types it is
 * immune to, and, when any are set, the only sub types that can damage it at all.
 */
public class DamageTypeData {

    private DamageSourceType baseImmunity;
    /**
     * EnumSets, so duplicate sub types collapse into one entry.
     */
    private final EnumSet<DamageSubType> immunities = EnumSet.noneOf(DamageSubType.class);
    private final EnumSet<DamageSubType> damagedBy = EnumSet.noneOf(DamageSubType.class);
    private DamageSourceType damagedBySource;

    public DamageTypeData() {
    }

    /**
     * @param baseImmunity the source type that never hurts the unit, or null
     * @param immunities the sub types that never hurt the unit, or null
     * @param damagedBy the only sub types that hurt the unit, or null for all
     * @param damagedBySource the only source type that hurts the unit, or null for all
     */
    public DamageTypeData(DamageSourceType baseImmunity, Collection<DamageSubType> immunities,
                          Collection<DamageSubType> damagedBy, DamageSourceType damagedBySource) {
        this.baseImmunity = baseImmunity;
        if (immunities != null) {
            this.immunities.addAll(immunities);
        }
        if (damagedBy != null) {
            this.damagedBy.addAll(damagedBy);
        }
        this.damagedBySource = damagedBySource;
    }

    /**
     * The constructor copies into new sets, so changing the copy never changes this data.
     */
    public DamageTypeData copy() {
        return new DamageTypeData(baseImmunity, immunities, damagedBy, damagedBySource);
    }

    /**
     * Null clears the base immunity.
     */
    public void setBaseImmunity(DamageSourceType type) {
        this.baseImmunity = type;
    }

    /**
     * Returns this so calls can be chained.
     */
    public DamageTypeData addImmunity(DamageSubType type) {
        immunities.add(type);
        return this;
    }

    public DamageTypeData addDamagedBy(DamageSubType type) {
        damagedBy.add(type);
        return this;
    }

    /** True when the damage source can hurt a unit with this data. */
    public boolean willCauseDamage(DamageSource source) {
        // The rules run in order, and the first one that fails refuses the damage. Immunity is
        // checked before damagedBy, so a sub type in both sets never hurts. The source must not be
        // null.
        if (baseImmunity != null && source.getSourceType() == baseImmunity) {
            return false;
        }
        if (damagedBySource != null && source.getSourceType() != damagedBySource) {
            return false;
        }
        if (immunities.contains(source.getSubType())) {
            return false;
        }
        // An empty damagedBy set lets every sub type that is not immune hurt the unit.
        return damagedBy.isEmpty() || damagedBy.contains(source.getSubType());
    }

    @Override
    public String toString() {
        return "immune to " + baseImmunity + " " + immunities + ", damaged only by " + damagedBySource + " " + damagedBy;
    }
}
