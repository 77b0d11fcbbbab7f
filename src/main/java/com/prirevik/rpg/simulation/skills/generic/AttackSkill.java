/*
 * Basic attack fired at the attack animation's cast point. On cast it picks the closest target in
 * front. With no projectile type it damages directly, hitting every enemy within splash range or
 * else just the single target. Otherwise it launches a projectile at the target that carries the
 * damage provider and any splash radius.
 */
package com.prirevik.rpg.simulation.skills.generic;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.game.objects.ProjectileType;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;
import com.prirevik.rpg.util.TempVars;

public class AttackSkill extends CastingSkill {

    protected BaseProjectileEffect projectileEffect;

    @Override
    protected String getCastAnimation() {
        return AnimationType.attack.name();
    }

    @Override
    protected void onCast() {
        boolean readyForTarget = setTarget(PositionTargetReducers.CLOSEST_IN_FRONT);

        if (readyForTarget) {
            if (SkillStats.getProjectileType(this.skill) == ProjectileType.NONE) {
                if (getSplashRange() > 0) {
                    // The radius test takes the splash range; the resulting array is returned to
                    // the pool through TempVars.free.
                    Array<Unit> targets = TargetingHelper.getEnemyTargets(unit, RadiusTargetTest.create(getSplashRange()));
                    CombatHelper.doDamageToTarget(this.unit, this.damageProvider, targets);
                    TempVars.free(targets);
                } else {
                    CombatHelper.doDamageToTarget(this.unit, this.damageProvider, target);
                }
            } else {
                if (this.target != null) {
                    if (getSplashRange() > 0) {
                        projectileEffect.setSplashRadius(getSplashRange());
                    }
                    ProjectileHelper.launchProjectile(this.unit, null, this.projectileEffect, getProjectileType(), this.target, null,
                            this.damageProvider);
                }
            }
        }
    }

    @Override
    protected void onInitialize() {
        // A provider assigned before initialization, e.g. by a subclass, is kept; otherwise
        // basic-attack damage is used.
        if (this.damageProvider == null) {
            this.damageProvider = SkillDamageProvider.makeBasicAttack(AttackSkill.this);
        }
        // An effect is created only for skills that have a projectile type, matching the launch
        // branch in onCast.
        if (this.projectileEffect == null && SkillStats.getProjectileType(this.skill) != ProjectileType.NONE) {
            this.projectileEffect = new BaseProjectileEffect(this.unit);
        }
        // Called last so that CastingSkill's own null check on damageProvider finds the
        // basic-attack provider already set.
        super.onInitialize();
    }
}
