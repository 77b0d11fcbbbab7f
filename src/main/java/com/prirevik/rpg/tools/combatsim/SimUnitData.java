package com.prirevik.rpg.tools.combatsim;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.objects.ClientEquippedItem;
import com.prirevik.rpg.game.objects.ClientRune;
import com.prirevik.rpg.game.objects.UnitDataExtended;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.tools.CombatSimHelper;

import java.util.Map;

/**
 * A unit of the combat simulator as the player sets it up: type, rarity, level, stars, enchanting
 * of its gear, skin, which gear slots are filled (by slot name), its skills, runes and stat
 * overrides (by stat name). Saved as JSON; toUnitData builds the unit that fights.
 */
public class SimUnitData {
    public UnitType type = UnitType.DEFAULT;
    public Rarity rarity = Rarity.WHITE;
    public int level = 1;
    public int stars = 1;
    public int enchantLevel;
    public ItemType skinType = ItemType.DEFAULT;
    public ObjectMap<String, Boolean> gear = new ObjectMap<>();
    public Array<SimSkillData> skillData = new Array<>();
    public Array<ClientRune> runeData = new Array<>();
    /**
     * Keys must be StatType constant names. toUnitData throws IllegalArgumentException from
     * valueOf for any other key.
     */
    public ObjectMap<String, Float> stats = new ObjectMap<>();

    /** For the JSON reader. */
    public SimUnitData() {
    }

    /** A copy of the unit's setup. */
    public SimUnitData(SimUnitData other) {
        type = other.type;
        rarity = other.rarity;
        level = other.level;
        stars = other.stars;
        enchantLevel = other.enchantLevel;
        skinType = other.skinType;
        // Gear, stats and skills are copied, so editing one copy leaves the other alone. The
        // ClientRune objects are shared, though, so editing a rune changes it in both copies.
        gear.putAll(other.gear);
        for (SimSkillData skill : other.skillData) {
            skillData.add(new SimSkillData(skill.type, skill.level));
        }
        runeData.addAll(other.runeData);
        stats.putAll(other.stats);
    }

    public static SimUnitData createBaseUnit(UnitType type, Rarity rarity, int stars, int level) {
        // Enchant level 0.
        return createBaseUnit(type, rarity, stars, level, 0);
    }

    /** A unit of the type with the skills the game gives it at that rarity, stars and level. */
    public static SimUnitData createBaseUnit(UnitType type, Rarity rarity, int stars, int level, int enchantLevel) {
        SimUnitData data = new SimUnitData();
        data.type = type;
        data.rarity = rarity;
        data.stars = stars;
        data.level = level;
        data.enchantLevel = enchantLevel;
        // Runs last, because it builds the skills from type, rarity, stars and level.
        data.resetSkills();
        return data;
    }

    public void setTypeAndUpdate(UnitType type) {
        this.type = type;
        // Any type change resets the skin to DEFAULT.
        this.skinType = ItemType.DEFAULT;
        resetSkills();
    }

    /**
     * Only type and rarity reset the skills. Setting level or stars through the fields leaves
     * skillData as it was.
     */
    public void setRarityAndUpdate(Rarity rarity) {
        this.rarity = rarity;
        resetSkills();
    }

    /** The skills the game gives the unit as it is now set up. */
    private void resetSkills() {
        // Any hand-set skill levels are lost here.
        skillData.clear();
        UnitDataExtended unit = CombatSimHelper.createUnitData(type, rarity, stars, level);
        for (Map.Entry<SkillType, Integer> skill : unit.getSkills()) {
            skillData.add(new SimSkillData(skill.getKey(), skill.getValue()));
        }
    }

    /** The unit that fights: the setup's gear, enchanting, skin, skills, runes and stats. */
    public UnitDataExtended toUnitData() {
        UnitDataExtended unit = CombatSimHelper.createUnitData(type, rarity, stars, level, gear);
        for (ClientEquippedItem item : unit.getItems()) {
            if (item != null) {
                // Every equipped item takes the enchant level as its stars. Empty slots are null
                // and are skipped.
                item.setStars(enchantLevel);
            }
        }
        unit.setSkinType(skinType);
        // Loops over a copy, so setSkillLevel may change the skill set without disturbing the
        // loop.
        for (SkillType skill : unit.getSkillTypes().toArray(new SkillType[0])) {
            // All of the unit's own skills go to 0 first, so only the skills in skillData keep a
            // level.
            unit.setSkillLevel(skill, 0);
        }
        for (SimSkillData skill : skillData) {
            // A skill listed twice takes its last level.
            unit.setSkillLevel(skill.type, skill.level);
        }
        for (ClientRune rune : runeData) {
            // Each rune goes in the slot it names.
            unit.setRune(rune.getSlot(), rune);
        }
        for (ObjectMap.Entry<String, Float> stat : stats.entries()) {
            // Overrides are written straight into the unit's stats, after everything else is set.
            unit.stats.put(StatType.valueOf(stat.key), stat.value);
        }
        return unit;
    }
}
