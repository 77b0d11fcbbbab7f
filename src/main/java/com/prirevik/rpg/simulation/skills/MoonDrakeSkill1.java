package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

/** The drake charges (holding MoonDrakeCharge) and then hits the closest enemy in front for the skill's X through AttackSkill. */
public class MoonDrakeSkill1 extends AttackSkill {

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected void onInitialize() {
        // The skill's X rather than the basic attack's damage; AttackSkill keeps a provider set before it.
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        super.onInitialize();
    }

    @Override
    protected boolean onActivate() {
        if (!super.onActivate()) {
            return false;
        }
        // A duration of -1 gives the charge no timer. Only the removals in onCast and onComplete
        // end it.
        addSelfBuff(new MoonDrakeCharge().initDuration(-1L));
        return true;
    }

    @Override
    protected void onCast() {
        // The charge is cleared before the hit, so onDeath, which fires on a held charge, cannot
        // send this hit twice.
        unit.removeBuffs(MoonDrakeCharge.class);
        super.onCast();
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        // The charge is cleared again after completion, so a skill that ends without casting
        // leaves no charge behind.
        unit.removeBuffs(MoonDrakeCharge.class);
    }

    /** A drake that dies while charging still lets its hit go. */
    @Override
    public void onDeath() {
        if (unit.hasBuff(MoonDrakeCharge.class)) {
            onCast();
        }
    }

    /** Held by the drake from the start of the skill until its hit goes. */
    public static class MoonDrakeCharge extends SimpleDurationBuff {
    }
}
