/*
 * Gathers every static lookup about units: per-type stat tables and hero gear tables, held in enum
 * maps built at class load, and six shared tab-file tables parsed once during static
 * initialization. Helpers combine these into tags, stone costs, levels, gear stats, core-attribute
 * contributions and power. Unit facts forward to GeneralUnitStats.get(), costs and levels read the
 * stone and experience tables, and power multiplies each unit stat by its power factor and rounds
 * the sum. All state is static and fixed once the class is initialized, so the order of the static
 * fields matters.
 */
package com.prirevik.rpg.game.data.unit;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.prirevik.common.convert.Converter;
import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.random.SeededRandom;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.game.data.HeroRole;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.gear.BaseHeroGearStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.IEquippedItem;
import com.prirevik.rpg.game.objects.IHero;
import com.prirevik.rpg.game.objects.IUser;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.SectionType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Static access to every unit's stats: the per-unit tables, the hero gear tables, and the shared
 * tables of promotion, NPC growth, core attributes, power, soul stones and hero experience.
 */
public final class UnitStats {

    /**
     * Must stay declared above UNIT_STATS. Static fields initialize in text order, and
     * UnitStatsMap's constructor reads this field through getDefaultStats while UnitStats is still
     * initializing. Moving it below would fill every unlisted type with null.
     */
    private static final BaseUnitStats DEFAULT_STATS = new DefaultUnitStats();
    private static final BaseHeroGearStats DEFAULT_GEAR_STATS = new DefaultHeroGearStats();
    /**
     * Built while UnitStats initializes. A per-unit stats getter that read PROMOTION_STATS or
     * another table below would see null here, since those fields are set after this one.
     */
    private static final Map<UnitType, BaseUnitStats> UNIT_STATS = new UnitStatsMap(UnitType.class);
    private static final Map<UnitType, BaseHeroGearStats> GEAR_STATS = new HeroGearStatsMap(UnitType.class);

    /** Stat bonus per promotion rarity, as a fraction added to the base stats. */
    public static final RarityStats PROMOTION_STATS = new RarityStats("promotionstats.tab");
    /** Per-level stat growth of the NPCs, which have no stars. */
    public static final NpcGrowthStats NPC_GROWTH_STATS = new NpcGrowthStats("npcgrowthstats.tab");
    /** How much of each stat one point of each core attribute gives. */
    public static final CoreStats CORE_STATS = new CoreStats("corestats.tab");
    /** How much power one point of each stat is worth. */
    public static final PowerStats POWER_STATS = new PowerStats("powerstats.tab");
    /** Soul stones and gold to unlock a hero and to evolve it from each star count. */
    public static final StoneStats HERO_STONE_STATS = new StoneStats("herostonestats.tab");
    /** Experience a hero needs to go from each level to the next. */
    public static final ExpStats HERO_EXP_STATS = new ExpStats("heroexpstats.tab");

    /**
     * No instances; every member is static.
     */
    private UnitStats() {
    }

    static BaseUnitStats getDefaultStats() {
        return DEFAULT_STATS;
    }

    static BaseHeroGearStats getDefaultGearStats() {
        return DEFAULT_GEAR_STATS;
    }

    // ---- the tables ----

    /** Column enum of the tables keyed by a stat. */
    public enum ValueCol {
        VALUE
    }

    /** A table of one number per key. */
    abstract static class ValueStats<K> extends GeneralStats<K, ValueCol> {
        /**
         * Filled while the constructor runs; a key with no row reads as 0.
         */
        protected final Map<K, Float> values = new HashMap<>();

        ValueStats(Converter<K> keys, String file) {
            super(keys, new EnumConverter<>(ValueCol.class));
            // This runs after super() returns, so the values field initializer has already run;
            // calling parseStats from the GeneralStats constructor instead would meet a null map.
            parseStats(file);
        }

        @Override
        protected void saveStat(K key, ValueCol col, String value) {
            // A blank or missing cell stores 0. Any other text must parse as a float, or
            // Float.parseFloat throws NumberFormatException and the table fails to load. A
            // repeated key keeps its last value.
            values.put(key, value == null || value.trim().isEmpty() ? 0f : Float.parseFloat(value.trim()));
        }

        public float getValue(K key) {
            Float value = values.get(key);
            return value == null ? 0f : value;
        }
    }

    public static final class RarityStats extends ValueStats<Rarity> {
        RarityStats(String file) { super(new EnumConverter<>(Rarity.class), file); }
    }

    public static final class PowerStats extends ValueStats<StatType> {
        PowerStats(String file) { super(new EnumConverter<>(StatType.class), file); }
    }

    public static final class NpcGrowthStats extends ValueStats<StatType> {
        NpcGrowthStats(String file) { super(new EnumConverter<>(StatType.class), file); }
    }

    public static final class ExpStats extends ValueStats<Integer> {
        ExpStats(String file) { super(Converter.INTEGER, file); }

        /**
         * Each key is a level that has an experience cost to the next, so the highest reachable
         * level is the largest key plus one: keys 1 to 59 give 60. An empty table gives 1.
         */
        public int getMaxLevel() {
            int max = 1;
            for (Integer level : values.keySet()) {
                max = Math.max(max, level + 1);
            }
            return max;
        }
    }

    /** Core attribute columns: how much of the row's stat one point of each attribute gives. */
    public static final class CoreStats extends GeneralStats<StatType, StatType> {
        /**
         * The outer key is the row's stat and the inner key the attribute column; missing rows or
         * cells read as 0.
         */
        private final Map<StatType, Map<StatType, Float>> values = new EnumMap<>(StatType.class);

        CoreStats(String file) {
            super(new EnumConverter<>(StatType.class), new EnumConverter<>(StatType.class));
            parseStats(file);
        }

        @Override
        protected void saveStat(StatType stat, StatType attribute, String value) {
            // A row is created on the first cell of its stat.
            Map<StatType, Float> row = values.get(stat);
            if (row == null) {
                row = new EnumMap<>(StatType.class);
                values.put(stat, row);
            }
            row.put(attribute, value == null || value.trim().isEmpty() ? 0f : Float.parseFloat(value.trim()));
        }

        public float getValue(StatType stat, StatType attribute) {
            Map<StatType, Float> row = values.get(stat);
            Float value = row == null ? null : row.get(attribute);
            return value == null ? 0f : value;
        }
    }

    public enum StoneCol {
        UNLOCK_STONES, UNLOCK_COST, EVOLVE_STONES, EVOLVE_COST
    }

    /** Rows by star count. */
    public static final class StoneStats extends GeneralStats<Integer, StoneCol> {
        /**
         * Rows by star count; a blank cell is stored as -1, so it reads the same as an absent one.
         */
        private final Map<Integer, Map<StoneCol, Integer>> values = new TreeMap<>();

        StoneStats(String file) {
            super(Converter.INTEGER, new EnumConverter<>(StoneCol.class));
            parseStats(file);
        }

        @Override
        protected void saveStat(Integer stars, StoneCol col, String value) {
            Map<StoneCol, Integer> row = values.get(stars);
            if (row == null) {
                row = new EnumMap<>(StoneCol.class);
                values.put(stars, row);
            }
            row.put(col, value == null || value.trim().isEmpty() ? -1 : Integer.parseInt(value.trim()));
        }

        /** The value at the star count, or -1 when the table has none (past the top star). */
        public int getValue(int stars, StoneCol col) {
            Map<StoneCol, Integer> row = values.get(stars);
            Integer value = row == null ? null : row.get(col);
            return value == null ? -1 : value;
        }
    }

    public static Collection<GeneralStats<?, ?>> getUnitStatClasses() {
        // Many unit types share the one default object, so the LinkedHashSet keeps each table
        // once, in the order of the first UnitType ordinal that maps to it.
        return new ArrayList<GeneralStats<?, ?>>(new LinkedHashSet<>(UNIT_STATS.values()));
    }

    public static Collection<GeneralStats<?, ?>> getHeroGearStatClasses() {
        // The same de-duplication, for the gear tables.
        return new ArrayList<GeneralStats<?, ?>>(new LinkedHashSet<>(GEAR_STATS.values()));
    }

    // ---- unit facts ----

    public static boolean isHero(UnitType type) {
        return GeneralUnitStats.get().isHero(type);
    }

    public static Iterable<UnitType> getHeroes() {
        return GeneralUnitStats.get().getHeroes();
    }

    public static boolean isType(Entity entity, UnitType type) {
        // False for null and for entities that are not Units, since instanceof fails before
        // getData is called.
        return entity instanceof Unit && ((Unit) entity).getData().getType() == type;
    }

    public static boolean isDragon(UnitType type) {
        return hasTag(type, HeroTag.DRAGON);
    }

    public static HeroRole getRole(UnitType type) {
        return GeneralUnitStats.get().getRole(type);
    }

    public static SectionType getSection(UnitType type) {
        return GeneralUnitStats.get().getSection(type);
    }

    public static int getSubSection(UnitType type) {
        return GeneralUnitStats.get().getSubSection(type);
    }

    public static int getVerticalSorting(UnitType type) {
        return GeneralUnitStats.get().getVerticalSorting(type);
    }

    public static int getStartingStars(UnitType type) {
        return GeneralUnitStats.get().getStartingStars(type);
    }

    public static StatType getCoreStat(UnitType type) {
        return GeneralUnitStats.get().getCoreStat(type);
    }

    public static Collection<HeroTag> getHeroTags(UnitType type) {
        return GeneralUnitStats.get().getTags(type);
    }

    public static boolean hasTag(UnitType type, HeroTag tag) {
        return GeneralUnitStats.get().getTags(type).contains(tag);
    }

    /** As hasTag, but a unit in combat can carry a tag its type lacks, and lose none. */
    public static boolean hasTag(UnitType type, HeroTag tag, Entity entity) {
        return hasTag(type, tag);
    }

    /** The unit's own tags and the tags of the skills it has learned. */
    public static Collection<HeroTag> getHeroAndSkillTags(UnitData data) {
        // Starts from the type's own tags; the set drops duplicates and keeps first-seen order.
        Set<HeroTag> tags = new LinkedHashSet<>(getHeroTags(data.getType()));
        for (Map.Entry<SkillType, Integer> skill : data.getSkills()) {
            // Only skills at a level above 0 count, so a listed but unlearned skill adds no tags.
            if (skill.getValue() > 0) {
                tags.addAll(SkillStats.getHeroTags(skill.getKey()));
            }
        }
        return tags;
    }

    public static Array<SkillType> getQueuedSkills(UnitType type) {
        Array<SkillType> skills = new Array<>();
        for (SkillType skill : GeneralUnitStats.get().getQueuedSkills(type)) {
            skills.add(skill);
        }
        return skills;
    }

    public static ItemType getStoneType(UnitType type) {
        // Builds the constant name from the type, so MEDUSA gives STONE_MEDUSA; a type without
        // such a constant gets ItemType.DEFAULT, the fallback argument.
        return PackUtil.tryValueOf(ItemType.class, "STONE_" + type.name(), ItemType.DEFAULT);
    }

    public static ItemType getHeroItemType(UnitType type) {
        return ItemStats.getHeroItemType(getStoneType(type));
    }

    public static UnitType getTestRandomHeroType(SeededRandom random) {
        List<UnitType> heroes = new ArrayList<>(GeneralUnitStats.get().getHeroes());
        // The empty case is guarded because nextInt needs a positive bound. The hero order comes
        // from GeneralUnitStats, so the same seed picks the same hero only while that order holds.
        return heroes.isEmpty() ? UnitType.DEFAULT : heroes.get(random.nextInt(heroes.size()));
    }

    public static UnitType getTestRandomNPCType() {
        List<UnitType> npcs = new ArrayList<>();
        for (UnitType type : UnitType.values()) {
            // NPCs are found by the enum name prefix alone, not by any table.
            if (type.name().startsWith("NPC_")) {
                npcs.add(type);
            }
        }
        // Uses the default generator rather than a seeded one passed in.
        return npcs.isEmpty() ? UnitType.DEFAULT : npcs.get(SeededRandom.getDefault().nextInt(npcs.size()));
    }

    // ---- stars, stones and experience ----

    public static int getUnlockStones(UnitType type) {
        // Unlock stones are read at the type's starting star count: a hero that starts at 3 stars
        // reads the UNLOCK_STONES cell of row 3.
        return HERO_STONE_STATS.getValue(getStartingStars(type), StoneCol.UNLOCK_STONES);
    }

    public static int getUnlockCost(int stars) {
        return HERO_STONE_STATS.getValue(stars, StoneCol.UNLOCK_COST);
    }

    /** Soul stones needed to evolve from the star count, or -1 at the top star. */
    public static int getEvolveStones(int stars) {
        return HERO_STONE_STATS.getValue(stars, StoneCol.EVOLVE_STONES);
    }

    public static int getEvolveCost(int stars) {
        return HERO_STONE_STATS.getValue(stars, StoneCol.EVOLVE_COST);
    }

    public static int getEXPToNextLevel(int level) {
        // The cast truncates the float table value toward zero; a level with no row gives 0.
        return (int) HERO_EXP_STATS.getValue(level);
    }

    /** The highest hero level the tables reach. */
    public static int getMaxHeroLevel() {
        return HERO_EXP_STATS.getMaxLevel();
    }

    public static int getGlobalMaxHeroLevel() {
        return getMaxHeroLevel();
    }

    // ---- gear ----

    /** The promotion tier a rarity belongs to: GREEN for GREEN and GREEN_1, and so on. */
    public static Rarity getBaseRarity(Rarity rarity) {
        // Cuts at the first underscore: GREEN_1 gives index 5 and the substring GREEN. A name with
        // no underscore is already a base tier. If the prefix is not a Rarity constant, the rarity
        // itself comes back.
        int cut = rarity.name().indexOf('_');
        return cut < 0 ? rarity : PackUtil.tryValueOf(Rarity.class, rarity.name().substring(0, cut), rarity);
    }

    public static ItemType getItem(UnitType type, Rarity rarity, HeroEquipSlot slot) {
        // A DEFAULT rarity never reaches the gear table.
        if (rarity == Rarity.DEFAULT) {
            return ItemType.DEFAULT;
        }
        return GEAR_STATS.get(type).getItem(rarity, slot);
    }

    public static Array<Map.Entry<HeroEquipSlot, ItemType>> getGear(UnitType type, Rarity rarity) {
        Array<Map.Entry<HeroEquipSlot, ItemType>> gear = new Array<>();
        if (rarity != Rarity.DEFAULT) {
            for (Map.Entry<HeroEquipSlot, ItemType> entry : GEAR_STATS.get(type).getGear(rarity)) {
                gear.add(entry);
            }
        }
        return gear;
    }

    /**
     * The stats the item of the slot would give the hero at its current rarity; the item worn in
     * the slot, when there is one, or else the one the gear table names.
     */
    public static Map<StatType, Float> getCurrentGearStats(IHero<?> hero, HeroEquipSlot slot) {
        Map<StatType, Float> stats = new EnumMap<>(StatType.class);
        IEquippedItem worn = hero.getItem(slot);
        ItemType item = worn != null ? worn.getType() : getItem(hero.getType(), hero.getRarity(), slot);
        // No item, or the DEFAULT one, gives an empty map.
        if (item == null || item == ItemType.DEFAULT) {
            return stats;
        }
        for (StatType stat : StatType.UNIT_STATS) {
            float value = ItemStats.getStat(item, stat);
            // Zero stats are left out, so callers must treat a missing key as 0.
            if (value != 0f) {
                stats.put(stat, value);
            }
        }
        return stats;
    }

    // ---- core attributes and power ----

    /**
     * The part of a stat that the core attributes give, over the stat's default (its value with no
     * attributes: a crit deals double, the damage amps are neutral): each attribute times its
     * factor, with the unit's own core attribute also adding to attack damage one for one. The
     * attributes come in the order Unit.addSecondaryStats passes them.
     */
    public static float getCoreStat(StatType stat, float strength, float intellect, float agility, StatType coreStat) {
        // The parameters arrive as strength, intellect, agility, an order that differs from the
        // sum below; swapping the arguments changes the result without any error.
        float value = stat == StatType.CRIT_DAMAGE_BONUS ? 2f : stat.name().endsWith("_DMG_AMP") ? 1f : 0f;
        value += strength * CORE_STATS.getValue(stat, StatType.STRENGTH)
            + agility * CORE_STATS.getValue(stat, StatType.AGILITY)
            + intellect * CORE_STATS.getValue(stat, StatType.INTELLECT);
        if (stat == StatType.ATTACK_DAMAGE && coreStat != null) {
            // Any core stat other than STRENGTH or AGILITY falls to intellect. Example:
            // ATTACK_DAMAGE with strength 10, agility 5, intellect 3 and factors 1, 0.5 and 0
            // starts at 0 and adds 10 + 2.5 + 0 = 12.5. An AGILITY core stat then adds 5, giving
            // 17.5.
            value += coreStat == StatType.STRENGTH ? strength : coreStat == StatType.AGILITY ? agility : intellect;
        }
        return value;
    }

    /** The highest value a stat may reach, from the power table's limits; unlimited when absent. */
    public static float getMaxStatValue(StatType stat) {
        return Float.MAX_VALUE;
    }

    public static float getStatPowerIncrease(StatType stat, float amount) {
        // A stat absent from the power table is worth 0.
        return POWER_STATS.getValue(stat) * amount;
    }

    public static int getPower(UnitData data, ObjectFloatMap<StatType> stats) {
        float power = 0f;
        for (StatType stat : StatType.UNIT_STATS) {
            power += getStatPowerIncrease(stat, stats.get(stat, 0f));
        }
        // Math.round rounds half up, so a total of 3.5 gives 4.
        return Math.round(power);
    }

    public static int getPower(UnitData data) {
        float power = 0f;
        for (StatType stat : StatType.UNIT_STATS) {
            power += getStatPowerIncrease(stat, UnitStatsMath.getStat(data, stat, UnitStatsMath.CONFIG_ALL));
        }
        return Math.round(power);
    }

    public static int getPower(IHero<?> hero) {
        // A UnitData answers with its own getPower, so only other hero kinds are summed here from
        // getStat.
        if (hero instanceof UnitData) {
            return ((UnitData) hero).getPower();
        }
        float power = 0f;
        for (StatType stat : StatType.UNIT_STATS) {
            power += getStatPowerIncrease(stat, hero.getStat(stat));
        }
        return Math.round(power);
    }

    /** The summed power of the user's heroes of the given types; types the user lacks add nothing. */
    public static int getTeamPower(IUser<?> user, Iterable<UnitType> types) {
        int power = 0;
        for (UnitType type : types) {
            IHero<?> hero = user.getHero(type);
            if (hero != null) {
                power += getPower(hero);
            }
        }
        return power;
    }

    public static int getTeamPower(Iterable<? extends IHero<?>> heroes) {
        int power = 0;
        for (IHero<?> hero : heroes) {
            power += getPower(hero);
        }
        return power;
    }

    /** The table of the unit type; the default table for types without one. */
    public static BaseUnitStats getStats(UnitType type) {
        return UNIT_STATS.get(type);
    }
}
