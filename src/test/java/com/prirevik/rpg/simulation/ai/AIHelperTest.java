/*
 * Tests the idle logic that decides what a unit does next. A unit far from its enemy is given a
 * move order. A unit within reach starts its basic attack. A stunned unit does nothing, and a unit
 * whose skills are cooling down waits. A queued list of skills and animations plays out over
 * ticks, and a skill that cannot start is skipped.
 */
package com.prirevik.rpg.simulation.ai;

import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.objects.CombatRenderSkill;
import com.prirevik.rpg.game.objects.RaidInstance;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.network.messages.UnitType;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.CombatFixture;
import com.prirevik.rpg.simulation.MoveAction;
import com.prirevik.rpg.simulation.PauseAction;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class AIHelperTest {

    @Test
    public void idleUnitWalksToItsEnemyThenAttacksIt() {
        RaidInstance scene = CombatFixture.scene();
        // The hero and the enemy start 1200 apart, well out of basic-attack reach.
        Unit hero = CombatFixture.unit(scene, UnitType.BARDBARIAN, 1, -600f);
        Unit enemy = CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 600f);
        CombatFixture.start(scene);
        CombatSkill attack = hero.getCombatSkill(SkillType.BARDBARIAN_0);

        AIHelper.onIdle(hero);
        assertTrue(hero.getCurrentAction() instanceof MoveAction);
        MoveAction move = (MoveAction) hero.getCurrentAction();
        // The move target stops short of the midpoint, so the unit walks in steps and does not
        // head straight to the enemy.
        assertTrue("a short step towards the enemy", move.getTargetPos().x > -600f && move.getTargetPos().x < 0f);
        assertFalse(attack.isUpdating());

        float range = AIHelper.getRange(hero, enemy);
        // Twenty ticks of the move must shorten the range measured before them.
        CombatFixture.ticks(scene, 20);
        assertTrue(AIHelper.getRange(hero, enemy) < range);

        enemy.setPosition(hero.getPosition().x + 100f, hero.getPosition().y);
        // The pending move is cleared so that onIdle decides afresh from the new distance and does
        // not keep walking.
        hero.clearSimActions(true);
        AIHelper.onIdle(hero);
        assertTrue("in reach the basic attack starts", attack.isUpdating());
    }

    @Test
    public void stunnedOrWaitingUnitDoesNothing() {
        RaidInstance scene = CombatFixture.scene();
        Unit hero = CombatFixture.unit(scene, UnitType.BARDBARIAN, 1, 0f);
        CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 100f);
        CombatFixture.start(scene);

        // The stun lasts 1000 ms, which covers the onIdle call.
        hero.addBuff(new SimpleStunBuff().initDuration(1000L), hero);
        AIHelper.onIdle(hero);
        // A stunned unit gets no action queued at all, not even a pause.
        assertEquals(0, hero.getActionQueueSize());

        hero.removeBuffs(SimpleStunBuff.class);
        // The enemy is 100 away, so the unit is in reach. The cooldown means the only valid choice
        // is to wait.
        hero.setSkillsCooldown(500L);
        AIHelper.onIdle(hero);
        assertTrue("in reach but cooling down, it waits", hero.getCurrentAction() instanceof PauseAction);
    }

    @Test
    public void queuedActionsPlayInOrderPassingOverASkillThatDoesNotStart() {
        RaidInstance scene = CombatFixture.scene();
        Unit hero = CombatFixture.unit(scene, UnitType.BARDBARIAN, 1, 0f);
        CombatFixture.unit(scene, UnitType.SPIDER_QUEEN, 2, 100f);
        // The skill level is set before the fight starts so that the passive exists as a combat
        // skill when getCombatSkill is called.
        hero.getData().setSkillLevel(SkillType.BARDBARIAN_4, 1);
        CombatFixture.start(scene);
        CombatSkill passive = hero.getCombatSkill(SkillType.BARDBARIAN_4);
        CombatSkill attack = hero.getCombatSkill(SkillType.BARDBARIAN_0);
        hero.addQueuedSkill(new CombatRenderSkill(SkillType.BARDBARIAN_4, false));
        hero.addQueuedSkill(new CombatRenderSkill(AnimationType.idle, 200L));
        // The queue is the passive, a 200 ms idle animation and the basic attack, in that order.
        hero.addQueuedSkill(new CombatRenderSkill(SkillType.BARDBARIAN_0, false));

        assertSame("the queue's head comes first", passive, hero.getQueuedSkill());
        // Eighty ticks are enough to pass the passive, play the 200 ms animation and finish at
        // least one attack.
        CombatFixture.ticks(scene, 80);
        assertNull("the passive skill is passed over and the queue played out", hero.getQueuedSkill());
        assertTrue(attack.getCompletions() > 0);
    }
}
