package com.prirevik.rpg.game.data.unit;

/**
 * Formulas for derived unit stats.
 */
public class UnitStatsMath {
}
