package com.prirevik.rpg.simulation;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;

/**
 * What a projectile does when it arrives: target is the unit it hit (null when it landed on the
 * ground) and position where it landed; doStepEffect runs along the flight.
 */
public interface IProjectileEffect {
    /**
     * BaseProjectileEffect checks both target and position for null.
     */
    void doActionEffect(Projectile projectile, Unit target, Vector3 position);

    /** Called on each step of the projectile's flight, with the distances it flew from and to. */
    void doStepEffect(Projectile projectile, float startDist, float endDist);
}
