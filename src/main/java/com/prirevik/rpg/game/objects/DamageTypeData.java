package com.prirevik.rpg.game.objects;

/**
 * Damage dealt, split by type.
 */
public class DamageTypeData {
}
