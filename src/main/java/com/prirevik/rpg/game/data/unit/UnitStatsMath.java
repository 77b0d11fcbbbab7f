package com.prirevik.rpg.game.data.unit;

import com.badlogic.gdx.utils.ObjectFloatMap;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.item.enchanting.EnchantingStats;
import com.prirevik.rpg.game.data.rune.RuneStats;
import com.prirevik.rpg.game.objects.IEquippedItem;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IRune;
import com.prirevik.rpg.game.objects.IRuneBonus;

/**
 * Works out a hero's stats from its parts: the growth of its unit table at its stars and level,
 * raised by its promotion rarity; the items it wears and their enchantment; and its runes. Each
 * configuration names the parts to add up.
 */
public final class UnitStatsMath {

    /** Which parts of a hero's stats to add up. */
    public static final class Config {
        final boolean growth;
        final boolean gear;
        final boolean enchanting;
        final boolean runes;

        Config(boolean growth, boolean gear, boolean enchanting, boolean runes) {
            this.growth = growth;
            this.gear = gear;
            this.enchanting = enchanting;
            this.runes = runes;
        }
    }

    public static final Config CONFIG_ALL = new Config(true, true, true, true);
    public static final Config CONFIG_NO_RUNES = new Config(true, true, true, false);
    /**
     * The item's base stat is still read here, but only the enchantment increase built on it is
     * added.
     */
    public static final Config CONFIG_CURRENT_ENCHANTING = new Config(false, false, true, false);
    public static final Config CONFIG_CURRENT_GEAR_ONLY = new Config(false, true, false, false);
    /**
     * Despite the name, this preset adds runes as well as growth; the preset below is the one that
     * leaves runes out.
     */
    public static final Config CONFIG_GROWTH_ONLY = new Config(true, false, false, true);
    public static final Config CONFIG_GROWTH_ONLY_NO_RUNES = new Config(true, false, false, false);

    private UnitStatsMath() {
    }

    /** Fills the map with every unit stat of the hero under the configuration. */
    public static void getStats(IHero<?> hero, ObjectFloatMap<StatType> stats, Config config) {
        // Cleared first so that entries for stats outside the unit stat list do not stay in the
        // map.
        stats.clear();
        for (StatType stat : StatType.UNIT_STATS) {
            stats.put(stat, getStat(hero, stat, config));
        }
    }

    public static float getStat(IHero<?> hero, StatType stat, Config config) {
        float value = 0f;
        if (config.growth) {
            value += getGrowthStat(hero, stat);
        }
        // Entered when either part is wanted, because the enchantment increase is computed from
        // the item's base stat.
        if (config.gear || config.enchanting) {
            for (IEquippedItem item : hero.getItems()) {
                // Empty equipment slots come through as null and add nothing.
                if (item == null) {
                    continue;
                }
                float base = ItemStats.getStat(item.getType(), stat);
                if (config.gear) {
                    value += base;
                }
                // An item with zero stars adds no enchantment.
                if (config.enchanting && item.getStars() > 0) {
                    value += EnchantingStats.getStatIncrease(base, item.getStars(), stat);
                }
            }
        }
        if (config.runes) {
            for (IRune rune : hero.getRunes()) {
                for (IRuneBonus bonus : rune.getAllBonuses()) {
                    if (bonus.getStatType() == stat) {
                        value += RuneStats.getBonusValue(rune, bonus);
                    }
                }
            }
        }
        // The cap applies to the sum of all the parts, not to each one. There is no lower bound,
        // so a negative sum passes through unchanged.
        return Math.min(value, UnitStats.getMaxStatValue(stat));
    }

    private static float getAttribute(BaseUnitStats table, IHero<?> hero, StatType attribute) {
        // For a non-hero type the table is not read; the value comes from the NPC growth table
        // instead.
        if (!UnitStats.isHero(hero.getType())) {
            return getNpcStat(hero, attribute);
        }
        // The column is found by the stat's enum name. An attribute with no column of the same
        // name makes valueOf throw IllegalArgumentException.
        return table.getStat(hero.getStars(), hero.getLevel(), BaseUnitStats.Col.valueOf(attribute.name()));
    }

    /**
     * An NPC has no table of its own: its flat stats grow with its level by the NPC growth table,
     * its percent stats (speeds, amps) are that table's as they are.
     */
    private static float getNpcStat(IHero<?> hero, StatType stat) {
        float value = UnitStats.NPC_GROWTH_STATS.getValue(stat);
        // For example, an NPC table value of 2 at level 10 gives 20; a percent stat stays at 2 at
        // any level.
        return stat.isPercentStat() ? value : value * hero.getLevel();
    }

    /**
     * The stat from the unit's own table (an NPC's from the NPC growth table): the attributes grow
     * with level at the hero's stars, the other stats start from the stat's default and the
     * table's base and gain what the attributes give; the promotion rarity raises all but the
     * default by its fraction.
     */
    private static float getGrowthStat(IHero<?> hero, StatType stat) {
        BaseUnitStats table = UnitStats.getStats(hero.getType());
        float value;
        if (stat == StatType.STRENGTH || stat == StatType.AGILITY || stat == StatType.INTELLECT) {
            value = getAttribute(table, hero, stat);
        } else {
            // The attributes are passed as strength, intellect, then agility, which is not the
            // order they are tested in above.
            value = UnitStats.getCoreStat(stat,
                getAttribute(table, hero, StatType.STRENGTH),
                getAttribute(table, hero, StatType.INTELLECT),
                getAttribute(table, hero, StatType.AGILITY),
                UnitStats.getCoreStat(hero.getType()));
            // An NPC also gets its flat NPC growth value on top of what its attributes give.
            if (!UnitStats.isHero(hero.getType())) {
                value += getNpcStat(hero, stat);
            }
            // Every column mapped to this stat adds its value, so more than one column can feed
            // the same stat.
            for (BaseUnitStats.Col col : BaseUnitStats.Col.values()) {
                if (col.getStatType() == stat) {
                    value += table.getStat(hero.getStars(), hero.getLevel(), col);
                }
            }
        }
        // The default comes from the core stat with zero attributes and no type. Promotion scales
        // only the part above it: with a default of 100, a value of 300 and a promotion of 0.2,
        // the result is 100 + 200 × 1.2 = 340.
        float base = UnitStats.getCoreStat(stat, 0f, 0f, 0f, null);
        return base + (value - base) * (1f + UnitStats.PROMOTION_STATS.getValue(hero.getRarity()));
    }
}
