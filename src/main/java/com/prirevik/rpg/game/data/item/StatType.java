package com.prirevik.rpg.game.data.item;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Every stat a unit, an item or a rune can have, and the columns of the item stats table. The
 * unit stats come first, in the order the stat panels show them.
 */
public enum StatType {
    /**
     * Declaration order matters. UNIT_STATS is the range STRENGTH..WATER_DMG_REDUX, so an entry
     * added inside that range becomes a unit stat, and moving any entry changes ordinals.
     */
    STRENGTH(false),
    AGILITY(false),
    INTELLECT(false),
    MAX_HP(false),
    MAX_ENERGY(false),
    ATTACK_DAMAGE(false),
    MAGIC_POWER(false),
    ARMOR(false),
    MAGIC_RESISTANCE(false),
    PHYSICAL_CRIT(false),
    MAGIC_CRIT(false),
    CRIT_DAMAGE_BONUS(true),
    HP_REGEN(false),
    ENERGY_REGEN(false),
    STARTING_ENERGY(false),
    DODGE(false),
    ACCURACY(false),
    ARMOR_PENETRATION(false),
    IGNORE_MAGIC_RESISTANCE(false),
    LIFE_STEAL_RATING(false),
    MAGIC_VAMP(false),
    TENACITY(false),
    IMPROVE_HEALING(true),
    ENERGY_GAIN(false),
    ENERGY_WHEN_ATTACKED(false),
    ENERGY_CONSUMPTION_REDUCTION(true),
    COOLDOWN_REDUCTION(true),
    LONGER_DISABLES(true),
    LARGER_SHIELDS(true),
    LONGER_SHIELDS(true),
    ATTACK_SPEED_MODIFIER(true),
    MOVEMENT_SPEED_MODIFIER(true),
    CRIT_DMG_REDUX(true),
    BASHING_DMG_AMP(true),
    BASHING_DMG_REDUX(true),
    ELECTRICAL_DMG_AMP(true),
    ELECTRICAL_DMG_REDUX(true),
    FIRE_DMG_AMP(true),
    FIRE_DMG_REDUX(true),
    HOLY_DMG_AMP(true),
    HOLY_DMG_REDUX(true),
    NECROTIC_DMG_AMP(true),
    NECROTIC_DMG_REDUX(true),
    PIERCING_DMG_AMP(true),
    PIERCING_DMG_REDUX(true),
    SLASHING_DMG_AMP(true),
    SLASHING_DMG_REDUX(true),
    TOXIC_DMG_AMP(true),
    TOXIC_DMG_REDUX(true),
    WATER_DMG_AMP(true),
    WATER_DMG_REDUX(true),
    /**
     * The entries from here on lie outside UNIT_STATS; they are table columns, not combat stats.
     */
    REQUIRED_LEVEL(false),
    EXP_GIVEN(false),
    VEND_VALUE(false),
    DIAMOND_PRICE(false),
    ENCHANT_POINTS(false),
    SKILL_LEVEL(false),
    CATEGORY(false),
    RARITY(false),
    CONTENT_UPDATE(false);

    /** The stats a unit has in combat, from STRENGTH to WATER_DMG_REDUX, in display order. */
    public static final Set<StatType> UNIT_STATS = Collections.unmodifiableSet(EnumSet.range(STRENGTH, WATER_DMG_REDUX));

    /**
     * values() clones its array on every call; this copy is made once and is the array
     * valuesCached shares.
     */
    private static final StatType[] VALUES = values();

    private final boolean percentStat;

    StatType(boolean percentStat) {
        this.percentStat = percentStat;
    }

    /** True for the stats whose value is a percentage rather than a flat amount. */
    public boolean isPercentStat() {
        return percentStat;
    }

    /** The shared array of all stats; callers must not change it. */
    public static StatType[] valuesCached() {
        return VALUES;
    }
}
