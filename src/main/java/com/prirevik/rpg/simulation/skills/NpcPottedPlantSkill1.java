package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;

/** Hits the closest enemy in front: with a projectile or splash when its stats give one. */
public class NpcPottedPlantSkill1 extends CastingSkill {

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
    }
}
