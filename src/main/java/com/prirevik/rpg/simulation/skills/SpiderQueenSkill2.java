/*
 * Casts a follow-up strike that is only allowed while Spider Queen skill 1 has an active cocoon,
 * and hits that skill's current target. Each hit of the damage provider adds a toxic
 * damage-over-time buff. The link to skill 1 is made in onPostInitialize, and activation and cast
 * both read the target again from skill 1.
 */
package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.SimpleDOT;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.network.messages.SkillType;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BuffAddOnHit;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

public class SpiderQueenSkill2 extends CastingSkill {

    SpiderQueenSkill1 skill1;
    SkillDamageProvider dotDamageProvider;

    @Override
    public boolean canActivate() {
        // Needs skill 1 to have been found and the queen to have the cocoon marker.
        return super.canActivate() && skill1 != null
                && unit.hasBuff(SpiderQueenSkill1.SpiderQueenExistCocoonBuff.class);
    }

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill2.name();
    }

    @Override
    protected boolean onActivate() {
        // The target is read from skill 1 instead of being chosen here; when skill 1 has dropped
        // it, activation fails.
        target = skill1.getTarget();

        if (target == null) {
            return false;
        }

        AIHelper.faceEntity(unit, target);
        return super.onActivate();
    }

    @Override
    protected void onCast() {
        // use the target from skill 1
        target = skill1.getTarget();

        if (target == null) {
            return;
        }

        CombatHelper.doDamageToTarget(unit, damageProvider, target);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // The DOT ticks use this skill's Y function with the TOXIC subtype. The prototype buff
        // gets the effect duration and is attached as an on-hit trigger to damageProvider, which
        // is available after super.onInitialize().
        dotDamageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.Y);
        dotDamageProvider.setDamageSourceSubType(DamageSource.DamageSubType.TOXIC);
        SpiderQueenDOT dotBuff = new SpiderQueenDOT();
        dotBuff.initDuration(getEffectDuration());
        dotBuff.initDamageProvider(dotDamageProvider);
        damageProvider.addOnHitTrigger(new BuffAddOnHit(dotBuff));
    }

    @Override
    public void onPostInitialize() {
        super.onPostInitialize();
        CombatSkill one = unit.getCombatSkill(SkillType.SPIDER_QUEEN_1);
        // The instanceof check leaves skill1 null when the unit has no skill 1 or a different
        // class, and canActivate then returns false.
        if (one instanceof SpiderQueenSkill1) {
            skill1 = (SpiderQueenSkill1) one;
        }
    }

    public static class SpiderQueenDOT extends SimpleDOT {

        @Override
        public String getBuffName() {
            return "SpiderQueenDOT";
        }
    }

}
