/*
 * Checks RaidInstance's end-of-battle rules on CombatFixture scenes. The first test ticks a
 * one-on-one fight up to 4000 times and expects the team 1 hero to win, hurt but alive. The second
 * test sets HP directly to decide which side counts as beaten, with and without PVE mode, and with
 * a summon whose parent is the team 2 master.
 */
package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.CombatFixture;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RaidInstanceTest {

    @Test
    public void fightRunsUntilOneSideIsDead() {
        RaidInstance scene = CombatFixture.scene();
        Unit hero = CombatFixture.unit(scene, UnitType.BARDBARIAN, 1, -300f);
        Unit enemy = CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 300f);
        CombatFixture.start(scene);

        int ticks = 0;
        // The loop stops at 4000 ticks, so a fight that never ends fails the assertion instead of
        // hanging; the assertion message puts this bound at 100 s.
        while (!scene.isBattleOver() && ticks < 4000) {
            CombatFixture.tick(scene);
            ++ticks;
        }

        assertTrue("the fight ends within 100 s", scene.isBattleOver());
        assertTrue(hero.getHP() > 0 && hero.getHP() < hero.getMaxHP());
        assertTrue(enemy.getHP() <= 0);
        assertEquals(1, scene.getWinningTeam());
    }

    @Test
    public void summonsKeepOnlyPveDefendersAlive() {
        RaidInstance scene = CombatFixture.scene();
        Unit hero = CombatFixture.unit(scene, UnitType.BARDBARIAN, 1, -300f);
        Unit master = CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 300f);
        Unit summon = CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 400f);
        // The summon, also on team 2, is parented to the master and stays alive while the master
        // is set to 0 HP.
        summon.setParent(master);
        master.setHP(0);

        assertTrue("a side of summons only is beaten in PVP", scene.isBattleOver());
        assertEquals(1, scene.getWinningTeam());
        scene.setIsPVE(true);
        assertFalse("PVE defenders fight on with their summons", scene.isBattleOver());

        // Attackers never count their summons, and a draw goes to the defenders.
        hero.setHP(0);
        summon.setHP(0);
        // With the master, the hero and the summon all at 0 HP, team 2 is reported as the winner.
        assertEquals(2, scene.getWinningTeam());
    }
}
