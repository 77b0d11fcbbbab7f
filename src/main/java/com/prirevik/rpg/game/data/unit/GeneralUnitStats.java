package com.prirevik.rpg.game.data.unit;

/**
 * The stats shared by all units.
 */
public class GeneralUnitStats {
}
