/*
 * Cast skill that picks the closest enemy summon within trigger range and, on cast, takes one
 * avatar from it if it has the avatar buff, or else sets its HP to zero. Either way, the caster
 * then heals itself.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.SadisticDancerAvatarBuff;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.SummonTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;

public class SpectralDragonSkill3 extends CastingSkill {

    SkillDamageProvider healProvider;

    @Override
    protected void acquireTarget() {
        target = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.CLOSEST_TO_SOURCE, SummonTargetTest.isSummon());
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill3.name();
    }

    @Override
    protected boolean isTargetAvailable() {

        acquireTarget();

        // Runs the target search again each time, so the range test always uses the current
        // closest summon.
        return (target != null && AIHelper.getRange(unit, target) < getTriggerRange());
    }

    @Override
    protected void onCast() {
        // Looks up the target again at cast time, because the one found during the availability
        // check may have changed or died.
        acquireTarget();
        if (target == null) {
            return;
        }

        if (target.hasBuff(SadisticDancerAvatarBuff.class)) {
            // Targets with the avatar buff lose one avatar instead of being killed outright.
            target.getBuff(SadisticDancerAvatarBuff.class).subAvatarCount();
        } else {
            target.setHP(0.0f);
        }
        CombatHelper.doHeal(unit, unit, healProvider, this);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();

        healProvider = SkillDamageProvider.makeHeal(this, SkillDamageProvider.DamageFunction.X);
    }
}
