/*
 * Projectile effect that keeps the unit that fired it and does nothing on hit or per step.
 * Subclasses such as BaseProjectileEffect fill in the hooks and read source.
 */
package com.prirevik.rpg.simulation;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;

/**
 * A projectile effect that does nothing by itself; skills override doActionEffect.
 */
public class EmptyProjectileEffect implements IProjectileEffect {
    /**
     * Fixed at construction; subclasses use it as the attacker when they deal damage.
     */
    protected final Unit source;

    public EmptyProjectileEffect(Unit source) {
        this.source = source;
    }

    @Override
    public void doActionEffect(Projectile projectile, Unit target, Vector3 position) {
    }

    @Override
    public void doStepEffect(Projectile projectile, float startDist, float endDist) {
    }

    public Unit getSource() {
        return this.source;
    }
}
