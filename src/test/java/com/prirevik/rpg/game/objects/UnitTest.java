/*
 * Checks how a unit's cached stats and energy respond to buffs. A fixture unit gets addition,
 * subtraction and reduction buffs, each with duration -1. Each updateCachedStats call recomputes
 * the stats before they are read. The assertions fix how the three buff kinds combine, how HP
 * follows max HP, and how the energy gain stat and the energy bounds apply.
 */
package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.buff.StatReductionBuff;
import com.prirevik.rpg.game.buff.StatSubtractionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.CombatFixture;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UnitTest {

    @Test
    public void buffedStatIsBasePlusAddsLessSubsScaledByReductions() {
        Unit unit = CombatFixture.unit(CombatFixture.scene(), UnitType.BARDBARIAN, 1, 0f);
        float armor = unit.getStat(StatType.ARMOR);
        float hp = unit.getHP();
        int maxHP = unit.getMaxHP();

        unit.addBuff(new StatAdditionBuff().initStatModification(StatType.ARMOR, 20f).initStatModification(StatType.MAX_HP, 100f)
                .initDuration(-1L), unit);
        unit.addBuff(new StatSubtractionBuff().initStatModification(StatType.ARMOR, 10f).initDuration(-1L), unit);
        unit.addBuff(new StatReductionBuff().initStatModification(StatType.ARMOR, 0.2f).initDuration(-1L), unit);
        unit.updateCachedStats();
        // If base armour were 50, this would be (50 + 20 - 10) * 0.8 = 48: additions and
        // subtractions are summed first, then the 0.2 reduction scales the result.
        assertEquals((armor + 20f - 10f) * 0.8f, unit.getStat(StatType.ARMOR), 0.01f);
        assertEquals("HP follows a higher max HP", hp + 100f, unit.getHP(), 0.5f);

        unit.addBuff(new StatSubtractionBuff().initStatModification(StatType.ARMOR, 1000f).initDuration(-1L), unit);
        unit.updateCachedStats();
        // The 1000 subtraction drives the sum far below zero, and the zero tolerance requires an
        // exact 0, so the value must be clamped rather than merely close to zero.
        assertEquals("armour never goes below zero", 0f, unit.getStat(StatType.ARMOR), 0f);
        unit.clearAllBuffs();
        unit.updateCachedStats();
        assertEquals(armor, unit.getStat(StatType.ARMOR), 0.01f);
        assertEquals(maxHP, unit.getMaxHP());
        // Clearing the buffs takes the 100 max HP back off, and HP, which rose by 100 with it,
        // must be cut back to the base maximum.
        assertEquals("HP is cut down to the lower max HP", maxHP, unit.getHP(), 0.5f);
    }

    @Test
    public void energyGainScalesGainsOnlyAndEnergyStaysWithinMax() {
        Unit unit = CombatFixture.unit(CombatFixture.scene(), UnitType.BARDBARIAN, 1, 0f);
        unit.addBuff(new StatAdditionBuff().initStatModification(StatType.ENERGY_GAIN, 0.2f).initDuration(-1L), unit);
        unit.updateCachedStats();

        unit.initEnergy(100f);
        unit.setEnergy(200f);
        // From 100, setting 200 is a gain of 100, which the 0.2 energy gain scales to 120, giving
        // 220; the drop to 120 below is a loss and is not scaled.
        assertEquals(220f, unit.getEnergy(), 0.01f);
        unit.setEnergy(120f);
        assertEquals(120f, unit.getEnergy(), 0.01f);
        unit.setEnergy(-50f);
        assertEquals(0f, unit.getEnergy(), 0f);
        unit.setEnergy(1e6f);
        assertEquals(unit.getMaxEnergy(), unit.getEnergy(), 0f);
    }
}
