package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.UnitType;

/**
 * An item worn in one of a hero's equip slots, with its enchantment.
 */
public interface IEquippedItem {

    ItemType getType();

    int getStars();

    void setStars(int stars);

    int getTotalPoints();

    void setTotalPoints(int points);

    int getEnchantMaterialPoints();

    void setEnchantMaterialPoints(int points);

    /**
     * ClientEquippedItem leaves this null when it is built without a hero.
     */
    UnitType getHeroEquippedTo();
}
