/*
 * A casting skill that locks onto the closest enemy on activation and then fires projectiles
 * according to triggerCount. The first trigger launches one projectile at that target, and later
 * triggers launch one at every other enemy near a point beside the target.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.BaseProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.RadiusTargetTest;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.util.TempVars;

public class ShadowAssassinSkill3 extends CastingSkill {

    private BaseProjectileEffect projectileEffect;

    @Override
    protected String getCastAnimation() {
        return AnimationType.skill3.name();
    }

    @Override
    protected boolean onActivate() {
        // The target is fixed at activation, so every trigger of this cast aims relative to the
        // same primary enemy.
        this.target = AIHelper.getClosestEnemy(this.unit);
        return super.onActivate();
    }

    @Override
    protected void onCast() {
        if (this.triggerCount == 0) {
            ProjectileHelper.launchProjectile(this.unit, null, this.projectileEffect, SkillStats.getProjectileType(this.skill), this.target, null, this.damageProvider);
        } else {
            // The search center is 250 units past the target in the caster's facing direction,
            // with radius 300. For example, a target at x=1000 with the caster facing right gives
            // a center at x=1250.
            Vector3 pos = TempVars.obtainVec3();
            pos.set(this.target.getPosition());
            pos.x += AIHelper.getDirection(this.unit) == Direction.RIGHT ? 250 : -250;
            Array<Unit> targets = TargetingHelper.getEnemyTargets(this.unit, RadiusTargetTest.create(pos, 300));
            for (Unit t : targets) {
                // The primary target is excluded by ID, so follow-up triggers do not hit it again.
                if (t.getID() != this.target.getID()) {
                    ProjectileHelper.launchProjectile(this.unit, null, this.projectileEffect, SkillStats.getProjectileType(this.skill), t, null,
                        this.damageProvider);
                }
            }
            
            // The pooled vector and the target array are both returned to the pool after all
            // launches.
            TempVars.free(pos);
            TargetingHelper.freeTargets(targets);
        }
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        this.projectileEffect = new BaseProjectileEffect(this.unit);
    }
}
