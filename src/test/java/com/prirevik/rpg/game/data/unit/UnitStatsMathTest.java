/*
 * Checks unit stat math in two parts. First, CombatHelper builds goblin enemy data at levels 10
 * and 20, and the level 20 goblin must have more health and attack with the same movement speed
 * modifier. Second, in a CombatFixture scene, a FIRE sub type must leave physical damage
 * unchanged, and an agility buff must raise crit but not magic power.
 */
package com.prirevik.rpg.game.data.unit;

import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.UnitData;
import com.prirevik.rpg.network.messages.Rarity;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.CombatFixture;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.DamageSource.DamageSourceType;
import com.prirevik.rpg.simulation.DamageSource.DamageSubType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UnitStatsMathTest {

    @Test
    public void npcStatsGrowWithLevelFromTheNpcTableAndItsSpeedsHold() {
        // The two goblins differ only in the level argument, 10 against 20, so any difference in
        // their stats comes from level.
        UnitData low = CombatHelper.createEnemyUnitData(UnitType.NPC_GOBLIN, Rarity.WHITE, 1, 10, false);
        UnitData high = CombatHelper.createEnemyUnitData(UnitType.NPC_GOBLIN, Rarity.WHITE, 1, 20, false);
        assertTrue(low.getStat(StatType.MAX_HP) > 0f);
        assertTrue(high.getStat(StatType.MAX_HP) > low.getStat(StatType.MAX_HP));
        assertTrue(high.getStat(StatType.ATTACK_DAMAGE) > low.getStat(StatType.ATTACK_DAMAGE));
        assertTrue(low.getStat(StatType.MOVEMENT_SPEED_MODIFIER) >= 1f);
        // The speed modifier must be at least 1 and exactly equal at both levels.
        assertEquals(low.getStat(StatType.MOVEMENT_SPEED_MODIFIER), high.getStat(StatType.MOVEMENT_SPEED_MODIFIER), 0f);
    }

    @Test
    public void typedDamageAmpsAreNeutralByDefaultAndAgilityFeedsItsOwnStats() {
        RaidInstance scene = CombatFixture.scene();
        Unit hero = CombatFixture.unit(scene, UnitType.BARDBARIAN, 1, 0f);
        Unit enemy = CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 100f);
        // The fixture's scene is started after both units are placed and before any damage is
        // calculated.
        CombatFixture.start(scene);

        // The same 100 physical damage is calculated with and without a FIRE sub type, and the two
        // results must be within 0.01.
        float plain = CombatHelper.calculateDamage(hero, enemy, DamageSource.obtain().setDamage(100f).setSourceType(DamageSourceType.PHYSICAL), false, null);
        DamageSource fire = DamageSource.obtain().setDamage(100f).setSourceType(DamageSourceType.PHYSICAL).setSubType(DamageSubType.FIRE);
        assertEquals(plain, CombatHelper.calculateDamage(hero, enemy, fire, false, null), 0.01f);

        // An agility buff raises the stats agility gives (crit), not those of intellect.
        float crit = hero.getStat(StatType.PHYSICAL_CRIT);
        // Crit and magic power are read before the buff as baselines.
        float magic = hero.getStat(StatType.MAGIC_POWER);
        // The buff adds 10 agility with duration -1. updateCachedStats is called so that the stats
        // read next include it.
        hero.addBuff(new StatAdditionBuff().initStatModification(StatType.AGILITY, 10f).initDuration(-1L), hero);
        hero.updateCachedStats();
        assertTrue(hero.getStat(StatType.PHYSICAL_CRIT) > crit);
        // Magic power must stay exactly the same, with zero tolerance.
        assertEquals(magic, hero.getStat(StatType.MAGIC_POWER), 0f);
    }
}
