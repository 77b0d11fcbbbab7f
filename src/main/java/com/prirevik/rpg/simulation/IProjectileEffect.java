package com.prirevik.rpg.simulation;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.rpg.game.objects.Projectile;
import com.prirevik.rpg.game.objects.Unit;

/**
 * What a projectile does when it arrives: target is the unit it hit (null when it landed on the
 * ground) and position where it landed.
 */
public interface IProjectileEffect {
    void doActionEffect(Projectile projectile, Unit target, Vector3 position);
}
