/*
 * Checks CombatHelper's damage, crit and dodge rules on a CombatFixture scene with a hero on team
 * 1 and an enemy on team 2, rebuilt before each test. calculateDamage is compared against values
 * worked out from the enemy's own armour and magic resistance. addStat adds a permanent buff to
 * change one stat at a time. The dodge test drives doDirectDamage with the hero's first combat
 * skill and reads both the enemy's HP and the damage source's recorded results.
 */
package com.prirevik.rpg.game.logic;

import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.CombatFixture;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.DamageSource.DamageSourceType;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CombatHelperTest {
    private RaidInstance scene;
    private Unit hero;
    private Unit enemy;

    @Before
    public void setUp() {
        scene = CombatFixture.scene();
        hero = CombatFixture.unit(scene, UnitType.BARDBARIAN, 1, 0f);
        enemy = CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 100f);
        CombatFixture.start(scene);
    }

    private static DamageSource damage(float amount, DamageSourceType type) {
        return DamageSource.obtain().setDamage(amount).setSourceType(type);
    }

    private static void addStat(Unit unit, StatType stat, float amount) {
        // Passes -1 as the duration and then refreshes the cached stats, so later getStat and
        // damage calls see the added amount.
        unit.addBuff(new StatAdditionBuff().initStatModification(stat, amount).initDuration(-1L), unit);
        unit.updateCachedStats();
    }

    @Test
    public void armourAndResistanceSoftenDamageUnlessTrueOrPenetrated() {
        float armor = enemy.getStat(StatType.ARMOR);
        float resist = enemy.getStat(StatType.MAGIC_RESISTANCE);
        // Armour and resistance must differ so the physical and magic expectations below can show
        // which stat was applied.
        assertTrue(armor > 0 && resist > 0 && armor != resist);

        // The expected reduction is damage / (stat * 0.08 + 1); for example, armour 25 gives 100 /
        // 3, about 33.3.
        assertEquals(100f / (armor * 8f / 100f + 1f), CombatHelper.calculateDamage(hero, enemy, damage(100f, DamageSourceType.PHYSICAL), false, null), 0.01f);
        assertEquals(100f / (resist * 8f / 100f + 1f), CombatHelper.calculateDamage(hero, enemy, damage(100f, DamageSourceType.MAGIC), false, null), 0.01f);
        assertEquals(100f, CombatHelper.calculateDamage(hero, enemy, damage(100f, DamageSourceType.PHYSICAL).setTrueDamage(true), false, null), 0.01f);
        // Negative damage comes out as exactly zero, with no tolerance.
        assertEquals(0f, CombatHelper.calculateDamage(hero, enemy, damage(-5f, DamageSourceType.PHYSICAL), false, null), 0f);

        // Penetration beyond the armour counts as no armour, never as a bonus.
        addStat(hero, StatType.ARMOR_PENETRATION, armor + 50f);
        // The result is the full 100, the same as the true-damage case above.
        assertEquals(100f, CombatHelper.calculateDamage(hero, enemy, damage(100f, DamageSourceType.PHYSICAL), false, null), 0.01f);
    }

    @Test
    public void critMultipliesByBonusLessReduxButNeverBelowOne() {
        float plain = CombatHelper.calculateDamage(hero, enemy, damage(100f, DamageSourceType.PHYSICAL), false, null);
        // With no redux, a crit is exactly twice the plain hit.
        assertEquals(plain * 2f, CombatHelper.calculateDamage(hero, enemy, damage(100f, DamageSourceType.PHYSICAL), true, null), 0.01f);

        addStat(enemy, StatType.CRIT_DMG_REDUX, 2f);
        // A redux of 2 takes the crit multiplier from 2 down to 0, which is held at 1, so the crit
        // equals the plain hit.
        assertEquals(plain, CombatHelper.calculateDamage(hero, enemy, damage(100f, DamageSourceType.PHYSICAL), true, null), 0.01f);
        // setMustCrit forces the crit check to pass.
        assertTrue(CombatHelper.tryCrit(hero, enemy, damage(1f, DamageSourceType.PHYSICAL).setMustCrit(true)));
    }

    @Test
    public void dodgeNeedsDodgeAboveAccuracyAndAnUnstunnedTarget() {
        CombatSkill attack = hero.getCombatSkills().first();
        float hp = enemy.getHP();

        // The enemy has no dodge stat yet, so this first check fails.
        assertFalse("no dodge stat, no dodge", CombatHelper.testAndDoDodge(enemy, attack));
        // A dodge of 1e7 is large enough that the hit is dodged against the hero's base accuracy.
        addStat(enemy, StatType.DODGE, 1e7f);
        DamageSource source = damage(100f, DamageSourceType.PHYSICAL);
        CombatHelper.doDirectDamage(hero, enemy, source, attack);
        assertEquals("a dodged hit does nothing", hp, enemy.getHP(), 0f);
        // A dodged hit still records results on the source, with zero damage done.
        assertTrue(source.hasDamageResults());
        assertEquals(0f, source.getDamageDone(), 0f);

        addStat(hero, StatType.ACCURACY, 1e7f);
        assertFalse("accuracy cancels dodge", CombatHelper.testAndDoDodge(enemy, attack));
        // A second buff of -1e7 cancels the added accuracy, so only the stun below decides the
        // next check.
        addStat(hero, StatType.ACCURACY, -1e7f);
        // The stun is applied by the hero while the enemy's dodge stays at 1e7.
        enemy.addBuff(new SimpleStunBuff().initDuration(1000L), hero);
        assertFalse("a stunned target cannot dodge", CombatHelper.testAndDoDodge(enemy, attack));
        // With the target stunned, the same 100-point physical hit now lands.
        CombatHelper.doDirectDamage(hero, enemy, damage(100f, DamageSourceType.PHYSICAL), attack);
        assertTrue(enemy.getHP() < hp);
    }
}
