/*
 * Drives hero and enemy skills through whole casts in fights built by CombatFixture, ticking the
 * scene until a skill stops updating, with 400 ticks as the cap in each such loop. The tests check
 * energy spent and gained, cooldown and energy-cost reductions, that each hero with a skeleton
 * casts at full level and rarity and its fight then runs out, recasts after a cancel, that a
 * hero's skill values stay with that hero, a heal-reversal pool, and that two battles on one seed
 * summon alike.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.StatAdditionBuff;
import com.prirevik.rpg.game.data.display.DisplayDataUtil;
import com.prirevik.rpg.game.data.item.StatType;
import com.prirevik.rpg.game.data.misc.TeamLevelStats;
import com.prirevik.rpg.game.data.unit.UnitStats;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.event.EntityDamageEvent;
import com.prirevik.rpg.game.event.EventHelper;
import com.prirevik.rpg.game.event.EventListener;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.logic.HeroHelper;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.CombatFixture;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class HeroSkillTest {

    @Test
    public void activeSkillSpendsEnergyAndHitsTheEnemyInItsSplash() {
        RaidInstance scene = CombatFixture.scene();
        Unit horse = CombatFixture.unit(scene, UnitType.DARK_HORSE, 1, 0f);
        final Unit enemy = CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 150f);
        Unit farEnemy = CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 500f);
        CombatFixture.start(scene);
        final CombatSkill skill = horse.getCombatSkill(SkillType.DARK_HORSE_1);
        // A one-element array lets the anonymous listener add to the total, as captured locals
        // must be effectively final.
        final float[] hit = new float[1];
        EventListener<EntityDamageEvent> listener = new EventListener<EntityDamageEvent>() {
            @Override
            public void onEvent(EntityDamageEvent event) {
                // Only damage from this skill counts, and each such hit is asserted to land on the
                // near enemy.
                if (event.getSkillSource() == skill) {
                    assertSame(enemy, event.getTarget());
                    hit[0] += event.getDamage();
                }
            }
        };
        // The listener is registered through EventHelper for every damage event, so the finally
        // block removes it whatever the outcome.
        EventHelper.addEventListener(EntityDamageEvent.class, listener);
        try {
            assertFalse("an active skill waits for full energy", skill.canActivate());
            horse.initEnergy(horse.getMaxEnergy());
            assertTrue(skill.canActivate());
            assertTrue(skill.activate());
            // Activation takes all of the max energy, leaving 0.
            assertEquals(0f, horse.getEnergy(), 0f);
            assertFalse("a running skill cannot start again", skill.canActivate());

            // Ticks until the cast finishes, capped at 400 so a skill that never ends cannot hang
            // the test.
            for (int i = 0; i < 400 && skill.isUpdating(); ++i) {
                CombatFixture.tick(scene);
            }
            assertEquals(1, skill.getCompletions());
            assertTrue(hit[0] > 0f);
            // HP lost matches the summed damage events within 1, so this skill's hits account for
            // the enemy's loss.
            assertEquals(enemy.getMaxHP() - hit[0], enemy.getHP(), 1f);
            assertEquals("out of the splash range", farEnemy.getMaxHP(), farEnemy.getHP(), 0f);
        } finally {
            EventHelper.removeEventListener(EntityDamageEvent.class, listener);
        }
    }

    @Test
    public void eachUseGivesEnergyAndReductionsCutTheCostOfSkillsButNotOfAttacks() {
        RaidInstance scene = CombatFixture.scene();
        Unit horse = CombatFixture.unit(scene, UnitType.DARK_HORSE, 1, 0f);
        CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 150f);
        horse.getData().setSkillLevel(SkillType.DARK_HORSE_2, 1);
        CombatFixture.start(scene);
        // These reductions are fractions (0.25, 0.3), unlike the percent stats in BuffTest.
        horse.addBuff(new StatAdditionBuff().initStatModification(StatType.COOLDOWN_REDUCTION, 0.25f)
                .initStatModification(StatType.ENERGY_CONSUMPTION_REDUCTION, 0.3f).initDuration(-1L), horse);
        horse.updateCachedStats();
        CombatSkill active = horse.getCombatSkill(SkillType.DARK_HORSE_1);
        CombatSkill skill = horse.getCombatSkill(SkillType.DARK_HORSE_2);
        CombatSkill attack = horse.getCombatSkill(SkillType.DARK_HORSE_0);

        horse.initEnergy(horse.getMaxEnergy());
        assertTrue(active.activate());
        // With 30% off, the active skill costs 70% of max energy and leaves 30%, then its own gain
        // is added; for a max of 100 that is 30 plus the gain.
        float energy = horse.getMaxEnergy() * 0.3f + SkillStats.getEnergyGain(SkillType.DARK_HORSE_1);
        assertEquals("the active skill costs the energy less the reduction", energy, horse.getEnergy(), 0.5f);
        assertTrue(skill.activate());
        // A 0.25 cooldown reduction leaves three quarters, so a cooldown of 4000 would start at
        // 3000.
        assertEquals(skill.getCooldown() * 3 / 4, skill.getCurrentCooldown());
        energy += SkillStats.getEnergyGain(SkillType.DARK_HORSE_2);
        assertEquals("a skill on a cooldown costs nothing and gives its energy", energy, horse.getEnergy(), 0.5f);
        assertTrue(attack.activate());
        // The basic attack keeps its full cooldown, so the reduction applies to skills only.
        assertEquals(attack.getCooldown(), attack.getCurrentCooldown());
        // The attack still adds its energy gain on top of the running total.
        assertEquals(energy + SkillStats.getEnergyGain(SkillType.DARK_HORSE_0), horse.getEnergy(), 0.5f);
    }

    @Test
    public void everyHeroCastsItsSkillsInAFightThatRunsToItsEnd() {
        for (UnitType type : UnitType.values()) {
            // A hero without a skeleton (Vile Bile, which has no unit display) has nothing to cast from.
            if (!UnitStats.isHero(type) || DisplayDataUtil.getSpineDisplayData(type) == null) {
                continue;
            }
            RaidInstance scene = CombatFixture.scene();
            Unit hero = CombatFixture.unit(scene, type, 1, 0f);
            Unit enemy = CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 150f);
            // Max level, the debug max rarity and max skills put each hero at the top of its range
            // before the fight starts.
            hero.getData().setLevel(TeamLevelStats.getGlobalMaxLevel());
            hero.getData().setRarity(CombatHelper.DEBUG_MAX_RARITY);
            HeroHelper.giveMaxSkills(hero.getData());
            CombatFixture.start(scene);
            hero.setHP(hero.getMaxHP() / 2);

            // Each skill that can start is cast in turn (a projectile skill launches its
            // projectile, a heal has a wounded hero to heal), the enemy kept alive meanwhile.
            Array<CombatSkill> skills = new Array<CombatSkill>(hero.getCombatSkills());
            for (int i = 0; i < skills.size; ++i) {
                CombatSkill skill = skills.get(i);
                // A cleared cooldown and full energy leave canActivate to depend on the skill's
                // other conditions, such as targets.
                skill.clearCooldown();
                hero.initEnergy(hero.getMaxEnergy());
                // Both canActivate and activate must pass before the cast is ticked.
                if (skill.canActivate() && skill.activate()) {
                    for (int t = 0; t < 400 && skill.isUpdating(); ++t) {
                        // The enemy is healed to full each tick so it stays a target until the
                        // cast ends.
                        enemy.setHP(enemy.getMaxHP());
                        CombatFixture.tick(scene);
                    }
                }
            }
            int cast = 0;
            for (int i = 0; i < skills.size; ++i) {
                // A skill counts as cast if it completed or was still running when its 400 ticks
                // ran out.
                if (skills.get(i).getCompletions() > 0 || skills.get(i).isUpdating()) {
                    ++cast;
                }
            }
            assertTrue(type + " casts", cast > 0);
            // Then the fight goes on to its end: a side falls or the stage's time runs out.
            for (long time = 0; time < CombatHelper.COMBAT_STAGE_MAX_DURATION && !scene.isBattleOver(); time += CombatFixture.TICK) {
                CombatFixture.tick(scene);
            }
        }
    }

    @Test
    public void angelicHeraldSkill5CastsAgainAfterACastAndAfterACancelledCast() {
        RaidInstance scene = CombatFixture.scene();
        Unit herald = CombatFixture.unit(scene, UnitType.ANGELIC_HERALD, 1, 0f);
        Unit enemy = CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 150f);
        herald.getData().setSkillLevel(SkillType.ANGELIC_HERALD_5, 1);
        CombatFixture.start(scene);
        CombatSkill skill = herald.getCombatSkill(SkillType.ANGELIC_HERALD_5);
        // Three rounds: a plain cast, a cancelled one, and one after the cancel, each of which
        // must be able to start.
        for (int cast = 0; cast < 3; ++cast) {
            // A charged enemy and a herald without energy: the skill has targets and plays.
            herald.initEnergy(0f);
            enemy.initEnergy(enemy.getMaxEnergy());
            // Clearing the cooldown each round leaves only the previous cast, finished or
            // cancelled, to decide whether the skill can start.
            skill.clearCooldown();
            assertTrue("cast " + cast, skill.canActivate());
            assertTrue(skill.activate());
            assertTrue(skill.isUpdating());
            if (cast == 1) {
                // A stun cancels the cast before its effect.
                herald.cancelSkills();
            }
            for (int t = 0; t < 400 && skill.isUpdating(); ++t) {
                CombatFixture.tick(scene);
            }
        }
    }

    @Test
    public void darkHeroSkill4BuffsTakeTheirValuesFromTheirOwnHero() {
        // One Dark Hero a side, the defender's skill 4 higher and initialized last; skill 1 of the
        // attacker builds both buffs from its own skill 4.
        RaidInstance scene = CombatFixture.scene();
        Unit hero = CombatFixture.unit(scene, UnitType.DARK_HERO, 1, 0f);
        Unit other = CombatFixture.unit(scene, UnitType.DARK_HERO, 2, 150f);
        hero.getData().setSkillLevel(SkillType.DARK_HERO_4, 1);
        other.getData().setSkillLevel(SkillType.DARK_HERO_4, 20);
        CombatFixture.start(scene);
        CombatSkill skill4 = hero.getCombatSkill(SkillType.DARK_HERO_4);
        // The buffs are built straight from the attacker's level-1 skill 4; the ACCURACY
        // amplification must equal that skill's Y, not the level-20 value of the other Dark Hero.
        DarkHeroSkill4.DarkHeroBuff buff = new DarkHeroSkill4.DarkHeroBuff(skill4);
        assertEquals(skill4.getY(), buff.getStatAmplifications().get(StatType.ACCURACY), 0f);
        DarkHeroSkill4.DarkHeroDamageCutBuff cut = new DarkHeroSkill4.DarkHeroDamageCutBuff(skill4);
        DamageSource magic = DamageSource.obtain().setSourceType(DamageSource.DamageSourceType.MAGIC);
        // 1000 magic damage comes out as 1000 minus the X of the level-1 skill 4; the pooled
        // source is freed right after.
        assertEquals("the shield holds the hero's own X", 1000f - skill4.getX(), cut.modifyDamage(other, hero, 1000f, magic, null), 0f);
        DamageSource.free(magic);
    }

    @Test
    public void weeWitchSkill3LetsHealsThroughOnceItsPoolIsSpent() {
        RaidInstance scene = CombatFixture.scene();
        Unit witch = CombatFixture.unit(scene, UnitType.WEE_WITCH, 1, 0f);
        Unit enemy = CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 150f);
        witch.getData().setSkillLevel(SkillType.WEE_WITCH_3, 1);
        CombatFixture.start(scene);
        CombatSkill skill = witch.getCombatSkill(SkillType.WEE_WITCH_3);
        // The on-hit buff is on the witch after start; its pre-damage hook is called directly, up
        // to 100000 times, until the heal-reverse debuff lands on the enemy.
        WeeWitchSkill3.WeeWitchSkill3Buff onHit = witch.getBuff(WeeWitchSkill3.WeeWitchSkill3Buff.class);
        for (int i = 0; i < 100000 && !enemy.hasBuff(WeeWitchSkill3.WeeWitchHealReverseDebuff.class); ++i) {
            onHit.preDamageToTarget(witch, enemy, null);
        }
        assertTrue(enemy.hasBuff(WeeWitchSkill3.WeeWitchHealReverseDebuff.class));
        // Half HP leaves room for both heals to show.
        enemy.setHP(enemy.getMaxHP() / 2);
        float pool = skill.getX();
        DamageSource heal = DamageSource.obtain().setDamage(pool + 40f);
        // The first heal is turned into damage up to the pool; the rest heals.
        float hp = enemy.getHP();
        CombatHelper.doHeal(enemy, enemy, heal, skill);
        // Heal and pool share a size, so with X = 100 and HP at 500 the heal of 140 must leave HP
        // under 540.
        assertTrue(enemy.getHP() < hp + 40f);
        // The next heal passes through in full.
        hp = enemy.getHP();
        CombatHelper.doHeal(enemy, enemy, heal, skill);
        DamageSource.free(heal);
        // The same DamageSource is used for both heals and freed only after; with X = 100 the
        // second heal adds exactly 140.
        assertEquals(hp + pool + 40f, enemy.getHP(), 0.01f);
    }

    @Test
    public void evilWizardSummonsDrawFromTheirOwnBattlesSeed() {
        // Two battles at once on the same seed summon the same ghosts.
        RaidInstance first = evilWizardScene();
        RaidInstance second = evilWizardScene();
        // Array equality compares the ghost types in order, so both battles must summon the same
        // types in the same order.
        assertEquals(summonGhosts(first), summonGhosts(second));
    }

    private static RaidInstance evilWizardScene() {
        RaidInstance scene = CombatFixture.scene();
        CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 1, 0f);
        Unit wizard = CombatFixture.unit(scene, UnitType.NPC_EVIL_WIZARD, 2, 600f);
        wizard.getData().setSkillLevel(SkillType.NPC_EVIL_WIZARD_SUMMON_1, 1);
        CombatFixture.start(scene);
        return scene;
    }

    private static Array<UnitType> summonGhosts(RaidInstance scene) {
        // The wizard, on side 2, is read back from the defenders with first().
        Unit wizard = scene.getDefenders().first();
        CombatSkill skill = wizard.getCombatSkill(SkillType.NPC_EVIL_WIZARD_SUMMON_1);
        wizard.initEnergy(wizard.getMaxEnergy());
        assertTrue(skill.activate());
        for (int t = 0; t < 400 && skill.isUpdating(); ++t) {
            CombatFixture.tick(scene);
        }
        Array<UnitType> ghosts = new Array<UnitType>();
        for (Unit unit : scene.getDefenders()) {
            if (unit != wizard) {
                ghosts.add(unit.getData().getType());
            }
        }
        // Exactly two defenders besides the wizard must exist after the cast.
        assertEquals(2, ghosts.size);
        return ghosts;
    }
}
