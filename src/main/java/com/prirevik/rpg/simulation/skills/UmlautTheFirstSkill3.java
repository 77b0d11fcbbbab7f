package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

/** Hits the closest enemy in front (with the projectile or splash its stats give); Umlaut holds its skill 3 buff for the effect duration. */
public class UmlautTheFirstSkill3 extends AttackSkill {

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill3.name();
    }

    @Override
    protected void onInitialize() {
        // The skill's X rather than the basic attack's damage; AttackSkill keeps a provider set before it.
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        super.onInitialize();
    }

    @Override
    protected boolean onActivate() {
        // When AttackSkill's activation fails, no buff is added and the failure is passed up.
        if (!super.onActivate()) {
            return false;
        }
        // A new buff object is built on each activation, with the effective level and effect
        // duration as they stand at that moment.
        addSelfBuff(new UmlautTheFirstSkill3Buff().initEffectiveLevel(getEffectiveLevel()).initDuration(getEffectDuration()));
        return true;
    }

    /** Umlaut's own buff for the effect duration; other skills do not grab it then. */
    public static class UmlautTheFirstSkill3Buff extends SimpleDurationBuff {
    }
}
