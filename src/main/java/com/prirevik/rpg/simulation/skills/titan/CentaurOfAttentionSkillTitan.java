/*
 * Spreads ten projectile launches evenly over the skill's duration, each aimed at a randomly
 * chosen enemy. Every launch starts from a fixed far-side x. All launches share one projectile
 * effect and one damage provider, both built at initialization.
 */
package com.prirevik.rpg.simulation.skills.titan;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.skills.generic.SkillDamageProvider;
import com.prirevik.rpg.util.TeamHelper;
import com.prirevik.rpg.util.TempVars;

public class CentaurOfAttentionSkillTitan extends MultiTriggerSkill {
    private SkillDamageProvider damageProvider;
    private BaseProjectileEffect projectileEffect;

    @Override
    protected int getTotalTriggers() {
        return 10;
    }

    @Override
    protected void onInitialize() {
        projectileEffect = new BaseProjectileEffect(unit);
        damageProvider = SkillDamageProvider.makeSkill(this, SkillDamageProvider.DamageFunction.X);
    }

    @Override
    protected void onTrigger() {
        Array<Unit> possibleTargets = TargetingHelper.getAllEnemyTargets(unit);
        // With no enemies this trigger is skipped, and later triggers still try again.
        if (possibleTargets.size == 0) {
            return;
        }
        Unit target = null;
        // Up to five random picks look for a living enemy. If all five land on dead ones, the last
        // pick is still used.
        for (int idx = 0; idx < 5; idx++) {
            target = possibleTargets.get(scene.getRnd().nextInt(possibleTargets.size));
            if (target.getHP() > 0) {
                break;
            }
        }
        TempVars.free(possibleTargets);
        if (target != null) {
            // The launch x is 2200, or -2200 for the attacking team, with y and z at zero.
            Vector3 launchPos = TempVars.obtainVec3().set(2200, 0, 0);
            if (TeamHelper.isAttackingTeam(unit)) {
                launchPos.x = -launchPos.x;
            }
            ProjectileHelper.launchProjectile(unit,
                    launchPos,
                    projectileEffect,
                    SkillStats.getProjectileType(skill),
                    target,
                    null,
                    damageProvider);

            // The vector came from TempVars and is returned once the launch is set up.
            TempVars.free(launchPos);
        }
    }
}
