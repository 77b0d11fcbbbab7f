/*
 * Basic attack that hits the closest enemy. While the linked SPIDER_QUEEN_1 skill is present and
 * the unit has the cocoon buff, it hits that skill's target instead and uses the skill1_loop
 * animation. The link is set only after initialization, so until then every check falls back to
 * the plain attack.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;

public class SpiderQueenSkill0 extends AttackSkill {

    SpiderQueenSkill1 skill1;

    @Override
    protected String getCastAnimation() {
        if ((skill1 != null) && unit.hasBuff(SpiderQueenSkill1.SpiderQueenExistCocoonBuff.class)) {
            return "skill1_loop";
        }
        return super.getCastAnimation();
    }

    @Override
    protected boolean onActivate() {

        target = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.CLOSEST_TO_SOURCE);

        // While a cocoon exists, attacks go to the cocooned target
        if ((skill1 != null) && unit.hasBuff(SpiderQueenSkill1.SpiderQueenExistCocoonBuff.class)) {
            // Facing below uses this final target, so the unit turns toward the cocooned one.
            target = skill1.getTarget();
        }
        AIHelper.faceEntity(unit, target);

        return super.onActivate();
    }

    @Override
    protected void onCast() {
        // Targets are chosen again at cast time, so a cocoon made or broken between activation and
        // cast still sends the hit to the right unit.
        target = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.CLOSEST_TO_SOURCE);
        if ((skill1 != null) && unit.hasBuff(SpiderQueenSkill1.SpiderQueenExistCocoonBuff.class)) {
            target = skill1.getTarget();
        }
        CombatHelper.doDamageToTarget(unit, damageProvider, target);
    }

    @Override
    public void onPostInitialize() {

        super.onPostInitialize();

        // The instanceof check leaves skill1 null if the unit lacks that skill or holds some other
        // class under that type.
        CombatSkill skill = unit.getCombatSkill(SkillType.SPIDER_QUEEN_1);
        if (skill instanceof SpiderQueenSkill1) {
            this.skill1 = (SpiderQueenSkill1) skill;
        }
    }
}
