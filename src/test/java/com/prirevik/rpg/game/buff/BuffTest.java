/*
 * Exercises buffs on a two-unit fight built fresh before each test by CombatFixture, a hero on
 * side 1 at 0 and an enemy on side 2 at 150. The tests cover how a duration buff stacks and
 * expires, how tenacity and longer-disables stats change a stun, a reduction applied through an
 * on-hit trigger, a stun stopping a running skill, and a shield absorbing damage, being replaced
 * and being scaled by its maker's stats.
 */
package com.prirevik.rpg.game.buff;

import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.BuffAddOnHit;
import com.prirevik.rpg.simulation.CombatFixture;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class BuffTest {
    private RaidInstance scene;
    private Unit hero;
    private Unit enemy;

    @Before
    public void setUp() {
        scene = CombatFixture.scene();
        hero = CombatFixture.unit(scene, UnitType.DARK_HORSE, 1, 0f);
        enemy = CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 150f);
        CombatFixture.start(scene);
    }

    @Test
    public void durationBuffKeepsTheLongerTimeOnStackingAndExpires() {
        SimpleDurationBuff first = new SimpleDurationBuff().initDuration(100L);
        assertTrue(enemy.addBuff(first, hero));
        // addBuff returns false when the new buff of the same class is merged into the one already
        // there; the first object stays and takes the longer time, so 200 replaces 100 and 50
        // changes nothing.
        assertFalse("the default stacking keeps the old buff", enemy.addBuff(new SimpleDurationBuff().initDuration(200L), hero));
        assertFalse(enemy.addBuff(new SimpleDurationBuff().initDuration(50L), hero));
        assertEquals(1, enemy.getBuffs(SimpleDurationBuff.class).size);
        assertEquals(200L, first.getTimeLeft());

        // Seven ticks leave the 200 ms buff in place and the eighth removes it, which ties this
        // test to the fixture's tick length.
        CombatFixture.ticks(scene, 7);
        assertTrue(enemy.hasBuff(SimpleDurationBuff.class));
        CombatFixture.tick(scene);
        assertFalse("gone after 200 ms", enemy.hasBuff(SimpleDurationBuff.class));
    }

    @Test
    public void tenacityShortensOrResistsDisablesAndLongerDisablesStretchThem() {
        hero.addBuff(new StatAdditionBuff().initStatModification(StatType.LONGER_DISABLES, 100f).initDuration(-1L), hero);
        enemy.addBuff(new StatAdditionBuff().initStatModification(StatType.TENACITY, 25f).initDuration(-1L), enemy);
        // Stats are read from a cache, so it is refreshed after the stat buffs are added and
        // before the stun is.
        hero.updateCachedStats();
        enemy.updateCachedStats();
        SimpleStunBuff stun = new SimpleStunBuff().initDuration(1000L);
        assertTrue(enemy.addBuff(stun, hero));
        // The asserted 1500 ms matches 1000 × (1 + 100%) × (1 − 25%), the maker's longer disables
        // and the target's tenacity.
        assertEquals(1500L, stun.getTimeLeft());

        enemy.removeBuff(stun);
        // A further 75 brings the enemy's tenacity to 100 in total (25 + 75), at which addBuff
        // refuses the stun.
        enemy.addBuff(new StatAdditionBuff().initStatModification(StatType.TENACITY, 75f).initDuration(-1L), enemy);
        enemy.updateCachedStats();
        assertFalse("full tenacity resists", enemy.addBuff(new SimpleStunBuff().initDuration(1000L), hero));
        assertFalse(enemy.isStunned());
    }

    @Test
    public void aReductionAddedOnHitLowersTheStatsOfEachTargetHit() {
        // The base value is read before the slow so the expected result is exactly half of it.
        float speed = enemy.getStat(StatType.ATTACK_SPEED_MODIFIER);
        StatReductionBuff slow = new StatReductionBuff().initStatModification(StatType.ATTACK_SPEED_MODIFIER, 0.5f).initDuration(1000L);
        // The slow reaches the enemy through the on-hit trigger rather than addBuff; the cache
        // refresh after it makes getStat see the 0.5 fraction.
        new BuffAddOnHit(slow).trigger(hero, enemy, null);
        enemy.updateCachedStats();
        assertEquals(speed * 0.5f, enemy.getStat(StatType.ATTACK_SPEED_MODIFIER), 0.001f);
    }

    @Test
    public void stunCancelsARunningSkillAndBlocksItUntilItEnds() {
        CombatSkill skill = hero.getCombatSkill(SkillType.DARK_HORSE_1);
        hero.initEnergy(hero.getMaxEnergy());
        assertTrue(skill.activate());
        assertTrue(skill.isUpdating());

        // A stun added while the cast runs stops it with no completion, and refilled energy still
        // does not allow a new cast.
        hero.addBuff(new SimpleStunBuff().initDuration(100L), enemy);
        assertFalse(skill.isUpdating());
        assertEquals(0, skill.getCompletions());
        hero.initEnergy(hero.getMaxEnergy());
        assertFalse("no skill while stunned", skill.canActivate());

        // After four ticks the 100 ms stun has ended and the skill can start again.
        CombatFixture.ticks(scene, 4);
        assertFalse(hero.isStunned());
        assertTrue(skill.canActivate());
    }

    @Test
    public void healthShieldAbsorbsDamageUntilItBreaks() {
        CombatSkill attack = hero.getCombatSkill(SkillType.DARK_HORSE_0);
        HealthShieldBuff shield = new HealthShieldBuff().initShieldSize(150f, enemy).initShieldDuration(-1L, enemy);
        enemy.addBuff(shield, enemy);
        float hp = enemy.getHP();

        // True damage that cannot be dodged keeps the 100 exact, so the 150 shield drops to 50 and
        // HP is untouched.
        CombatHelper.doDirectDamage(hero, enemy, DamageSource.obtain().setDamage(100f).setTrueDamage(true).setCanBeDodged(false), attack);
        assertEquals(hp, enemy.getHP(), 0f);
        assertEquals(50f, shield.getRemaining(), 0.01f);

        // The second 100 takes the last 50 of the shield and the other 50 reaches HP.
        CombatHelper.doDirectDamage(hero, enemy, DamageSource.obtain().setDamage(100f).setTrueDamage(true).setCanBeDodged(false), attack);
        assertEquals("what the shield could not take", hp - 50f, enemy.getHP(), 0.01f);
        assertNull("a broken shield is gone", enemy.getBuff(HealthShieldBuff.class));

        // A new shield replaces the one already there.
        HealthShieldBuff small = new HealthShieldBuff().initShieldSize(10f, enemy).initShieldDuration(-1L, enemy);
        HealthShieldBuff big = new HealthShieldBuff().initShieldSize(500f, enemy).initShieldDuration(-1L, enemy);
        enemy.addBuff(small, enemy);
        enemy.addBuff(big, enemy);
        assertSame(big, enemy.getBuff(HealthShieldBuff.class));
        // One shield buff is kept, so shields do not add up.
        assertEquals(1, enemy.getBuffs(HealthShieldBuff.class).size);

        // The maker's larger and longer shields stats (in percent) scale its shields.
        hero.addBuff(new StatAdditionBuff().initStatModification(StatType.LARGER_SHIELDS, 50f)
                .initStatModification(StatType.LONGER_SHIELDS, 100f).initDuration(-1L), hero);
        hero.updateCachedStats();
        // With 50% larger and 100% longer shields on the maker: 100 × 1.5 = 150 size and 1000 × 2
        // = 2000 ms.
        HealthShieldBuff made = new HealthShieldBuff().initShieldSize(100f, hero).initShieldDuration(1000L, hero);
        assertEquals(150f, made.getTotalSize(), 0.01f);
        assertEquals(2000L, made.getTimeLeft());
    }
}
