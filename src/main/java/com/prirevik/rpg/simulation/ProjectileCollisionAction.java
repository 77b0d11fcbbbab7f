package com.prirevik.rpg.simulation;

import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.objects.Entity;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;
import com.prirevik.rpg.simulation.ai.AIHelper;

/**
 * Runs beside a projectile's flight: when an enemy of the projectile comes within the radius, the
 * projectile's effect hits it, the projectile is taken out of the scene and the action completes.
 */
public class ProjectileCollisionAction extends SimAction<Entity> {
    /**
     * Compared with getRange, so only ground-plane distance counts.
     */
    protected float radius;

    /** Hits the unit; returns true when the projectile is done. */
    protected boolean hit(Projectile projectile, Unit unit) {
        if (projectile.getProjectileEffect() != null) {
            projectile.getProjectileEffect().doActionEffect(projectile, unit, projectile.getPosition());
        }
        if (projectile.getScene() != null) {
            projectile.getScene().removeProjectile(projectile);
        }
        return true;
    }

    /** Whether the unit can be hit at all. */
    protected boolean canHit(Unit unit) {
        return unit.getHP() > 0;
    }

    @Override
    public void reset() {
        super.reset();
        this.radius = 0;
    }

    @Override
    public void update(long delta) {
        // On anything but a projectile the action ends at once, and the whole delta is left over.
        if (!(this.obj instanceof Projectile)) {
            finish(delta);
            return;
        }
        Projectile projectile = (Projectile) this.obj;
        // Includes enemies outside the playable area.
        Array<Unit> enemies = TargetingHelper.getAllEnemyTargets(projectile);
        try {
            for (int i = 0; i < enemies.size; ++i) {
                Unit unit = enemies.get(i);
                // The loop stops at the first hit that returns true. A subclass whose hit returns
                // false goes on to the other enemies in the same step.
                if (canHit(unit) && AIHelper.getRange(projectile, unit) <= this.radius && hit(projectile, unit)) {
                    finish(0);
                    return;
                }
            }
        } finally {
            // Runs on every exit, including the return after a hit, so the list always goes back
            // to TargetingHelper.
            TargetingHelper.freeTargets(enemies);
        }
    }
}
