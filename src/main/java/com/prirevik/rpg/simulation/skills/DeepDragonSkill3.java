/*
 * Launches one projectile from the caster toward a point 4000 units ahead in its facing direction
 * and 600 higher, using the skill's projectile type and damage provider. An anonymous projectile
 * effect deals the damage on each step. It takes the enemies in front of the caster and hits only
 * those the projectile has already passed in its travel direction. hitEnemies limits each enemy to
 * one hit per cast and is cleared when a cast starts.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.data.unit.skill.SkillStats;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.AnimationType;
import com.prirevik.rpg.simulation.EmptyProjectileEffect;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CastingSkill;
import com.prirevik.rpg.util.TempVars;

public class DeepDragonSkill3 extends CastingSkill {
    private EmptyProjectileEffect projectileEffect;
    /**
     * Lookups use contains(unit, false), so entries are compared with equals rather than identity.
     */
    private Array<Entity> hitEnemies = new Array<Entity>();

    @Override protected String getCastAnimation() { return AnimationType.skill3.name(); }
    @Override
    protected void onCast() {
        hitEnemies.clear();
        // Aim far ahead of the unit in the direction it is facing
        final Vector3 unitPos = TempVars.obtainVec3();
        unitPos.set(unit.getPosition());
        // Example: caster at x = 100 facing left gives an aim point of x = -3900, 600 above its y.
        unitPos.x += AIHelper.getDirection(unit) == Direction.RIGHT ? 4000 : -4000;
        unitPos.y += 600;

        ProjectileHelper.launchProjectile(unit, null, projectileEffect, SkillStats.getProjectileType(skill), null, unitPos, damageProvider);
        TempVars.free(unitPos);
    }

    @Override
    protected void onInitialize() {
        super.onInitialize();
        // Inside the effect, the loop variable `unit` hides the skill's field, so the caster is
        // reached through DeepDragonSkill3.this.unit.
        projectileEffect = new EmptyProjectileEffect(unit) {
            @Override
            public void doStepEffect(Projectile projectile, float startDist, float endDist) {
                // Candidates come from the caster's front, not from the projectile's position, and
                // the position checks below filter them.
                Array<Unit> hitTargets = TargetingHelper.getEnemyTargets(DeepDragonSkill3.this.unit, TargetingHelper.IN_FRONT);
                for (Unit unit : hitTargets) {
                    if (unit == null) continue;
                    if (hitEnemies.contains(unit, false)) continue;
                    // Only hit enemies the projectile has already reached
                    if (projectile.getPosition().x <= unit.getPosition().x &&  AIHelper.getDirection(projectile) == Direction.RIGHT) continue;
                    if (projectile.getPosition().x >= unit.getPosition().x &&  AIHelper.getDirection(projectile) == Direction.LEFT) continue;
                    CombatHelper.doDamageToTarget(DeepDragonSkill3.this.unit, projectile.getDamageProvider(), unit);
                    hitEnemies.add(unit);
                }
                // The pooled target list goes back after every step.
                TargetingHelper.freeTargets(hitTargets);
            }
            
        };
    }
}
