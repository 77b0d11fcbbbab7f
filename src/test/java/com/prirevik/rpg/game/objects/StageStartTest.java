package com.prirevik.rpg.game.objects;

import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.CombatFixture;
import com.prirevik.rpg.simulation.ai.AIHelper;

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
        // Attacker in column 0 at -2200, defender in column 1 at 1 * 400 + 2200 = 2600.
        Unit hero = CombatFixture.unit(scene, UnitType.BARDBARIAN, 1, -2200f);
        Unit enemy = CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 2600f);
        hero.setupQueuedSkills();
        enemy.setupQueuedSkills();
        CombatFixture.start(scene);

        int ticks = 0;
        // Same 4000-tick cap as the other fights here.
        while (!scene.isBattleOver() && ticks < 4000) {
            CombatFixture.tick(scene);
            ++ticks;
        }

        assertTrue("the fight ends within 100 s", scene.isBattleOver());
        // Either side may win; the test only asks that someone dies.
        assertTrue(hero.getHP() <= 0 || enemy.getHP() <= 0);
    }

    /** Heroes walking in from two rows stop in their own rows, not on one spot before the enemy. */
    @Test
    public void heroesWalkingInKeepTheirRows() {
        RaidInstance scene = CombatFixture.scene();
        Unit low = CombatFixture.unit(scene, UnitType.DWARVEN_ARCHER, 1, -2200f);
        // Columns 0 and 1, set just below into rows y -300 and 300, so 600 apart.
        Unit high = CombatFixture.unit(scene, UnitType.DWARVEN_ARCHER, 1, -2600f);
        low.setPosition(-2200f, -300f);
        high.setPosition(-2600f, 300f);
        Unit enemy = CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 2200f);
        enemy.setPosition(2200f, 0f);
        CombatFixture.start(scene);

        // 200 ticks lets both walk in and stop.
        CombatFixture.ticks(scene, 200);

        assertTrue(AIHelper.isInBounds(low.getPosition()) && AIHelper.isInBounds(high.getPosition()));
        // More than half the starting 600 must remain between the rows.
        assertTrue("the rows stay apart", high.getPosition().y - low.getPosition().y > 300f);
    }
}
