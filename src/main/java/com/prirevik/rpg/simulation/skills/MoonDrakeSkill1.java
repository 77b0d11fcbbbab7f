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

/** The drake charges (holding MoonDrakeCharge) and then hits the closest enemy in front, with the projectile or splash its stats give. */
public class MoonDrakeSkill1 extends CastingSkill {

    private BaseProjectileEffect projectileEffect;

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill1.name();
    }

    private void castHit() {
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
        addSelfBuff(new MoonDrakeCharge().initDuration(-1L));
        return true;
    }

    @Override
    protected void onCast() {
        unit.removeBuffs(MoonDrakeCharge.class);
        castHit();
    }

    @Override
    protected void onComplete() {
        super.onComplete();
        unit.removeBuffs(MoonDrakeCharge.class);
    }

    /** A drake that dies while charging still lets its hit go. */
    @Override
    public void onDeath() {
        if (unit.hasBuff(MoonDrakeCharge.class)) {
            unit.removeBuffs(MoonDrakeCharge.class);
            castHit();
        }
    }

    /** Held by the drake from the start of the skill until its hit goes. */
    public static class MoonDrakeCharge extends SimpleDurationBuff {
    }
}
