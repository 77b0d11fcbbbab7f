package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.UnitType;

/**
 * A rune the player owns.
 */
public interface IRune {

    long getID();

    RuneSetType getRuneSetType();

    RuneEquipSlot getSlot();

    Rarity getRarity();

    int getLevel();

    int getStars();

    int getFusionPoints();

    /** The only hero that may wear this rune, or UnitType.DEFAULT when any hero may. */
    UnitType getHeroRestriction();

    /** The hero wearing this rune, or null. */
    UnitType getHeroEquippedTo();

    /**
     * Primary and tertiary may each hold several bonuses; secondary holds at most one.
     */
    Iterable<IRuneBonus> getPrimaryBonuses();

    /** The secondary bonus, or null. */
    IRuneBonus getSecondaryBonus();

    Iterable<IRuneBonus> getTertiaryBonuses();

    /**
     * Every bonus, whatever its type.
     */
    Iterable<IRuneBonus> getAllBonuses();
}
