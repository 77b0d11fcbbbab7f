package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;

/** Hits the closest enemy in front; an enemy at or below a third of its HP is executed (an instant kill) instead. */
public class SnapDragonSkill1 extends CastingSkill {

    private static final float MAX_PERCENT_HEALTH_TO_EXECUTE = 0.33f;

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
            executionDamage = target.getHP() <= target.getMaxHP() * MAX_PERCENT_HEALTH_TO_EXECUTE;
            if (executionDamage) {
                DamageSource damageSource = DamageSource.obtain().copy(damageProvider.getDamageSource());
                damageSource.setDamage(Integer.MAX_VALUE);
                damageSource.setIsInstantKill(true);
                CombatHelper.doDirectDamage(unit, target, damageSource, this);
                DamageSource.free(damageSource);
            } else {
                CombatHelper.doDamageToTarget(unit, damageProvider, target);
            }
        }
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        projectileEffect = new BaseProjectileEffect(unit);
    }

    private boolean executionDamage;

    /** Whether the last hit was an execute (an instant kill) rather than normal damage. */
    public boolean isExecutionDamage() {
        return executionDamage;
    }
}
