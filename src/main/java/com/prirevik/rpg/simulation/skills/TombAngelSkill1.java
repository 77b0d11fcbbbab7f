package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
import com.prirevik.rpg.game.buff.SimpleStunBuff;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.BuffTryOnHit;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;

/** Hits the closest enemy in front (with the projectile or splash its stats give) and entombs each enemy hit for the effect duration when the debuff lands. */
public class TombAngelSkill1 extends CastingSkill {

    private BaseProjectileEffect projectileEffect;

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    @Override
    protected void onCast() {
        // A fresh target at cast time: the closest enemy in front; nobody there, no hit.
        target = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.CLOSEST_IN_FRONT);
        if (target == null) {
            return;
        }
        if (getProjectileType() != ProjectileType.NONE) {
            if (getSplashRange() > 0) {
                projectileEffect.setSplashRadius(getSplashRange());
            }
            ProjectileHelper.launchProjectile(unit, null, projectileEffect, getProjectileType(), target, null, damageProvider);
        } else if (getSplashRange() > 0) {
            Array<Unit> targets = TargetingHelper.getEnemyTargets(unit, RadiusTargetTest.create(getSplashRange()));
            CombatHelper.doDamageToTarget(unit, damageProvider, targets);
            TargetingHelper.freeTargets(targets);
        } else {
            CombatHelper.doDamageToTarget(unit, damageProvider, target);
        }
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        projectileEffect = new BaseProjectileEffect(unit);
        // Each hit that deals damage tries the debuff on the enemy it hits.
        damageProvider.addOnHitTrigger(new BuffTryOnHit(this, new Entomb().initEffectiveLevel(getEffectiveLevel()).initDuration(getEffectDuration())).setRequireDamage(true));
    }

    /** Holds the entombed enemy: a stun for the effect duration, shown through an EntombAnimationBuff. */
    public static class Entomb extends SimpleStunBuff {
        @Override
        public void onAdd(Entity entity) {
            super.onAdd(entity);
            entity.addBuff(new EntombAnimationBuff().initDuration(getDuration()), getSource());
        }
    }

    /** Marks an entombed enemy while the tomb is shown on it. */
    public static class EntombAnimationBuff extends SimpleDurationBuff {
    }
}
