package com.prirevik.rpg.game.data.unit;

/**
 * Static access to every unit's stats tables.
 */
public class UnitStats {
}
