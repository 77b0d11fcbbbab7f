/*
 * Fires a projectile in a straight horizontal line and damages each enemy it reaches, at most once
 * per firing. fire() resets the hit list, gathers the enemies lying on the firing side of the
 * launch point into allEnemies, and launches the projectile toward a point 4200 units away on that
 * side. As the projectile moves, the anonymous effect's doStepEffect compares each gathered enemy
 * with the projectile's leading edge and deals direct damage on first contact, recording the enemy
 * in hitEnemies. allEnemies is only set by fire, so the step effect relies on fire having been
 * called first.
 */
package com.prirevik.rpg.simulation.skills;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.data.unit.ProjectileStats;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.DamageSource;
import com.prirevik.rpg.simulation.EmptyProjectileEffect;
import com.prirevik.rpg.simulation.IDamageProvider;
import com.prirevik.rpg.simulation.ProjectileHelper;
import com.prirevik.rpg.simulation.TargetingHelper;
import com.prirevik.rpg.simulation.ai.AIHelper;
import com.prirevik.rpg.simulation.ai.Direction;
import com.prirevik.rpg.simulation.skills.generic.CombatSkill;
import com.prirevik.rpg.util.TempVars;

public class UntargetedDirectionalProjectileHandler {
    private EmptyProjectileEffect projectileEffect;
    /**
     * Enemies already damaged during the current firing, in the order they were hit; cleared at
     * the start of every fire call.
     */
    private Array<Unit> hitEnemies = new Array<Unit>();
    /**
     * Pooled array from TargetingHelper, replaced on each fire call after the previous one is
     * returned to TempVars.
     */
    private Array<Unit> allEnemies;
    private CombatSkill sourceSkill;
    private IDamageProvider damageProvider;
    private Unit unit;
    
    public UntargetedDirectionalProjectileHandler(CombatSkill sourceSkill, IDamageProvider damageProvider) {
        this.sourceSkill = sourceSkill;
        this.unit = sourceSkill.getHero();
        this.damageProvider = damageProvider;
        
        projectileEffect = new EmptyProjectileEffect(unit) {
            @Override
            public void doStepEffect(Projectile projectile, float deltaTime, float stepRatio) {
                for (Unit enemy : allEnemies) {
                    // The identity comparison (false) skips enemies already damaged, so each enemy
                    // is damaged once per shot.
                    if (enemy == null || hitEnemies.contains(enemy, false)) {
                        continue;
                    }
                    
                    Direction dir = AIHelper.getDirection(projectile);
                    boolean foundEnemy = false;
                    // The leading edge is the projectile x plus or minus the proximity range.
                    // Example: moving right at x=100 with range 20, an enemy at x=115 counts as
                    // reached because 120 > 115.
                    if (dir == Direction.RIGHT) {
                        foundEnemy = projectile.getPosition().x + ProjectileStats.getProximityRange(projectile.getType(), projectile.getScale()) > enemy.getPosition().x;
                    } else {
                        foundEnemy = projectile.getPosition().x - ProjectileStats.getProximityRange(projectile.getType(), projectile.getScale()) < enemy.getPosition().x;
                    }
                    
                    if (foundEnemy) {
                        // Damage is dealt from a pooled copy of the provider's damage source,
                        // which is freed again right after the damage call.
                        DamageSource damageSource = DamageSource.obtain().copy(projectile.getDamageProvider().getDamageSource());
                        CombatHelper.doDirectDamage(UntargetedDirectionalProjectileHandler.this.unit, enemy, damageSource, sourceSkill);
                        DamageSource.free(damageSource);
                        hitEnemies.add(enemy);
                    }
                }
            }
        };
    }
    
    public UntargetedDirectionalProjectileHandler(CombatSkill sourceSkill, CombatSkill damageSkill, IDamageProvider damageProvider) {
        this(sourceSkill, damageProvider);
    }

    public void fire(final Vector3 launchPos, final Direction dir) {
        hitEnemies.clear();
        
        // Returns the previous firing's enemy list to the pool before fetching a new one.
        if (allEnemies != null) {
            TempVars.free(allEnemies);
            allEnemies = null;
        }
        
        allEnemies = TargetingHelper.getEnemyTargets(unit, new TargetingHelper.TargetTest() {
            @Override
            public boolean canTarget(Entity source, Entity target) {
                // Keeps only targets on the firing side: for RIGHT, a target with x >=
                // launchPos.x, otherwise x <= launchPos.x; a target exactly at the launch x passes
                // in both directions.
                if (dir == Direction.RIGHT) {
                    if (launchPos.x > target.getPosition().x) {
                        return false;
                    }
                } else {
                    if (launchPos.x < target.getPosition().x) {
                        return false;
                    }
                }
                return true;
            }
        });
        
        Vector3 target = TempVars.obtainVec3();
        target.y = launchPos.y;
        target.z = launchPos.z;
        
        // aim the projectile far along the firing direction
        if (dir == Direction.RIGHT) {
            // Example: launching right from x=300 aims at x=4500, with y and z unchanged.
            target.x = launchPos.x + 4200.0F;
        } else {
            target.x = launchPos.x - 4200.0F;
        }
        
        ProjectileHelper.launchProjectile(unit, launchPos, projectileEffect, sourceSkill.getProjectileType(), null, target, damageProvider);
        // The temporary aim vector goes back to the pool once launchProjectile has returned.
        TempVars.free(target);
    }

    public Unit getFirstEnemyHit() {
        // Null until the current shot has reached an enemy.
        return hitEnemies.size > 0 ? hitEnemies.first() : null;
    }
}
