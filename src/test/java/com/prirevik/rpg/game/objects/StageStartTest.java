package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.CombatFixture;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StageStartTest {

    /**
     * Units start off-screen, outside the playable area, where CoreAttackScreen.initPositions puts
     * them (x = column * 400 + 2200, negated for the attackers), and must walk in to fight.
     */
    @Test
    public void unitsWalkInFromTheirStagePositionsAndFight() {
        RaidInstance scene = CombatFixture.scene();
        Unit hero = CombatFixture.unit(scene, UnitType.BARDBARIAN, 1, -2200f);
        Unit enemy = CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 2600f);
        hero.setupQueuedSkills();
        enemy.setupQueuedSkills();
        CombatFixture.start(scene);

        int ticks = 0;
        while (!scene.isBattleOver() && ticks < 4000) {
            CombatFixture.tick(scene);
            ++ticks;
        }

        assertTrue("the fight ends within 100 s", scene.isBattleOver());
        assertTrue(hero.getHP() <= 0 || enemy.getHP() <= 0);
    }
}
