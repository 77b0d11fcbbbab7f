package com.prirevik.rpg.simulation.skills;

import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.PassiveCombatSkill;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.simulation.targettests.PositionTargetReducers;

/** A passive skill: when the pirate dies it fires a last shot (its projectile) at the closest enemy, for the skill's X. */
public class PirateSkill5 extends PassiveCombatSkill {

    private SkillDamageProvider damageProvider;
    private BaseProjectileEffect projectileEffect;

    @Override
    protected void onInitialize() {
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
        // One projectile effect is made here and reused for the death shot.
        projectileEffect = new BaseProjectileEffect(unit);
    }

    /** Called by the unit as it dies; its normal death runs afterwards. */
    public void bonVoyage() {
        // CLOSEST_TO_SOURCE picks the nearest enemy on any side, not only in front. The result is
        // null when no enemy is left, and then no shot is fired.
        Unit closest = TargetingHelper.getSingleEnemyTarget(unit, PositionTargetReducers.CLOSEST_TO_SOURCE);
        if (closest != null) {
            ProjectileHelper.launchProjectile(unit, null, projectileEffect, getProjectileType(), closest, null, damageProvider);
        }
    }
}
