package com.prirevik.rpg.game.data.unit;

import com.prirevik.rpg.game.data.BaseStats;
import com.prirevik.rpg.game.data.Level;
import com.prirevik.rpg.game.data.item.StatType;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * The stats table of one unit type: one row per star count, one column per stat. The growth
 * columns hold how much the stat gains per hero level at that star count; the other columns hold
 * the stat's base value.
 */
public abstract class BaseUnitStats extends BaseStats<BaseUnitStats.Col> {

    /** The columns of a unit's stats table; each names the StatType it feeds. */
    public enum Col {
        STRENGTH, AGILITY, INTELLECT, MAX_HP, MAX_ENERGY, ATTACK_DAMAGE, MAGIC_POWER, ARMOR,
        MAGIC_RESISTANCE, PHYSICAL_CRIT, MAGIC_CRIT, HP_REGEN, ENERGY_REGEN, DODGE, ACCURACY,
        ARMOR_PENETRATION, IGNORE_MAGIC_RESISTANCE, LIFE_STEAL_RATING, ATTACK_SPEED_MODIFIER,
        MOVEMENT_SPEED_MODIFIER;

        public StatType getStatType() {
            // valueOf throws IllegalArgumentException when no StatType has this column's name, so
            // every new column needs a StatType of the same name.
            return StatType.valueOf(name());
        }
    }

    private final EnumSet<Col> growthCols;
    /**
     * Keyed by star count; a row is created when its first value arrives.
     */
    private final Map<Integer, Map<Col, Float>> values = new HashMap<>();

    /** An empty table: every stat reads zero. */
    protected BaseUnitStats() {
        // Uses Level.FIVE as the max level, the same FIVE the unit classes pass.
        super(Level.FIVE.name(), Col.class);
        this.growthCols = EnumSet.noneOf(Col.class);
    }

    protected BaseUnitStats(String path, String maxLevelStr, EnumSet<Col> growthCols) {
        super(maxLevelStr, Col.class);
        this.growthCols = growthCols;
        parseStats(path);
    }

    @Override
    protected void saveStat(int level, Col col, String value) {
        Map<Col, Float> row = values.get(level);
        if (row == null) {
            row = new EnumMap<>(Col.class);
            values.put(level, row);
        }
        // Empty and null cells store 0. Cells are not trimmed, and any other non-number text
        // throws NumberFormatException.
        row.put(col, value == null || value.isEmpty() ? 0f : Float.parseFloat(value));
    }

    /** True when the column holds a per-level growth rather than a base value. */
    public boolean isGrowth(Col col) {
        return growthCols.contains(col);
    }

    /** The value of a column at a star count; zero when the table has none. */
    public float getValue(int stars, Col col) {
        // Star counts above maxLevel read the top row, so 7 stars with a max of 5 reads row 5.
        // Lower counts are not clamped.
        Map<Col, Float> row = values.get(Math.min(stars, maxLevel));
        Float value = row == null ? null : row.get(col);
        return value == null ? 0f : value;
    }

    /** The stat's value for a unit of the given stars and level: base plus growth times level. */
    public float getStat(int stars, int level, Col col) {
        float value = getValue(stars, col);
        // Growth columns are scaled by level alone: a growth value of 2.5 at level 10 gives 25.
        return isGrowth(col) ? value * level : value;
    }
}
