/*
 * Reads generalskillstats.tab once into a single shared instance and spreads each row's cells over
 * one public EnumMap per column, keyed by skill. saveStat and onMissingRow are the hooks the base
 * GeneralStats parse calls back into; saveStat trims the cell text and turns it into a number, an
 * enum or a tag list. Blank numeric cells become zero, and enum cells fall back to the default
 * passed to PackUtil.tryValueOf. BASIC_ATTACK_SKILLS is the one map keyed the other way, by unit.
 */
package com.prirevik.rpg.game.data.unit.skill;

import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.SkillCategory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The facts shared by every skill, one row per skill in generalskillstats.tab: its unit, category
 * and rarity, its timings and ranges, its damage types, its projectile and its tags. A skill
 * marked as basic attack is its unit's basic attack.
 */
public class GeneralSkillStats extends GeneralStats<SkillType, GeneralSkillStats.Col> {

    /**
     * Column names of the table, converted by the EnumConverter given to the base constructor;
     * saveStat has a case for every constant.
     */
    public enum Col {
        UNIT, CATEGORY, RARITY, BASIC_ATTACK, COOLDOWN, INIT_COOLDOWN, DURATION, VISUAL_DURATION, ENERGY_GAIN,
        PRIORITY, CAST_RANGE, MISC_RANGE, SPLASH_RANGE, TRIGGER_RANGE, DAMAGE_TYPE, DAMAGE_SUB_TYPE,
        PROJECTILE_TYPE, TARGET_TAG, TAGS
    }

    /**
     * Built eagerly when the class initialises, so the table is parsed once and get() always
     * returns the same filled maps.
     */
    private static final GeneralSkillStats INSTANCE = new GeneralSkillStats();

    public final Map<SkillType, UnitType> UNIT = new EnumMap<>(SkillType.class);
    /**
     * Keyed by unit rather than skill: each unit's basic attack skill, taken from rows whose
     * BASIC_ATTACK cell is true.
     */
    public final Map<UnitType, SkillType> BASIC_ATTACK_SKILLS = new EnumMap<>(UnitType.class);
    public final Map<SkillType, SkillCategory> CATEGORY = new EnumMap<>(SkillType.class);
    public final Map<SkillType, Rarity> RARITY = new EnumMap<>(SkillType.class);
    public final Map<SkillType, Long> COOLDOWN = new EnumMap<>(SkillType.class);
    public final Map<SkillType, Long> INIT_COOLDOWN = new EnumMap<>(SkillType.class);
    public final Map<SkillType, Long> DURATION = new EnumMap<>(SkillType.class);
    public final Map<SkillType, Long> VISUAL_DURATION = new EnumMap<>(SkillType.class);
    public final Map<SkillType, Integer> ENERGY_GAIN = new EnumMap<>(SkillType.class);
    public final Map<SkillType, Integer> PRIORITY = new EnumMap<>(SkillType.class);
    public final Map<SkillType, Float> CAST_RANGE = new EnumMap<>(SkillType.class);
    public final Map<SkillType, Float> MISC_RANGE = new EnumMap<>(SkillType.class);
    public final Map<SkillType, Float> SPLASH_RANGE = new EnumMap<>(SkillType.class);
    public final Map<SkillType, Float> TRIGGER_RANGE = new EnumMap<>(SkillType.class);
    public final Map<SkillType, DamageSource.DamageSourceType> DAMAGE_TYPE = new EnumMap<>(SkillType.class);
    public final Map<SkillType, DamageSource.DamageSubType> DAMAGE_SUB_TYPE = new EnumMap<>(SkillType.class);
    public final Map<SkillType, ProjectileType> PROJECTILE_TYPE = new EnumMap<>(SkillType.class);
    public final Map<SkillType, HeroTag> TARGET_TAG = new EnumMap<>(SkillType.class);
    public final Map<SkillType, Collection<HeroTag>> TAGS = new EnumMap<>(SkillType.class);

    protected GeneralSkillStats() {
        super(new EnumConverter<>(SkillType.class), new EnumConverter<>(Col.class));
        // Runs in the constructor body, after the map fields above are initialised; parsing from
        // the superclass constructor would find them still null.
        parseStats("generalskillstats.tab");
    }

    public static GeneralSkillStats get() {
        return INSTANCE;
    }

    /** Every skill has a row but DEFAULT, which stands for no skill. */
    @Override
    protected void onMissingRow(String fileName, SkillType skill) {
        // Any other skill without a row goes to the base handling; DEFAULT instead gets default
        // RARITY and UNIT entries, so lookups for it don't return null.
        if (skill != SkillType.DEFAULT) {
            super.onMissingRow(fileName, skill);
        } else {
            RARITY.put(skill, Rarity.DEFAULT);
            UNIT.put(skill, UnitType.DEFAULT);
        }
    }

    /**
     * Blank cells read as zero; any other text must be a plain integer, so "1500" gives 1500 while
     * "1.5" makes Long.parseLong throw NumberFormatException.
     */
    private static long toLong(String value) {
        return value.isEmpty() ? 0L : Long.parseLong(value);
    }

    /**
     * Blank cells read as 0f; "2.5" gives 2.5f.
     */
    private static float toFloat(String value) {
        return value.isEmpty() ? 0f : Float.parseFloat(value);
    }

    @Override
    protected void saveStat(SkillType skill, Col col, String text) {
        // A null cell is treated like an empty one, and surrounding spaces are dropped before any
        // conversion.
        String value = text == null ? "" : text.trim();
        switch (col) {
            case UNIT:
                UNIT.put(skill, PackUtil.tryValueOf(UnitType.class, value, UnitType.DEFAULT));
                break;
            case CATEGORY:
                // Unlike most columns, an unrecognised category is stored as null, not as a
                // default constant.
                CATEGORY.put(skill, PackUtil.tryValueOf(SkillCategory.class, value, null));
                break;
            case RARITY:
                RARITY.put(skill, PackUtil.tryValueOf(Rarity.class, value, Rarity.DEFAULT));
                break;
            case BASIC_ATTACK:
                // Only takes effect when this row's UNIT cell has already been saved; otherwise
                // the flag is ignored. Any text but a case-insensitive "true" counts as false, and
                // if two skills of one unit are marked, the one saved later wins.
                if (Boolean.parseBoolean(value) && UNIT.containsKey(skill)) {
                    BASIC_ATTACK_SKILLS.put(UNIT.get(skill), skill);
                }
                break;
            case COOLDOWN:
                COOLDOWN.put(skill, toLong(value));
                break;
            case INIT_COOLDOWN:
                INIT_COOLDOWN.put(skill, toLong(value));
                break;
            case DURATION:
                DURATION.put(skill, toLong(value));
                break;
            case VISUAL_DURATION:
                VISUAL_DURATION.put(skill, toLong(value));
                break;
            case ENERGY_GAIN:
                // Read as a long and then narrowed, so values beyond int range wrap rather than
                // fail.
                ENERGY_GAIN.put(skill, (int) toLong(value));
                break;
            case PRIORITY:
                PRIORITY.put(skill, (int) toLong(value));
                break;
            case CAST_RANGE:
                CAST_RANGE.put(skill, toFloat(value));
                break;
            case MISC_RANGE:
                MISC_RANGE.put(skill, toFloat(value));
                break;
            case SPLASH_RANGE:
                SPLASH_RANGE.put(skill, toFloat(value));
                break;
            case TRIGGER_RANGE:
                TRIGGER_RANGE.put(skill, toFloat(value));
                break;
            case DAMAGE_TYPE:
                DAMAGE_TYPE.put(skill, PackUtil.tryValueOf(DamageSource.DamageSourceType.class, value, DamageSource.DamageSourceType.PHYSICAL));
                break;
            case DAMAGE_SUB_TYPE:
                DAMAGE_SUB_TYPE.put(skill, PackUtil.tryValueOf(DamageSource.DamageSubType.class, value, DamageSource.DamageSubType.NONE));
                break;
            case PROJECTILE_TYPE:
                PROJECTILE_TYPE.put(skill, PackUtil.tryValueOf(ProjectileType.class, value, ProjectileType.NONE));
                break;
            case TARGET_TAG:
                // As with CATEGORY, the fallback is null, so readers of this map must check for
                // it.
                TARGET_TAG.put(skill, PackUtil.tryValueOf(HeroTag.class, value, null));
                break;
            case TAGS:
                // Splits on commas and trims each part, so a cell like "X, Y" yields the tags
                // named X and Y in order; parts that come back null are skipped, leaving an empty
                // list if none match.
                List<HeroTag> tags = new ArrayList<>();
                for (String part : value.split(",")) {
                    HeroTag tag = PackUtil.tryValueOf(HeroTag.class, part.trim(), null);
                    if (tag != null) {
                        tags.add(tag);
                    }
                }
                TAGS.put(skill, tags);
                break;
            default:
                break;
        }
    }
}
