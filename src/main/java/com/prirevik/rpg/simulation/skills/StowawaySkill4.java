package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

/** Hits the closest enemy in front with the projectile its stats give; the stowaway holds StowawayChargeEnergy while the skill runs. */
public class StowawaySkill4 extends AttackSkill {

    @Override
    protected String getCastAnimation() {
        // The cast plays the skill4 clip, named by its AnimationType constant.
        return AnimationType.skill4.name();
    }

    @Override
    protected void onInitialize() {
        // The skill's X rather than the basic attack's damage; AttackSkill keeps a provider set before it.
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        super.onInitialize();
    }

    @Override
    protected boolean onActivate() {
        // If the base activation fails, no buff is added, so there is nothing for onComplete to
        // remove.
        if (!super.onActivate()) {
            return false;
        }
        // The duration is given as -1 rather than a real length. onComplete is what takes the buff
        // off.
        addSelfBuff(new StowawayChargeEnergy().initDuration(-1L));
        return true;
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        // This runs after the base completion and removes every StowawayChargeEnergy on the unit.
        unit.removeBuffs(StowawayChargeEnergy.class);
    }

    /** Marks the stowaway while it charges the skill; other skills do not grab it then. */
    public static class StowawayChargeEnergy extends SimpleDurationBuff {
    }
}
