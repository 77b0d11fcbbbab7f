package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.buff.SimpleDurationBuff;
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

/** Hits the closest enemy in front (with the projectile or splash its stats give); Umlaut holds its skill 3 buff for the effect duration. */
public class UmlautTheFirstSkill3 extends CastingSkill {

    private BaseProjectileEffect projectileEffect;

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill3.name();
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

    @Override
    protected boolean onActivate() {
        if (!super.onActivate()) {
            return false;
        }
        addSelfBuff(new UmlautTheFirstSkill3Buff().initEffectiveLevel(getEffectiveLevel()).initDuration(getEffectDuration()));
        return true;
    }

    /** Umlaut's own buff for the effect duration; other skills do not grab it then. */
    public static class UmlautTheFirstSkill3Buff extends SimpleDurationBuff {
    }
}
