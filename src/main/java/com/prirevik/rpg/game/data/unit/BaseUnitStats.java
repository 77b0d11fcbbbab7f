package com.prirevik.rpg.game.data.unit;

/**
 * The per-level stat table of one unit type.
 */
public abstract class BaseUnitStats {
}
