/*
 * Holds the client's copy of an item on a hero: its type, stars, points, enchant material points
 * and the hero it sits on, with an initialized flag that callers set. Nothing here checks the
 * values.
 */
package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.UnitType;

/**
 * The client's copy of an item equipped on a hero.
 */
public class ClientEquippedItem implements IEquippedItem {

    private ItemType type;
    private int stars;
    private int totalPoints;
    private int enchantMaterialPoints;
    private UnitType heroEquippedTo;
    private boolean initialized;

    /**
     * Leaves type and hero null, the counts at 0 and the item not initialized, for callers that
     * fill it through the setters.
     */
    public ClientEquippedItem() {
    }

    public ClientEquippedItem(ItemType type, UnitType heroEquippedTo) {
        this.type = type;
        this.heroEquippedTo = heroEquippedTo;
    }

    @Override
    public ItemType getType() { return type; }

    public void setType(ItemType type) { this.type = type; }

    @Override
    public int getStars() { return stars; }

    @Override
    public void setStars(int stars) { this.stars = stars; }

    @Override
    public int getTotalPoints() { return totalPoints; }

    @Override
    public void setTotalPoints(int points) { this.totalPoints = points; }

    @Override
    public int getEnchantMaterialPoints() { return enchantMaterialPoints; }

    @Override
    public void setEnchantMaterialPoints(int points) { this.enchantMaterialPoints = points; }

    @Override
    public UnitType getHeroEquippedTo() { return heroEquippedTo; }

    public void setHeroEquippedTo(UnitType hero) { this.heroEquippedTo = hero; }

    public boolean isInitialized() { return initialized; }

    public void setInitialized(boolean initialized) { this.initialized = initialized; }

    @Override
    public String toString() {
        // Builds a label from the type, stars and total points, for example the type name then (3
        // stars, 120 points). A null type prints as the text null.
        return type + " (" + stars + " stars, " + totalPoints + " points)";
    }
}
