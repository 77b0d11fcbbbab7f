package com.prirevik.rpg.simulation;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.rpg.game.logic.CombatHelper;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;

/**
 * The usual projectile effect: the projectile's damage goes to the unit it hit or, with a splash
 * radius, to every enemy of the source within that radius of where it landed.
 */
public class BaseProjectileEffect extends EmptyProjectileEffect {
    protected float splashRadius;

    public BaseProjectileEffect(Unit source) {
        super(source);
    }

    @Override
    public void doActionEffect(Projectile projectile, Unit target, Vector3 position) {
        IDamageProvider provider = projectile.getDamageProvider();
        // With no damage provider the projectile does nothing.
        if (provider == null) {
            return;
        }
        // Splash needs both a positive radius and a landing position. With splash, the unit that
        // was hit is damaged only if it is an enemy within the radius. Otherwise only the hit unit
        // is damaged, if there is one.
        if (this.splashRadius > 0 && position != null) {
            Array<Unit> targets = TargetingHelper.getEnemyTargets(this.source, RadiusTargetTest.create(position, this.splashRadius));
            CombatHelper.doDamageToTarget(this.source, provider, targets);
            // The targets array goes back to the pool here, so it must not be kept past this call.
            TargetingHelper.freeTargets(targets);
        } else if (target != null) {
            CombatHelper.doDamageToTarget(this.source, provider, target);
        }
    }

    public BaseProjectileEffect setSplashRadius(float splashRadius) {
        this.splashRadius = splashRadius;
        return this;
    }
}
