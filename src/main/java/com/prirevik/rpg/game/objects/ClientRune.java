/*
 * Holds a rune's fields and its bonus list for the client. The enum fields start at their DEFAULT
 * values, while heroEquippedTo starts null. Bonuses are appended with addBonus and read back by
 * type: the primary and tertiary readers filter the list in insertion order, the secondary reader
 * takes the first match, and getAllBonuses returns the list unfiltered.
 */
package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.RuneBonusType;
import com.prirevik.rpg.network.messages.RuneEquipSlot;
import com.prirevik.rpg.network.messages.RuneSetType;
import com.prirevik.rpg.network.messages.UnitType;

import java.util.ArrayList;
import java.util.List;

/**
 * The client's copy of a rune. Its bonuses are kept in the order they were added, and sorted by
 * bonus type when read.
 */
public class ClientRune implements IRune {

    private long id;
    private RuneSetType runeSetType = RuneSetType.DEFAULT;
    private RuneEquipSlot slot = RuneEquipSlot.DEFAULT;
    private Rarity rarity = Rarity.DEFAULT;
    private int level;
    private int stars;
    private int fusionPoints;
    private UnitType heroRestriction = UnitType.DEFAULT;
    private UnitType heroEquippedTo;
    /**
     * getAllBonuses returns this very list, not a copy, so what it returns reflects later addBonus
     * and clearBonusData calls.
     */
    private final List<IRuneBonus> bonuses = new ArrayList<>();

    @Override
    public long getID() { return id; }

    public void setID(long id) { this.id = id; }

    @Override
    public RuneSetType getRuneSetType() { return runeSetType; }

    public void setRuneSetType(RuneSetType type) { this.runeSetType = type; }

    @Override
    public RuneEquipSlot getSlot() { return slot; }

    public void setSlot(RuneEquipSlot slot) { this.slot = slot; }

    @Override
    public Rarity getRarity() { return rarity; }

    public void setRarity(Rarity rarity) { this.rarity = rarity; }

    @Override
    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }

    @Override
    public int getStars() { return stars; }

    public void setStars(int stars) { this.stars = stars; }

    @Override
    public int getFusionPoints() { return fusionPoints; }

    public void setFusionPoints(int points) { this.fusionPoints = points; }

    @Override
    public UnitType getHeroRestriction() { return heroRestriction; }

    public void setHeroRestriction(UnitType hero) { this.heroRestriction = hero; }

    @Override
    public UnitType getHeroEquippedTo() { return heroEquippedTo; }

    public void setHeroEquippedTo(UnitType hero) { this.heroEquippedTo = hero; }

    /**
     * There is no check for duplicates or for a second secondary bonus, so a repeated call stores
     * the bonus twice.
     */
    public void addBonus(IRuneBonus bonus) { bonuses.add(bonus); }

    public void clearBonusData() { bonuses.clear(); }

    /**
     * Builds a new list on each call by scanning every bonus once, so callers may change the
     * result without touching the rune. A bonus whose type is null matches none of the three
     * readers.
     */
    private List<IRuneBonus> getBonuses(RuneBonusType type) {
        List<IRuneBonus> ret = new ArrayList<>();
        for (IRuneBonus bonus : bonuses) {
            if (bonus.getBonusType() == type) {
                ret.add(bonus);
            }
        }
        return ret;
    }

    @Override
    public Iterable<IRuneBonus> getPrimaryBonuses() { return getBonuses(RuneBonusType.PRIMARY); }

    @Override
    public IRuneBonus getSecondaryBonus() {
        List<IRuneBonus> secondary = getBonuses(RuneBonusType.SECONDARY);
        // With several secondary bonuses, only the first in insertion order is returned; with
        // none, the result is null. For example, bonuses added as PRIMARY, SECONDARY a, SECONDARY
        // b give a.
        return secondary.isEmpty() ? null : secondary.get(0);
    }

    @Override
    public Iterable<IRuneBonus> getTertiaryBonuses() { return getBonuses(RuneBonusType.TERTIARY); }

    @Override
    public Iterable<IRuneBonus> getAllBonuses() { return bonuses; }

    @Override
    public String toString() {
        return "Rune " + id + ": " + rarity + " " + runeSetType + " " + slot + " level " + level + ", " + stars + " stars";
    }
}
