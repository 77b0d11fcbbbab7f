package com.prirevik.rpg.simulation;

import com.badlogic.gdx.utils.LongArray;
import com.prirevik.rpg.game.buff.IUntargetable;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;

/**
 * Like ProjectileCollisionAction, but the projectile flies on: every enemy that comes within the
 * radius is hit once. Untargetable units are passed by unless hitUntargetable is set. The action
 * lasts as long as the projectile's flight (it is cleared with the projectile).
 */
public class ProjectileMultiCollisionAction extends ProjectileCollisionAction {
    protected boolean hitUntargetable;
    /**
     * IDs of the units hit so far in this flight; reset clears them, so a pooled action starts
     * with none.
     */
    private final LongArray hitIds = new LongArray();

    @Override
    protected boolean canHit(Unit unit) {
        // A unit already in hitIds is passed by, so each unit is hit at most once.
        return super.canHit(unit) && !this.hitIds.contains(unit.getID()) && (this.hitUntargetable || !unit.hasBuff(IUntargetable.class));
    }

    @Override
    protected boolean hit(Projectile projectile, Unit unit) {
        // Recorded before the effect runs.
        this.hitIds.add(unit.getID());
        if (projectile.getProjectileEffect() != null) {
            projectile.getProjectileEffect().doActionEffect(projectile, unit, projectile.getPosition());
        }
        // false keeps the projectile in the scene and this action running.
        return false;
    }

    @Override
    public void reset() {
        super.reset();
        this.hitUntargetable = false;
        this.hitIds.clear();
    }
}
