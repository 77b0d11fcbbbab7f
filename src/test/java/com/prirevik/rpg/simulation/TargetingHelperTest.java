/*
 * Tests how enemy targets are chosen for a unit in a raid scene. One scene holds a hero, an ally
 * and four enemies spread along x. The test first checks which units count as enemies, then which
 * one each position or HP reducer picks. It then changes HP, death, untargetability and charm step
 * by step, so each assertion depends on the state left by the steps before it.
 */
package com.prirevik.rpg.simulation;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.CharmedBuff;
import com.prirevik.rpg.game.buff.UntargetableBuff;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.targettests.HPTargetReducers;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class TargetingHelperTest {

    @Test
    public void enemiesAreLivingTargetableUnitsOfTheOtherTeamPickedByTheReducer() {
        RaidInstance scene = CombatFixture.scene();
        Unit hero = CombatFixture.unit(scene, UnitType.BARDBARIAN, 1, 0f);
        Unit ally = CombatFixture.unit(scene, UnitType.DARK_HORSE, 1, -100f);
        Unit near = CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 200f);
        Unit far = CombatFixture.unit(scene, UnitType.DARK_HORSE, 2, 600f);
        Unit behind = CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, -400f);
        // At x 5000 this enemy lies outside the scene's bounds, so the expected count of 3 leaves
        // it out, along with the ally and the hero.
        Unit outside = CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 5000f);

        Array<Unit> enemies = TargetingHelper.getEnemyTargets(hero);
        assertEquals("out of bounds, allies and self are left out", 3, enemies.size);
        assertTrue(enemies.contains(near, true) && enemies.contains(far, true) && enemies.contains(behind, true));
        // Releases the array that getEnemyTargets returned before the single-target queries run.
        TargetingHelper.freeTargets(enemies);

        // The hero is at 0: near (200) is the closest enemy ahead, while behind (-400) is closer
        // than far but lies the other way.
        assertSame(near, TargetingHelper.getSingleEnemyTarget(hero, PositionTargetReducers.CLOSEST_IN_FRONT));
        assertSame(far, TargetingHelper.getSingleEnemyTarget(hero, PositionTargetReducers.getMostUpFront(hero)));
        // Distances from the hero are 200, 600 and 400, so far wins.
        assertSame(far, TargetingHelper.getSingleEnemyTarget(hero, PositionTargetReducers.FARTHEST_FROM_SOURCE));
        near.setHP(near.getMaxHP() * 0.5f);
        far.setHP(far.getMaxHP() * 0.4f);
        behind.setHP(10f);
        // HP is now half of near's max, 40% of far's max and a flat 10 for behind, so behind has
        // the least raw HP.
        assertSame(behind, TargetingHelper.getSingleEnemyTarget(hero, HPTargetReducers.LOWEST_HP));
        behind.setHP(behind.getMaxHP());
        // With behind back to full, percentages are 50% for near and 40% for far, so the percent
        // reducer picks far.
        assertSame(far, TargetingHelper.getSingleEnemyTarget(hero, HPTargetReducers.LOWEST_PERCENT_HP));

        far.setHP(0f);
        // A duration of -1 is used here for a buff that lasts through the rest of the test.
        near.addBuff(new UntargetableBuff().initDuration(-1L), near);
        assertSame("dead and untargetable units drop out", behind, TargetingHelper.getSingleEnemyTarget(hero, PositionTargetReducers.CLOSEST_TO_SOURCE));
        // Only behind is left, and it is on the wrong side of the hero, so no enemy is in front.
        assertNull(TargetingHelper.getSingleEnemyTarget(hero, PositionTargetReducers.CLOSEST_IN_FRONT));

        hero.addBuff(new CharmedBuff().initDuration(1000L), near);
        // Charmed, the hero targets its own team minus itself, so the ally at -100 is the only and
        // closest choice.
        assertSame("a charmed unit turns on its team", ally, TargetingHelper.getSingleEnemyTarget(hero, PositionTargetReducers.CLOSEST_TO_SOURCE));
    }
}
