/*
 * Reads generalunitstats.tab once into a shared instance and answers per-unit lookups from it. The
 * constructor gives GeneralStats enum converters for unit types and columns, then calls
 * parseStats; saveStat, the overridden hook, files each cell into the set or map for its column.
 * Getters return fixed defaults for units with nothing stored: NONE role, CENTRAL section, zero
 * sub-section and sorting, one starting star, STRENGTH core stat and empty lists.
 */
package com.prirevik.rpg.game.data.unit;

import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.game.data.HeroRole;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.network.messages.HeroTag;
import com.prirevik.rpg.network.messages.SectionType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The facts shared by every unit type, one row per unit in generalunitstats.tab: whether it is a
 * hero, its role, its place on the battlefield, the stars it starts with, its core attribute, its
 * tags and the skills it queues at the start of a battle.
 */
public class GeneralUnitStats extends GeneralStats<UnitType, GeneralUnitStats.Col> {

    public enum Col {
        HERO, ROLE, SECTION, SUB_SECTION, VERTICAL_SORTING, STARTING_STARS, CORE_STAT, TAGS, QUEUED_SKILLS
    }

    /**
     * Built during class initialization, so the table is parsed the first time this class is used.
     */
    private static final GeneralUnitStats INSTANCE = new GeneralUnitStats();

    /**
     * Only types whose HERO cell reads true are added; no entry means not a hero.
     */
    private final Set<UnitType> heroes = EnumSet.noneOf(UnitType.class);
    private final Map<UnitType, HeroRole> roles = new EnumMap<>(UnitType.class);
    private final Map<UnitType, SectionType> sections = new EnumMap<>(UnitType.class);
    private final Map<UnitType, Integer> subSections = new EnumMap<>(UnitType.class);
    private final Map<UnitType, Integer> verticalSorting = new EnumMap<>(UnitType.class);
    private final Map<UnitType, Integer> startingStars = new EnumMap<>(UnitType.class);
    private final Map<UnitType, StatType> coreStats = new EnumMap<>(UnitType.class);
    private final Map<UnitType, List<HeroTag>> tags = new EnumMap<>(UnitType.class);
    private final Map<UnitType, List<SkillType>> queuedSkills = new EnumMap<>(UnitType.class);

    protected GeneralUnitStats() {
        super(new EnumConverter<>(UnitType.class), new EnumConverter<>(Col.class));
        // Runs after the field initializers, so the set and maps exist when saveStat fills them; a
        // call from inside the superclass constructor would find them still null.
        parseStats("generalunitstats.tab");
    }

    public static GeneralUnitStats get() {
        return INSTANCE;
    }

    /** Every unit type has a row but DEFAULT, which stands for no unit. */
    @Override
    protected void onMissingRow(String fileName, UnitType type) {
        if (type != UnitType.DEFAULT) {
            super.onMissingRow(fileName, type);
        }
    }

    /**
     * Blank or null cells count as 0 and spaces are dropped, so " 3 " gives 3; non-numeric text
     * makes Integer.parseInt throw NumberFormatException.
     */
    private static int toInt(String value) {
        return value == null || value.trim().isEmpty() ? 0 : Integer.parseInt(value.trim());
    }

    @Override
    protected void saveStat(UnitType type, Col col, String value) {
        switch (col) {
            case HERO:
                // parseBoolean ignores case and accepts only "true"; a cell of "yes" or "1" leaves
                // the unit out.
                if (Boolean.parseBoolean(value.trim())) {
                    heroes.add(type);
                }
                break;
            case ROLE:
                // The fallback NONE matches what getRole returns for a unit with no stored role.
                roles.put(type, PackUtil.tryValueOf(HeroRole.class, value.trim(), HeroRole.NONE));
                break;
            case SECTION:
                sections.put(type, PackUtil.tryValueOf(SectionType.class, value.trim(), SectionType.CENTRAL));
                break;
            case SUB_SECTION:
                subSections.put(type, toInt(value));
                break;
            case VERTICAL_SORTING:
                verticalSorting.put(type, toInt(value));
                break;
            case STARTING_STARS:
                startingStars.put(type, toInt(value));
                break;
            case CORE_STAT:
                coreStats.put(type, PackUtil.tryValueOf(StatType.class, value.trim(), StatType.STRENGTH));
                break;
            case TAGS:
                tags.put(type, parseList(HeroTag.class, value));
                break;
            case QUEUED_SKILLS:
                queuedSkills.put(type, parseList(SkillType.class, value));
                break;
            default:
                break;
        }
    }

    /**
     * Splits a cell on commas and trims each part, keeping order and duplicates; parts for which
     * tryValueOf returns null are dropped, so " X , Y " gives the parts "X" and "Y".
     */
    private static <E extends Enum<E>> List<E> parseList(Class<E> cls, String value) {
        List<E> list = new ArrayList<>();
        for (String part : value.split(",")) {
            E e = PackUtil.tryValueOf(cls, part.trim(), null);
            if (e != null) {
                list.add(e);
            }
        }
        return list;
    }

    public boolean isHero(UnitType type) { return heroes.contains(type); }

    /**
     * Returns the internal set itself, so a caller that changes it changes what isHero reports.
     */
    public Set<UnitType> getHeroes() { return heroes; }

    public HeroRole getRole(UnitType type) {
        HeroRole role = roles.get(type);
        return role == null ? HeroRole.NONE : role;
    }

    public SectionType getSection(UnitType type) {
        SectionType section = sections.get(type);
        return section == null ? SectionType.CENTRAL : section;
    }

    /**
     * Unboxes the stored value, or returns the fallback when the unit has no entry.
     */
    private static int get(Map<UnitType, Integer> map, UnitType type, int fallback) {
        Integer value = map.get(type);
        return value == null ? fallback : value;
    }

    public int getSubSection(UnitType type) { return get(subSections, type, 0); }

    public int getVerticalSorting(UnitType type) { return get(verticalSorting, type, 0); }

    /**
     * The fallback 1 applies only when no cell was saved; a blank STARTING_STARS cell is stored by
     * toInt as 0 and returned as 0.
     */
    public int getStartingStars(UnitType type) { return get(startingStars, type, 1); }

    public StatType getCoreStat(UnitType type) {
        StatType stat = coreStats.get(type);
        return stat == null ? StatType.STRENGTH : stat;
    }

    /**
     * Returns the stored list itself, or an immutable empty list when the unit has no TAGS entry.
     */
    public List<HeroTag> getTags(UnitType type) {
        List<HeroTag> list = tags.get(type);
        return list == null ? Collections.<HeroTag>emptyList() : list;
    }

    public List<SkillType> getQueuedSkills(UnitType type) {
        List<SkillType> list = queuedSkills.get(type);
        return list == null ? Collections.<SkillType>emptyList() : list;
    }
}
