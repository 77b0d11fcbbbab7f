/*
 * Holds one unit's client-side state and serves it through IHero: identity, level, rarity, stars,
 * skills, equipped items, runes, per-game-mode battle data and loot. Stats and power are computed
 * by UnitStatsMath and UnitStats and cached in cachedStats and cachedPower. After
 * setInitialized(true), the setters for level, rarity, stars, HP multiplier, boss flag, items,
 * runes and skills refresh both caches immediately, and rune changes dispatch events. Before that,
 * setters only store values, so a unit can be assembled without repeated recalculation or events.
 * Per-mode HP, energy and extra strings live in HeroBattleData entries that are created on first
 * write.
 */
package com.prirevik.rpg.game.objects;

import com.badlogic.gdx.utils.ObjectFloatMap;
import com.prirevik.rpg.game.data.item.ItemStats;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.unit.UnitStatsMath;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventPool;
import com.prirevik.rpg.game.logic.RewardHelper;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroBattleData;
import com.prirevik.rpg.network.messages.HeroBattleDataExtraType;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.RewardDrop;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.SectionType;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.util.DisplayStringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class UnitData implements IHero<ClientEquippedItem> {

    private Set<SkillType> availableSkills;
    private int bossBattleStageUnitId;
    /**
     * -1 means not yet computed; getPower fills it lazily and updateCachedStats overwrites it.
     */
    private int cachedPower;
    /**
     * Read by getStat; an entry stays until updateCachedStats passes this map to
     * UnitStatsMath.getStats.
     */
    private ObjectFloatMap<StatType> cachedStats;
    private DamageTypeData damageTypeData;
    private int exp;
    private float hpMultiplier;
    private int id;
    /**
     * Gates stat refreshes and rune events in the setters. It stays false until setInitialized is
     * called, including on copies made by deepCopy and simpleCopy.
     */
    private boolean initialized;
    private boolean isBoss;
    private Map<HeroEquipSlot, ClientEquippedItem> items;
    private boolean legendary;
    private int level;
    private boolean mercenary;
    /**
     * A mode with no entry makes getHP and getEnergy return -1 and getExtra return null.
     */
    private Map<GameMode, HeroBattleData> modePersistentData;
    private Rarity rarity;
    /**
     * One entry per distinct drop as judged by RewardHelper.compareDrops; its quantity counts how
     * many times that drop was added.
     */
    private Collection<RewardDrop> rewardDrops;
    private Map<RuneEquipSlot, IRune> runes;
    private float scale;
    /**
     * May hold entries at level 0; availableSkills keeps only the skills whose level is above 0.
     */
    private Map<SkillType, Integer> skills;
    private ItemType skinType;
    private int stars;
    private UnitType type = UnitType.DEFAULT;

    /**
     * A new unit starts as WHITE, non-boss, with multiplier 1 and scale 1, empty enum-keyed maps,
     * and no power computed yet.
     */
    public UnitData() {
        this.rarity = Rarity.WHITE;
        this.hpMultiplier = 1.0F;
        this.isBoss = false;
        this.scale = 1.0F;
        this.skinType = ItemType.DEFAULT;
        this.availableSkills = EnumSet.noneOf(SkillType.class);
        this.skills = new EnumMap(SkillType.class);
        this.items = new EnumMap(HeroEquipSlot.class);
        this.runes = new EnumMap(RuneEquipSlot.class);
        this.modePersistentData = new EnumMap(GameMode.class);
        this.rewardDrops = new ArrayList();
        this.damageTypeData = new DamageTypeData();
        this.cachedStats = new ObjectFloatMap();
        this.cachedPower = -1;
    }

    /**
     * Scans for a drop matching newDrop; if one is found, its quantity goes up by one, otherwise a
     * copy is appended with quantity 1. The quantity carried by newDrop is ignored, so adding the
     * same drop three times yields a single entry with quantity 3.
     */
    public void addRewardDrop(RewardDrop newDrop) {
        Iterator iterator = this.rewardDrops.iterator();

        RewardDrop d;
        do {
            if (!iterator.hasNext()) {
                d = RewardHelper.copy(newDrop);
                d.quantity = Integer.valueOf(1);
                this.rewardDrops.add(d);
                return;
            }

            d = (RewardDrop) iterator.next();
        } while (!RewardHelper.compareDrops(d, newDrop, false));

        d.quantity = Integer.valueOf(d.quantity.intValue() + 1);
    }

    /**
     * The item's rarity ordinal must not exceed the unit's, and its REQUIRED_LEVEL stat must be at
     * most the unit's level. For example, a unit at level 10 can take an equal-or-lower rarity
     * item that requires 10, but not one that requires 11.
     */
    public boolean canEquipItem(ItemType item) {
        return ItemStats.getRarity(item).ordinal() > this.rarity.ordinal() ? false : ItemStats.getStat(item,
            StatType.REQUIRED_LEVEL) <= this.level;
    }

    @Override
    public void clearModePersistentData(GameMode mode) {
        this.modePersistentData.remove(mode);
    }

    /**
     * Copies exp, level, rarity, stars, type, legendary, skin, a copy of the damage type data,
     * skills, available skills, items and runes. id, mercenary, boss flag, HP multiplier, mode
     * data, loot and boss stage id keep constructor defaults; scale is 1.35 only if the type is
     * TITAN_BUFF. Because the copy is not initialized, these setters do not trigger stat
     * refreshes.
     */
    public UnitData deepCopy() {
        UnitData newData = new UnitData();
        newData.setEXP(this.exp);
        newData.setLevel(this.level);
        newData.setRarity(this.rarity);
        newData.setStars(this.stars);
        newData.setType(this.type);
        newData.setLegendary(this.legendary);
        newData.setSkinType(this.skinType);
        newData.setDamageTypeData(this.damageTypeData.copy());
        Iterator iterator = this.skills.entrySet().iterator();

        Entry rune;
        while (iterator.hasNext()) {
            rune = (Entry) iterator.next();
            newData.setSkillLevel((SkillType) rune.getKey(), (Integer) rune.getValue());
        }

        // setSkillLevel has just filled availableSkills from the levels, so clearing it here makes
        // the copy mirror the source's set exactly.
        newData.availableSkills.clear();
        iterator = this.availableSkills.iterator();

        while (iterator.hasNext()) {
            SkillType skill = (SkillType) iterator.next();
            newData.availableSkills.add(skill);
        }

        iterator = this.items.entrySet().iterator();

        while (iterator.hasNext()) {
            // Map entries are put by reference, so the copy shares the same ClientEquippedItem and
            // IRune objects as the source.
            rune = (Entry) iterator.next();
            newData.setItem((HeroEquipSlot) rune.getKey(), (ClientEquippedItem) rune.getValue());
        }

        iterator = this.runes.entrySet().iterator();

        while (iterator.hasNext()) {
            rune = (Entry) iterator.next();
            newData.setRune((RuneEquipSlot) rune.getKey(), (IRune) rune.getValue());
        }

        return newData;
    }

    /**
     * Compares only level, mercenary, rarity, stars, type and id; skills, items, runes and the
     * other fields do not affect equality.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            UnitData other = (UnitData) obj;
            return this.level != other.level ? false : (this.mercenary != other.mercenary ? false : (this.rarity
                    != other.rarity ? false : (this.stars != other.stars ? false : (this.type != other.type ? false :
                    this.id == other.id))));
        }
    }

    /**
     * Read-only view; the set changes only through setSkillLevel.
     */
    public Set<SkillType> getAvailableSkills() {
        return Collections.unmodifiableSet(this.availableSkills);
    }

    public int getBossBattleStageUnitId() {
        return this.bossBattleStageUnitId;
    }

    public DamageTypeData getDamageTypeData() {
        return this.damageTypeData;
    }

    public String getDisplayName() {
        return DisplayStringUtil.getUnitString(this.type);
    }

    @Override
    public int getEXP() {
        return this.exp;
    }

    @Override
    public int getEnergy(GameMode mode) {
        HeroBattleData heroData = this.modePersistentData.get(mode);
        return heroData != null ? heroData.energy : -1;
    }

    /**
     * Returns the live map; edits made through it bypass updateCachedStats and leave the stat and
     * power caches as they were.
     */
    public Map<HeroEquipSlot, ClientEquippedItem> getEquippedItems() {
        return this.items;
    }

    @Override
    public String getExtra(GameMode mode, HeroBattleDataExtraType type) {
        HeroBattleData heroData = this.modePersistentData.get(mode);
        return heroData != null ? heroData.extra.get(type) : null;
    }

    @Override
    public int getHP(GameMode mode) {
        HeroBattleData heroData = this.modePersistentData.get(mode);
        return heroData != null ? heroData.health : -1;
    }

    public float getHPMultiplier() {
        return this.hpMultiplier;
    }

    public int getID() {
        return this.id;
    }

    @Override
    public ClientEquippedItem getItem(HeroEquipSlot slot) {
        return this.items.get(slot);
    }

    @Override
    public Iterable<ClientEquippedItem> getItems() {
        return this.items.values();
    }

    @Override
    public int getLevel() {
        return this.level;
    }

    public Collection<RewardDrop> getLoot() {
        return this.rewardDrops;
    }

    /**
     * Returns the live map; replacing it through setModePersistentData swaps the whole per-mode
     * store.
     */
    public Map<GameMode, HeroBattleData> getModePersistentData() {
        return this.modePersistentData;
    }

    /**
     * Unlike setHP and setEnergy, this leaves the new entry's health and energy at the
     * HeroBattleData defaults.
     */
    public HeroBattleData getOrCreateModePersistentData(GameMode mode) {
        HeroBattleData heroData = this.modePersistentData.get(mode);
        if (heroData == null) {
            heroData = new HeroBattleData();
            this.modePersistentData.put(mode, heroData);
        }

        return heroData;
    }

    /**
     * Computed once and then served from cachedPower; later changes reach it only through
     * updateCachedStats.
     */
    public int getPower() {
        if (this.cachedPower == -1) {
            this.cachedPower = UnitStats.getPower(this);
        }

        return this.cachedPower;
    }

    @Override
    public Rarity getRarity() {
        return this.rarity;
    }

    @Override
    public IRune getRune(RuneEquipSlot slot) {
        return this.runes.get(slot);
    }

    /**
     * Linear scan over the equipped runes; returns the first rune with that ID, or null when none
     * matches.
     */
    @Override
    public IRune getRuneByID(long runeID) {
        Iterator iterator = this.runes.values().iterator();

        while (iterator.hasNext()) {
            IRune rune = (IRune) iterator.next();
            if (rune.getID() == runeID) {
                return rune;
            }
        }

        return null;
    }

    @Override
    public Iterable<IRune> getRunes() {
        return this.runes.values();
    }

    public float getScale() {
        return this.scale;
    }

    public SectionType getSectionType() {
        return UnitStats.getSection(this.type);
    }

    /**
     * An unknown skill reads as level 0, the same as a skill stored at 0.
     */
    @Override
    public int getSkillLevel(SkillType skill) {
        Integer level = this.skills.get(skill);
        return level == null ? 0 : level.intValue();
    }

    /**
     * Includes skills stored at level 0, unlike getAvailableSkills.
     */
    public Collection<SkillType> getSkillTypes() {
        return this.skills.keySet();
    }

    @Override
    public Iterable<Entry<SkillType, Integer>> getSkills() {
        return this.skills.entrySet();
    }

    @Override
    public ItemType getSkinType() {
        return this.skinType;
    }

    @Override
    public int getStars() {
        return this.stars;
    }

    /**
     * Computes a stat on first request with CONFIG_ALL and caches it. The containsKey check lets a
     * cached value of 0 be told apart from a stat that was never computed.
     */
    @Override
    public float getStat(StatType stat) {
        if (this.cachedStats.containsKey(stat)) {
            return this.cachedStats.get(stat, 0.0F);
        } else {
            float statValue = UnitStatsMath.getStat(this, stat, UnitStatsMath.CONFIG_ALL);
            this.cachedStats.put(stat, statValue);
            return statValue;
        }
    }

    @Override
    public UnitType getType() {
        return this.type;
    }

    /**
     * Uses the same six fields as equals. 1231 and 1237 are the values Boolean.hashCode uses for
     * true and false.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + this.level;
        result = 31 * result + (this.mercenary ? 1231 : 1237);
        result = 31 * result + (this.rarity == null ? 0 : this.rarity.hashCode());
        result = 31 * result + this.stars;
        result = 31 * result + (this.type == null ? 0 : this.type.hashCode());
        result = 31 * result + this.id;
        return result;
    }

    public boolean isBoss() {
        return this.isBoss;
    }

    @Override
    public boolean isLegendary() {
        return this.legendary;
    }

    @Override
    public boolean isMercenary() {
        return this.mercenary;
    }

    /**
     * ID 0 marks a unit that is not the player's, such as an enemy.
     */
    public boolean isPlayerUnit() {
        return this.getID() != 0;
    }

    public void setBossBattleStageUnitId(int bossBattleStageUnitId) {
        this.bossBattleStageUnitId = bossBattleStageUnitId;
    }

    public void setDamageTypeData(DamageTypeData dmgTypeData) {
        this.damageTypeData = dmgTypeData;
    }

    @Override
    public void setEXP(int exp) {
        this.exp = exp;
    }

    /**
     * A newly created entry gets health -1, so getHP for that mode still reports no data.
     */
    @Override
    public void setEnergy(GameMode mode, int energy) {
        HeroBattleData heroData = this.modePersistentData.get(mode);
        if (heroData == null) {
            heroData = new HeroBattleData();
            heroData.health = -1;
            this.modePersistentData.put(mode, heroData);
        }

        heroData.energy = energy;
    }

    @Override
    public void setExtra(GameMode mode, HeroBattleDataExtraType type, String data) {
        HeroBattleData heroData = this.modePersistentData.get(mode);
        if (heroData == null) {
            heroData = new HeroBattleData();
            this.modePersistentData.put(mode, heroData);
        }

        heroData.extra.put(type, data);
    }

    /**
     * A newly created entry gets energy -1, so getEnergy for that mode still reports no data.
     */
    @Override
    public void setHP(GameMode mode, int value) {
        HeroBattleData heroData = this.modePersistentData.get(mode);
        if (heroData == null) {
            heroData = new HeroBattleData();
            heroData.energy = -1;
            this.modePersistentData.put(mode, heroData);
        }

        heroData.health = value;
    }

    public void setHPMultiplier(float multiplier) {
        this.hpMultiplier = multiplier;
        if (this.initialized) {
            this.updateCachedStats();
        }

    }

    public void setID(int id) {
        this.id = id;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Resets the multiplier to 2 for a boss or 1 otherwise, replacing any value set earlier with
     * setHPMultiplier, so call that setter afterwards to keep a custom multiplier.
     */
    public void setIsBoss(boolean isBoss) {
        this.isBoss = isBoss;
        this.hpMultiplier = isBoss ? 2.0F : 1.0F;
        if (this.initialized) {
            this.updateCachedStats();
        }

    }

    /**
     * Null removes the slot's item; either way the caches are refreshed once initialized.
     */
    @Override
    public void setItem(HeroEquipSlot slot, ClientEquippedItem equippedItem) {
        if (equippedItem == null) {
            this.items.remove(slot);
        } else {
            this.items.put(slot, equippedItem);
        }

        if (this.initialized) {
            this.updateCachedStats();
        }

    }

    /**
     * Wraps the item type in a new, already initialized ClientEquippedItem tied to this unit's
     * current type.
     */
    @Override
    public void setItem(HeroEquipSlot slot, ItemType type) {
        if (type == null) {
            // The cast picks the ClientEquippedItem overload, which performs the removal.
            this.setItem(slot, (ClientEquippedItem) null);
        } else {
            ClientEquippedItem equippedItem = new ClientEquippedItem();
            equippedItem.setType(type);
            // Records the type at equip time; a later setType does not update existing items.
            equippedItem.setHeroEquippedTo(this.getType());
            equippedItem.setInitialized(true);
            this.setItem(slot, equippedItem);
        }

    }

    @Override
    public void setLegendary(boolean legendary) {
        this.legendary = legendary;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
        if (this.initialized) {
            this.updateCachedStats();
        }

    }

    @Override
    public void setMercenary(boolean mercenary) {
        this.mercenary = mercenary;
    }

    public void setModePersistentData(Map<GameMode, HeroBattleData> modePersistentData) {
        this.modePersistentData = modePersistentData;
    }

    @Override
    public void setRarity(Rarity rarity) {
        this.rarity = rarity;
        if (this.initialized) {
            this.updateCachedStats();
        }

    }

    /**
     * Null removes the rune and dispatches REMOVED only if a rune was actually there; otherwise
     * the rune replaces the slot and ATTACHED is dispatched. Events go out before the stat
     * refresh.
     */
    @Override
    public void setRune(RuneEquipSlot slot, IRune rune) {
        if (rune == null) {
            IRune existingRune = this.runes.remove(slot);
            if (existingRune != null && this.initialized) {
                EventHelper.dispatchEvent(EventPool.createRuneEvent(existingRune, RuneEventType.REMOVED));
            }
        } else {
            this.runes.put(slot, rune);
            if (this.initialized) {
                EventHelper.dispatchEvent(EventPool.createRuneEvent(rune, RuneEventType.ATTACHED));
            }
        }

        // Runs even when a null rune cleared an already empty slot.
        if (this.initialized) {
            this.updateCachedStats();
        }

    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * The level is stored even when it is 0, which keeps the skill in getSkillTypes;
     * availableSkills gains the skill only when the level is above 0.
     */
    @Override
    public void setSkillLevel(SkillType skill, int level) {
        this.skills.put(skill, level);
        if (this.initialized) {
            this.updateCachedStats();
        }

        if (level > 0) {
            this.availableSkills.add(skill);
        } else {
            this.availableSkills.remove(skill);
        }

    }

    @Override
    public void setSkinType(ItemType itemType) {
        this.skinType = itemType;
    }

    @Override
    public void setStars(int stars) {
        this.stars = stars;
        if (this.initialized) {
            this.updateCachedStats();
        }

    }

    /**
     * Only TITAN_BUFF changes scale, to 1.35; other types leave the current scale unchanged.
     */
    @Override
    public void setType(UnitType type) {
        this.type = type;
        if (type == UnitType.TITAN_BUFF) {
            this.setScale(1.35F);
        }

    }

    /**
     * Copies only exp, level, rarity, stars and type; everything else keeps the constructor
     * defaults.
     */
    public UnitData simpleCopy() {
        UnitData newData = new UnitData();
        newData.setEXP(this.exp);
        newData.setLevel(this.level);
        newData.setRarity(this.rarity);
        newData.setStars(this.stars);
        newData.setType(this.type);
        return newData;
    }

    @Override
    public String toString() {
        return this.type.name() + ":Id " + this.getID() + ":Lvl " + this.getLevel() + ": Rarity " + this.getRarity();
    }

    /**
     * Fills cachedStats for all stats, then derives power from those stats instead of computing
     * each one again.
     */
    public void updateCachedStats() {
        UnitStatsMath.getStats(this, this.cachedStats, UnitStatsMath.CONFIG_ALL);
        this.cachedPower = UnitStats.getPower(this, this.cachedStats);
    }
}
