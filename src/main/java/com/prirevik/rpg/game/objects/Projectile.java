package com.prirevik.rpg.game.objects;

/**
 * A missile flying from a unit toward a target.
 */
public class Projectile extends Entity {
}
