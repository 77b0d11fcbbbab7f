package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BuffTryOnHit;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

/** Hits the closest enemy in front (with the projectile or splash its stats give) and mesmerizes each enemy hit for the effect duration when the debuff lands. */
public class SniperWolfSkill1 extends AttackSkill {

    /**
     * The cast plays the skill1 clip, named by its AnimationType constant.
     */
    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected void onInitialize() {
        // The skill's X rather than the basic attack's damage; AttackSkill keeps a provider set before it.
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        // The trigger is added only after this call, onto the provider AttackSkill has just set
        // up. Level and duration are read once, here, at initialization.
        super.onInitialize();
        // Each hit that deals damage tries the debuff on the enemy it hits.
        damageProvider.addOnHitTrigger(new BuffTryOnHit(this, new SniperWolfMesmerize().initEffectiveLevel(getEffectiveLevel()).initDuration(getEffectDuration())).setRequireDamage(true));
    }

    /** The mesmerize this skill lays on the enemies it hits: a stun for the effect duration. */
    public static class SniperWolfMesmerize extends SimpleStunBuff {
    }
}
