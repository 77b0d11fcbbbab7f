package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BuffTryOnHit;
import com.prirevik.rpg.simulation.skills.generic.AttackSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;

/** Hits the closest enemy in front (with the projectile or splash its stats give) and entombs each enemy hit for the effect duration when the debuff lands. */
public class TombAngelSkill1 extends AttackSkill {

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
        // The entomb trigger is added after this call, onto the provider AttackSkill has set up.
        // Level and duration are read once, here.
        super.onInitialize();
        // Each hit that deals damage tries the debuff on the enemy it hits.
        damageProvider.addOnHitTrigger(new BuffTryOnHit(this, new Entomb().initEffectiveLevel(getEffectiveLevel()).initDuration(getEffectDuration())).setRequireDamage(true));
    }

    /** Holds the entombed enemy: a stun for the effect duration, shown through an EntombAnimationBuff. */
    public static class Entomb extends SimpleStunBuff {
        @Override
        public void onAdd(Entity entity) {
            // The stun is applied first. Then the animation buff is added with the stun's own
            // duration and source.
            super.onAdd(entity);
            entity.addBuff(new EntombAnimationBuff().initDuration(getDuration()), getSource());
        }
    }

    /** Marks an entombed enemy while the tomb is shown on it. */
    public static class EntombAnimationBuff extends SimpleDurationBuff {
    }
}
