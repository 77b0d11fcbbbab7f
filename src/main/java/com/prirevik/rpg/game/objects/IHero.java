/*
 * Declares a hero's data as get and set pairs. It is generic over the equipped item type E, so
 * getItem and getItems return the implementing item class. Runes are read by slot or by rune ID.
 * HP, energy and extra strings are kept per GameMode, and clearModePersistentData takes a single
 * mode.
 */
package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.network.messages.GameMode;
import com.prirevik.rpg.network.messages.HeroBattleDataExtraType;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.Map.Entry;

/**
 * A hero the player owns: its type, level, rarity, stars, skills, equipped items and runes, and
 * the state it carries between battles of each game mode.
 *
 * @param <E> the equipped item type
 */
public interface IHero<E extends IEquippedItem> {

    UnitType getType();

    void setType(UnitType type);

    int getLevel();

    void setLevel(int level);

    int getEXP();

    void setEXP(int exp);

    Rarity getRarity();

    void setRarity(Rarity rarity);

    int getStars();

    void setStars(int stars);

    int getSkillLevel(SkillType skill);

    void setSkillLevel(SkillType skill, int level);

    Iterable<Entry<SkillType, Integer>> getSkills();

    E getItem(HeroEquipSlot slot);

    Iterable<E> getItems();

    void setItem(HeroEquipSlot slot, E item);

    /**
     * This overload takes only an ItemType, so a caller without an item object can still fill a
     * slot.
     */
    void setItem(HeroEquipSlot slot, ItemType type);

    IRune getRune(RuneEquipSlot slot);

    IRune getRuneByID(long runeID);

    Iterable<IRune> getRunes();

    void setRune(RuneEquipSlot slot, IRune rune);

    ItemType getSkinType();

    void setSkinType(ItemType skin);

    float getStat(StatType stat);

    boolean isLegendary();

    void setLegendary(boolean legendary);

    boolean isMercenary();

    void setMercenary(boolean mercenary);

    /**
     * HP and energy here are ints and are kept per game mode, while IEntity keeps combat HP and
     * energy as floats.
     */
    int getHP(GameMode mode);

    void setHP(GameMode mode, int value);

    int getEnergy(GameMode mode);

    void setEnergy(GameMode mode, int energy);

    String getExtra(GameMode mode, HeroBattleDataExtraType type);

    void setExtra(GameMode mode, HeroBattleDataExtraType type, String data);

    void clearModePersistentData(GameMode mode);
}
