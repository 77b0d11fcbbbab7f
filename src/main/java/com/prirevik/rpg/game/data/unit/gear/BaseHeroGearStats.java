/*
 * Maps each rarity to the item type per equipment slot, using enum converters for rarity rows and
 * slot columns. The file constructor hands parsing to the base class, which calls back into
 * saveStat per cell and onMissingRow per absent row; the no-argument constructor instead fills
 * every slot with ItemType.DEFAULT.
 */
package com.prirevik.rpg.game.data.unit.gear;

import com.prirevik.common.convert.EnumConverter;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.platform.PackUtil;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.ItemType;
import com.prirevik.rpg.network.messages.Rarity;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stats for unit gear.
 */
public class BaseHeroGearStats extends GeneralStats<Rarity, HeroEquipSlot> {

    /**
     * Rarity.DEFAULT never gets an entry from initStats, so the lookups below throw
     * NullPointerException for it or any rarity lacking a map.
     */
    protected Map<Rarity, Map<HeroEquipSlot, ItemType>> gear;

    public BaseHeroGearStats() {
        super(new EnumConverter<>(Rarity.class), new EnumConverter<>(HeroEquipSlot.class));
        initStats(0, 0);
    }

    protected BaseHeroGearStats(String file) {
        super(new EnumConverter<>(Rarity.class), new EnumConverter<>(HeroEquipSlot.class));
        parseStats(file);
    }

    public Iterable<Map.Entry<HeroEquipSlot, ItemType>> getGear(Rarity rarity) {
        return gear.get(rarity).entrySet();
    }

    public ItemType getItem(Rarity rarity, HeroEquipSlot slot) {
        return gear.get(rarity).get(slot);
    }

    public Iterable<ItemType> getItems(Rarity rarity) {
        return gear.get(rarity).values();
    }

    /**
     * The slot template is copied per rarity so each rarity owns a separate map; with three
     * non-default rarities, gear holds three maps, all slots DEFAULT.
     */
    protected void initStats(int minLevel, int maxLevel) {
        EnumMap<HeroEquipSlot, ItemType> empties = new EnumMap<>(HeroEquipSlot.class);
        for (HeroEquipSlot slot : HeroEquipSlot.values()) {
            empties.put(slot, ItemType.DEFAULT);
        }
        gear = new EnumMap<>(Rarity.class);
        for (Rarity rarity : Rarity.valuesCached()) {
            if (rarity != Rarity.DEFAULT) {
                gear.put(rarity, new EnumMap<>(empties));
            }
        }
    }

    /**
     * A missing DEFAULT row is ignored; any other missing rarity goes to the base handler.
     */
    @Override
    protected void onMissingRow(String col, Rarity row) {
        // Rarity is optional.
        if (row != Rarity.DEFAULT) {
            super.onMissingRow(col, row);
        }
    }

    /**
     * Needs gear to already hold a map for this rarity; ItemType.DEFAULT is passed as the fallback
     * value.
     */
    @Override
    protected void saveStat(Rarity rarity, HeroEquipSlot slot, String tabValue) {
        gear.get(rarity).put(slot, PackUtil.tryValueOf(ItemType.class, tabValue, ItemType.DEFAULT));
    }

}
