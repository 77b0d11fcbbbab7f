package com.prirevik.rpg.tools;

import com.badlogic.gdx.utils.ObjectMap;
import com.prirevik.rpg.RPGMain;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.objects.UnitDataExtended;
import com.prirevik.rpg.network.messages.HeroEquipSlot;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.ui.screens.BaseScreen;

public class CombatSimHelper {

    public static UnitDataExtended createUnitData(UnitType unitType, Rarity rarity, int stars, int level) {
        return createUnitData(unitType, rarity, stars, level, null);
    }

    // Creates a unit like the game does, optionally equipping the slots marked true in the gear map
    // (keyed by slot name), then gives it max skills.
    public static UnitDataExtended createUnitData(UnitType unitType, Rarity rarity, int stars, int level, ObjectMap<String, Boolean> hasGearMap) {
        // Create the base unit with its skills initialized
        UnitDataExtended unitData = createUnitData(unitType, rarity, stars, level, true);

        // Equip the items marked in the gear map
        if (hasGearMap != null) {
            for (HeroEquipSlot hes : HeroEquipSlot.values()) {
                // Values from values() are never null, so this skip never triggers.
                if (hes == null) {
                    continue;
                }
                // Slots are matched by enum name, so map keys must spell the slot names exactly.
                if (hasGearMap.get(hes.name())) {
                    unitData.setItem(hes, UnitStats.getItem(unitType, rarity, hes));
                }
            }
        }

        // Max skills are given after the gear is set, and also when no gear map is passed.
        HeroHelper.giveMaxSkills(unitData);
        return unitData;
    }

    /**
     * Sets level, rarity, stars and type before initSkills, which receives the finished unit; the
     * unit is marked initialized only after skills.
     */
    public static UnitDataExtended createUnitData(UnitType unitType, Rarity rarity, int stars, int level, boolean shouldInitSkills) {
        // Create the hero object itself and set its stats
        UnitDataExtended unitData = new UnitDataExtended();
        unitData.setLevel(level);
        unitData.setRarity(rarity);
        unitData.setStars(stars);
        unitData.setType(unitType);

        HeroHelper.initSkills(unitData, shouldInitSkills);

        // Finalize and return the hero object
        unitData.setInitialized(true);

        return unitData;
    }

    // Returns the current screen, or null if there is no screen manager
    public static BaseScreen getCurrScreen(RPGMain main) {
        // Calls getScreenManager twice; both calls must see the same manager for the null check to
        // hold.
        return main.getScreenManager() == null ?  null : main.getScreenManager().getScreen();
    }

}
